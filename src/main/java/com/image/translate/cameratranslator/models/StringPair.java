/*
 * Holds two strings set through the constructor: first from its first argument and second from its
 * second, with no setters.
 */
package com.image.translate.cameratranslator.models;

public class StringPair {
    String first;

    public StringPair(String telugu, String eng) {
        first = telugu;
        second = eng;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    String second;
}
