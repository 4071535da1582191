package com.image.translate.cameratranslator.modelsV2;

/** A section header row (type 2) in the language and history lists. */
public class Header extends HistoryItem {

    private final String header;

    public Header(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
