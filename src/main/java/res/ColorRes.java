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
    public static final int o = R.drawable.notification_icon;
    public static final int intro_page_1 = R.drawable.intro_page_1;
    public static final int intro_page_2 = R.drawable.intro_page_2;
    public static final int intro_page_3 = R.drawable.intro_page_3;
    public static final int intro_page_4 = R.drawable.intro_page_4;
    public static final int intro_page_5 = R.drawable.intro_page_5;
    public static final int intro_page_6 = R.drawable.intro_page_6;
    public static final int intro_page_7 = R.drawable.intro_page_7;
    public static final int intro_page_8 = R.drawable.intro_page_8;
    public static final int how_to_allow_toggle = R.drawable.how_to_allow_toggle;
    public static final int how_to_floating_enable = R.drawable.how_to_floating_enable;
    public static final int how_to_floating_widget = R.drawable.how_to_floating_widget;
    public static final int how_to_instant_enable = R.drawable.how_to_instant_enable;
    public static final int how_to_instant_notification = R.drawable.how_to_instant_notification;
    public static final int how_to_instant_popup = R.drawable.how_to_instant_popup;
    public static final int how_to_overlay_permission = R.drawable.how_to_overlay_permission;
    public static final int how_to_result = R.drawable.how_to_result;
    public static final int how_to_screen_enable = R.drawable.how_to_screen_enable;
    public static final int how_to_screenshot_permission = R.drawable.how_to_screenshot_permission;
    public static final int how_to_select_area = R.drawable.how_to_select_area;
    public static final int ic_back = R.drawable.ic_back;
    public static final int ic_bookmark = R.drawable.ic_star_outline;
    public static final int ic_bookmarked = R.drawable.ic_star_filled;
}
