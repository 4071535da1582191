/*
 * Runnable posted by TranslateTitleClickListener while side by side is shown; it smooth-scrolls so
 * the scroll view's top offset equals the source title's bottom edge.
 */
package com.image.translate.cameratranslator.activities;

class TranslateTitleSmoothScrollTask implements Runnable {
    final TranslateTitleClickListener listener;

    TranslateTitleSmoothScrollTask(TranslateTitleClickListener translateTitleClickListener) {
        this.listener = translateTitleClickListener;
    }

    @Override
    public void run() {
        listener.scrollView.smoothScrollTo(0, listener.sourceTitle.getBottom());
    }
}
