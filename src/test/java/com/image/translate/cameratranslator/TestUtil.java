package com.image.translate.cameratranslator;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Helpers shared by the tests. */
public final class TestUtil {
    private TestUtil() {
    }

    /** Runs what the main looper has queued. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds (background work such as Glide or HTTP posts back to it), at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 10_000);
    }

    /** Idles the main looper until the condition holds, at most the given milliseconds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
