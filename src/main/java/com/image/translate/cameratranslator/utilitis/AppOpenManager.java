/*
 * Loads and shows a single app-open ad when the whole app returns to the foreground. The
 * constructor hooks the instance into the per-activity callbacks, which keep currentActivity on
 * the latest started or resumed activity, and into the process lifecycle, whose ON_START runs
 * onStart. onStart filters out some screens and paid users, then calls showAdIfAvailable, which
 * either shows the cached ad or starts loadAd; a dismissed ad is cleared and a new load begins.
 * The optional AdListener hears onAdLoaded after a load, and onDismiss when loading fails, showing
 * fails, the ad closes or app-open ads are switched off.
 */
package com.image.translate.cameratranslator.utilitis;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.activities.InstantTranslate;
import com.image.translate.cameratranslator.activities.LoginActivity;

import java.util.Date;

import com.image.translate.cameratranslator.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import listeners.AdListener;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Replaced by the constructor with the app-open unit from the config; it is static, so the
     * latest constructed instance sets it for all.
     */
    private static String appOpenAdId = "ca-app-pub-0000000000000000/0000000000";

    private long loadTime = 0;

    private Activity currentActivity;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final AppController appController;
    /**
     * Static, set in onAdShowedFullScreenContent and cleared on dismiss, so it blocks a second
     * show while one ad is on screen.
     */
    private static boolean isShowingAd = false;
    public static boolean appOpenEnabled = true;

    public AppOpenManager(AppController appController) {
        this.appController = appController;
        this.appController.registerActivityLifecycleCallbacks(this);
        appOpenAdId = appController.getConfig().appOpen;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void loadAd() {
        // A cached ad younger than four hours makes the load a no-op, so repeated calls don't
        // replace a usable ad.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
                if (adListener != null) {
                    adListener.onAdLoaded();
                } else {
                    new StringBuilder().append("onAdLoaded: ").append((Object) null);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load is reported as onDismiss, so a caller waiting for the ad continues
                // without one.
                if (adListener != null) {
                    adListener.onDismiss();
                } else {
                    new StringBuilder().append("onAdFailedToLoad: ").append((Object) null);
                }
            }
        };

        AdRequest request = buildAdRequest();
        // With no tracked activity the string resource can't be read, so the fallback is an empty
        // unit ID.
        String mutualAdId = currentActivity != null ? currentActivity.getString(R.string.mutual_ad) : "";
        // Uses the configured app-open unit when AppController.adsEnabled is false, and the
        // mutual_ad resource otherwise.
        String real = !AppController.adsEnabled ? appOpenAdId : mutualAdId;
        AppOpenAd.load(appController, real, request, 1, loadCallback);
    }

    /**
     * set is in hours: an ad loaded 3 hours ago is 10,800,000 ms old, under 4 × 3,600,000 =
     * 14,400,000, so it is in range; at 5 hours it is not.
     */
    private boolean isLoadTimeWithin(long set) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return dateDifference < (numMilliSecondsPerHour * set);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadTimeWithin(4);
    }

    AdListener adListener;

    public void setListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void showAdIfAvailable() {
        new StringBuilder().append("showAdIfAvailable: ").append(appOpenEnabled);
        if (!appOpenEnabled) {
            if (adListener != null) {
                adListener.onDismiss();
            }
            return;
        }

        // Showing needs both no ad on screen and a fresh cached ad; otherwise a load is started
        // and the listener is not called here.
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                    if (adListener != null) {
                        adListener.onDismiss();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    new StringBuilder().append("onAdFailedToShowFullScreenContent: ").append(adError.getMessage());
                    // appOpenAd is left set here, so the same ad stays available for another try
                    // while it is under four hours old.
                    if (adListener != null) {
                        adListener.onDismiss();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                    AnalyticsLogger.logInterstitialImpression(AppUtils.getCountry(currentActivity),"app_open","open");
                }
            };
            appOpenAd.show(currentActivity);
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {

                    // Micros become currency units, for example 2,500,000 micros gives 2.5; the
                    // currency code fills logEcpm's format argument.
                    AnalyticsLogger.logEcpm( AppUtils.currentUser.getLocation(), adValue.getValueMicros()/1000000.0, adValue.getCurrencyCode() );
                }
            });
        } else {
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference whichever activity was destroyed, not only the tracked one.
        currentActivity = null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @OnLifecycleEvent( Lifecycle.Event.ON_START )
    public void onStart() {
        // Runs when the process comes to the foreground; skips LoginActivity and InstantTranslate,
        // and any state without a saved user.
        if(!(currentActivity instanceof LoginActivity || currentActivity instanceof InstantTranslate) && AppUtils.loadUser(currentActivity)!=null) {
            // Users flagged as old pro, old subscriber or pro never reach the ad.
            if(!AppUtils.loadUser(currentActivity).isOldPro() && !AppUtils.loadUser(currentActivity).isOldSubs() &&  !AppUtils.loadUser(currentActivity).getPro()) {
                // All three branches below reduce to the same test, so minimize_appopen_ad alone
                // decides whether the ad is shown.
                if (appController.getConfig().adfreeSession != null) {
                    if (AppUtils.adfreeSessionActive) {
                        if (appController.getConfig().minimize_appopen_ad)
                            showAdIfAvailable();
                    } else {
                        if (appController.getConfig().minimize_appopen_ad)
                            showAdIfAvailable();
                    }
                } else {
                    if (appController.getConfig().minimize_appopen_ad)
                        showAdIfAvailable();
                }
            }
        }
    }

}
