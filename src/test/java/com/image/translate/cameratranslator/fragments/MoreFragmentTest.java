/*
 * Drives the More tab of MainActivityV2 under Robolectric as a guest and checks what its rows do:
 * logout, the camera switch, feedback, the terms screen and the packs. Before each test,
 * openTheMoreTab builds the activity, selects the More item on the static bottomNavigation and
 * keeps the more_list RecyclerView. The row helper lays that list out at a fixed size so its view
 * holders exist before a test taps inside one. Results are read back from PreferenceUtils, the
 * intent TestUtil.nextScreen returns, the latest Robolectric dialog or toast, and the feedback
 * list of the BackendServer from TestUtil.backend.
 */
package com.image.translate.cameratranslator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.TestUtil;
import com.image.translate.cameratranslator.activities.LoginActivity;
import com.image.translate.cameratranslator.activities.MainActivityV2;
import com.image.translate.cameratranslator.activities.TOSActivity;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
    /**
     * Rebuilt by openTheMoreTab before each test.
     */
    MainActivityV2 main;
    /**
     * The More tab's list, reached by adapter position: 0 holds the logout button, 1 the camera
     * switch, 2 the feedback and terms cards, and 3 the packs.
     */
    RecyclerView list;

    @Before
    public void openTheMoreTab() throws Exception {
        Intent intent = TestUtil.guestStart();
        main = Robolectric.buildActivity(MainActivityV2.class, intent).setup().get();
        // The tab is switched through the static bottomNavigation and the looper is idled, so
        // more_list is looked up only after the tab change has been processed.
        MainActivityV2.bottomNavigation.setSelectedItemId(R.id.navigation_more);
        TestUtil.idle();
        list = main.findViewById(R.id.more_list);
    }

    /** The row of the given position, laid out. */
    View row(int position) {
        // A RecyclerView creates view holders only while it lays out, so it is measured and laid
        // out at an exact 1080×4000 first; otherwise findViewHolderForAdapterPosition would find
        // nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The holder is null when the position is past the adapter's items or falls outside the
        // 4000 px height, and then .itemView throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Gives the view a single touch event before a test changes it in code.
     */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (0, 0) with no preceding ACTION_DOWN; the down time and event time are
        // the same instant, and metaState is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void leavingTheTabBeforeBillingIsSetUpIsFine() {
        // Leaves More for History right after setup, then runs 2000 ms of pending work; the
        // activity must still not be finishing.
        MainActivityV2.bottomNavigation.setSelectedItemId(R.id.navigation_history);
        TestUtil.idleFor(2000);
        assertFalse(main.isFinishing());
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        row(0).findViewById(R.id.logout_button).performClick();
        // After logout, both stored values must read back as the empty string, not as an earlier
        // session's values.
        assertEquals("", PreferenceUtils.getIdToken(main));
        assertEquals("", PreferenceUtils.getUser(main));
        Intent next = TestUtil.nextScreen(main);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theCameraSwitchSetsTheFlagTheScanTabReads() {
        View cameraRow = row(1);
        View cameraSwitch = cameraRow.findViewById(R.id.toggle_switch);
        // Starting from true means the first setChecked(false) is a real change, so the move to
        // false is observable.
        PreferenceUtils.setCameraFlag(main, true);
        // The switch receives a touch first; each setChecked that follows is checked against the
        // stored flag.
        touch(cameraSwitch);
        ((android.widget.CompoundButton) cameraSwitch).setChecked(false);
        assertFalse(PreferenceUtils.getCameraFlag(main));
        ((android.widget.CompoundButton) cameraSwitch).setChecked(true);
        assertTrue(PreferenceUtils.getCameraFlag(main));
    }

    @Test
    public void feedbackReachesTheServerAndNeedsAReason() throws Exception {
        BackendServer backend = TestUtil.backend();
        row(2).findViewById(R.id.feedback_card).performClick();
        // Robolectric's ShadowDialog returns the most recently created dialog, which here is the
        // feedback bottom sheet.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView reasons = sheet.findViewById(R.id.feedback_list);
        // The reasons list is laid out at an exact size for the same reason as in row, so the
        // holder at position 2 exists below.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1080, 2000);

        // no reason checked: nothing is sent
        sheet.findViewById(R.id.submit_button).performClick();
        TestUtil.idleFor(500);
        // Half a second is allowed for any request, and an empty server list shows that a submit
        // with no reason sends nothing.
        assertTrue(backend.feedback.isEmpty());

        // Ticks the third reason. The server is expected to get its label as option, and here
        // position 2 goes out as code "3".
        reasons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.feedback_check).performClick();
        ((EditText) sheet.findViewById(R.id.feedback_input)).setText("More languages please");
        sheet.findViewById(R.id.submit_button).performClick();
        // The sheet closing marks the end of the submit, and only then is the server's list read.
        TestUtil.waitFor(() -> !sheet.isShowing());
        assertEquals(1, backend.feedback.size());
        JsonObject sent = backend.feedback.get(0);
        assertEquals("New feature suggestion", sent.get("option").getAsString());
        // BackendServer stores the form's code field under the key codes, which is why codes is
        // read here.
        assertEquals("3", sent.get("codes").getAsString());
        assertEquals("More languages please", sent.get("feedback").getAsString());
    }

    @Test
    public void theTermsCardOpensTermsWhoseSectionsExpand() {
        row(2).findViewById(R.id.terms_card).performClick();
        Intent terms = TestUtil.nextScreen(main);
        assertEquals(TOSActivity.class.getName(), terms.getComponent().getClassName());

        TOSActivity tos = Robolectric.buildActivity(TOSActivity.class, terms).setup().get();
        RecyclerView sections = tos.findViewById(R.id.terms_recycler);
        // The terms screen has exactly six sections.
        assertEquals(6, sections.getAdapter().getItemCount());
        sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        sections.layout(0, 0, 1080, 4000);
        View first = sections.findViewHolderForAdapterPosition(0).itemView;
        // Each section starts collapsed with its body GONE, and a tap on the row makes the body
        // VISIBLE.
        assertEquals(View.GONE, first.findViewById(R.id.term_body_layout).getVisibility());
        first.performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.term_body_layout).getVisibility());
    }

    @Test
    public void thePacksRowOpensThePacksAndAPlanWithoutAStoreLeavesTheUserFree() {
        TestUtil.idleFor(1500);
        View packs = row(3);
        packs.performClick();
        Intent next = TestUtil.nextScreen(main);
        assertEquals(com.image.translate.cameratranslator.activities.PacksActivity.class.getName(), next.getComponent().getClassName());

        // a guest is offered the sign-in
        packs.findViewById(R.id.monthly_card).performClick();
        // The monthly and yearly cards are looked up on the More tab's row 3 view. The
        // PacksActivity intent above is only checked and never built.
        TestUtil.idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.login_card));
        // Dismissed so it cannot be taken for a dialog the second tap might open.
        ShadowDialog.getLatestDialog().dismiss();
        // a signed-in user gets the purchase flow, which without a store has nothing to buy
        PreferenceUtils.setIdToken(main, "session-1");
        packs.findViewById(R.id.yearly_card).performClick();
        TestUtil.idle();
        // With no store to buy from, the purchase flow ends in this toast.
        assertEquals("Something went wrong, Try Again Restarting the app!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The stored user stays non-pro because nothing was bought.
        assertFalse(com.image.translate.cameratranslator.utilitis.AppUtils.loadUser(main).getPro());
    }
}
