/*
 * ScrollToTranslateListener posts this when its layout is visible. It smoothly scrolls the
 * listener's scroll view so that y equals the bottom edge of translateBottomView, with x kept at
 * 0.
 */
package com.image.translate.cameratranslator.activities;

class SmoothScrollToTranslateRunnable implements Runnable {
    final ScrollToTranslateListener scrollToTranslateListener;

    SmoothScrollToTranslateRunnable(ScrollToTranslateListener scrollToTranslateListener) {
        this.scrollToTranslateListener = scrollToTranslateListener;
    }

    @Override
    public void run() {
        new StringBuilder().append("run: translateTitle ").append(scrollToTranslateListener.translateTitle.getScrollY());
        scrollToTranslateListener.scrollView.smoothScrollTo(0, scrollToTranslateListener.translateBottomView.getBottom());
    }
}
