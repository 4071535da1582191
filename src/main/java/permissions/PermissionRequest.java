/*
 * Checks each permission through ContextCompat. If any is missing, it registers a one-off launcher
 * on the activity's result registry, launches the system dialog and checks again in the launcher's
 * callback.
 */
package permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for a set of runtime permissions and calls back once all of them are granted: at once when
 * they already are, otherwise after the system's permission dialog. A refusal calls nothing.
 */
public class PermissionRequest {
    /**
     * Gives every registration its own registry key, so overlapping requests do not replace each
     * other's callback.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    private final Context context;
    private final String[] permissions;

    public PermissionRequest(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    private boolean allGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(PermissionCallback callback) {
        if (allGranted()) {
            callback.onPermissionAllowed();
            return;
        }
        // Only an activity has a result registry; with any other context a missing permission ends
        // here and the callback never runs.
        if (!(context instanceof ComponentActivity)) {
            return;
        }
        // A one-element array, so that the result lambda can reach the launcher that register is
        // still returning.
        ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = ((ComponentActivity) context).getActivityResultRegistry().register(
                "permission_request_" + nextKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    // Unregistering frees the key, since a registration made directly on the
                    // registry is not tied to any lifecycle.
                    holder[0].unregister();
                    // The check runs again instead of reading the result map, so a partial grant
                    // calls nothing.
                    if (allGranted()) {
                        callback.onPermissionAllowed();
                    }
                });
        holder[0].launch(permissions);
    }
}
