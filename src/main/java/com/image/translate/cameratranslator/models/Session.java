package com.image.translate.cameratranslator.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the track endpoints: one "data" entry holding the tracking session's id.
 */
@Keep
public class Session {
    @Expose
    @SerializedName("data")
    private Payload data;

    public static class Payload {
        @Expose
        @SerializedName("id")
        private int id;

        public int getId() {
            return id;
        }
    }

    public Payload getData() {
        return data;
    }

    public void setData(Payload data) {
        this.data = data;
    }

}
