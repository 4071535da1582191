/*
 * Checks the plans screen in two cases. A guest tapping a plan is sent to login and nothing is
 * bought. A signed-in user whose purchase reaches the billing listener becomes pro, with the
 * server recording the purchase and the saved user updated. The purchase is delivered by calling
 * the PacksActivity billing helper's listener directly, the way a Play Billing update would
 * arrive, and the app then posts it to the server.
 */
package com.image.translate.cameratranslator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.TestUtil;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import java.util.Collections;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    @Test
    public void aGuestPickingAPlanIsSentToLoginAndStaysFree() throws Exception {
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class, TestUtil.guestStart()).setup().get();
        PacksActivity packs = Robolectric.buildActivity(PacksActivity.class, new Intent(main, PacksActivity.class)).setup().get();
        TestUtil.idle();
        // no Play Store here: no product details come, the screen stays and nothing is bought
        assertFalse(packs.isFinishing());
        packs.monthlyCard.performClick();
        // The latest dialog is the one the monthly plan opened for a guest, and its login card
        // leads to LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_card).performClick();
        Intent next = TestUtil.nextScreen(packs);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After this path the saved user in preferences is empty, and the server holds no
        // purchase.
        assertEquals("", PreferenceUtils.getUser(packs));
        assertTrue(TestUtil.backend().purchases.isEmpty());
    }

    @Test
    public void aPurchaseHandedToTheAppMakesTheUserProThroughTheServer() throws Exception {
        BackendServer server = TestUtil.freshBackend();
        Application app = RuntimeEnvironment.getApplication();
        // A Google user with no pro flag, whose session token the server maps to its id. The
        // preferences below make the login screen log in with that token, so the main screen opens
        // for this user.
        JsonObject user = server.newUser("Ann", "ann@example.com", null, "g-1", "US", "device-1");
        server.sessionsByToken.put("session-1", user.get("id").getAsInt());
        PreferenceUtils.setFidToken(app, "device-1");
        PreferenceUtils.setFidFlag(app, true);
        PreferenceUtils.setIdToken(app, "session-1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class, TestUtil.nextScreen(login)).setup().get();
        assertFalse(AppUtils.currentUser.getPro());

        PacksActivity packs = Robolectric.buildActivity(PacksActivity.class, new Intent(main, PacksActivity.class)).setup().get();
        TestUtil.idle();
        // The listener field of the billing helper is read by reflection, because the test calls
        // onPurchasesUpdated on it directly with an OK result and one purchase.
        java.lang.reflect.Field listener = packs.billingHelper.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"premium_monthly\",\"purchaseToken\":\"play-token-1\","
                + "\"purchaseState\":0,\"acknowledged\":false}", "signature");
        ((listeners.BillingListener) listener.get(packs.billingHelper)).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));

        // The server round trip posts back to the main looper, so the test waits up to 10 s for
        // currentUser to turn pro. The server must then hold the single purchase, keyed by the
        // token from the purchase's JSON.
        assertTrue(TestUtil.waitFor(() -> AppUtils.currentUser.getPro()));
        assertEquals(1, server.purchases.size());
        assertEquals("play-token-1", server.purchases.get(0).get("token").getAsString());
        TestUtil.waitFor(() -> !packs.progressDialog.isShowing());
        assertFalse(packs.progressDialog.isShowing());
        // The saved user's JSON is updated too, not only the in-memory user.
        assertTrue(PreferenceUtils.getUser(packs).contains("\"pro\":true"));
    }
}
