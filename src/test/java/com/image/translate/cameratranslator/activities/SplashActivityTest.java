package com.image.translate.cameratranslator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Checks SplashActivity's start. With a network, its logo is drawn and no dialog appears, and it
 * hands over to LoginActivity, which shows its full login panel for a user with nothing saved.
 * Without a network, a no-internet dialog appears; its retry checks again and its other button
 * closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withANetworkTheLogoShowsAndNoDialog() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView logo = activity.findViewById(R.id.splash_logo);
        // The logo may be set by work posted back to the main looper, so the test waits up to 10 s
        // for a drawable before asserting.
        TestUtil.waitFor(() -> logo.getDrawable() != null);
        assertNotNull(logo.getDrawable());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theStartReachesTheLoginPanel() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash starts the login screen and finishes itself during setup, so no looper run is
        // needed to see the intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // With nothing saved, the login screen shows its panel and options, and the progress bar
        // stays hidden.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_panel).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_options).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void withoutANetworkTheDialogRetriesAndExits() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity check fails as soon as Splash sets up.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(first);
        assertTrue(first.isShowing());
        assertEquals(activity.getString(R.string.no_internet_title), shadowOf(first).getTitle().toString());

        // Retry checks again: still offline, so the dialog comes back
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog object, not the first one shown again, shows that the retry ran the check a
        // second time.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertFalse(activity.isFinishing());

        // The negative button finishes the activity once the looper has run.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestUtil.idle();
        assertTrue(activity.isFinishing());
    }
}
