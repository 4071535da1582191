/*
 * Turns one of the app's own components on or off in the package manager and logs the outcome
 * through WorkManager's logger.
 */
package app.work.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public abstract class PackageManagerHelper {
    private static final String TAG = androidx.work.Logger.tagWithPrefix("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class component, boolean enabled) {
        String state = "enabled";
        try {
            PackageManager packageManager = context.getPackageManager();
            String disabledState = "disabled";
            // State 1 is COMPONENT_ENABLED_STATE_ENABLED and 2 is
            // COMPONENT_ENABLED_STATE_DISABLED. Flag 1, DONT_KILL_APP, keeps the app process
            // running when the setting changes.
            packageManager.setComponentEnabledSetting(new ComponentName(context, component.getName()), enabled ? 1 : 2, 1);
            StringBuilder message = new StringBuilder();
            message.append(component.getName());
            message.append(" ");
            if (!enabled) {
                state = disabledState;
            }
            message.append(state);
            androidx.work.Logger.get().debug(TAG, message.toString());
        } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append(component.getName());
            message.append("could not be ");
            if (!enabled) {
                state = "disabled";
            }
            message.append(state);
            androidx.work.Logger.get().error(TAG, message.toString(), e);
        }
    }
}
