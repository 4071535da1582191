/*
 * Returns the manager's currently active network after a non-null check on the manager; this is
 * null when no network is active.
 */
package app.work.util;

import android.net.ConnectivityManager;
import android.net.Network;

public abstract class ActiveNetworkUtils {
    public static final Network getActiveNetwork(ConnectivityManager manager) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(manager, "<this>");
        return manager.getActiveNetwork();
    }
}
