/*
 * Formats log messages for one tag, adding an optional bracketed prefix built from extra tags. The
 * minimum loggable level is fixed at construction from Log.isLoggable.
 */
package app.logging;

import android.util.Log;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.Locale;

public class TagLogger {

    private final int level;

    private final GmsLogger logger;

    private final String prefix;

    private final String tag;

    /**
     * Tags are joined with commas inside brackets plus a trailing space, so ("T", "a", "b") gives
     * the prefix "[a,b] ", and no extra tags give "".
     */
    public TagLogger(String tag, String... tags) {
        String prefixText;
        int count = tags.length;
        if (count == 0) {
            prefixText = "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            for (int i = 0; i < count; i++) {
                String s = tags[i];
                // A length above 1 means something follows the opening bracket, so an empty first
                // tag gets no comma after it.
                if (builder.length() > 1) {
                    builder.append(",");
                }
                builder.append(s);
            }
            builder.append("] ");
            prefixText = builder.toString();
        }
        this.prefix = prefixText;
        this.tag = tag;
        this.logger = new GmsLogger(tag);
        // Keeps the first level from 2 to 7 that is loggable for the tag, or 8 if none is. If only
        // 5 and above are loggable, level is 5 and isLoggable(3) is false.
        int logLevel = 2;
        while (logLevel <= 7 && !Log.isLoggable(tag, logLevel)) {
            logLevel++;
        }
        this.level = logLevel;
    }

    public void debug(String message, Object... args) {
        if (isLoggable(3)) {
            formatMessage(message, args);
        }
    }

    public void error(String message, Object... args) {
        formatMessage(message, args);
    }

    protected String formatMessage(String message, Object... args) {
        // Formats with Locale.US only when args are given, so a bare % in a message without args
        // is left untouched.
        if (args != null && args.length > 0) {
            message = String.format(Locale.US, message, args);
        }
        return this.prefix.concat(message);
    }

    public void info(String message, Object... args) {
        formatMessage(message, args);
    }

    public boolean isLoggable(int l) {
        return this.level <= l;
    }
}
