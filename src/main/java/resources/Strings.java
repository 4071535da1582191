package resources;

import com.image.translate.cameratranslator.R;

/** String ids under the names the code uses. */
public final class Strings {
    public static final int googleClientId = R.string.google_client_id;
    public static final int notificationTitle = R.string.notification_title;
    public static final int notificationText = R.string.notification_text;
}
