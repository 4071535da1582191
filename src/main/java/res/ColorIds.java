package res;

import com.image.translate.cameratranslator.R;

/** Colour ids under the names the code uses. */
public final class ColorIds {
    public static final int row_enabled = R.color.row_enabled;
    public static final int row_disabled = R.color.row_disabled;
    public static final int a = R.color.colorPrimaryDark;
    public static final int status_bar = R.color.status_bar;
    public static final int statusBar = R.color.status_bar;
}
