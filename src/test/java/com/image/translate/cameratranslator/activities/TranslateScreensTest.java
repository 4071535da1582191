/*
 * Robolectric tests that drive the translation screens (TranslateActivity, TranslateActivityV2,
 * InstantTranslate, and LanguageActivity as a picker). Each screen is built from an intent whose
 * "FROM" extra picks the entry path, such as CAMERA, WORD, MIC or TRANSLATEFRAG. The tests then
 * click views and check text, toasts, the clipboard, the bookmark table, started intents, dialogs
 * and the text-to-speech shadow. Before each test the setup method stores English as source and
 * French as target, so a test that needs another pair overwrites those stored codes before it
 * opens a screen. Translate requests are expected to fail in these runs, so the tests assert the
 * failure toast and that the progress indicator stops.
 */
package com.image.translate.cameratranslator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.TestUtil;
import com.image.translate.cameratranslator.utilitis.AppUtils;

import adapters.TranslationDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner lets activities, toasts, dialogs, the clipboard and notifications run on
 * the JVM without a device or emulator.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateScreensTest {

    /**
     * Runs before every test. Screens opened without SOURCE/TARGET extras read this stored pair,
     * which is why the instant screen shows "English" and "French" with an empty intent.
     */
    @Before
    public void loggedIn() throws Exception {
        // the user the screens save translations under
        TestUtil.guestStart();
        // The codes go in through the application context before any screen is built, because the
        // screens read them during setup.
        AppUtils.setSourceLanguage(org.robolectric.RuntimeEnvironment.getApplication(), "en");
        AppUtils.setTargetLanguage(org.robolectric.RuntimeEnvironment.getApplication(), "fr");
    }

    /**
     * setClassName changes the given Intent in place and returns it, so the caller's extras end up
     * on the launch intent. setup() then takes the activity through create, start and resume
     * before it is returned.
     */
    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClassName("com.image.translate.cameratranslator", screen.getName())).setup().get();
    }

    @Test
    public void aScanArrivesAndItsTranslationFailsVisiblyBehindTheHiddenUrl() {
        // The CAMERA path passes its text under the lowercase key "text", while the WORD path uses
        // "TEXT". Extra keys are case-sensitive, so each key must match the one its path reads.
        TranslateActivity screen = open(TranslateActivity.class, new Intent().putExtra("FROM", "CAMERA").putExtra("text", "HELLO WORLD").putExtra("tech", "OCR.SPACE"));
        assertEquals("HELLO WORLD", ((EditText) screen.findViewById(R.id.et_source)).getText().toString());
        // String.valueOf turns "no toast yet" (null) into the string "null", so the condition
        // stays false instead of throwing until the failure toast appears.
        TestUtil.waitFor(() -> screen.getString(R.string.translation_failed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(screen.getString(R.string.translation_failed), ShadowToast.getTextOfLatestToast());
        // A null animation on the translate button shows that the busy animation was cleared once
        // the failure was handled.
        assertNull(screen.findViewById(R.id.fab_translate).getAnimation());
    }

    @Test
    public void aStoredWordShowsItsTranslationAndStarsAndUnstars() {
        // The database is opened on the application context so the test can read back the
        // bookmarks the screen writes.
        TranslationDatabase db = new TranslationDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        TranslateActivity screen = open(TranslateActivity.class, new Intent().putExtra("FROM", "WORD").putExtra("TEXT", "thank you")
                .putExtra("TRANSLATED", "merci").putExtra("SOURCE", "en").putExtra("TARGET", "fr"));
        assertEquals("merci", ((TextView) screen.findViewById(R.id.tv_translation)).getText().toString());
        // The "fr" code from the TARGET extra is shown as the display name "French".
        assertEquals("French", ((TextView) screen.findViewById(R.id.tv_target_language)).getText().toString());

        // The bookmark icon toggles. The first click stores the (source, translation) pair and the
        // second removes it, and the same pair is the lookup key for isBookmarked.
        screen.findViewById(R.id.iv_bookmark).performClick();
        assertTrue(db.isBookmarked("thank you", "merci"));
        screen.findViewById(R.id.iv_bookmark).performClick();
        assertFalse(db.isBookmarked("thank you", "merci"));

        screen.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy places the translation, not the source text, as the first item of the primary clip.
        assertEquals("merci", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aLanguagePickedInLanguageActivityComesBackToTheScreen() {
        // The TRANSLATEFRAG path opens with no text, and both language names come from the stored
        // pair.
        TranslateActivity screen = open(TranslateActivity.class, new Intent().putExtra("FROM", "TRANSLATEFRAG"));
        screen.findViewById(R.id.layout_target_language).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Request code 3000 is the code the result must come back under, and FROM=TARGET tells the
        // picker which side is being chosen.
        assertEquals(3000, pick.requestCode);
        assertEquals("TARGET", pick.intent.getStringExtra("FROM"));

        // The picker is built from the exact intent the screen started, so it sees the same FROM
        // extra.
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class, pick.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.language_recycler);
        // A RecyclerView only creates view holders during measure and layout. The 8000-pixel
        // height is there so enough rows are bound for the loop below to reach the wanted
        // language.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // The only exit is the picker finishing after the German row is clicked, so "German" must
        // be among the rows bound by the layout above.
        for (int i = 0; !picker.isFinishing(); i++) {
            TextView row = (TextView) list.findViewHolderForAdapterPosition(i).itemView;
            if ("German".contentEquals(row.getText())) {
                row.performClick();
            }
        }
        // The picker writes the chosen code "de" to storage itself, before any result reaches the
        // calling screen.
        assertEquals("de", AppUtils.getTargetLanguage(screen));

        // Robolectric does not route results between activities, so the picker's result intent is
        // delivered by hand against the original request to reach the screen's result handling.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("German", ((TextView) screen.findViewById(R.id.tv_target_language)).getText().toString());
    }

    @Test
    public void theSecondScreenTakesVoiceTextAndFailsVisiblyToo() {
        // The MIC path also uses the lowercase "text" key.
        TranslateActivityV2 screen = open(TranslateActivityV2.class, new Intent().putExtra("FROM", "MIC").putExtra("text", "good morning"));
        assertEquals("good morning", ((EditText) screen.findViewById(R.id.source_edit_text)).getText().toString());
        // The source name "English" comes from the stored "en" code, since this intent carries no
        // SOURCE extra.
        assertEquals("English", ((TextView) screen.findViewById(R.id.source_lang_name)).getText().toString());
        screen.findViewById(R.id.translate_button).performClick();
        // This screen reports the failure with something_went_wrong, not the first screen's
        // translation_failed message.
        TestUtil.waitFor(() -> screen.getString(R.string.something_went_wrong).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(screen.findViewById(R.id.translate_button).getAnimation());
    }

    @Test
    public void theSecondScreenRefusesTheSwapWithAutoDetect() {
        // With "auto" as source, swapping would put auto-detect on the target side, so this screen
        // must refuse the swap.
        AppUtils.setSourceLanguage(org.robolectric.RuntimeEnvironment.getApplication(), "auto");
        AppUtils.setTargetLanguage(org.robolectric.RuntimeEnvironment.getApplication(), "en");
        TranslateActivityV2 screen = open(TranslateActivityV2.class, new Intent().putExtra("FROM", "TRANSLATEFRAG"));
        screen.findViewById(R.id.swap_button).performClick();
        // The refusal is checked only through the labels, which stay where they were.
        assertEquals("Auto Detect", ((TextView) screen.findViewById(R.id.source_lang_name)).getText().toString());
        assertEquals("English", ((TextView) screen.findViewById(R.id.target_lang_name)).getText().toString());
    }

    @Test
    public void spokenWordsReplaceTheTextOnTheFirstScreen() {
        TranslateActivity screen = open(TranslateActivity.class, new Intent().putExtra("FROM", "TRANSLATEFRAG"));
        screen.findViewById(R.id.iv_mic).performClick();
        ShadowActivity.IntentForResult speech = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        // The speech request asks for the stored source code "en".
        assertEquals("en", speech.intent.getStringExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(screen.getString(R.string.speech_prompt), speech.intent.getStringExtra(android.speech.RecognizerIntent.EXTRA_PROMPT));
        // Two alternatives are returned, and only the first one may end up in the text box.
        java.util.ArrayList<String> heard = new java.util.ArrayList<>(java.util.List.of("where is the station", "wear is the station"));
        // The result is delivered against the same intent that was started, so it arrives under
        // the request code the screen used.
        shadowOf(screen).receiveResult(speech.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("where is the station", ((EditText) screen.findViewById(R.id.et_source)).getText().toString());
    }

    @Test
    public void aStoredWordIsSpokenSharedShownFullScreenRefusedARatingSwappedAndCleared() {
        // Marks French as available in the text-to-speech shadow, so the speak click can set the
        // engine to the target language "fr".
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.FRENCH);
        TranslateActivity screen = open(TranslateActivity.class, new Intent().putExtra("FROM", "WORD").putExtra("TEXT", "thank you")
                .putExtra("TRANSLATED", "merci").putExtra("SOURCE", "en").putExtra("TARGET", "fr"));
        screen.findViewById(R.id.iv_speak).performClick();
        // The shadow of the most recently created engine is the one the speak click used.
        org.robolectric.shadows.ShadowTextToSpeech speech = shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("merci", speech.getLastSpokenText());
        assertEquals("fr", speech.getCurrentLanguage().getLanguage());

        screen.findViewById(R.id.tv_share).performClick();
        // Share starts a chooser, which carries the real send intent in EXTRA_INTENT. Only the
        // start of the text is checked: the translation followed by a newline.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("merci\n"));

        screen.findViewById(R.id.tv_full_screen).performClick();
        // The full-screen view is a dialog, fetched as the latest one shown and dismissed before
        // the next step.
        android.app.Dialog full = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        assertEquals("thank you", ((TextView) full.findViewById(R.id.tv_source_full)).getText().toString());
        assertEquals("merci", ((TextView) full.findViewById(R.id.tv_translation_full)).getText().toString());
        full.dismiss();

        // a word not translated here has no server id to rate
        screen.findViewById(R.id.iv_rate).performClick();
        // Picking 5 in the rating dialog ends in the "Translation is empty!" toast and closes the
        // dialog.
        android.app.Dialog rating = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.tv_rate_5).performClick();
        assertEquals("Translation is empty!", ShadowToast.getTextOfLatestToast());
        assertFalse(rating.isShowing());

        // Swapping two concrete languages succeeds, unlike the auto-detect case tested below.
        screen.findViewById(R.id.iv_swap).performClick();
        assertEquals("French", ((TextView) screen.findViewById(R.id.tv_source_language)).getText().toString());
        assertEquals("English", ((TextView) screen.findViewById(R.id.tv_target_language)).getText().toString());

        // Clear empties the translation, and share then refuses with "Translation is empty.",
        // which ends in a period, unlike the rating toast above.
        screen.findViewById(R.id.iv_clear).performClick();
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_translation)).getText().toString());
        screen.findViewById(R.id.tv_share).performClick();
        assertEquals("Translation is empty.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withAutoDetectOrNoTextTheFirstScreenRefusesSwapAndTranslate() {
        // Only the source is set to auto; the target stays "fr" from setup.
        AppUtils.setSourceLanguage(org.robolectric.RuntimeEnvironment.getApplication(), "auto");
        TranslateActivity screen = open(TranslateActivity.class, new Intent().putExtra("FROM", "TRANSLATEFRAG"));
        screen.findViewById(R.id.iv_swap).performClick();
        // With "auto" as source, the swap is refused with a toast, and translate with an empty
        // source box is refused with its own toast.
        assertEquals("can't exchange languages!", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.fab_translate).performClick();
        assertEquals("Source text is empty!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInstantScreenSwapsTranslatesVisiblyBookmarksCopiesAndClears() {
        // The instant screen is opened with an empty intent, so both languages come from storage.
        InstantTranslate screen = open(InstantTranslate.class, new Intent());
        assertEquals("English", ((TextView) screen.findViewById(R.id.source_language)).getText().toString());
        assertEquals("French", ((TextView) screen.findViewById(R.id.target_language)).getText().toString());
        // The swap is written back to storage: the source becomes "fr" and the target label turns
        // to "English".
        screen.findViewById(R.id.swap_languages).performClick();
        assertEquals("fr", AppUtils.getSourceLanguage(screen));
        assertEquals("English", ((TextView) screen.findViewById(R.id.target_language)).getText().toString());

        screen.findViewById(R.id.target_language_picker).performClick();
        // The picker is started with a plain startActivity, not for a result. PARENT=INSTANT tells
        // it which screen it was opened from.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("TARGET", picker.getStringExtra("FROM"));
        assertEquals("INSTANT", picker.getStringExtra("PARENT"));

        // the translate URL stays hidden, so the request fails: the progress stops and it says so
        ((EditText) screen.findViewById(R.id.input_text)).setText("bonjour");
        screen.findViewById(R.id.translate_button).performClick();
        // The progress view becomes visible within the click itself and turns GONE only once the
        // failed request is handled.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.progress).getVisibility());
        TestUtil.waitFor(() -> screen.findViewById(R.id.progress).getVisibility() == android.view.View.GONE);
        assertEquals(screen.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.translated_text)).setText("hello");
        TranslationDatabase db = new TranslationDatabase(screen);
        // Save pairs the input text with the shown result ("bonjour", "hello") and toggles that
        // pair in the bookmark table.
        screen.findViewById(R.id.save_button).performClick();
        assertTrue(db.isBookmarked("bonjour", "hello"));
        screen.findViewById(R.id.save_button).performClick();
        assertFalse(db.isBookmarked("bonjour", "hello"));
        screen.findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Clear empties the input and hides the whole result card.
        screen.findViewById(R.id.clear_button).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.input_text)).getText().toString());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.result_card).getVisibility());
    }

    @Test
    public void theSecondScreenStarsSpeaksSharesShowsFullScreenSwapsAndClearsAStoredWord() {
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.FRENCH);
        TranslationDatabase db = new TranslationDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        TranslateActivityV2 screen = open(TranslateActivityV2.class, new Intent().putExtra("FROM", "WORD").putExtra("TEXT", "thank you")
                .putExtra("TRANSLATED", "merci").putExtra("SOURCE", "en").putExtra("TARGET", "fr"));
        screen.findViewById(R.id.bookmark_button).performClick();
        assertTrue(db.isBookmarked("thank you", "merci"));
        screen.findViewById(R.id.bookmark_button).performClick();
        assertFalse(db.isBookmarked("thank you", "merci"));

        screen.findViewById(R.id.speak_button).performClick();
        org.robolectric.shadows.ShadowTextToSpeech speech = shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("merci", speech.getLastSpokenText());
        assertEquals("fr", speech.getCurrentLanguage().getLanguage());

        screen.findViewById(R.id.share_button).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("merci\n"));

        screen.findViewById(R.id.full_screen_button).performClick();
        android.app.Dialog full = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        assertEquals("merci", ((TextView) full.findViewById(R.id.stack_translated_text)).getText().toString());
        full.dismiss();

        screen.findViewById(R.id.swap_button).performClick();
        assertEquals("French", ((TextView) screen.findViewById(R.id.source_lang_name)).getText().toString());
        assertEquals("English", ((TextView) screen.findViewById(R.id.target_lang_name)).getText().toString());

        screen.findViewById(R.id.clear_button).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.source_edit_text)).getText().toString());
        screen.findViewById(R.id.share_button).performClick();
        assertEquals("Translation is empty.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoLanguageStoredTheInstantScreenAsksForOneInsteadOfTranslating() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Clearing both preference files with commit() writes at once, so the screen built next
        // finds no stored language.
        app.getSharedPreferences("source_pref", Context.MODE_PRIVATE).edit().clear().commit();
        app.getSharedPreferences("target_pref", Context.MODE_PRIVATE).edit().clear().commit();
        InstantTranslate screen = open(InstantTranslate.class, new Intent());
        // With nothing stored, the label falls back to "Select Language".
        assertEquals("Select Language", ((TextView) screen.findViewById(R.id.source_language)).getText().toString());
        ((EditText) screen.findViewById(R.id.input_text)).setText("bonjour");
        screen.findViewById(R.id.translate_button).performClick();
        // The progress view stays GONE, showing that no request was started.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.progress).getVisibility());
    }
}
