/*
 * ScrollToSourceListener posts this runnable. It reads that listener's source title and smoothly
 * scrolls the listener's scroll view down to the title's bottom edge, with x kept at 0.
 */
package com.image.translate.cameratranslator.activities;

class ScrollToSourceRunnable implements Runnable {
    final ScrollToSourceListener scrollToSourceListener;

    ScrollToSourceRunnable(ScrollToSourceListener scrollToSourceListener) {
        this.scrollToSourceListener = scrollToSourceListener;
    }

    @Override
    public void run() {
        new StringBuilder().append("run: sourceTitle ").append(scrollToSourceListener.sourceTitle.getBottom());
        scrollToSourceListener.scrollView.smoothScrollTo(0, scrollToSourceListener.sourceTitle.getBottom());
    }
}
