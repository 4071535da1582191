/*
 * A HistoryItem carrying a Locale and a selection flag, reporting type 1 from getType.
 */
package com.image.translate.cameratranslator.utilitis;

import java.util.Locale;

import com.image.translate.cameratranslator.modelsV2.HistoryItem;

public class LanguageItem extends HistoryItem {

    public Locale locale;
    public boolean isSelected;

    @Override
    public int getType()
    {
        return 1;
    }
}
