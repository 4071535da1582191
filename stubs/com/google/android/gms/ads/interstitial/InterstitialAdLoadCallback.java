// Stand-in for AdMob (play-services-ads is not served at a version with what the app calls):
// the result of an interstitial's load.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
