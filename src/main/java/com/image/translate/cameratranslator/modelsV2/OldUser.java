/*
 * Wraps the object under the JSON data key; OldUserData declares no fields, so the keys inside
 * that object are skipped and getData shows only whether the object was present.
 */
package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class OldUser {

    @Expose
    @SerializedName("data")
    private OldUserData data;


    public static class OldUserData {
    }

    public OldUserData getData() {
        return data;
    }

    public void setData(OldUserData data) {
        this.data = data;
    }

}
