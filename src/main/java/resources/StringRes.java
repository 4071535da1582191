package resources;

import com.image.translate.cameratranslator.R;

/** String ids under the names the code uses. */
public final class StringRes {
    public static final int appName = R.string.app_name;
    public static final int sendEmailTitle = R.string.send_email_title;
    public static final int shareBeforeAppName = R.string.share_before_app_name;
    public static final int shareAfterAppName = R.string.share_after_app_name;
}
