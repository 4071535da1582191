/*
 * Runnable posted by TranslateTitleClickListener on Android Q and later; it scrolls the listener's
 * scroll view until the translation title is visible.
 */
package com.image.translate.cameratranslator.activities;

class TranslateTitleScrollTask implements Runnable {
    final TranslateTitleClickListener listener;

    TranslateTitleScrollTask(TranslateTitleClickListener translateTitleClickListener) {
        this.listener = translateTitleClickListener;
    }

    @Override
    public void run() {
        listener.scrollView.scrollToDescendant(listener.translateTitle);
    }
}
