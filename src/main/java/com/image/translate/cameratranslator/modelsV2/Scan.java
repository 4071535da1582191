package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import k9.c_2;

@Keep
public class Scan {

    @k9.a_2
    @c_2("data")
    private ScanData data;


    /**
     * This abstract inner class has no members.
     */
    public abstract class ScanData {
    }

    /**
     * Always returns null, and setData ignores its argument.
     */
    public ScanData getData() {
        return null;
    }

    public void setData(ScanData data) {
    }

}
