package res;

import com.image.translate.cameratranslator.R;

/** Drawable ids under the names the code uses. */
public final class DrawableRes {
    public static final int notification_large = R.drawable.notification_large_icon;
    public static final int a = R.drawable.notification_large_icon;
    public static final int bookmark_empty = R.drawable.ic_star_outline;
    public static final int bookmark_filled = R.drawable.ic_star_filled;
}
