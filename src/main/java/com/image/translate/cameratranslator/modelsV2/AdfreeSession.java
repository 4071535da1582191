/*
 * Carries a set of boolean switches and one count, read from a JSON response by Gson, with each
 * field filled from the snake_case key named in its SerializedName. @Keep stops the shrinker from
 * removing or renaming the class, so reflection still finds those fields. The class has only
 * getters, so values come from parsing alone, and any key missing from the JSON leaves its field
 * at false or 0.
 */
package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class AdfreeSession {
    @Expose
    @SerializedName("translate_screen_v2")
    private boolean isTranslateV2;
    @Expose
    @SerializedName("count")
    private int count;
    @Expose
    @SerializedName("splash_ad")
    private boolean splashAD;

    @Expose
    @SerializedName("scan_ad")
    private boolean scanAD;
    @Expose
    @SerializedName("back_ad")
    private boolean backAD;
    @Expose
    @SerializedName("app_open_ad")
    private boolean appOpenAD;
    @Expose
    @SerializedName("scan_back_ad")
    private boolean scanBackAd;
    @Expose
    @SerializedName("minimize_appopen_ad")
    private boolean minimizeAppOpenAd;

    public int getCount() {
        return count;
    }

    public boolean isTranslateV2() {
        return isTranslateV2;
    }

    
    public boolean isAppOpenAD() {
        return appOpenAD;
    }

    public boolean isBackAD() {
        return backAD;
    }

    public boolean isMinimizeAppOpenAd() {
        return minimizeAppOpenAd;
    }

    public boolean isScanAD() {
        return scanAD;
    }

    public boolean isScanBackAd() {
        return scanBackAd;
    }

    public boolean isSplashAD() {
        return splashAD;
    }
}
