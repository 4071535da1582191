/*
 * Common base for history list entries; each subclass reports one of the three TYPE constants
 * through getType.
 */
package com.image.translate.cameratranslator.modelsV2;

public abstract class HistoryItem {

    public static final int TYPE_RECENT = 0;
    public static final int TYPE_WORD = 1;
    public static final int TYPE_HEADER = 2;

    public abstract int getType();
}
