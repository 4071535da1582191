package res;

import com.image.translate.cameratranslator.R;

/** View ids under the names the code uses. */
public final class Id {
    public static final int w1 = R.id.splash_logo;
}
