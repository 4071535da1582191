package com.image.translate.cameratranslator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.image.translate.cameratranslator.BitmaptestActivity;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.TestUtil;
import com.image.translate.cameratranslator.utilitis.AppUtils;

import adapters.TranslationDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Covers the smaller screens, each built on its own. The intro's skip and done buttons set the
 * intro-shown flag. The settings clear buttons each empty only their own table in
 * TranslationDatabase. BitmaptestActivity shows the bitmap passed in its intent, and PurchaseStore
 * opens with its title and a visible packs list.
 */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {

    @Test
    public void theIntrosSkipAndDoneStoreTheFlagTheTutorialReads() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.intro_pager);
        // The intro has 8 pages; the flag is still unset before any button is pressed.
        assertEquals(8, pager.getAdapter().getCount());
        assertFalse(AppUtils.isIntroShown(intro));
        intro.findViewById(R.id.skip_button).performClick();
        assertTrue(AppUtils.isIntroShown(intro));
        assertTrue(intro.isFinishing());

        // The flag is reset so the second intro can prove that done sets it again.
        AppUtils.setIntroShown(intro, false);
        IntroActivity again = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pages = again.findViewById(R.id.intro_pager);
        // The pager is measured and laid out at 1080x1600 first, so setCurrentItem can move a
        // sized pager to index 7, the last of the 8 pages, where the done button shows.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1600);
        pages.setCurrentItem(7, false);
        TestUtil.idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.done_button).getVisibility());
        again.findViewById(R.id.done_button).performClick();
        assertTrue(AppUtils.isIntroShown(again));
    }

    @Test
    public void settingsClearButtonsEachClearTheirOwnTable() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("V 1.0", ((android.widget.TextView) settings.findViewById(R.id.version_text)).getText().toString());
        TranslationDatabase db = new TranslationDatabase(settings);
        // One history row and one bookmark row are added, so each clear can be seen to touch only
        // its own table.
        db.addHistory("hello", "bonjour", "en", "fr", "");
        db.addBookmark("thanks", "merci", "en", "fr", "");

        settings.findViewById(R.id.clear_history_text).performClick();
        assertEquals(0, words(db.getHistory()));
        assertEquals(1, words(db.getBookmarks()));

        // The clear cache button is what empties the bookmarks.
        settings.findViewById(R.id.clear_cache).performClick();
        assertEquals(0, words(db.getBookmarks()));
    }

    /** Rows that are words (the lists start with a null header slot). */
    static int words(java.util.List rows) {
        int count = 0;
        for (Object row : rows) {
            if (row != null) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void bitmapTestShowsTheBitmapItIsHanded() {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // The 20x10 bitmap travels in the intent as an extra. The checked width and height show it
        // is the same image that the ImageView draws.
        Intent intent = new Intent().putExtra("BitmapImage", bitmap);
        // The component is set on the intent by class name before the activity is built from it.
        BitmaptestActivity activity = Robolectric.buildActivity(BitmaptestActivity.class, intent.setClassName("com.image.translate.cameratranslator", BitmaptestActivity.class.getName())).setup().get();
        ImageView image = activity.findViewById(R.id.bitmap_image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(10, shown.getHeight());
    }

    @Test
    public void thePurchaseStoreOpensByItsIntentWithItsTitleAndPacks() throws Exception {
        // Run first so the server is fresh and a guest is saved and logged in before the store
        // opens.
        TestUtil.guestStart();
        PurchaseStore store = Robolectric.buildActivity(PurchaseStore.class, new Intent().setClassName("com.image.translate.cameratranslator", PurchaseStore.class.getName())).setup().get();
        TestUtil.idle();
        assertEquals(View.VISIBLE, store.packsRecycler.getVisibility());
        assertEquals(store.getString(R.string.store_title), store.getSupportActionBar().getTitle().toString());
    }
}
