package res;

/** String ids under the names the code uses. */
public final class StringRes {
    public static final int O = com.image.translate.cameratranslator.R.string.no_internet_title;
    public static final int m0 = com.image.translate.cameratranslator.R.string.no_internet_message;
    public static final int Z = com.image.translate.cameratranslator.R.string.retry;
    public static final int m = com.image.translate.cameratranslator.R.string.exit;
    public static final int nothingToSearch = com.image.translate.cameratranslator.R.string.nothing_to_search;
    public static final int historyCleared = com.image.translate.cameratranslator.R.string.history_cleared;
    public static final int notification_title = com.image.translate.cameratranslator.R.string.notification_title;
    public static final int notification_text = com.image.translate.cameratranslator.R.string.notification_text;
    public static final int u = com.image.translate.cameratranslator.R.string.selection_title;
    public static final int R = com.image.translate.cameratranslator.R.string.selection_subtitle;
    public static final int addedToNewCollection = com.image.translate.cameratranslator.R.string.added_to_new_collection;
    public static final int addedToPrefix = com.image.translate.cameratranslator.R.string.added_to_prefix;
    public static final int addedToSuffix = com.image.translate.cameratranslator.R.string.added_to_suffix;
    public static final int nameError = com.image.translate.cameratranslator.R.string.name_error;
    public static final int nameHint = com.image.translate.cameratranslator.R.string.name_hint;
    public static final int nameRequired = com.image.translate.cameratranslator.R.string.name_required;
    public static final int selection_title = com.image.translate.cameratranslator.R.string.selection_title;
    public static final int selection_subtitle = com.image.translate.cameratranslator.R.string.selection_subtitle;
    public static final int removed_from_collection = com.image.translate.cameratranslator.R.string.removed_from_collection;
    public static final int removed_from_bookmarks = com.image.translate.cameratranslator.R.string.removed_from_bookmarks;
    public static final int selectionTitle = com.image.translate.cameratranslator.R.string.selection_title;
    public static final int selectionSubtitle = com.image.translate.cameratranslator.R.string.selection_subtitle;
    public static final int nativeAdUnitId = com.image.translate.cameratranslator.R.string.native_ad_unit_id;
    public static final int dateLabel = com.image.translate.cameratranslator.R.string.date_label;
}
