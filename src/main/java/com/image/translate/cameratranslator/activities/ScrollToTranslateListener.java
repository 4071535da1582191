/*
 * Click handler for the translation title card in the full-screen dialog. How it scrolls depends
 * on whether the layout it was given is visible. When it is visible, it posts a smooth scroll to
 * the bottom edge of translateBottomView. When it is not, it posts a scrollToDescendant runnable
 * on API 29 and above, and below that it asks the descendant's parent to give the descendant
 * focus.
 */
package com.image.translate.cameratranslator.activities;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

class ScrollToTranslateListener implements View.OnClickListener {
    final LinearLayout layout;
    final ScrollView scrollView;
    final TextView translateTitle;
    final TextView translateTitleDescendant;
    final TextView translateBottomView;
    final TranslateActivityV2 activity;

    ScrollToTranslateListener(TranslateActivityV2 activity, LinearLayout layout, ScrollView scrollView, TextView translateTitle, TextView translateTitleDescendant, TextView translateBottomView) {
        this.activity = activity;
        this.layout = layout;
        this.scrollView = scrollView;
        this.translateTitle = translateTitle;
        this.translateTitleDescendant = translateTitleDescendant;
        this.translateBottomView = translateBottomView;
    }

    @Override
    public void onClick(View view) {
        // TranslateActivityV2 passes its side-by-side view here as the layout, so this branch
        // covers the stacked layout.
        if (layout.getVisibility() != View.VISIBLE) {
            // scrollToDescendant exists only from API 29. Older releases instead send a
            // child-focus request up the descendant's parent chain, which a scrolling ancestor can
            // answer by scrolling the view into sight.
            if (Build.VERSION.SDK_INT >= 29) {
                scrollView.post(new ScrollToTranslateDescendantRunnable(this));
                return;
            }
            ViewParent parent = translateTitleDescendant.getParent();
            TextView textView = translateTitleDescendant;
            parent.requestChildFocus(textView, textView);
            return;
        }
        scrollView.post(new SmoothScrollToTranslateRunnable(this));
    }
}
