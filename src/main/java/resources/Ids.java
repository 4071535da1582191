package resources;

import com.image.translate.cameratranslator.R;

/** View ids under the names the code uses. */
public final class Ids {
    public static final int googleLoginCard = R.id.google_login_card;
    public static final int privacyPolicy = R.id.privacy_policy;
    public static final int progressBar = R.id.progress_bar;
    public static final int loginOptions = R.id.login_options;
    public static final int guestLogin = R.id.guest_login;
    public static final int help = R.id.help;
    public static final int loginPanel = R.id.login_panel;
    public static final int dialogRetry = R.id.dialog_retry;
    public static final int dialogContact = R.id.dialog_contact;
    public static final int dialogExit = R.id.dialog_exit;
}
