package resources;

import com.image.translate.cameratranslator.R;

/** Layout ids under the names the code uses. */
public final class Layout {
    public static final int auto_detect_sheet = R.layout.auto_detect_sheet;
    public static final int packs_sheet = R.layout.packs_sheet;
    public static final int language_item = R.layout.language_row;
    public static final int language_header = R.layout.language_header;
    public static final int loading_dialog = R.layout.dialog_loading;
    public static final int activity_translate = R.layout.activity_translate;
    public static final int dialog_full_screen = R.layout.dialog_full_screen;
    public static final int native_ad_view = R.layout.native_ad_view;
    public static final int sheet_rating = R.layout.sheet_rating;
}
