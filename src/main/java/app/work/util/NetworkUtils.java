package app.work.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Static wrappers over ConnectivityManager and NetworkCapabilities calls; each passes its receiver
 * to ld.l_2.f, labelled "<this>", before delegating.
 */
public abstract class NetworkUtils {
    public static final NetworkCapabilities getCapabilities(ConnectivityManager manager, Network network) {
        ld.l_2.f(manager, "<this>");
        // Null when the platform has no capabilities for this network.
        return manager.getNetworkCapabilities(network);
    }

    public static final boolean hasCapability(NetworkCapabilities capabilities, int capability) {
        ld.l_2.f(capabilities, "<this>");
        return capabilities.hasCapability(capability);
    }

    public static final void unregisterCallback(ConnectivityManager manager, ConnectivityManager.NetworkCallback networkCallback) {
        ld.l_2.f(manager, "<this>");
        ld.l_2.f(networkCallback, "networkCallback");
        manager.unregisterNetworkCallback(networkCallback);
    }
}
