// Stand-in for AdMob's MobileAds (play-services-ads is not served at a version with what the
// app calls): only the members the app calls. There is no ad network here to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
