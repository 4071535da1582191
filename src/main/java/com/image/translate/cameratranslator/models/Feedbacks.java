package com.image.translate.cameratranslator.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A feedback reason in the feedback sheet (text, code, checked), and the server's record of a sent feedback. */
@Keep
public class Feedbacks {

    @Expose
    @SerializedName("option")
    private String text;

    @Expose
    @SerializedName("code")
    private int code;

    private transient boolean checked;

    public Feedbacks(String text, int code) {
        this.text = text;
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public int getCode() {
        return code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
