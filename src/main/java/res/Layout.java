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
}
