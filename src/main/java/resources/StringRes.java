package resources;

import com.image.translate.cameratranslator.R;

/** String ids under the names the code uses. */
public final class StringRes {
    public static final int appName = R.string.app_name;
    public static final int sendEmailTitle = R.string.send_email_title;
    public static final int shareBeforeAppName = R.string.share_before_app_name;
    public static final int shareAfterAppName = R.string.share_after_app_name;
    public static final int language_not_supported = R.string.language_not_supported;
    public static final int speak_notice = R.string.speak_notice;
    public static final int speech_not_supported = R.string.speech_not_supported;
    public static final int speech_prompt = R.string.speech_prompt;
    public static final int test_banner_id = R.string.test_banner_id;
    public static final int translation_failed = R.string.translation_failed;
}
