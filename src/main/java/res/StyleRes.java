package res;

import com.image.translate.cameratranslator.R;

/** Style ids under the names the code uses. */
public final class StyleRes {
    public static final int dialog_animation = R.style.DialogAnimation;
}
