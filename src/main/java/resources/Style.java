package resources;

import com.image.translate.cameratranslator.R;

/** Style ids under the names the code uses. */
public final class Style {
    public static final int bottom_sheet_dialog = R.style.BottomSheetDialogTheme;
}
