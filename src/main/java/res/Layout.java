package res;

import com.image.translate.cameratranslator.R;

/** Layout ids under the names the code uses. */
public final class Layout {
    public static final int m = R.layout.activity_splash;
}
