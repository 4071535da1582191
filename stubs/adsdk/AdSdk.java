// Stand-in for the ad mediation SDK "adsdk" that AppController initialises (no registry serves
// it): only the called member. There is no ad network here to set up.
package adsdk;

import android.content.Context;

public class AdSdk {
    public static void initialize(Context context, String appId) {
    }
}
