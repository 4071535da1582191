package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Response of GET packs; a purchase names its pack as a Datum. */
@Keep
public class Packs {

    @Expose
    @SerializedName("data")
    private List<Datum> data;

    @Keep
    public static class Datum extends Pack {
    }
}
