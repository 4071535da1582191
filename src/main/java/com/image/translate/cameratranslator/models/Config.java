/*
 * Holds remote settings that Gson fills in. Each @Expose field takes the value of the JSON key
 * named in its @SerializedName. A key absent from the JSON leaves the initializer's default in
 * place, since Gson builds the object through the implicit no-arg constructor. The same class also
 * arrives nested inside User under the "config" key.
 */
package com.image.translate.cameratranslator.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.image.translate.cameratranslator.modelsV2.AdfreeSession;
import com.image.translate.cameratranslator.modelsV2.ReviewConfig;

import java.util.List;

@Keep
public class Config {
    @Expose
    @SerializedName("adType")
    public int adType=0;

    /**
     * reviewConfig has no initializer, so it stays null when "review_config" is missing, unlike
     * the primitive fields.
     */
    @Expose
    @SerializedName("review_config")
    public ReviewConfig reviewConfig;


    public  boolean isFbOnly    =      false ;

    /**
     * Of the ad-network flags, only isAdmobOnly starts true; this class does not check that the
     * flags agree with one another.
     */
    public boolean isAdmobOnly  = true;
    public boolean isFbFirst    =false;
    public boolean isAdmobFirst =false;
    public boolean bestof3Admob =false;
    public boolean bestof3FB =false;
    public boolean isVpnInUse=false;
    public boolean bestof2Admob =false;
    public boolean bestof2FB =false;
    public boolean adOnBack=true;
    public boolean isMediated =false;
    public boolean splashAd=false;
    /**
     * mDOLanguages has no initializer and is null until something assigns it.
     */
    public List<String> mDOLanguages;
    public int sessionid=0;

    @Expose
    @SerializedName("is_app_open_ad")
    public boolean isAppOpenAd=false;


    @Expose
    @SerializedName("vpnInAppAd")
    public boolean vpnInAppAd=false;

    @Expose
    @SerializedName("is_DO_Server")
    public boolean isDoServer=false;
    @Expose
    @SerializedName("isOCRSPACE")
    public boolean isOCRSPACE=true;

    @Expose
    @SerializedName("showOffer")
    public boolean showOffer=false;
    /**
     * The Java name differs from the key "start_interstitial_enabled"; match server JSON by the
     * key string. Renaming the field keeps the mapping, but editing the annotation string breaks
     * it.
     */
    @Expose
    @SerializedName("start_interstitial_enabled")
    public boolean startInterstial=false;
    @Expose
    @SerializedName("showOfferCounts")
    public int showOfferCount=5;
    @Expose
    @SerializedName("isTranslateBanner")
    public boolean isTranslateBanner=true;
    /**
     * adfreeSession stays null when "ad_free_config" is missing.
     */
    @Expose
    @SerializedName("ad_free_config")
    public AdfreeSession adfreeSession;
    @Expose
    @SerializedName("sendFree2OS")
    public boolean sendFree2OS=false;
    /**
     * langsDOServer keeps the raw comma-separated string; nothing in this class splits it.
     */
    @Expose
    @SerializedName("langs_DO_server")
    public String langsDOServer="en,en";
    @Expose
    @SerializedName("offer_id")
    public int offer_id=0;

    /**
     * Any key present overrides its default, including a value of 0, so translateScreen falls back
     * to 1 and premium_minutes to 10 only when their keys are missing.
     */
    @Expose
    @SerializedName("translateScreen")
    public int translateScreen=1;

    @Expose
    @SerializedName("premium_minutes")
    public int premium_minutes=10;

    @Expose
    @SerializedName("back_ad")
    public boolean back_ad=false;
    @Expose
    @SerializedName("fan_only")
    public boolean fan_only=false;
    @Expose
    @SerializedName("fan_splash")
    public String fan_splash="YOUR_FAN_SPLASH_PLACEMENT_ID";
    @Expose
    @SerializedName("fan_full")
    public String fan_full="YOUR_FAN_FULL_PLACEMENT_ID";
    @Expose
    @SerializedName("fan_native")
    public String fan_native="YOUR_FAN_NATIVE_PLACEMENT_ID";
    @Expose
    @SerializedName("fan_banner")
    public String fan_banner="YOUR_FAN_BANNER_PLACEMENT_ID";


