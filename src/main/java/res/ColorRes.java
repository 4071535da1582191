package res;

import com.image.translate.cameratranslator.R;

/** Colour and drawable ids under the names the code uses. */
public final class ColorRes {
    public static final int q = R.drawable.logo;
    public static final int profileItem = R.drawable.ic_profile_item;
    public static final int cameraItem = R.drawable.ic_camera_item;
    public static final int supportItem = R.drawable.ic_support_item;
    public static final int commonItem = R.drawable.ic_common_item;
    public static final int ic_st = R.drawable.ic_st;
    public static final int ic_ft = R.drawable.ic_ft;
    public static final int ic_instant = R.drawable.ic_instant;
    public static final int ic_notification = R.drawable.notification_icon;
    public static final int m = R.drawable.ic_star_filled;
    public static final int n = R.drawable.ic_star_outline;
}
