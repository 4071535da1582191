/*
 * Robolectric tests for the history, starred and collection lists: the history and star tabs of
 * MainActivityV2, HistoryActivity, CollectionActivity and CollectionDetails. Each test seeds data
 * through TranslationDatabase, then drives the lists with clicks, long clicks, search queries and
 * menu items. Where an adapter keeps its selection mode in private fields, the tests reach it by
 * reflection. Lists are measured and laid out by hand so view holders exist before rows are
 * clicked. The adapters checked here count one leading slot ahead of the stored entries, so rows
 * start at position 1 and two entries give a count of 3.
 */
package com.image.translate.cameratranslator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.TestUtil;
import com.image.translate.cameratranslator.activities.CollectionActivity;
import com.image.translate.cameratranslator.activities.CollectionDetails;
import com.image.translate.cameratranslator.activities.HistoryActivity;
import com.image.translate.cameratranslator.activities.MainActivityV2;
import com.image.translate.cameratranslator.activities.TranslateActivity;
import com.image.translate.cameratranslator.models.Word;

import adapters.TranslationDatabase;

import com.image.translate.cameratranslator.models.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryStarredCollectionsTest {

    /**
     * RecyclerView binds holders only during layout. Laying out again after data changes rebinds
     * the visible rows, and returning the list lets calls chain.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * guestStart supplies the launch intent. The tab is selected through the static
     * bottomNavigation field, and idle runs pending looper work before the tab's views are looked
     * up.
     */
    static MainActivityV2 mainOn(int tab) throws Exception {
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class, TestUtil.guestStart()).setup().get();
        MainActivityV2.bottomNavigation.setSelectedItemId(tab);
        TestUtil.idle();
        return main;
    }

    @Test
    public void theHistoryTabListsSearchesStarsAndOpensEntries() throws Exception {
        TranslationDatabase db = new TranslationDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        db.addHistory("hello world", "bonjour le monde", "en", "fr", "");
        db.addHistory("thank you", "merci", "en", "fr", "");
        MainActivityV2 main = mainOn(R.id.navigation_history);
        RecyclerView list = laidOut(main.findViewById(R.id.history_list));
        // Three items: the leading slot plus the two stored entries.
        assertEquals(3, list.getAdapter().getItemCount());

        ((SearchView) main.findViewById(R.id.search_view)).setQuery("HELLO", false);
        assertEquals(1, list.getAdapter().getItemCount());
        ((SearchView) main.findViewById(R.id.search_view)).setQuery("", false);
        // Clearing the query restores the full list, and laying out again binds position 1 from
        // the restored data before it is clicked.
        laidOut(list);

        // newest first: row 1 is "thank you"
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The star icon toggles the row's pair in the bookmark table; a second click removes it.
        row.findViewById(R.id.favorite_icon).performClick();
        assertTrue(db.isBookmarked("thank you", "merci"));
        row.findViewById(R.id.favorite_icon).performClick();
        assertFalse(db.isBookmarked("thank you", "merci"));

        // A row click opens TranslateActivity on the WORD path, with the same extras that the
        // translate screen tests feed it directly.
        row.performClick();
        Intent open = TestUtil.nextScreen(main);
        assertEquals(TranslateActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("WORD", open.getStringExtra("FROM"));
        assertEquals("thank you", open.getStringExtra("TEXT"));
        assertEquals("merci", open.getStringExtra("TRANSLATED"));
        assertEquals("fr", open.getStringExtra("TARGET"));
    }

    @Test
    public void deletingTheLastStarredEntryShowsTheEmptyView() throws Exception {
        TranslationDatabase db = new TranslationDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        db.addBookmark("good night", "bonne nuit", "en", "fr", "");
        MainActivityV2 main = mainOn(R.id.navigation_star);
        RecyclerView list = laidOut(main.findViewById(R.id.star_list));
        // The empty view stays hidden while one starred entry exists.
        assertEquals(View.GONE, main.findViewById(R.id.empty_layout).getVisibility());

        // deleted while selected, then the selection closes
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_button).performClick();
        assertFalse(db.isBookmarked("good night", "bonne nuit"));
        // Deleting the only entry shows the empty view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_layout).getVisibility());
        // The adapter's private "actionMode" field is read by reflection to finish the selection
        // mode the long click started, so renaming that field breaks this test.
        java.lang.reflect.Field modeField = list.getAdapter().getClass().getDeclaredField("actionMode");
        modeField.setAccessible(true);
        ((android.view.ActionMode) modeField.get(list.getAdapter())).finish();
    }

    @Test
    public void anEmptyCollectionsSearchFindsNothing() {
        // "Empty" names a collection with no stored words.
        CollectionDetails details = Robolectric.buildActivity(CollectionDetails.class, new Intent().putExtra("collection", "Empty")).setup().get();
        // A MenuBuilder is passed to onCreateOptionsMenu by hand to reach the search action view,
        // which here is the framework SearchView, not the AppCompat one used on the main screen.
        android.view.Menu menu = new androidx.appcompat.view.menu.MenuBuilder(details);
        details.onCreateOptionsMenu(menu);
        android.widget.SearchView search = (android.widget.SearchView) menu.findItem(R.id.action_search).getActionView();
        search.setQuery("c", false);
        // Typing on to a longer query must still find nothing in an empty collection.
        search.setQuery("ca", false);
        assertEquals(0, ((RecyclerView) details.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aNorwegianStarredEntryShowsItsRowWithFlags() throws Exception {
        // The target code "nb" must still produce a row with both flags filled in.
        new TranslationDatabase(org.robolectric.RuntimeEnvironment.getApplication()).addBookmark("good night", "god natt", "en", "nb", "");
        MainActivityV2 main = mainOn(R.id.navigation_star);
        View row = laidOut(main.findViewById(R.id.star_list)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("god natt", ((android.widget.TextView) row.findViewById(R.id.translated_text)).getText().toString());
        // The flag views are compared against fixed strings, one for the target and one for the
        // source.
        assertEquals("\uD83C\uDDF3\uD83C\uDDF4", ((android.widget.TextView) row.findViewById(R.id.target_flag)).getText().toString());
        assertEquals("\uD83C\uDDFA\uD83C\uDDF8", ((android.widget.TextView) row.findViewById(R.id.source_flag)).getText().toString());
    }

    @Test
    public void historyActivitysSearchFindsNothingAfterAClear() {
        TranslationDatabase db = new TranslationDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        db.addHistory("hello", "hola", "en", "es", "");
        org.robolectric.android.controller.ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity history = controller.get();
        RecyclerView list = history.findViewById(R.id.history_list);
        // Two items: the leading slot plus the one stored entry.
        assertEquals(2, list.getAdapter().getItemCount());

        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(history);
        // Pending looper work runs before the menu item is clicked.
        TestUtil.idle();
        // Clearing through the activity's own menu item must show the empty view at once.
        shadow.clickMenuItem(R.id.action_clear_history);
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_view).getVisibility());
        // A fresh menu and search view are built after the clear, so the query runs against the
        // cleared data and must not bring entries back.
        android.view.Menu menu = new androidx.appcompat.view.menu.MenuBuilder(history);
        history.onCreateOptionsMenu(menu);
        android.widget.SearchView search = (android.widget.SearchView) menu.findItem(R.id.action_search).getActionView();
        search.setQuery("hel", false);
        assertEquals("cleared entries came back", 0, list.getAdapter().getItemCount());
        search.setQuery("hell", false);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void collectionsListTheirWordsOnceEach() {
        TranslationDatabase db = new TranslationDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        Word word = new Word();
        word.setSource("cat");
        word.setTranslated("chat");
        word.setSourcelg("en");
        word.setTargetlg("fr");
        word.setTime(1000L);
        db.addToCollection(word, "Animals");
        // The same word is added twice to "Animals", and the collection must still list it once.
        db.addToCollection(word, "Animals");

        CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = laidOut(collections.findViewById(R.id.recycler_view));
        // Two items: the leading slot plus the single "Animals" collection.
        assertEquals(2, list.getAdapter().getItemCount());
        View animals = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Animals", ((android.widget.TextView) animals.findViewById(R.id.collection_name)).getText().toString());
        // The count label reads "1 Words", so the duplicate add did not count twice.
        assertEquals("1 Words", ((android.widget.TextView) animals.findViewById(R.id.collection_words)).getText().toString());
    }

    @Test
    public void theHistoryTabsSelectionGoesIntoANewCollectionAndIsDeleted() throws Exception {
        TranslationDatabase db = new TranslationDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        db.addHistory("hello world", "bonjour le monde", "en", "fr", "");
        db.addHistory("thank you", "merci", "en", "fr", "");
        MainActivityV2 main = mainOn(R.id.navigation_history);
        RecyclerView list = laidOut(main.findViewById(R.id.history_list));
        // The long click on position 1 starts selection mode, and the plain click on position 2
        // adds that row to the selection.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        Object adapter = list.getAdapter();
        // The private fields "actionCallback" and "actionMode" are read by reflection so menu
        // actions can be fired straight at the callback without a real action bar.
        java.lang.reflect.Field callbackField = adapter.getClass().getDeclaredField("actionCallback");
        java.lang.reflect.Field modeField = adapter.getClass().getDeclaredField("actionMode");
        callbackField.setAccessible(true);
        modeField.setAccessible(true);
        android.view.ActionMode.Callback actions = (android.view.ActionMode.Callback) callbackField.get(adapter);
        android.view.ActionMode mode = (android.view.ActionMode) modeField.get(adapter);

        actions.onActionItemClicked(mode, new org.robolectric.fakes.RoboMenuItem(R.id.action_add_to_collection));
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) picker.findViewById(R.id.collection_search)).setText("Travel");
        laidOut(picker.findViewById(R.id.collection_picker_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(picker.isShowing());
        // Index 1 of getCollections is the new collection, after the leading slot at index 0. Its
        // word count comes back as the string "2".
        Collection travel = (Collection) db.getCollections().get(1);
        assertEquals("Travel", travel.getName());
        assertEquals("2", travel.getWords());

        // the main screen's menu opens the collections, and the new one shows its words
        org.robolectric.Shadows.shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.menu_collections, 0);
        // The collections screen is built from the intent the main menu started.
        CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class, TestUtil.nextScreen(main)).setup().get();
        // Position 1 is the "Travel" collection, after the leading slot.
        laidOut(collections.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        CollectionDetails details = Robolectric.buildActivity(CollectionDetails.class, TestUtil.nextScreen(collections)).setup().get();
        RecyclerView words = laidOut(details.findViewById(R.id.recycler_view));
        // a spacer row, then both words
        assertEquals(3, words.getAdapter().getItemCount());
        // Position 2 holds "thank you", the second word after the spacer row.
        assertEquals("thank you", ((android.widget.TextView) words.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.source_text)).getText().toString());

        // Deleting the selection through the same callback removes both history entries.
        actions.onActionItemClicked(mode, new org.robolectric.fakes.RoboMenuItem(R.id.action_delete_selected));
        assertEquals(1, list.getAdapter().getItemCount());
        // only the header slot is left
        assertEquals(1, db.getHistory().size());
    }

    @Test
    public void theHistoryTabsMenuClearsTheHistoryAndOpensSettings() throws Exception {
        TranslationDatabase db = new TranslationDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        db.addHistory("hello world", "bonjour le monde", "en", "fr", "");
        MainActivityV2 main = mainOn(R.id.navigation_history);
        android.view.Menu menu = org.robolectric.Shadows.shadowOf(main).getOptionsMenu();
        // The main screen's clear item is R.id.clear_history, a different id from
        // HistoryActivity's action_clear_history.
        menu.performIdentifierAction(R.id.clear_history, 0);
        // only the header slot is left
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.history_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_layout).getVisibility());

        menu.performIdentifierAction(R.id.menu_settings, 0);
        // The settings item starts SettingsActivity, read from the next started intent.
        assertEquals(com.image.translate.cameratranslator.activities.SettingsActivity.class.getName(), TestUtil.nextScreen(main).getComponent().getClassName());
    }
}
