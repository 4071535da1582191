// Stand-in for AdMob (play-services-ads is not served at a version with what the app calls):
// an error of a load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
