// Stand-in for AdMob (play-services-ads is not served at a version with what the app calls):
// what the app-open, interstitial and rewarded stand-ins share. A load succeeds on the main
// thread's next turn; show() reports, on the next turn as the SDK does, shown, an impression and
// the earned value, then dismissed, as if the user closed the ad at once. There is no ad network
// here, so no ad content is shown.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    protected static <T> void deliver(AdLoadCallback<T> callback, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }

    protected void showed() {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(0, "USD"));
        }
    }

    protected void dismissed() {
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            showed();
            dismissed();
        });
    }
}
