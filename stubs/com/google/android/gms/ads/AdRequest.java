// Stand-in for AdMob (play-services-ads is not served at a version with what the app calls):
// an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
