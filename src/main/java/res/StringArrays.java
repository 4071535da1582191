package res;

import com.image.translate.cameratranslator.R;

/** Array ids under the names the code uses. */
public final class StringArrays {
    public static final int get_languages = R.array.get_languages;
}
