package resources;

import com.image.translate.cameratranslator.R;

/** Colour and drawable ids under the names the code uses. */
public final class ColorRes {
    public static final int ic_bookmark_filled = R.drawable.ic_star_filled;
    public static final int ic_bookmark_outline = R.drawable.ic_star_outline;
}
