package res;

import com.image.translate.cameratranslator.R;

/** Colour and drawable ids under the names the code uses. */
public final class ColorRes {
    public static final int q = R.drawable.logo;
}
