package res;

import com.image.translate.cameratranslator.R;

/** String ids under the names the code uses. */
public final class StringRes {
    public static final int O = R.string.no_internet_title;
    public static final int m0 = R.string.no_internet_message;
    public static final int Z = R.string.retry;
    public static final int m = R.string.exit;
}
