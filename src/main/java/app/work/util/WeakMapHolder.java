/*
 * Holds one process-wide WeakHashMap behind a singleton; each entry disappears once its key is no
 * longer strongly reachable.
 */
package app.work.util;

import java.util.WeakHashMap;

final class WeakMapHolder {

    public static final WeakMapHolder INSTANCE = new WeakMapHolder();

    private static final WeakHashMap map = new WeakHashMap();

    private WeakMapHolder() {
    }

    public final WeakHashMap getMap() {
        return map;
    }
}
