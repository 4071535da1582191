/*
 * Gson fills the private list from the response's data array; @Keep stops shrinking from renaming
 * the class.
 */
package com.image.translate.cameratranslator.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.image.translate.cameratranslator.modelsV2.Offer;

import java.util.List;

/** Response of GET offers. */
@Keep
public class Offers {

    @Expose
    @SerializedName("data")
    private List<Offer> data;
}
