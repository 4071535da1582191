/*
 * Opens the main screen from the intent that a returning guest's login starts, and checks which
 * fragment sits in the main container. The fragment depends on the item chosen on the static
 * bottom navigation, or on the "screen" extra the intent carries.
 */
package com.image.translate.cameratranslator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.TestUtil;
import com.image.translate.cameratranslator.fragments.HistoryFragment;
import com.image.translate.cameratranslator.fragments.InstantTranslatorFragment;
import com.image.translate.cameratranslator.fragments.MoreFragment;
import com.image.translate.cameratranslator.fragments.StarFragment;
import com.image.translate.cameratranslator.fragments.TranslateFragmentV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityV2Test {

    static Fragment shown(MainActivityV2 main) {
        // Fragment changes are committed through the main looper, so it is idled first; otherwise
        // the container could still hold the previous tab.
        TestUtil.idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void theBottomNavigationMovesBetweenTheTabs() throws Exception {
        Intent intent = TestUtil.guestStart();
        assertEquals(MainActivityV2.class.getName(), intent.getComponent().getClassName());
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class, intent).setup().get();
        assertTrue(shown(main) instanceof TranslateFragmentV2);

        // bottomNavigation is a static field of MainActivityV2, so it refers to the screen built
        // most recently, which here is main.
        MainActivityV2.bottomNavigation.setSelectedItemId(R.id.navigation_history);
        assertTrue(shown(main) instanceof HistoryFragment);
        MainActivityV2.bottomNavigation.setSelectedItemId(R.id.navigation_star);
        assertTrue(shown(main) instanceof StarFragment);
        MainActivityV2.bottomNavigation.setSelectedItemId(R.id.navigationItem);
        assertTrue(shown(main) instanceof InstantTranslatorFragment);
        MainActivityV2.bottomNavigation.setSelectedItemId(R.id.navigation_more);
        assertTrue(shown(main) instanceof MoreFragment);
    }

    @Test
    public void theScreenExtraPicksTheFirstTab() throws Exception {
        // With screen set to LoginActivity.screenHome, the first tab shown is History, and the
        // navigation selects the matching item as well.
        Intent intent = TestUtil.guestStart().putExtra("screen", LoginActivity.screenHome);
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class, intent).setup().get();
        assertTrue(shown(main) instanceof HistoryFragment);
        assertEquals(R.id.navigation_history, MainActivityV2.bottomNavigation.getSelectedItemId());
    }
}
