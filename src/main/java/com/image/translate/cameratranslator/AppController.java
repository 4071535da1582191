/*
 * Application subclass that stores itself as a static singleton on process start, then sets up, in
 * order, Volley logging, the API client, Facebook and Google ad SDKs, Firebase Analytics,
 * Security, LanguageManager and the app-open ad manager. Other code reaches the shared Volley
 * queue, the current Config and the static fields (install id, analytics, flavor, app-open
 * manager) through this class. Those static fields are filled only once onCreate has run.
 */
package com.image.translate.cameratranslator;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.image.translate.cameratranslator.models.Config;
import com.image.translate.cameratranslator.utilitis.AppOpenManager;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.LanguageManager;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;
import com.image.translate.cameratranslator.utilitis.Security;

import java.util.Arrays;
import java.util.List;

import adsdk.AdSdk;
import app.api.ApiClient;

public class AppController extends Application {
    /**
     * Null until onCreate assigns it; getInstance returns this field.
     */
    private static AppController instance;

    private RequestQueue appComponent;
    public static String installId;
    public static FirebaseAnalytics firebaseAnalytics;
    public static String appFlavor;

    public static boolean adsEnabled = false;
    public static AppOpenManager appOpenManager;

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Needs onCreate to have run first, since appOpenManager is only assigned there.
     */
    public static void showAppOpenAd(){
        appOpenManager.showAdIfAvailable();
    }

    public void register(Request fragment) {
        getAppComponent().add(fragment);
    }

    private Config config = new Config();

    public Config getConfig() {
        return config;
    }

    /**
     * Built on the first call from the application context and then reused, so register and every
     * other caller share one queue.
     */
    public RequestQueue getAppComponent() {
        if (appComponent == null)
            appComponent = Volley.newRequestQueue(getApplicationContext());

        return appComponent;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so code run from the later init calls can already reach
        // getInstance.
        instance = this;
        VolleyLog.DEBUG = false;
        ApiClient.ensureInitialized();
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("53c656d0-d5cc-489d-b17a-b66a6bc993f2");
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Security.init(this);
        appFlavor = AppUtils.encryptedBlobV;
        LanguageManager.init(this);
        AdSdk.initialize(this, "YOUR_APP_ID");
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The devices listed here are sent to MobileAds as test devices through the request
        // configuration on the next line.
        List<String> testDeviceIds = Arrays.asList("1F1639CA9DD88AC58E7079C50222A787");
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
        appOpenManager = new AppOpenManager(this);
        // Read last, from stored preferences; installId stays null until this line runs.
        installId = PreferenceUtils.getIdToken(this);
    }
}
