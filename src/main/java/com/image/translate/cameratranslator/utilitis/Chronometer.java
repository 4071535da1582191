package com.image.translate.cameratranslator.utilitis;

import android.os.SystemClock;

/**
 * Measures time from construction with elapsedRealtime, which keeps counting through deep sleep
 * and ignores wall-clock changes.
 */
public class Chronometer
{
    private long startTime;

    private final String label;

    public Chronometer( final String label )
    {
        new StringBuilder().append(label).append(" :: Starting chronometer");
        this.label = label;
        startTime = now();
    }

    /**
     * Get the current elapsed time in millis since chronometer was started.
     *
     * @return the time elapsed in millis
     */
    public long elapsedTime()
    {
        return now() - startTime;
    }

    private long now()
    {
        return SystemClock.elapsedRealtime();
    }
}
