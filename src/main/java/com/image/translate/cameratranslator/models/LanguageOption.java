package com.image.translate.cameratranslator.models;

public class LanguageOption {
    int iconRes;
    int position;
    String code;
    String label;

    /**
     * Argument order differs from field order: code, label, then iconRes, position; swapping the
     * two ints still compiles.
     */
    public LanguageOption(String code, String label, int iconRes, int position) {
        this.code = code;
        this.label = label;
        this.iconRes = iconRes;
        this.position = position;
    }


    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }

    public String getCode() {
        return code;
    }

    public int getIconRes() {
        return iconRes;
    }

    // The More tab builds rows as (title, description, view type, icon) through the same
    // constructor, and SettingsAdapter reads them back under those names.
    public String getTitle() {
        return code;
    }

    public String getDescription() {
        return label;
    }

    public int getViewType() {
        return iconRes;
    }

    public int getIcon() {
        return position;
    }
}
