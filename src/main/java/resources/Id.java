package resources;

import com.image.translate.cameratranslator.R;

/** View ids under the names the code uses. */
public final class Id {
    public static final int auto_title = R.id.auto_title;
    public static final int auto_description = R.id.auto_description;
    public static final int get_pro = R.id.get_pro;
    public static final int uses_left_title = R.id.uses_left_title;
    public static final int uses_left_text = R.id.uses_left_text;
    public static final int reward_text = R.id.reward_text;
    public static final int watch_ad_option = R.id.watch_ad_option;
    public static final int uses_left_option = R.id.uses_left_option;
    public static final int close_button = R.id.close_button;
    public static final int language_name = R.id.language_name;
    public static final int language_code = R.id.language_code;
    public static final int check_icon = R.id.check_icon;
    public static final int header_text = R.id.header_text;
}
