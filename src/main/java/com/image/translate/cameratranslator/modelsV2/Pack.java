package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A subscription pack sold through Play Billing, nested in the user ("packs"). */
@Keep
public class Pack {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("sku")
    private String sku;

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }
}
