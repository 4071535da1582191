// Stand-in for AdMob (play-services-ads is not served at a version with what the app calls):
// told what an ad earned once it showed.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
