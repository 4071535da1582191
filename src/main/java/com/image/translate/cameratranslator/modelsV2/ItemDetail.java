/*
 * Mutable holder for one text, one label, a count and an enabled flag, with a plain getter and
 * setter for each and no checks on the values.
 */
package com.image.translate.cameratranslator.modelsV2;

public class ItemDetail {
    /**
     * The fields are package-private, so code in this package can bypass the setters; text and
     * label start null, count starts at 0 and enabled starts false.
     */
    String text;
    String label;
    int count;
    boolean enabled;

    public String getText() {
        return text;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
