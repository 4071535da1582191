package res;

import com.image.translate.cameratranslator.R;

/** View ids under the names the code uses. */
public final class Id {
    public static final int w1 = R.id.splash_logo;
    public static final int emptyLayout = R.id.empty_layout;
    public static final int historyList = R.id.history_list;
    public static final int searchView = R.id.search_view;
    public static final int starList = R.id.star_list;
    public static final int clearHistory = R.id.clear_history;
    public static final int toolsList = R.id.tools_list;
    public static final int openSettingsCard = R.id.open_settings_card;
    public static final int guideCard = R.id.guide_card;
    public static final int closeButton = R.id.close_button;
    public static final int moreList = R.id.more_list;
    public static final int progressBar = R.id.progress_bar;
    public static final int feedback_text = R.id.feedback_text;
    public static final int feedback_check = R.id.feedback_check;
    public static final int setting_title = R.id.setting_title;
    public static final int setting_text = R.id.setting_text;
    public static final int setting_icon = R.id.setting_icon;
    public static final int setting_switch = R.id.setting_switch;
    public static final int setting_card = R.id.setting_card;
    public static final int setting_background = R.id.setting_background;
}
