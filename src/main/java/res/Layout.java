package res;

import com.image.translate.cameratranslator.R;

/** Layout ids under the names the code uses. */
public final class Layout {
    public static final int m = R.layout.activity_splash;
    public static final int fragmentHistory = R.layout.fragment_history;
    public static final int fragmentStar = R.layout.fragment_star;
    public static final int fragmentTools = R.layout.fragment_tools;
    public static final int dialogOverlay = R.layout.dialog_overlay;
    public static final int fragmentMore = R.layout.fragment_more;
    public static final int dialogLoading = R.layout.dialog_loading;
    public static final int feedback_item = R.layout.feedback_item;
    public static final int item_setting = R.layout.item_setting;
    public static final int item_setting_header = R.layout.item_setting_header;
    public static final int S = R.layout.item_history_header;
    public static final int Z = R.layout.item_history_word;
    public static final int s = R.layout.dialog_collection_picker;
    public static final int wordCollectionItem = R.layout.item_word_collection;
    public static final int item_word = R.layout.item_word;
    public static final int item_spacer = R.layout.item_spacer;
    public static final int dialog_collections = R.layout.dialog_collections;
    public static final int nativeAdView = R.layout.native_ad_view;
    public static final int adItem = R.layout.ad_item;
    public static final int collectionItem = R.layout.collection_item;
    public static final int activity_history = R.layout.activity_history;
    public static final int activity_collection = R.layout.activity_collection;
    public static final int activity_collection_details = R.layout.activity_collection_details;
    public static final int l = R.layout.activity_purchase_store;
    public static final int activity_bitmaptest = R.layout.activity_bitmaptest;
    public static final int j0 = R.layout.activity_settings;
    public static final int n = R.layout.activity_tos;
    public static final int i0 = R.layout.item_term;
    public static final int activity_intro = R.layout.activity_intro;
    public static final int item_intro_page = R.layout.item_intro_page;
    public static final int activity_how_to = R.layout.activity_how_to;
    public static final int item_how_to_page = R.layout.item_how_to_page;
    public static final int k = R.layout.activity_packs;
    public static final int q = R.layout.sign_in_sheet;
    public static final int E = R.layout.dialog_loading;
    public static final int activity_crop = R.layout.activity_crop;
    public static final int bottom_sheet_language_list = R.layout.bottom_sheet_language_list;
    public static final int packs_dialog = R.layout.packs_dialog;
    public static final int activityNoAds = R.layout.activity_no_ads;
    public static final int dialogThankYou = R.layout.dialog_thank_you;
    public static final int loginBottomSheet = R.layout.sign_in_sheet;
    public static final int activity_instant_translate = R.layout.activity_instant_translate;
    public static final int activity_translate = R.layout.activity_translate_v2;
    public static final int dialog_full_screen = R.layout.dialog_full_screen_v2;
    public static final int bottom_sheet_rate = R.layout.bottom_sheet_rate;
    public static final int native_ad_translate = R.layout.native_ad_view;
}
