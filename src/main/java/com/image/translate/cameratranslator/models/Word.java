/*
 * Holds one translation record as a HistoryItem: source text and its translation, source and
 * target language strings, a country, a file path, a long time value and a selection flag. Its
 * getType() returns 0 whatever the fields hold; the rest are plain getters and setters with no
 * checks.
 */
package com.image.translate.cameratranslator.models;

import androidx.annotation.Keep;

import com.image.translate.cameratranslator.modelsV2.HistoryItem;

@Keep
public class Word extends HistoryItem {
    String country;
    String source;
    String translated;
    String sourcelg;
    String targetlg;
    /**
     * filepath has no initializer and stays null unless set.
     */
    String filepath;
    long time;
    /**
     * isSelected starts false for each new Word.
     */
    boolean isSelected =false;
    @Override
    public int getType() {
        return 0;
    }
    public String getCountry() {
        return country;
    }

    public String getFilepath() {
        return filepath;
    }

    public boolean getSelected() {
        return isSelected;
    }
    public String getSource() {
        return source;
    }
    public String getSourcelg() {
        return sourcelg;
    }
    public String getTargetlg() {
        return targetlg;
    }

    public long getTime() {
        return time;
    }

    public String getTranslated() {
        return translated;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public void setSourcelg(String sourcelg) {
        this.sourcelg = sourcelg;
    }
    public void setTargetlg(String targetlg) {
        this.targetlg = targetlg;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTranslated(String translated) {
        this.translated = translated;
    }
}
