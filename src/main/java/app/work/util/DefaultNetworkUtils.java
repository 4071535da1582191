package app.work.util;

import android.net.ConnectivityManager;

public abstract class DefaultNetworkUtils {
    /**
     * The callback follows the system default network; release it with unregisterCallback.
     */
    public static final void registerDefaultCallback(ConnectivityManager manager, ConnectivityManager.NetworkCallback networkCallback) {
        ld.l_2.f(manager, "<this>");
        ld.l_2.f(networkCallback, "networkCallback");
        manager.registerDefaultNetworkCallback(networkCallback);
    }
}
