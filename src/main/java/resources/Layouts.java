package resources;

import com.image.translate.cameratranslator.R;

/** Layout ids under the names the code uses. */
public final class Layouts {
    public static final int activityLogin = R.layout.activity_login;
    public static final int dialogContact = R.layout.dialog_contact;
    public static final int dialogRetry = R.layout.dialog_retry;
}
