/*
 * Gson model for a block of review and display switches, with four booleans and one integer, each
 * read from the JSON key named in its annotation and changeable through setters. Any key missing
 * from the JSON leaves its field false or 0.
 */
package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class ReviewConfig {

    @Expose
    @SerializedName("show_success_scans")
    private boolean showSuccessScans;
    @Expose
    @SerializedName("show_all_countries")
    private boolean showAllCountries;
    @Expose
    @SerializedName("show_adfree_session")
    private boolean showAdFreeSession;
    @Expose
    @SerializedName("show_pro_countries")
    private boolean showProCountries;
    /**
     * The JSON key is per_success_scans while the field and its accessors say perScans; renaming
     * the field leaves parsing unchanged only if the annotation string stays the same. A missing
     * key reads as 0.
     */
    @Expose
    @SerializedName("per_success_scans")
    private int perScans;

    public int getPerScans() {
        return perScans;
    }

    public boolean isShowAdFreeSession() {
        return showAdFreeSession;
    }

    public boolean isShowAllCountries() {
        return showAllCountries;
    }

    public boolean isShowProCountries() {
        return showProCountries;
    }

    public boolean isShowSuccessScans() {
        return showSuccessScans;
    }

    public void setPerScans(int perScans) {
        this.perScans = perScans;
    }

    public void setShowAdFreeSession(boolean showAdFreeSession) {
        this.showAdFreeSession = showAdFreeSession;
    }

    public void setShowAllCountries(boolean showAllCountries) {
        this.showAllCountries = showAllCountries;
    }

    public void setShowProCountries(boolean showProCountries) {
        this.showProCountries = showProCountries;
    }

    public void setShowSuccessScans(boolean showSuccessScans) {
        this.showSuccessScans = showSuccessScans;
    }
}
