package com.image.translate.cameratranslator.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The server's announcement for the scan tab's card, nested in the user ("announcement"). */
@Keep
public class Announcement {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("msg")
    private String msg;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
