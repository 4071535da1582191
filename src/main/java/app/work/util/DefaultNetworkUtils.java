/*
 * Registers a callback for the system default network on the given ConnectivityManager, after
 * checking that neither argument is null. The callback can be removed with
 * NetworkUtils.unregisterCallback.
 */
package app.work.util;

import android.net.ConnectivityManager;

public abstract class DefaultNetworkUtils {
    public static final void registerDefaultCallback(ConnectivityManager manager, ConnectivityManager.NetworkCallback networkCallback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(manager, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(networkCallback, "networkCallback");
        manager.registerDefaultNetworkCallback(networkCallback);
    }
}
