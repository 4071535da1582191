/*
 * Entry screen that signs the user in, with a Google account or as a guest keyed by the device id,
 * then decides whether to show an ad before opening the requested screen. onCreate first tries a
 * silent login: a stored ID token goes through loginUser, a stored guest user goes through
 * guestLogin, and otherwise the login options are shown. Google sign-in returns through
 * onActivityResult, creates the server account via country lookup and the sign-up callback
 * classes, then calls loginUser. Guest login waits for a device id, signs up when no user is
 * stored or when guestLogin gets a 404, and then logs in. Successful logins put the user's config
 * into AppController and end in manageAdsAndOpen, which leads to openActivity and finish.
 */
package com.image.translate.cameratranslator.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.models.Session;
import com.image.translate.cameratranslator.modelsV2.User;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import java.io.IOException;
import java.util.Arrays;

import app.api.ApiClient;

import listeners.AdCloseListener;
import listeners.AdListener;

import permissions.PermissionCallback;
import permissions.PermissionRequest;

import com.image.translate.cameratranslator.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    CardView loginCard;
    /**
     * The sign-up callback classes toggle progressBar and loginOptionsLayout directly; whenever
     * one is shown the other is hidden.
     */
    ProgressBar progressBar;
    LinearLayout loginOptionsLayout;
    TextView guestLoginView, privacyPolicyView, helpView;
    public GoogleSignInClient googleSignInClient;
    /**
     * Matched in onActivityResult to recognise the result of the Google sign-in intent.
     */
    static int signInRequestCode = 1001;
    /**
     * Set near the end of onCreate from the active network; read later by the guest click handler
     * and by handleGoogleSignInResult.
     */
    boolean vpnInUse = false;
    /**
     * Target screen taken from the "screen" intent extra and compared with the screen constants in
     * openActivity.
     */
    int type;
    /**
     * Counts empty device-id polls in retryGetPlayerId; it is reset to 0 only when an id is found,
     * so once it reaches 6 later taps go straight to the fallback.
     */
    int playerIdRetryCount = 0;
    AppController appController;
    /**
     * Values of the "screen" extra: 0 to 2 open MainActivityV2 with the value passed on, and 3
     * opens TranslateActivity.
     */
    public static int screenMain = 0;
    public static int screenHome = 1;
    public static int screenScan = 2;
    public static int screenTranslate = 3;

    private void initViews() {
        loginCard = findViewById(R.id.google_login_card);
        privacyPolicyView = findViewById(R.id.privacy_policy);
        progressBar = findViewById(R.id.progress_bar);
        loginOptionsLayout = findViewById(R.id.login_options);
        guestLoginView = findViewById(R.id.guest_login);
        helpView = findViewById(R.id.help);
    }

    /**
     * The device id is what both signUpGuest and guestLogin send, so nothing is requested without
     * one. An empty saved user means no guest user has been stored on this device yet, so sign-up
     * runs before login.
     */
    private void clickGuestLogin(boolean vpnInUse) {
        android.util.Log.d("LoginActivity", "clickGuestLogin:  " + AppUtils.getDeviceId(this));
        if (AppUtils.getDeviceId(this) == null || AppUtils.getDeviceId(this).isEmpty()) {
            Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
        } else {
            String user = PreferenceUtils.getUser(this);
            if (user.isEmpty()) {
                signUpGuest(AppUtils.getDeviceId(this), vpnInUse);
            } else {
                guestLogin(vpnInUse);
            }
        }
    }

    /**
     * Stores the Firebase installation id asynchronously as the fid token, which retryGetPlayerId
     * uses as its fallback; a failed task leaves the stored value untouched.
     */
    private void fetchInstallationId() {
        FirebaseInstallations.getInstance().getId()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (task.isSuccessful()) {
                            String instanceId = (String) task.getResult();
                            PreferenceUtils.setFidToken(LoginActivity.this, instanceId);
                        }
                    }
                });
    }

    /**
     * Example: if no device id ever appears, calls run at about 0, 1, 2, 3, 4 and 5 seconds,
     * raising the count from 0 to 6. The call at about 6 seconds sees the count at 6 and takes the
     * fallback branch.
     */
    private void retryGetPlayerId(boolean vpnInUse) {
        android.util.Log.d("LoginActivity", "getplayerId: " + AppUtils.getDeviceId(this));
        // Polls once a second, six times at most, before falling back to the stored installation id.
        if (playerIdRetryCount < 6) {
            if (AppUtils.getDeviceId(LoginActivity.this) == null || AppUtils.getDeviceId(this).isEmpty()) {
                playerIdRetryCount++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryGetPlayerId(vpnInUse);
                    }
                }, 1000);
            } else {
                playerIdRetryCount = 0;
                clickGuestLogin(vpnInUse);
            }
        } else {
            // A non-empty installation id lets the guest flow continue with the fid flag set; if
            // fetchInstallationId has not stored one, the blocking retry dialog appears.
            if(!PreferenceUtils.getFidToken(this).isEmpty()) {
                PreferenceUtils.setFidFlag(this,true);
                clickGuestLogin(vpnInUse);
            }else {
                showRetryDialog(LoginActivity.this);
            }
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled. Both that case and a
     * null account go to onGoogleAccountReady(null), which shows a toast and restores the options.
     * A real account continues to sign-up, with the device id as player id.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);

            if (account != null) {
                signUpWithGoogle(account, AppUtils.getDeviceId(this), vpnInUse);
            } else {
                onGoogleAccountReady(account);
            }
        } catch (ApiException e) {
            e.printStackTrace();
            onGoogleAccountReady(null);
        }
    }
    /**
     * Creates a tracking record for this screen and writes the returned session id into the config
     * AppController holds when the response arrives; failures are ignored and leave that id
     * unchanged.
     */
    private void trackUser(int id) {
        Call<Session> call = ApiClient.getApiService().storeTracking(id, "LoginActivity");
        call.enqueue(new retrofit2.Callback<Session>() {
            @Override
            public void onResponse(Call<Session> call, Response<Session> response) {
                if (response.isSuccessful()) {
                    Session session = (Session) response.body();
                    appController.getConfig().sessionid = session.getData().getId();
                }
            }

            @Override
            public void onFailure(Call<Session> call, Throwable t) {

            }
        });
    }
    /**
     * The interstitial takes precedence when both config flags are set. With an ad, openActivity
     * is reached only through the ad's close or dismiss callback; with neither flag it is called
     * directly.
     */
    private void showInterstitialOrAppOpen(){

        if(appController.getConfig() != null &&  appController.getConfig().startInterstial) {
            com.image.translate.cameratranslator.utilitis.InterstitialAdManager.loadSplashAd(this, new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Event names passed to submitRating record which ad path this session took,
                    // tagged with the config's session id.
                    AppUtils.submitRating("interstial",appController.getConfig().sessionid);
                    com.image.translate.cameratranslator.utilitis.InterstitialAdManager.showSplashAd(LoginActivity.this, new AdCloseListener() {
                        @Override
                        public void onClose() {
                            openActivity(type);
                        }
                    });
                }

                @Override
                public void onDismiss() {
                    AppUtils.submitRating("interstial_failed",appController.getConfig().sessionid);
                    openActivity(type);
                }
            });
        } else if(appController.getConfig() != null && appController.getConfig().isAppOpenAd) {
            // The listener is installed before showAppOpenAd so that the load and dismiss events
            // are caught. onDismiss clears it, so later app-open events no longer call
            // openActivity for this finished screen.
            appController.appOpenManager.setListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    AppUtils.submitRating("appopen",appController.getConfig().sessionid);
                    AppController.showAppOpenAd();
                }
                @Override
                public void onDismiss() {
                    appController.appOpenManager.setListener(null);
                    openActivity(type);
                }
            });
            AppController.showAppOpenAd();
        }else {
            openActivity(type);
        }
    }

    private void manageAdsAndOpen() {
        // Any one of these user or subscription conditions skips ads entirely and opens the target
        // screen at once.
        if(AppUtils.isSubscriptionActive(this) || AppUtils.loadUser(this).getLocation().toLowerCase().equals("ir")
                || AppUtils.loadUser(this).isOldPro() ||  AppUtils.loadUser(this).isOldSubs()
                || AppUtils.loadUser(this).getPro()){
            openActivity(type);
        }else {
            if(appController.getConfig().adfreeSession != null){
                // Ad-free sessions are budgeted. With a config count of 3 and a stored count of 2,
                // this launch raises the stored count to 3 and runs ad-free. On the next launch 3
                // > 3 is false, so the normal ad path runs.
                if(appController.getConfig().adfreeSession.getCount() > com.image.translate.cameratranslator.utilitis.PreferenceUtils.getAdFreeCount(this)){
                    com.image.translate.cameratranslator.utilitis.PreferenceUtils.incrementAdFreeCount(this);
                    AppUtils.adfreeSessionActive = true;
                    // Even an ad-free session may show one splash or app-open ad, chosen by the
                    // session's flags; otherwise the screen opens directly.
                    if(appController.getConfig().adfreeSession.isSplashAD()) {
                        com.image.translate.cameratranslator.utilitis.InterstitialAdManager.showSplashAd(this, new AdCloseListener() {
                            @Override
                            public void onClose() {
                                openActivity(type);
                            }
                        });
                    }else if(appController.getConfig().adfreeSession.isAppOpenAD()) {
                        AppController.appOpenManager.setListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                AppUtils.submitRating("appopen",appController.getConfig().sessionid);
                                AppController.showAppOpenAd();
                            }
                            @Override
                            public void onDismiss() {
                                AppController.appOpenManager.setListener(null);
                                openActivity(type);
                            }
                        });
                        AppController.showAppOpenAd();
                    }else {
                        openActivity(type);
                    }
                }else {
                    // Clearing the flag matters because AppUtils.adfreeSessionActive is static and
                    // could still be true from an earlier run in the same process.
                    AppUtils.adfreeSessionActive = false;
                    showInterstitialOrAppOpen();
                    Log.d("TAG", "manageAdandOpenActivity: 4-> "+appController.getConfig().adfreeSession.getCount());
                }
            }else {
                AppUtils.adfreeSessionActive = false;
                showInterstitialOrAppOpen();
            }
        }
    }

    /**
     * finish() runs for every type, so an unmatched value such as 5 just closes this screen
     * without opening another.
     */
    private void openActivity(int type){
        Log.d("TAG", "openActivity: "+type);
        if(type == screenMain || type == screenHome || type == screenScan){
            Intent i = new Intent(this, MainActivityV2.class);
            i.putExtra("screen",type);
            startActivity(i);
        }
        else if(type == screenTranslate){
            Intent i = new Intent(this, TranslateActivity.class);
            startActivity(i);
        }
        finish();
    }

    /**
     * Cancelable help dialog. Retry replays the Google login card's click, so it starts Google
     * sign-in again; the other button opens a support email.
     */
    private AlertDialog showContactDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_contact,null);
        builder.setView(dialogView)
                .setCancelable(true);
        AlertDialog dialog = builder.create();

        TextView retryDialogView = dialogView.findViewById(R.id.dialog_retry);
        TextView exitDialogView = dialogView.findViewById(R.id.dialog_contact);

        retryDialogView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loginCard.performClick();
            }
        });
        exitDialogView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.sendSupportEmail(LoginActivity.this, "support@help.example");

            }
        });

        dialog.show();
        return dialog;
    }
    /**
     * Not cancelable, so the user has to choose. Retry replays the Google login card's click, even
     * when this dialog was reached from the guest flow; exit finishes the activity.
     */
    private AlertDialog showRetryDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_retry,null);
        builder.setView(dialogView)
                .setCancelable(false);
        AlertDialog dialog = builder.create();

        TextView retryDialogView = dialogView.findViewById(R.id.dialog_retry);
        TextView exitDialogView = dialogView.findViewById(R.id.dialog_exit);

        retryDialogView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loginCard.performClick();
            }
        });
        exitDialogView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        // If show() throws, a toast through the application context is shown instead, so the user
        // still gets feedback.
        try
        {
            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(appController, "Login Failed Try again, it might take 10-20 seconds!", Toast.LENGTH_SHORT).show();
        }
        return dialog;
    }
    /**
     * The result comes back through onActivityResult under signInRequestCode.
     */
    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, signInRequestCode);
    }

    /**
     * The TelephonyManager may be null; GoogleSignUpCallback checks for null before using the SIM
     * country fallback.
     */
    private void signUpWithGoogle(GoogleSignInAccount account, String playerId, boolean vpnInUse) {
        final TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        lookup.CountryLookup.lookupCountry(LoginActivity.this, new GoogleSignUpCallback(this, manager, account, playerId, vpnInUse));
    }

    /**
     * Progress is shown first. With a null account it is flipped straight back to the login
     * options; with an account the flow moves on to the ad decision. Called both after a failed
     * sign-in and after loginUser succeeds.
     */
    private void onGoogleAccountReady(GoogleSignInAccount account) {
        progressBar.setVisibility(View.VISIBLE);
        loginOptionsLayout.setVisibility(View.GONE);

        if (account != null) {
            manageAdsAndOpen();
        } else {
            Toast.makeText(this, "Please Login to continue! Or Continue Without login!", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            loginOptionsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels notification id 1, the same id that showPlayerNotification posts under.
     */
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    /**
     * Posts an ongoing notification, which the user cannot swipe away, that opens
     * InstantTranslate. FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
     */
    public void showPlayerNotification() {
        Intent notificationIntent = new Intent(this, InstantTranslate.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationChannel mNotificationChannel = null;

        // Notification channels exist only from Android O. This channel id must match the one
        // given to the builder below; on O and later, a notification aimed at an unregistered
        // channel is not shown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "4655", NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
            mNotificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mNotificationChannel.enableVibration(true);
            mNotificationChannel.enableLights(true);
            mNotificationChannel.setLightColor(Color.RED);
        }

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(mNotificationChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.notification_large_icon);

        NotificationCompat.Builder bNotification;
        bNotification = new NotificationCompat.Builder(this,"4655")
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(getString(R.string.notification_text))
                .setChannelId("4655")
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.notification_icon);
        // Reposting with id 1 replaces an earlier copy instead of adding a second one.
        mNotificationManager.notify(1, bNotification.build());
    }

    public void guestLogin(boolean vpnInUse) {
        android.util.Log.d("LoginActivity", "guestLogin: getPlayerId " + AppUtils.getDeviceId(this));

        // The device id is the only credential sent; the server answers with the full user,
        // including its config.
        Call<User> call = ApiClient.getApiService().guestLogin(AppUtils.getDeviceId(LoginActivity.this));
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                android.util.Log.d("LoginActivity", "onResponse: guestLogin " + response);
                if (response.isSuccessful()) {
                    // Counts successful logins in preferences; loginUser increments the same
                    // counter.
                    int c = com.image.translate.cameratranslator.utilitis.PreferenceUtils.getCounter(LoginActivity.this)+1;
                    com.image.translate.cameratranslator.utilitis.PreferenceUtils.setCounter(LoginActivity.this,c);
                    AppUtils.currentUser = response.body();
                    // The idToken header stored here is what onCreate checks on the next launch; a
                    // non-empty value sends that launch through loginUser instead of guestLogin.
                    com.image.translate.cameratranslator.utilitis.PreferenceUtils.setIdToken(LoginActivity.this, response.headers().get("idToken"));
                    com.image.translate.cameratranslator.utilitis.PreferenceUtils.saveUser(LoginActivity.this, new com.google.gson.GsonBuilder().create().toJson(AppUtils.currentUser));

                    // langsDOServer is comma-separated, so "en,fr,de" becomes the list [en, fr,
                    // de].
                    AppUtils.currentUser.getConfig().mDOLanguages = Arrays.asList(AppUtils.currentUser.getConfig().langsDOServer.split(","));
                    AppUtils.currentUser.getConfig().isVpnInUse = vpnInUse;

                    // The config must be in AppController before manageAdsAndOpen, which reads it
                    // from there.
                    appController.setConfig(AppUtils.currentUser.getConfig());
                    com.image.translate.cameratranslator.utilitis.InterstitialAdManager.init(appController.getConfig());

                    // Turns the camera flag off for VPN users and for the "ir" location; nothing
                    // in this class switches it back on.
                    if(vpnInUse || AppUtils.currentUser.getLocation().toLowerCase().equals("ir")){
                        com.image.translate.cameratranslator.utilitis.PreferenceUtils.setCameraFlag(LoginActivity.this,false);
                    }
                    manageAdsAndOpen();
                } else {
                    android.util.Log.d("LoginActivity", "onResponse: guestLogin " + response.code());
                    // A 404 is answered by signing the guest up; the sign-up callback calls
                    // guestLogin again on success or on a 500.
                    if (response.code() == 404) {
                        signUpGuest(AppUtils.getDeviceId(LoginActivity.this), vpnInUse);
                    } else {
                        try {
                            android.util.Log.d("LoginActivity", "onResponse: " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(LoginActivity.this, "Login Again!", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        loginOptionsLayout.setVisibility(View.VISIBLE);
                        // onCreate hides login_panel during a silent login, so failures have to
                        // show it again along with the options.
                        findViewById(R.id.login_panel).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                android.util.Log.d("LoginActivity", "onFailure: " + t.getLocalizedMessage());
                Toast.makeText(LoginActivity.this, "Check your internet!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                loginOptionsLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.login_panel).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Serves both the silent login at launch, with a null account and an empty ID token so only
     * the device id identifies the user, and the step after Google sign-up, with a real account.
     */
    public void loginUser(GoogleSignInAccount account, boolean vpnInUse, boolean retry) {
        String idToken = "";

        if (account != null) {
            idToken = account.getIdToken();
            Log.d("LoginActivity", "loginUser: id token received");
        }

        // Copied into an effectively final local so the callback can store it in
        // AppUtils.loginIdToken.
        String finalIdToken = idToken;
        Call<User> call = ApiClient.getApiService().login(idToken, AppUtils.getDeviceId(LoginActivity.this));
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                Log.d("LoginActivity", "onResponse: login user: "+response.body());
                if (response.isSuccessful()) {
                    int c = com.image.translate.cameratranslator.utilitis.PreferenceUtils.getCounter(LoginActivity.this)+1;
                    com.image.translate.cameratranslator.utilitis.PreferenceUtils.setCounter(LoginActivity.this,c);
                    AppUtils.currentUser = response.body();
                    if(AppUtils.currentUser.isTracking()){
                        // trackUser is enqueued before the config below is replaced. Its response
                        // arrives later and writes the session id into whatever config
                        // AppController holds by then.
                        trackUser(AppUtils.currentUser.getId());
                    }
                    com.image.translate.cameratranslator.utilitis.PreferenceUtils.setIdToken(LoginActivity.this, response.headers().get("idToken"));
                    com.image.translate.cameratranslator.utilitis.PreferenceUtils.saveUser(LoginActivity.this, new com.google.gson.GsonBuilder().create().toJson(AppUtils.currentUser));

                    AppUtils.currentUser.getConfig().mDOLanguages = Arrays.asList(AppUtils.currentUser.getConfig().langsDOServer.split(","));
                    AppUtils.currentUser.getConfig().isVpnInUse = vpnInUse;

                    appController.setConfig(AppUtils.currentUser.getConfig());
                    // Copied now, so it holds the session id sent with the login response, not the
                    // one trackUser writes later.
                    AppUtils.sessionId = appController.getConfig().sessionid;
                    com.image.translate.cameratranslator.utilitis.InterstitialAdManager.init(appController.getConfig());

                    if(vpnInUse || AppUtils.currentUser.getLocation().toLowerCase().equals("ir")){
                        com.image.translate.cameratranslator.utilitis.PreferenceUtils.setCameraFlag(LoginActivity.this,false);
                    }
                    AppUtils.loginIdToken = finalIdToken;
                    // After Google sign-up the account goes through onGoogleAccountReady, which
                    // shows progress again before the ad step; the silent login goes straight to
                    // the ad step.
                    if(account != null){
                        onGoogleAccountReady(account);
                    }else {
                        manageAdsAndOpen();
                    }
                } else {
                    Log.d("LoginActivity", "onResponse: login user:"+response.code());
                    try {
                        Log.d("LoginActivity", "login onResponse: getMessage() -> " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(LoginActivity.this, "Login Again!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    loginOptionsLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.login_panel).setVisibility(View.VISIBLE);
                    // Failure events are tagged with the session id of whatever config
                    // AppController currently holds.
                    AppUtils.submitRating("login_fail",appController.getConfig().sessionid);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                AppUtils.submitRating("login_exception",appController.getConfig().sessionid);
                Log.d("LoginActivity", "onFailure: " + t.getLocalizedMessage());
                Toast.makeText(LoginActivity.this, "Check your internet!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                loginOptionsLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.login_panel).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Every call site passes the device id as player id. Country lookup runs first, and
     * GuestSignUpCallback carries the flow on to guestSignup.
     */
    public void signUpGuest(String playerId, boolean vpnInUse) {
        final TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        lookup.CountryLookup.lookupCountry(LoginActivity.this, new GuestSignUpCallback(this, manager, playerId, vpnInUse));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == signInRequestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appController = (AppController) getApplicationContext();
        Window window = getWindow();
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar));
        }
        setContentView(R.layout.activity_login);
        initViews();
        fetchInstallationId();
        // Defaults to 0, the main screen, when the extra is absent.
        type = getIntent().getIntExtra("screen",0);
        Log.d("TAG", "onCreate: type-> "+type);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int h = metrics.heightPixels;
        int w = metrics.widthPixels;
        float f = metrics.density;
        // Screen height, width and density are saved to preferences.
        com.image.translate.cameratranslator.utilitis.PreferenceUtils.setHeight(this, h);
        com.image.translate.cameratranslator.utilitis.PreferenceUtils.saveWidth(this, w);
        com.image.translate.cameratranslator.utilitis.PreferenceUtils.setDensity(this, f);

        // POST_NOTIFICATIONS is a runtime permission only from Android 13. There, the instant
        // notification is posted or cancelled only once the permission is granted; older versions
        // update it directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            PermissionRequest permissionRequest = new PermissionRequest(
                    this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}
            );
            permissionRequest.request(new PermissionCallback() {
                @Override
                public void onPermissionAllowed() {
                    if(com.image.translate.cameratranslator.utilitis.PreferenceUtils.getInstantFlag(LoginActivity.this)) {
                        showPlayerNotification();
                    }else {
                        cancelNotification();
                    }
                }
            });
        } else {
            if(com.image.translate.cameratranslator.utilitis.PreferenceUtils.getInstantFlag(this)) {
                showPlayerNotification();
            }else {
                cancelNotification();
            }
        }

        // requestIdToken makes GoogleSignInAccount.getIdToken return a token, which createUser and
        // loginUser send; without it the token would be null.
        googleSignInClient = GoogleSignIn.getClient(
                this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.google_client_id))
                        .requestEmail()
                        .build());

        boolean vpnInUse;


        ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Below Android M, or if the lookup throws, VPN use is reported as false; a null
        // capabilities result also leaves it false.
        if(android.os. Build. VERSION. SDK_INT >= Build. VERSION_CODES. M){
            vpnInUse = false;

            try {
                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (caps != null) {
                    vpnInUse = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else{
            vpnInUse = false;
        }

        // A stored token is tried before a stored guest user. Both silent paths hide the login
        // panel while their request runs, and failures bring it back.
        String token = com.image.translate.cameratranslator.utilitis.PreferenceUtils.getIdToken(this);
        AppController.installId = token;

        if (token != null && !token.isEmpty()) {
            Log.d("MainActivity", "onComplete: stored token found");
            findViewById(R.id.login_panel).setVisibility(View.GONE);
            loginUser(null,vpnInUse,false);
        } else if (!com.image.translate.cameratranslator.utilitis.PreferenceUtils.getUser(LoginActivity.this).isEmpty()) {
            findViewById(R.id.login_panel).setVisibility(View.GONE);
            guestLogin(vpnInUse);
        } else {
            findViewById(R.id.login_panel).setVisibility(View.VISIBLE);
            loginOptionsLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        // Assigned after the silent login has already started with the local value; the click
        // handlers below read this field only when tapped.
        this.vpnInUse = vpnInUse;
        loginCard.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                loginOptionsLayout.setVisibility(View.GONE);
                startGoogleSignIn();
            }
        });

        privacyPolicyView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.policy.example/2017/12/privacy-and-policy.html?m=1"));
                startActivity(browserIntent);
            }
        });
        guestLoginView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                loginOptionsLayout.setVisibility(View.GONE);
                // Reads the field at tap time, so it uses the VPN state computed in onCreate.
                retryGetPlayerId(LoginActivity.this.vpnInUse);
            }
        });

        helpView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContactDialog(LoginActivity.this);
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }
}
