package resources;

import com.image.translate.cameratranslator.R;

/** Drawable ids under the names the code uses. */
public final class Drawables {
    public static final int notificationIcon = R.drawable.notification_icon;
}
