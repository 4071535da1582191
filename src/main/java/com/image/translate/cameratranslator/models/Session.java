package com.image.translate.cameratranslator.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps one "data" entry; Payload is an abstract inner class with no fields.
 */
@Keep
public class Session {
    @Expose
    @SerializedName("data")
    private Payload data;

    public abstract class Payload {

    }

    public Payload getData() {
        return null;
    }

    public void setData(Payload data) {
    }

}
