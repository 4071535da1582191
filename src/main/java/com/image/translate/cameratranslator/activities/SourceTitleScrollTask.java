/*
 * Runnable posted by SourceTitleClickListener; it scrolls the listener's scroll view so its top
 * offset equals the source title's bottom edge.
 */
package com.image.translate.cameratranslator.activities;

class SourceTitleScrollTask implements Runnable {
    final SourceTitleClickListener listener;

    SourceTitleScrollTask(SourceTitleClickListener sourceTitleClickListener) {
        this.listener = sourceTitleClickListener;
    }

    @Override
    public void run() {
        listener.scrollView.smoothScrollTo(0, listener.sourceTitle.getBottom());
    }
}
