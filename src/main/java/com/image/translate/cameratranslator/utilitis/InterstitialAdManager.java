/*
 * Loads and shows two interstitial slots, splash and full, through whichever network the config
 * selects, keeping everything in static fields so one activity can show what another loaded.
 * Callers run init first to build the request and listeners, call loadSplashAd or loadFullAd from
 * an activity, and later call the matching show method with an AdCloseListener. When no loaded ad
 * is held, a show method calls onClose at once so the caller moves on; a shown ad reports its
 * close through the network callbacks instead. After a full ad closes it may be reloaded,
 * depending on the back-ad flags in the config.
 */
package com.image.translate.cameratranslator.utilitis;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.models.Config;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import listeners.AdCloseListener;
import listeners.AdListener;

/**
 * Keeps one splash ad and one full-screen ad in static fields. When fan_only is set they load
 * through com.facebook.ads; otherwise they load through AdMob.
 */
public abstract class InterstitialAdManager {

    /**
     * AdMob slots filled by the load callbacks and set back to null when a load fails; the show
     * methods test them for null.
     */
    static com.google.android.gms.ads.interstitial.InterstitialAd admobSplashAd;
    static com.google.android.gms.ads.interstitial.InterstitialAd admobFullAd;
    /**
     * FAN slots, replaced with a fresh object on every load call.
     */
    static InterstitialAd fanSplashAd;
    static InterstitialAd fanFullAd;
    /**
     * Load callback for the FAN splash only; the AdMob splash load uses its callback directly
     * without storing it.
     */
    static AdListener splashCallback;
    /**
     * One slot shared by both FAN ads: set when one is shown and cleared by the first dismiss (or,
     * for the full ad, error) that reads it.
     */
    static AdCloseListener closeCallback;
    static InterstitialAdListener fanSplashListener;
    static InterstitialAdListener fanFullListener;
    /**
     * Last activity passed to a load call; the FAN full listener reads it to reload.
     */
    static Activity activity;

    /**
     * AdMob loads pass this as is, so it has to exist before them.
     */
    static AdRequest adRequest;

    /**
     * Must run before any load, since both the AdMob request and the FAN splash listener come from
     * here.
     */
    public static void init(Config config) {
        adRequest = new AdRequest.Builder().build();
        createSplashListener();
        createFullListener();
    }

