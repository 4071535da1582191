package q9;

import com.image.translate.cameratranslator.R;

/** String ids under the names the code uses. */
public final class StringRes {
    public static final int mutual_ad = R.string.mutual_ad;
}
