// Stand-in for AdMob (play-services-ads is not served at a version with what the app calls):
// an error of a load or a show.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
