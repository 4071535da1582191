package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import k9.c_2;

/**
 * Every flag defaults to false and perScans to 0 when not supplied.
 */
@Keep
public class ReviewConfig {

    @k9.a_2
    @c_2("show_success_scans")
    private boolean showSuccessScans;
    @k9.a_2
    @c_2("show_all_countries")
    private boolean showAllCountries;
    @k9.a_2
    @c_2("show_adfree_session")
    private boolean showAdFreeSession;
    @k9.a_2
    @c_2("show_pro_countries")
    private boolean showProCountries;
    /**
     * perScans reads 0 when unset, so code that uses it as a divisor or modulus must guard against
     * zero.
     */
    @k9.a_2
    @c_2("per_success_scans")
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
