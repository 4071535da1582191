package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

import k9.c_2;

/**
 * There are no setters, so every flag reads false and count reads 0 unless the fields are filled
 * without going through this class's methods.
 */
@Keep
public class AdfreeSession {
    @k9.a_2
    @c_2("translate_screen_v2")
    private boolean isTranslateV2;
    @k9.a_2
    @c_2("count")
    private int count;
    @k9.a_2
    @c_2("splash_ad")
    private boolean splashAD;

    @k9.a_2
    @c_2("scan_ad")
    private boolean scanAD;
    @k9.a_2
    @c_2("back_ad")
    private boolean backAD;
    @k9.a_2
    @c_2("app_open_ad")
    private boolean appOpenAD;
    @k9.a_2
    @c_2("scan_back_ad")
    private boolean scanBackAd;
    @k9.a_2
    @c_2("minimize_appopen_ad")
    private boolean minimizeAppOpenAd;

    /**
     * Zero when unset, and nothing here checks its range.
     */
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
