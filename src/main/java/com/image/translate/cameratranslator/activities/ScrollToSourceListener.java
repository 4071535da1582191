/*
 * Click handler for the source title card in the full-screen dialog. It keeps the scroll view and
 * the source title, and on each click it posts a ScrollToSourceRunnable that scrolls to the bottom
 * edge of that title.
 */
package com.image.translate.cameratranslator.activities;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

class ScrollToSourceListener implements View.OnClickListener {
    final ScrollView scrollView;
    final TranslateActivityV2 activity;
    final TextView sourceTitle;

    ScrollToSourceListener(TranslateActivityV2 translateActivityV2, ScrollView scrollView, TextView textView) {
        this.activity = translateActivityV2;
        this.scrollView = scrollView;
        this.sourceTitle = textView;
    }

    @Override
    public void onClick(View v) {
        // Posting queues the scroll on the scroll view's message queue, so it runs after this
        // click handler returns instead of inside it.
        scrollView.post(new ScrollToSourceRunnable(this));
    }
}
