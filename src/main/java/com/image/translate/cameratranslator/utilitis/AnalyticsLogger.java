/*
 * Static helpers that each pack a few caller-supplied values into a Bundle and send them as one
 * named event through the shared AppController.firebaseAnalytics instance, which must be set
 * before any of them runs. No method keeps state between calls or returns a result, and each uses
 * a fixed event name except where a second, caller-derived name is added. Parameter order differs
 * between methods, with location first in some and last in others, so callers must match each
 * signature rather than a common pattern.
 */
package com.image.translate.cameratranslator.utilitis;

import android.os.Bundle;

import com.image.translate.cameratranslator.AppController;

/**
 * Holds only static methods and is abstract, so it is used without an instance.
 */
public abstract class AnalyticsLogger {

    public static void logTranslation(String location, String source, String target) {
        Bundle params = new Bundle();
        params.putString("source", source);
        params.putString("target", target);
        params.putString("location", location);

        AppController.firebaseAnalytics.logEvent("translations", params);
    }

    /**
     * source, target and location use the same keys as logTranslation, so events can be compared
     * on them; the OCR response text goes under the key "server".
     */
    public static void logScanImage(String source, String target, String location, String confidence, String googleOCRResponse) {
        Bundle params = new Bundle();
        params.putString("source", source);
        params.putString("target", target);
        params.putString("location", location);
        params.putString("confidence", confidence);
        params.putString("server", googleOCRResponse);

        AppController.firebaseAnalytics.logEvent("scan_images", params);
    }

    public static void logIpCall(String location, String mode, String result) {
        Bundle params = new Bundle();
        params.putString("result", result);
        params.putString("mode", mode);
        params.putString("location", location);

        AppController.firebaseAnalytics.logEvent("ip_calls", params);
    }

    public static void logUnhappyUser(String source, String target, String location, String feedback) {
        Bundle params = new Bundle();
        params.putString("source", source);
        params.putString("target", target);
        params.putString("location", location);
        params.putString("feedback", feedback);

        AppController.firebaseAnalytics.logEvent("unhappy_users", params);
    }

    public static void logHappyUser(String source, String target, String location, String feedback) {
        Bundle params = new Bundle();
        params.putString("source", source);
        params.putString("target", target);
        params.putString("location", location);
        params.putString("feedback", feedback);

        AppController.firebaseAnalytics.logEvent("happy_users", params);
    }

    /**
     * scanCount and adCount arrive as strings, so callers convert their counters first;
     * logProPurchase and logProChecked use the same three keys, and logProPurchase adds the sku.
     */
    public static void logShare(String scanCount, String adCount, String location) {
        Bundle params = new Bundle();
        params.putString("scancount", scanCount);
        params.putString("adcount", adCount);
        params.putString("location", location);

        AppController.firebaseAnalytics.logEvent("share", params);
    }

    public static void logProPurchase(String scanCount, String adCount, String location, String sku) {
        Bundle params = new Bundle();
        params.putString("scancount", scanCount);
        params.putString("adcount", adCount);
        params.putString("location", location);
        params.putString("sku", sku);

        AppController.firebaseAnalytics.logEvent("pro_purchase", params);
    }

    public static void logProChecked(String scanCount, String adCount, String location) {
        Bundle params = new Bundle();
        params.putString("scancount", scanCount);
        params.putString("adcount", adCount);
        params.putString("location", location);

        AppController.firebaseAnalytics.logEvent("pro_checked", params);
    }

    public static void logReviewPopup(String location) {
        Bundle params = new Bundle();
        params.putString("location", location);

        AppController.firebaseAnalytics.logEvent("review_popup", params);
    }

    /**
     * Carries exactly the same keys as logScanImage and differs only in the event name, so a
     * failed scan is told apart from a successful one by event alone.
     */
    public static void logFailedScan(String source, String target, String location, String confidence, String googleOcrResponse) {
        Bundle params = new Bundle();
        params.putString("source", source);
        params.putString("target", target);
        params.putString("location", location);
        params.putString("confidence", confidence);
        params.putString("server", googleOcrResponse);

        AppController.firebaseAnalytics.logEvent("failed_scans", params);
    }

    /**
     * Logs the same bundle twice, once under a fixed name and once under a name built from
     * location; for example, "US" gives "US_scan_and_adclick", so that name must still meet
     * Firebase's event-name limits for whatever location is passed. adCount comes before scanCount
     * here, the reverse of logShare.
     */
    public static void logScanAndAdClick(String adCount, String scanCount, String location) {
        Bundle params = new Bundle();
        params.putString("adcount", adCount);
        params.putString("scancount", scanCount);
        params.putString("location", location);

        AppController.firebaseAnalytics.logEvent("scan_and_adclick", params);
        AppController.firebaseAnalytics.logEvent(location+"_scan_and_adclick", params);
    }

    /**
     * paid is free text; the interstitial code passes value micros and currency joined by a space,
     * for example "1500 USD".
     */
    public static void logAdClick(String screen, String paid, String format) {
        Bundle params = new Bundle();
        params.putString("screen", screen);
        params.putString("paid", paid);
        params.putString("format", format);

        AppController.firebaseAnalytics.logEvent("clicks_on_ads", params);
    }

    /**
     * The format argument is stored under the key "type", not "format".
     */
    public static void logInterstitialImpression(String location, String format, String placement) {
        Bundle params = new Bundle();
        params.putString("location", location);
        params.putString("type", format);
        params.putString("placement", placement);


        AppController.firebaseAnalytics.logEvent("intertitial_impression", params);
    }

    /**
     * value is sent as a double, the only non-string parameter in this class; callers pass micros
     * divided by 1,000,000, so 2,500,000 micros arrives as 2.5.
     */
    public static void logEcpm(String location, double value, String format) {
        Bundle params = new Bundle();
        params.putDouble("value", value);
        params.putString("location", location);

        AppController.firebaseAnalytics.logEvent("ecpms", params);
    }

    public static void logGoogleCloudScan(String source, String target, String location, String confidence) {

        Bundle params = new Bundle();
        params.putString("source", source);
        params.putString("target", target);
        params.putString("location", location);
        params.putString("confidence", confidence);

        AppController.firebaseAnalytics.logEvent("GOOGLE_CLOUD", params);
    }

    public static void logOcrSpaceScan(String source, String target, String location, String confidence) {

        Bundle params = new Bundle();
        params.putString("source", source);
        params.putString("target", target);
        params.putString("location", location);
        params.putString("confidence", confidence);

        AppController.firebaseAnalytics.logEvent("OCR_SPACE", params);
    }

    /**
     * Adds the device name from AppUtils.getDeviceName to the caller's location and status.
     */
    public static void logCapture(String location, String status)
    {
        Bundle params = new Bundle();
        params.putString("location", location);
        params.putString("status", status);
        params.putString("device", AppUtils.getDeviceName());

        AppController.firebaseAnalytics.logEvent("capture", params);
    }

    public static void logToolsChecked(String location) {
        Bundle params = new Bundle();
        params.putString("location", location);

        AppController.firebaseAnalytics.logEvent("tools_checked", params);
    }
}
