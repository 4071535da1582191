/*
 * ScrollToTranslateListener posts this on API 29 and above when its layout is not visible. It asks
 * the listener's scroll view to bring translateTitleDescendant into view through
 * scrollToDescendant.
 */
package com.image.translate.cameratranslator.activities;

class ScrollToTranslateDescendantRunnable implements Runnable {
    final ScrollToTranslateListener scrollToTranslateListener;

    ScrollToTranslateDescendantRunnable(ScrollToTranslateListener scrollToTranslateListener) {
        this.scrollToTranslateListener = scrollToTranslateListener;
    }

    @Override
    public void run() {
        new StringBuilder().append("run: translateTitle ").append(scrollToTranslateListener.translateTitle.getScrollY());
        scrollToTranslateListener.scrollView.scrollToDescendant(scrollToTranslateListener.translateTitleDescendant);
    }
}
