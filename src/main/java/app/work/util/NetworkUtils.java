/*
 * Wraps capability lookups and callback removal on ConnectivityManager, so callers can check what
 * a network offers and stop listening for changes.
 */
package app.work.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Static wrappers over ConnectivityManager and NetworkCapabilities calls; each passes its receiver
 * to Intrinsics.checkNotNullParameter, labelled "<this>", before delegating.
 */
public abstract class NetworkUtils {
    /**
     * May return null for an unknown network, so check the result before passing it to
     * hasCapability, which rejects a null receiver.
     */
    public static final NetworkCapabilities getCapabilities(ConnectivityManager manager, Network network) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(manager, "<this>");
        return manager.getNetworkCapabilities(network);
    }

    public static final boolean hasCapability(NetworkCapabilities capabilities, int capability) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(capabilities, "<this>");
        return capabilities.hasCapability(capability);
    }

    /**
     * Pass the same callback instance that was registered.
     */
    public static final void unregisterCallback(ConnectivityManager manager, ConnectivityManager.NetworkCallback networkCallback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(manager, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(networkCallback, "networkCallback");
        manager.unregisterNetworkCallback(networkCallback);
    }
}
