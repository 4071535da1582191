package resources;

import com.image.translate.cameratranslator.R;

/** Colour ids under the names the code uses. */
public final class Colors {
    public static final int statusBar = R.color.status_bar;
}
