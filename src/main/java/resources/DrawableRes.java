package resources;

import com.image.translate.cameratranslator.R;

/** Drawable ids under the names the code uses. */
public final class DrawableRes {
    public static final int shareImage = R.drawable.share_image;
}