    public static void loadSplashAd(Activity activity1, AdListener callback) {
        activity = activity1;
        Config config = ((AppController)activity.getApplicationContext()).getConfig();

        if(config.fan_only) {

            // Each call builds a new FAN ad, dropping any loaded earlier; fanSplashListener
            // reports the result to splashCallback.
            fanSplashAd = new InterstitialAd(activity, config.fan_splash);

            splashCallback = callback;

            fanSplashAd.loadAd(
                    fanSplashAd.buildLoadAdConfig()
                            .withAdListener(fanSplashListener)
                            .build());

        } else {
            String splashId = config.admobSplashFull;
            // The callback gets onAdLoaded on success or onDismiss on failure, so a splash screen
            // waiting on it moves on either way.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, splashId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                    admobSplashAd = ad;
                    callback.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    admobSplashAd = null;
                    callback.onDismiss();
                }
            });
        }
    }

    public static void loadFullAd(Activity activity1) {
        activity = activity1;
        Config config = ((AppController)activity.getApplicationContext()).getConfig();
        if(config.fan_only) {
            // init may have run before any activity was recorded, leaving no listener to attach.
            if (fanFullListener == null) createFullListener();
            // The FAN full listener's onAdLoaded is empty, so nothing is reported back; showFullAd
            // checks isAdLoaded at show time instead.
            fanFullAd = new InterstitialAd(activity, config.fan_full);
            fanFullAd.loadAd(
                    fanFullAd.buildLoadAdConfig()
                            .withAdListener(fanFullListener)
                            .build());
        } else {
            String fullId = config.admobFull;
            // Without a callback, success just fills admobFullAd and failure clears it, so the
            // next showFullAd either shows or closes at once.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, fullId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                    admobFullAd = ad;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    admobFullAd = null;
                }
            });
        }
    }

    public static void showSplashAd(Activity activity, AdCloseListener callback) {
        // config is read from the passed activity's application, which must be the AppController.
        Config config = ((AppController)activity.getApplicationContext()).getConfig();

        if(config.fan_only) {
            // In fan_only mode this needs an earlier loadSplashAd, since fanSplashAd is assigned
            // only there. Only a shown ad keeps the callback for its close event.
            if(fanSplashAd.isAdLoaded()) {
                closeCallback = callback;
                fanSplashAd.show();
                AnalyticsLogger.logInterstitialImpression(AppUtils.getCountry(activity), "interstitial", "splash");
            } else {
                callback.onClose();
            }
        } else {
            // The callbacks are set before show so the dismiss, failure and impression are all
            // seen; both a dismiss and a failed show end in onClose.
            if(admobSplashAd!=null) {
                admobSplashAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callback.onClose();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        callback.onClose();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AnalyticsLogger.logInterstitialImpression(AppUtils.getCountry(activity), "interstitial", "splash");
                    }
                });
                admobSplashAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // Counts a paid event as an ad, logs value micros with currency such as
                        // "1500 USD", and logs scan-and-ad only once at least one scan is
                        // recorded.
                        PreferenceUtils.addAdCount(activity, 1);

                        AnalyticsLogger.logAdClick(activity.getLocalClassName(), adValue.getValueMicros() + " " + adValue.getCurrencyCode(), "interstitial");

                        if (PreferenceUtils.getScanCount(activity) > 0) {
                            AnalyticsLogger.logScanAndAdClick(String.valueOf(PreferenceUtils.getAdCount(activity)), String.valueOf(PreferenceUtils.getScanCount(activity)), AppUtils.getCountry(activity));
                        }

                        // Micros become currency units here, for example 1,500 micros gives
                        // 0.0015.
                        AnalyticsLogger.logEcpm(AppUtils.currentUser.getLocation(), adValue.getValueMicros()/1000000.0, adValue.getCurrencyCode());
                    }
                });
                admobSplashAd.show(activity);
            } else {
                callback.onClose();
            }
        }
    }

    public static void showFullAd(Activity activity, AdCloseListener callback) {
        Config config = ((AppController)activity.getApplicationContext()).getConfig();

        if(config.fan_only) {
            // An ad still loading, failed or already shown can't show, so the caller goes on.
            if(fanFullAd!=null && fanFullAd.isAdLoaded()) {
                closeCallback = callback;
                fanFullAd.show();
                // The impression is logged as soon as show is called, not when FAN reports the
                // display.
                AnalyticsLogger.logInterstitialImpression(AppUtils.getCountry(activity), "interstitial", "scan");
            } else
                callback.onClose();
        } else {
            if(admobFullAd!=null) {
                admobFullAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The caller is released first, then a replacement full ad is loaded if
                        // the active ad-free session or the config asks for back ads.
                        callback.onClose();
                        if(config.adfreeSession!= null){
                            if(AppUtils.adfreeSessionActive){
                                if(config.adfreeSession.isScanBackAd() || config.adfreeSession.isBackAD()){
                                    loadFullAd(activity);
                                }
                            }
                        }

                        if (config.scan_back_ad || config.back_ad)
                            loadFullAd(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        callback.onClose();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Each shown full AdMob ad also submits an "INTERSTIAL" rating record with
                        // the current session ID before the impression is logged.
                        AppUtils.submitRating("INTERSTIAL", AppUtils.sessionId);
                        AnalyticsLogger.logInterstitialImpression(AppUtils.getCountry(activity), "interstitial", "scan");
                    }
                });
                admobFullAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        PreferenceUtils.addAdCount(activity, 1);

                        AnalyticsLogger.logAdClick(activity.getLocalClassName(), adValue.getValueMicros() + " " + adValue.getCurrencyCode(), "interstitial");

                        if (PreferenceUtils.getScanCount(activity) > 0) {
                            AnalyticsLogger.logScanAndAdClick(String.valueOf(PreferenceUtils.getAdCount(activity)), String.valueOf(PreferenceUtils.getScanCount(activity)), AppUtils.getCountry(activity));
                        }

                        AnalyticsLogger.logEcpm(AppUtils.currentUser.getLocation(), adValue.getValueMicros()/1000000.0, adValue.getCurrencyCode());
                    }
                });
                admobFullAd.show(activity);
            } else {
                callback.onClose();
            }
        }
    }

    /**
     * Builds the FAN splash listener; load results go to splashCallback, set by loadSplashAd, and
     * a dismiss goes to the shared closeCallback.
     */
    public static void createSplashListener() {
        fanSplashListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (closeCallback != null) {
                    // Used once, so a later ad's events don't close this caller again.
                    AdCloseListener callback = closeCallback;
                    closeCallback = null;
                    callback.onClose();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A splash load error maps to onDismiss, the same outcome as a failed AdMob load.
                new StringBuilder().append("onError: ad error-> ").append(adError.getErrorMessage());
                if (splashCallback != null) {
                    splashCallback.onDismiss();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Null until a FAN splash load has stored a callback, so an event before that is
                // ignored.
                if (splashCallback != null) {
                    splashCallback.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
    }

    /**
     * Built only when an activity is already recorded; otherwise fanFullListener keeps its earlier
     * value until loadFullAd records one. The config is captured once, here.
     */
    public static void createFullListener() {
        if(activity!=null) {
            Config config = ((AppController) activity.getApplicationContext()).getConfig();
            fanFullListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The reload happens only when showFullAd has stored a close callback, which
                    // is used once.
                    if (closeCallback != null) {
                        AdCloseListener callback = closeCallback;
                        closeCallback = null;
                        callback.onClose();
                        // activity is the last one recorded by a load call, so the reload uses it
                        // even if a different activity showed the ad.
                        if (activity != null) {
                            if(config.adfreeSession!= null){
                                if(AppUtils.adfreeSessionActive){
                                    if(config.adfreeSession.isScanBackAd() || config.adfreeSession.isBackAD()){
                                        loadFullAd(activity);
                                    }
                                }
                            }

                            // The same two reload rules as the AdMob path, read from the config
                            // captured when this listener was built.
                            if (config.scan_back_ad || config.back_ad)
                                loadFullAd(activity);
                        }
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    new StringBuilder().append("onError: ").append(adError.getErrorMessage());
                    // An error also counts as a close, so a waiting caller continues, once.
                    if (closeCallback != null) {
                        AdCloseListener callback = closeCallback;
                        closeCallback = null;
                        callback.onClose();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

            };
        }
    }
}
