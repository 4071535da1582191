package res;

import com.image.translate.cameratranslator.R;

/** String ids under the names the code uses. */
public final class StringRes {
    public static final int O = R.string.no_internet_title;
    public static final int m0 = R.string.no_internet_message;
    public static final int Z = R.string.retry;
    public static final int m = R.string.exit;
    public static final int nothingToSearch = R.string.nothing_to_search;
    public static final int historyCleared = R.string.history_cleared;
    public static final int notification_title = R.string.notification_title;
    public static final int notification_text = R.string.notification_text;
}
