/*
 * Holds one collection entry as a plain bean: a name, languages and words kept as strings, a long
 * time value and a selection flag. The public no-arg constructor and @Keep let reflection-based
 * code build and read it.
 */
package com.image.translate.cameratranslator.models;

import androidx.annotation.Keep;

@Keep
public class Collection {
    String name;
    String languages;
    String words;
    long time;
    /**
     * isSelected starts false for each new instance and is not tied to any other field.
     */
    boolean isSelected =false;
    public Collection() {}
    public String getLanguages() {
        return languages;
    }

    public String getName() {
        return name;
    }
    public boolean getSelected() {
        return isSelected;
    }
    public long getTime() {
        return time;
    }
    public String getWords() {
        return words;
    }
    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWords(String words) {
        this.words = words;
    }

}
