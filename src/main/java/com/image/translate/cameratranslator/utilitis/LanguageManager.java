/*
 * Holds the app-wide list of languages, built once from the get_languages string array, and init
 * must run before getInstance, which returns null until then. Each code becomes a LanguageItem
 * with a Locale, stored after a leading select-all item that has no locale. getSortedLocales and
 * getLocaleItems copy that list, drop the leading item and can put a fresh one back at the front.
 * getSortedLocales also orders the rest by language name.
 */
package com.image.translate.cameratranslator.utilitis;

import android.content.Context;
import android.os.Build;

import com.image.translate.cameratranslator.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LanguageManager {

    private static LanguageManager instance;

    /**
     * Device locale captured at load time. It picks the collator used to order language names.
     */
    private Locale locale;

    /**
     * Both lists hold the same raw code strings from the resource array.
     */
    private List supportedLanguages = new ArrayList();

    private List languageCodes = new ArrayList();

    /**
     * Index 0 is always the select-all item from loadLanguages, with isSelected true and no
     * locale. The rest follow resource order.
     */
    private List localeItems = new ArrayList();

    private LanguageManager(Context context) {
        loadLanguages(context);
    }

    public static LanguageManager getInstance() {
        return instance;
    }

    // Codes look like "xx-YY"; Chinese variants map to the predefined locales
    private Locale parseLocale(String str) {
        if (str.equals("zh-CN")) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        if (str.equals("zh-TW")) {
            return Locale.TRADITIONAL_CHINESE;
        }
        // A code without the separator makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        String substring = str.substring(0, str.indexOf(45));
        return new Locale(substring, str.substring(str.indexOf(45) + 1, str.length()));
    }

    public static void init(Context context) {
        instance = new LanguageManager(context);
    }

    private void loadLanguages(Context context) {
        this.supportedLanguages = new ArrayList(Arrays.asList(context.getResources().getStringArray(R.array.get_languages)));
        this.languageCodes.addAll(this.supportedLanguages);

        LanguageItem selectAllItem = new LanguageItem();
        selectAllItem.isSelected = true;
        this.localeItems.add(selectAllItem);

        for (int i = 0; i < this.languageCodes.size(); i++) {
            Locale locale = parseLocale((String) this.languageCodes.get(i));
            LanguageItem item = new LanguageItem();
            item.isSelected = false;
            item.locale = locale;
            this.localeItems.add(item);
        }

        // API 24 added the locale list. Older versions read the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            this.locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            this.locale = context.getResources().getConfiguration().locale;
        }
        getSortedLocales(true);
    }

    public List getSortedLocales(boolean includesSelectAll) {
        List localeItems1 = new ArrayList(this.localeItems);
        // The select-all item must go before sorting, because its null locale would fail in
        // getDisplayLanguage.
        localeItems1.remove(0);
        Collections.sort(localeItems1, new Comparator<LanguageItem>() {
            public int compareItems(LanguageItem o1, LanguageItem o2) {
                // Names come in the default display locale, so with English as the default
                // "German" sorts before "Japanese".
                return Collator.getInstance(LanguageManager.this.locale).compare(o1.locale.getDisplayLanguage(), o2.locale.getDisplayLanguage());
            }

            public int compare(LanguageItem o1, LanguageItem o2) {
                return compareItems(o1, o2);
            }
        });
        if (includesSelectAll) {
            LanguageItem selectAllItem = new LanguageItem();
            selectAllItem.isSelected = true;
            // A fresh select-all item is inserted instead of the stored one, so changing its
            // selection does not touch localeItems.
            localeItems1.add(0, selectAllItem);
        }
        for (int i = 0; i < localeItems1.size(); i++) {
            Locale itemLocale = ((LanguageItem) localeItems1.get(i)).locale;
        }
        return localeItems1;
    }


    /**
     * Works like getSortedLocales but keeps the resource order.
     */
    public List getLocaleItems(boolean includesSelectAll) {
        List localeItems1 = new ArrayList(this.localeItems);
        localeItems1.remove(0);
        if (includesSelectAll) {
            LanguageItem selectAllItem = new LanguageItem();
            selectAllItem.isSelected = true;
            localeItems1.add(0, selectAllItem);
        }
        for (int i = 0; i < localeItems1.size(); i++) {
            Locale itemLocale = ((LanguageItem) localeItems1.get(i)).locale;
        }
        return localeItems1;
    }
}
