// Stand-in for AdMob (play-services-ads is not served at a version with what the app calls):
// a native ad: plain placeholder texts and no icon.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public class NativeAd {
    private OnPaidEventListener paidListener;

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Advertisement";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    /** Called by NativeAdView when the ad is shown in it. */
    void recordShown() {
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(0, "USD"));
        }
    }

    public void destroy() {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
