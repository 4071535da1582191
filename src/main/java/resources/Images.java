package resources;

import com.image.translate.cameratranslator.R;

/** Drawable ids under the names the code uses. */
public final class Images {
    public static final int notificationLargeIcon = R.drawable.notification_large_icon;
}
