/*
 * Gson fills message from the backend's error body; getMessage returns null when the body has no
 * message field.
 */
package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The backend's error body. */
@Keep
public class ErrorModel {

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
