/*
 * Click handler for the full-screen dialog's translation card. With the side-by-side layout
 * hidden, it brings the translation title into view; with that layout shown, it smooth-scrolls to
 * the source title's bottom offset instead.
 */
package com.image.translate.cameratranslator.activities;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

class TranslateTitleClickListener implements View.OnClickListener {
    final LinearLayout sideBySideLayout;
    final ScrollView scrollView;
    final TextView translateTitle;
    final TextView sourceTitle;

    TranslateTitleClickListener(LinearLayout sideBySideLayout, ScrollView scrollView, TextView translateTitle,
            TextView sourceTitle) {
        this.sideBySideLayout = sideBySideLayout;
        this.scrollView = scrollView;
        this.translateTitle = translateTitle;
        this.sourceTitle = sourceTitle;
    }

    @Override
    public void onClick(View view) {
        // In the stacked layout on Android Q and later, a posted task scrolls to the title; on
        // earlier versions the parent is asked to focus the title, which scrolls it into view.
        if (sideBySideLayout.getVisibility() != View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                scrollView.post(new TranslateTitleScrollTask(this));
            } else {
                // older versions lack scrollToDescendant
                ViewParent parent = translateTitle.getParent();
                parent.requestChildFocus(translateTitle, translateTitle);
            }
        } else {
            scrollView.post(new TranslateTitleSmoothScrollTask(this));
        }

    }
}
