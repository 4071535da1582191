/*
 * Immutable value for one intro page: all three fields are final, set in the constructor and only
 * read back through getters.
 */
package com.image.translate.cameratranslator.models;

/** One page of the intro: image, title and description. */
public class IntroItem {

    private final int image;
    private final String title;
    private final String description;

    public IntroItem(int image, String title, String description) {
        this.image = image;
        this.title = title;
        this.description = description;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
