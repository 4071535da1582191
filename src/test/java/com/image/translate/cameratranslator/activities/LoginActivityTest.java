/*
 * Runs the app's start (SplashActivity, then LoginActivity) against a freshly reset backend and
 * checks each login path. The paths are a first guest sign-up, a Google account handed back as an
 * activity result, a Google sign-up the server refuses, a later start that logs in again from the
 * saved user, and a stale session token that fails. The server's users, requests and tracking
 * sessions are compared with what the app saved in preferences, in AppUtils statics and in the
 * application's config. Help, notification and privacy-link behaviour of the login screen are
 * checked last.
 */
package com.image.translate.cameratranslator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.TestUtil;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Each test starts from an empty server. AppUtils.currentUser is static, so it is cleared
        // here so that a user loaded by an earlier test cannot satisfy this one.
        backend = TestUtil.freshBackend();
        AppUtils.currentUser = null;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Splash, then the login screen it opens, as the app starts. */
    static LoginActivity start() {
        // Splash's started intent is taken at once, without running the looper, and the login
        // screen is built from it as the real start would.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    static Intent nextStarted(Activity activity) {
        return TestUtil.nextScreen(activity);
    }

    @Test
    public void aGuestsFirstStartSignsUpAndOpensTheMainScreen() {
        LoginActivity login = start();
        login.findViewById(R.id.guest_login).performClick();

        // nextScreen runs the looper until the login posts the next screen of the app. The server
        // must by then hold exactly one user, and the saved user must match that record's id and
        // start without pro.
        Intent main = nextStarted(login);
        assertNotNull(main);
        assertEquals(MainActivityV2.class.getName(), main.getComponent().getClassName());
        assertEquals(1, backend.users.size());
        JsonObject user = backend.users.values().iterator().next();
        assertEquals(AppUtils.getDeviceId(login), user.get("player_id").getAsString());
        assertEquals("US", user.get("location").getAsString());
        assertFalse(PreferenceUtils.getUser(login).isEmpty());
        assertEquals(user.get("id").getAsInt(), AppUtils.loadUser(login).getId().intValue());
        assertFalse(AppUtils.loadUser(login).getPro());
    }

    @Test
    public void aGoogleAccountHandedBackSignsUpAndLogsIn() throws Exception {
        LoginActivity login = start();
        login.findViewById(R.id.google_login_card).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // The sign-in intent must resolve to an activity under Robolectric's package manager;
        // otherwise the real app could not launch it.
        assertNotNull(login.getPackageManager().resolveActivity(signIn, 0));

        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-1\",\"tokenId\":\"google-token-1\","
                + "\"email\":\"ann@example.com\",\"displayName\":\"Ann\",\"expirationTime\":9999999999,"
                + "\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[]}");
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // startActivityForResult is also recorded in the plain started list. Popping it here keeps
        // nextStarted from returning the sign-in intent in place of the main screen.
        shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, result);

        Intent main = nextStarted(login);
        assertEquals(MainActivityV2.class.getName(), main.getComponent().getClassName());
        JsonObject user = backend.users.values().iterator().next();
        assertEquals("google-token-1", user.get("googleid").getAsString());
        assertEquals("Ann", user.get("name").getAsString());
        assertFalse(PreferenceUtils.getIdToken(login).isEmpty());
        // The token comes from the account's id token, and the server stores that same token as
        // the user's googleid.
        assertEquals("google-token-1", AppUtils.loginIdToken);
        // the user is tracked: the session the server opens becomes the config's session id
        TestUtil.waitFor(() -> !backend.trackingSessions.isEmpty());
        assertEquals(user.get("id").getAsInt(), backend.trackingSessions.values().iterator().next().get("user_id").getAsInt());
        // The first tracking session's key is the session id the server opened. The config picks
        // it up later, on the main looper, which is why the test waits for it before the
        // assertion.
        int session = backend.trackingSessions.keySet().iterator().next();
        com.image.translate.cameratranslator.models.Config config = ((com.image.translate.cameratranslator.AppController) login.getApplication()).getConfig();
        TestUtil.waitFor(() -> config.sessionid == session);
        assertEquals(session, config.sessionid);
    }

    @Test
    public void aRefusedGoogleSignUpShowsTheLoginOptionsAgain() throws Exception {
        LoginActivity login = start();
        login.findViewById(R.id.google_login_card).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // an account without an id token, which the server refuses to sign up
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-2\",\"email\":\"bo@example.com\","
                + "\"displayName\":\"Bo\",\"expirationTime\":9999999999,\"obfuscatedIdentifier\":\"y\",\"grantedScopes\":[]}");
        // The sign-in intent is not popped from the plain list here, which does no harm since the
        // test never asks for a next screen.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        // The first wait makes sure the sign-up request really reached the server. The second lets
        // its failure come back to the main looper before the UI is checked.
        TestUtil.waitFor(() -> backend.requests.contains("POST users"));
        TestUtil.waitFor(() -> login.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.GONE, login.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_options).getVisibility());
        assertTrue(backend.users.isEmpty());
    }

    @Test
    public void aLaterStartResumesWithoutTheLoginPanel() {
        LoginActivity first = start();
        first.findViewById(R.id.guest_login).performClick();
        assertNotNull(nextStarted(first));
        // Counted so that only requests made by the second start are searched below.
        int requestsBefore = backend.requests.size();

        // Built without Splash's intent, the second login screen finds the saved user and hides
        // the panel. It then logs in through guest/login rather than signing up again.
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.login_panel).getVisibility());
        Intent main = nextStarted(second);
        assertEquals(MainActivityV2.class.getName(), main.getComponent().getClassName());
        assertTrue(backend.requests.subList(requestsBefore, backend.requests.size()).contains("GET guest/login"));
    }

    @Test
    public void aFailedLoginShowsTheLoginPanelAgain() {
        // A saved id token sends the start through users/login. The server knows no such token, so
        // the panel returns and no screen is started.
        PreferenceUtils.setIdToken(org.robolectric.RuntimeEnvironment.getApplication(), "stale-token");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        TestUtil.waitFor(() -> login.findViewById(R.id.login_panel).getVisibility() == View.VISIBLE);
        assertTrue(backend.requests.contains("GET users/login"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_options).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.progress_bar).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theHelpDialogsRetryStartsGoogleSignIn() {
        LoginActivity login = start();
        login.findViewById(R.id.help).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // Retry closes the dialog, starts Google sign-in for a result and hides the login options.
        dialog.findViewById(R.id.dialog_retry).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(shadowOf(login).getNextStartedActivityForResult());
        assertEquals(View.GONE, login.findViewById(R.id.login_options).getVisibility());
    }

    @Test
    public void theLoginScreenPostsOrCancelsTheInstantNotificationAndLinksThePrivacyPolicy() {
        android.app.NotificationManager notifications = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The instant flag is set before the screen starts, so it posts notification 1, whose
        // content intent opens InstantTranslate.
        PreferenceUtils.setInstantFlag(org.robolectric.RuntimeEnvironment.getApplication(), true);
        LoginActivity login = start();
        android.app.Notification posted = shadowOf(notifications).getNotification(1);
        assertNotNull(posted);
        assertEquals(InstantTranslate.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        PreferenceUtils.setInstantFlag(login, false);
        // A second start with the flag off removes notification 1. The first login screen is still
        // live for the privacy click below.
        start();
        assertNull(shadowOf(notifications).getNotification(1));

        login.findViewById(R.id.privacy_policy).performClick();
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().contains("privacy"));
    }
}
