/*
 * Holds one line of recognized text with its confidence score and four x and four y coordinates;
 * @Keep preserves the field names for reflection.
 */
package com.image.translate.cameratranslator.modelsV2;

import androidx.annotation.Keep;

@Keep
public class Line {
    String line;
    double confidence;
    /**
     * The coordinates can only be written, through setX and setY, which store their four arguments
     * in the order given, without sorting or checking them.
     */
    double x1;
    double x2;
    double x3;
    double x4;
    double y1;
    double y2;
    double y3;
    double y4;

    public double getConfidence() {
        return confidence;
    }

    public String getLine() {
        return line;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setX(double x1, double x2, double x3, double x4) {
        this.x1 = x1;
        this.x2 = x2;
        this.x3 = x3;
        this.x4 = x4;
    }

    public void setY(double y1, double y2, double y3, double y4) {
        this.y1 = y1;
        this.y2 = y2;
        this.y3 = y3;
        this.y4 = y4;
    }
}
