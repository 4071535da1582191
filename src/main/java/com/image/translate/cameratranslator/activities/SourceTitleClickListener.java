/*
 * Click handler that, through a posted task, smooth-scrolls the full-screen dialog to the source
 * title's bottom offset.
 */
package com.image.translate.cameratranslator.activities;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

class SourceTitleClickListener implements View.OnClickListener {
    final ScrollView scrollView;
    final TextView sourceTitle;

    SourceTitleClickListener(ScrollView scrollView, TextView sourceTitle) {
        this.scrollView = scrollView;
        this.sourceTitle = sourceTitle;
    }

    @Override
    public void onClick(View view) {
        // Posting defers reading the title's position until the view's pending layout work has
        // run.
        scrollView.post(new SourceTitleScrollTask(this));
    }
}
