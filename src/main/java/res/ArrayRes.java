package res;

import com.image.translate.cameratranslator.R;

/** Array ids under the names the code uses. */
public final class ArrayRes {
    public static final int languages = R.array.languages;
}
