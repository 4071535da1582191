/*
 * Starts the app through TestUtil.start for a returning guest whose server config carries one ad
 * flag, and for some tests a pro flag, then checks two kinds of ad. App-open events are recorded
 * by a listener on AppController.appOpenManager while the main screen goes to the background and
 * comes back. Interstitial behaviour is checked by opening a scan screen from the main screen and
 * pressing back, then seeing whether the screen finishes at once or waits for the ad.
 */
package com.image.translate.cameratranslator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.TestUtil;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import listeners.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Starts the app for a returning guest whose server config sets the given ad flag. */
    static ActivityController<MainActivityV2> start(String adFlag, boolean pro) throws Exception {
        // The change runs on the server's user record before the app starts, so the flag reaches
        // the app only through the config that login hands back. It relies on the new record
        // already holding a "config" object.
        return TestUtil.start(user -> {
            user.getAsJsonObject("config").addProperty(adFlag, true);
            user.addProperty("pro", pro);
        });
    }

    /**
     * With app-open ads on return asked for, sends the app to the background and brings it back
     * twice; returns the app-open events seen on return.
     */
    static List<String> appOpenEventsOnReturn(boolean pro) throws Exception {
        ActivityController<MainActivityV2> main = start("minimize_appopen_ad", pro);
        List<String> events = new ArrayList<>();
        // The listener is set only after the app is up, so only events from the returns below are
        // recorded; the anonymous class fills the captured list as callbacks arrive.
        AppController.appOpenManager.setListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onDismiss() {
                events.add("dismissed");
            }
        });
        // the first return loads the ad (none is held before login gives the config), the next shows it
        for (int i = 0; i < 2; i++) {
            // pause().stop() followed by restart().resume() is how the app leaves and regains the
            // foreground here. Each 2 s idle lets load and show callbacks that are posted to the
            // main looper run before the next step.
            main.pause().stop();
            TestUtil.idleFor(2000);
            main.restart().resume();
            TestUtil.idleFor(2000);
        }
        return events;
    }

    @Test
    public void theAppOpenAdShowsOnReturnToTheForegroundForAFreeUser() throws Exception {
        // This is the order traced through the loop: the first return loads an ad, and the second
        // shows it and sees it dismissed. A further "loaded" then follows the dismissal.
        assertEquals(List.of("loaded", "dismissed", "loaded"), appOpenEventsOnReturn(false));
    }

    @Test
    public void aProUserGetsNoAppOpenAd() throws Exception {
        // A pro user gets no load either, so the list stays empty rather than only lacking
        // "dismissed".
        assertEquals(List.of(), appOpenEventsOnReturn(true));
    }

    @Test
    public void leavingAScanShowsAnInterstitialWhenTheConfigAsksForOne() throws Exception {
        MainActivityV2 main = start("scan_back_ad", false).get();
        AppUtils.setSourceLanguage(main, "en");
        main.findViewById(R.id.galleryLayout).performClick();
        // Idling between the two clicks lets the work queued by the gallery click run before the
        // type option is tapped.
        TestUtil.idle();
        main.findViewById(R.id.typeLayout).performClick();
        TranslateActivity scan = Robolectric.buildActivity(TranslateActivity.class, TestUtil.nextScreen(main)).setup().get();
        scan.onBackPressed();
        // the screen stays behind the ad and closes when the ad does
        assertFalse(scan.isFinishing());
        TestUtil.idle();
        // After idling, the ad count saved in preferences is 1 and the screen has finished, which
        // shows the ad ran and its close ended the scan.
        assertEquals(1, PreferenceUtils.getAdCount(scan));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void withAudienceNetworkOnlyAScanClosesWhenNoAdCanShow() throws Exception {
        // With fan_only added to scan_back_ad, back finishes the scan at once. Unlike the test
        // above, there is no idle before the check, so no ad holds the screen.
        MainActivityV2 main = TestUtil.start(user -> {
            user.getAsJsonObject("config").addProperty("scan_back_ad", true);
            user.getAsJsonObject("config").addProperty("fan_only", true);
        }).get();
        AppUtils.setSourceLanguage(main, "en");
        main.findViewById(R.id.galleryLayout).performClick();
        main.findViewById(R.id.typeLayout).performClick();
        TranslateActivity scan = Robolectric.buildActivity(TranslateActivity.class, TestUtil.nextScreen(main)).setup().get();
        scan.onBackPressed();
        assertTrue(scan.isFinishing());
    }
}
