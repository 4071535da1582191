// Stand-in for AdMob (play-services-ads is not served at a version with what the app calls):
// the result of a full-screen ad's load.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
