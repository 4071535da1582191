// Stand-in for AdMob (play-services-ads is not served at a version with what the app calls):
// where a native ad's media goes; the placeholder ad has none.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
