package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import k9.c_2;

@Keep
public class OldUser {

    @k9.a_2
    @c_2("data")
    private OldUserData data;


    public abstract class OldUserData {
    }

    /**
     * Always returns null, and setData discards its argument.
     */
    public OldUserData getData() {
        return null;
    }

    public void setData(OldUserData data) {
    }

}
