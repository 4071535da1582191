// Stand-in for AdMob (play-services-ads is not served at a version with what the app calls):
// what MobileAds.initialize reports.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
