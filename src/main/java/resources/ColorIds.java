package resources;

import com.image.translate.cameratranslator.R;

/** Colour ids under the names the code uses. */
public final class ColorIds {
    public static final int selected_language = R.color.selected_language;
    public static final int status_bar = R.color.status_bar;
}