    @Expose
    @SerializedName("scan_back_ad")
    public boolean  scan_back_ad =false;

    @Expose
    @SerializedName("minimize_appopen_ad")
    public boolean  minimize_appopen_ad =false;

    @Expose
    @SerializedName("big_banner_translatev2")
    public boolean  big_banner_translatev2 =false;

    @Expose
    @SerializedName("scan_ad")
    public boolean  scan_ad =true;



    public String fanBannerMain="YOUR_FAN_BANNER_MAIN_PLACEMENT_ID";


    @Expose
    @SerializedName("admobBannerMain")
    public String admobBannerMain="YOUR_ADMOB_BANNER_MAIN_UNIT_ID";

    public String admobInstantBanner="YOUR_ADMOB_INSTANT_BANNER_UNIT_ID";

    /**
     * Several fields read a key unlike their Java name: banner_translate, splash_interstial_id,
     * auto_detect_reward, appopen, nativeBackLoading and visionKey.
     */
    @Expose
    @SerializedName("banner_translate")
    public String admobTranslateBanner="YOUR_ADMOB_TRANSLATE_BANNER_UNIT_ID";

    @Expose
    @SerializedName("splash_interstial_id")
    public String admobSplashFull="YOUR_ADMOB_SPLASH_INTERSTITIAL_UNIT_ID";


    @Expose
    @SerializedName("reward_unit")
    public String reward_unit="YOUR_ADMOB_REWARDED_UNIT_ID";


    @Expose
    @SerializedName("auto_detect_reward")
    public int autoreward=5;

    @Expose
    @SerializedName("free_vision_scans")
    public int freeVisionScans =2;





    public String fan3Full ="YOUR_FAN_FULL_3_PLACEMENT_ID";
    public String fan2Full="YOUR_FAN_FULL_2_PLACEMENT_ID";
    public String fan1Full="YOUR_FAN_FULL_1_PLACEMENT_ID";





    public String admob3Full="YOUR_ADMOB_FULL_3_UNIT_ID";
    public String admob2Full="YOUR_ADMOB_FULL_2_UNIT_ID";
    public String admob1Full="YOUR_ADMOB_FULL_1_UNIT_ID";



    public String fanFull="YOUR_FAN_FULL_MAIN_PLACEMENT_ID";

    @Expose
    @SerializedName("admobFull")
    public String admobFull="YOUR_ADMOB_FULL_UNIT_ID";

    @Expose
    @SerializedName("appopen")
    public String appOpen="YOUR_ADMOB_APP_OPEN_UNIT_ID";

    @Expose
    @SerializedName("nativeBackLoading")
    public String nativeBackAdmob="YOUR_ADMOB_NATIVE_BACK_UNIT_ID";


    /**
     * Of the native IDs, only nativeBackAdmob and nativeTranslateAdmob are exposed.
     */
    public String nativeCollectionAdmob="YOUR_ADMOB_NATIVE_COLLECTION_UNIT_ID";
    public String nativeBookmarkAdmob="YOUR_ADMOB_NATIVE_BOOKMARK_UNIT_ID";
    public String nativeHistoryAdmob="YOUR_ADMOB_NATIVE_HISTORY_UNIT_ID";
    @Expose
    @SerializedName("nativeTranslateAdmob")
    public String nativeTranslateAdmob="YOUR_ADMOB_NATIVE_TRANSLATE_UNIT_ID";
    public String nativeHomeAdmob="YOUR_ADMOB_NATIVE_HOME_UNIT_ID";


    /**
     * rewardCamera is not exposed, while reward_unit above is filled from "reward_unit".
     */
    public String rewardCamera ="YOUR_ADMOB_REWARDED_UNIT_ID";

    /**
     * Filled from the "visionKey" key when present; otherwise the initializer stands.
     */
    @Expose
    @SerializedName("visionKey")
    public String CLOUD_VISION_API_KEY="1D9DAFCD537A9DDD5C4DC41E58BE51C26BE2F75DB47ED6FC55B0F1A8D57B1F6DA1CE4C1FC90463C04AE06C27C355100D";

}
