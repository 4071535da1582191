// Stand-in for AdMob (play-services-ads is not served at a version with what the app calls):
// the listener of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
