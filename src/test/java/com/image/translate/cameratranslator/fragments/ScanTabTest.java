/*
 * Drives the Scan tab of MainActivityV2 under Robolectric as a guest: camera, gallery, voice and
 * typed input, the source-language sheet, upsell dialogs, the remove-ads offer, the announcement
 * card and the first-run tutorial offer. Picture tests draw a PNG of printed words with
 * printedWords and hand it to the app as the camera or gallery result. They then run the real
 * CropActivity through cropAndHandBack and pass its result back to main. What the app does next is
 * read from the intent TestUtil.nextScreen returns, from the latest Robolectric dialog, or from
 * AppUtils and PreferenceUtils. Some tests replace main with an activity started under a changed
 * server config through TestUtil.start.
 */
package com.image.translate.cameratranslator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.TestUtil;
import com.image.translate.cameratranslator.activities.CropActivity;
import com.image.translate.cameratranslator.activities.MainActivityV2;
import com.image.translate.cameratranslator.activities.NOAdsActivity;
import com.image.translate.cameratranslator.activities.TranslateActivity;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanTabTest {
    /**
     * Set by openTheScanTab. Some tests replace it, and the helpers act on whichever activity it
     * holds when they run.
     */
    MainActivityV2 main;

    @Before
    public void openTheScanTab() throws Exception {
        // Media read permissions are granted before the activity is built, so it starts with
        // gallery access. The camera permission is granted only in the camera test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        main = Robolectric.buildActivity(MainActivityV2.class, TestUtil.guestStart()).setup().get();
        TestUtil.idle();
    }

    /** A picture of printed words, as a photo of a sign would be. */
    static Uri printedWords(String words) throws Exception {
        // A 900×300 ARGB bitmap, filled white, gets black anti-aliased text 90 px high with its
        // baseline at x 40, y 180.
        Bitmap bitmap = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        // An empty string draws nothing and leaves a plain white picture, which
        // aPictureWithoutTextEndsInTheUpgradeSheet relies on.
        canvas.drawText(words, 40, 180, paint);
        // Every call writes the same cache file, sign.png, so a later call replaces the earlier
        // picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sign.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Crops the picture the crop screen was started with and hands the result back. */
    Intent cropReadAndOpen(ShadowActivity.IntentForResult crop) {
        // After the crop result reaches main, the next screen main starts must exist. A null
        // intent fails here rather than in the caller.
        cropAndHandBack(crop);
        Intent next = TestUtil.nextScreen(main);
        assertNotNull(next);
        return next;
    }

    void cropAndHandBack(ShadowActivity.IntentForResult crop) {
        // The intent main started for a result must target CropActivity. The same intent later
        // serves as the request key for receiveResult.
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // Polls until the crop view reports a whole-image rectangle, meaning the picture has
        // loaded, before the fab is tapped.
        TestUtil.waitFor(() -> ((com.canhub.cropper.CropImageView) cropActivity.findViewById(R.id.crop_image_view)).getWholeImageRect() != null);
        cropActivity.findViewById(R.id.fab).performClick();
        // The result code and intent are read only once the crop screen is finishing.
        TestUtil.waitFor(cropActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        // Clears main's queue of started activities, so nothing main started earlier can be taken
        // for what it starts in answer to this result.
        shadowOf(main).clearNextStartedActivities();
        // Delivers the crop screen's own result intent to main's onActivityResult, keyed by the
        // crop request intent.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropActivity).getResultIntent());
    }

    @Test
    public void thePhoneCameraAppsPictureIsCroppedReadAndTranslated() throws Exception {
        // with the camera allowed, the scan tab tries the in-app preview, which this host has no
        // camera for; the camera app route still works
        // what Android 13 and later can grant: the camera, with the media permissions above
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Rebuilt after the grant, because the activity from openTheScanTab was created without
        // the camera permission.
        main = Robolectric.buildActivity(MainActivityV2.class, TestUtil.guestStart()).setup().get();
        TestUtil.idleFor(1000);
        AppUtils.setSourceLanguage(main, "en");
        main.findViewById(R.id.cameraLayout).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        // The camera is reached through the system capture intent, which carries the Uri the photo
        // must be written to.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // the camera app writes its photo where it was asked to, then answers OK
        Uri photo = printedWords("OPEN DAILY");
        // Reads of the output Uri through main's content resolver are answered with a stream of
        // the generated PNG.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(output, () -> {
            try {
                return main.getContentResolver().openInputStream(photo);
            } catch (java.io.FileNotFoundException e) {
                // The supplier may not throw a checked exception, so a missing file is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        // The result intent is empty, because with EXTRA_OUTPUT set the photo arrives only through
        // that Uri.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        Intent translate = cropReadAndOpen(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        // The recognised text is also the assertion message, so a failed read shows what was read.
        assertTrue(translate.getStringExtra("text"), translate.getStringExtra("text").contains("OPEN DAILY"));
    }

    @Test
    public void aGalleryPictureIsCroppedReadAndTranslated() throws Exception {
        AppUtils.setSourceLanguage(main, "en");
        AppUtils.setTargetLanguage(main, "fr");
        main.findViewById(R.id.galleryLayout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The gallery is offered through a system chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

        // The picked picture comes back as the result's data Uri.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(printedWords("HELLO WORLD")));
        Intent translate = cropReadAndOpen(shadowOf(main).getNextStartedActivityForResult());
        assertNotNull(translate);
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        // Gallery pictures are sent with FROM set to CAMERA, the same as camera photos.
        assertEquals("CAMERA", translate.getStringExtra("FROM"));
        assertTrue(translate.getStringExtra("text"), translate.getStringExtra("text").contains("HELLO WORLD"));
        // BackendServer's default config sets isOCRSPACE to true, and this extra names that
        // reader.
        assertEquals("OCR.SPACE", translate.getStringExtra("tech"));
    }

    @Test
    public void aFrenchGalleryPictureIsReadInFrenchAndTranslated() throws Exception {
        AppUtils.setSourceLanguage(main, "fr");
        AppUtils.setTargetLanguage(main, "en");
        main.findViewById(R.id.galleryLayout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The É checks that accented characters survive both the read and the hand-over in the
        // intent extra.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(printedWords("CAFÉ OUVERT")));
        Intent translate = cropReadAndOpen(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        assertTrue(translate.getStringExtra("text"), translate.getStringExtra("text").contains("CAFÉ OUVERT"));
    }

    @Test
    public void voiceAndTypeOpenTheTranslateScreen() {
        AppUtils.setSourceLanguage(main, "en");
        main.findViewById(R.id.speakButton).performClick();
        ShadowActivity.IntentForResult recognizer = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
        // Cleared so the next screen read below is the one started in answer to the recognizer
        // result.
        shadowOf(main).clearNextStartedActivities();
        // Two hypotheses are returned, and only the first, "good morning", is expected as the
        // text.
        java.util.ArrayList<String> heard = new java.util.ArrayList<>(java.util.Arrays.asList("good morning", "good mourning"));
        shadowOf(main).receiveResult(recognizer.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, heard));
        Intent mic = TestUtil.nextScreen(main);
        assertEquals(TranslateActivity.class.getName(), mic.getComponent().getClassName());
        assertEquals("MIC", mic.getStringExtra("FROM"));
        assertEquals("good morning", mic.getStringExtra("text"));

        main.findViewById(R.id.typeLayout).performClick();
        Intent typed = TestUtil.nextScreen(main);
        assertEquals(TranslateActivity.class.getName(), typed.getComponent().getClassName());
        // Typed input opens the same translate screen, marked TRANSLATEFRAG.
        assertEquals("TRANSLATEFRAG", typed.getStringExtra("FROM"));
    }

    @Test
    public void aLanguagePickedInTheSheetIsStoredShownAndRecent() {
        main.findViewById(R.id.sourceLanguage).performClick();
        com.google.android.material.bottomsheet.BottomSheetDialog sheet =
                (com.google.android.material.bottomsheet.BottomSheetDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView list = sheet.findViewById(R.id.languageRecycler);
        ((android.widget.EditText) sheet.findViewById(R.id.languageSearch)).setText("French");
        // Idles so the search text has filtered the list before it is laid out.
        TestUtil.idle();
        // Laid out at an exact size so the filtered rows have view holders to inspect.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(3000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        android.view.View french = null;
        // The loop stops at the first row whose name is French.
        for (int i = 0; i < list.getAdapter().getItemCount() && french == null; i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            android.widget.TextView name = row.findViewById(R.id.language_name);
            // Rows without a language_name view are skipped.
            if (name != null && "French".contentEquals(name.getText())) {
                french = row;
            }
        }
        assertNotNull(french);
        french.performClick();
        TestUtil.idle();
        assertEquals("fr", AppUtils.getSourceLanguage(main));
        assertEquals("French", ((android.widget.TextView) main.findViewById(R.id.sourceLanguage)).getText().toString());
        boolean recent = false;
        // Any stored recent whose source is fr passes. getRecents yields untyped objects, hence
        // the cast to Word.
        for (Object word : new adapters.TranslationDatabase(main).getRecents()) {
            recent |= "fr".equals(((com.image.translate.cameratranslator.models.Word) word).getSource());
        }
        assertTrue(recent);
    }

    /** Taps the language named in the open source-language sheet's list, searched by its name. */
    static void pickInSheet(String name) {
        // The name doubles as the search text.
        pickInSheet(name, name);
    }

    /** Taps the language named in the open source-language sheet's list, after the given search. */
    static void pickInSheet(String name, String search) {
        com.google.android.material.bottomsheet.BottomSheetDialog sheet =
                (com.google.android.material.bottomsheet.BottomSheetDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView list = sheet.findViewById(R.id.languageRecycler);
        ((android.widget.EditText) sheet.findViewById(R.id.languageSearch)).setText(search);
        TestUtil.idle();
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(3000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        // Only the first matching row is tapped before returning. If no row matches, an
        // AssertionError is thrown.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            android.widget.TextView label = row.findViewById(R.id.language_name);
            if (label != null && name.contentEquals(label.getText())) {
                row.performClick();
                TestUtil.idle();
                return;
            }
        }
        throw new AssertionError(name + " is not in the sheet");
    }

    @Test
    public void aFreeUserPickingALanguageOcrCannotReadIsOfferedThePacks() {
        AppUtils.setSourceLanguage(main, "en");
        main.findViewById(R.id.sourceLanguage).performClick();
        pickInSheet("Hindi");
        // The pick is refused: the source stays en and the upsell dialog is shown instead.
        assertEquals("en", AppUtils.getSourceLanguage(main));
        android.app.Dialog upsell = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(upsell.isShowing());
        upsell.findViewById(R.id.get_pro).performClick();
        Intent packs = TestUtil.nextScreen(main);
        assertEquals(com.image.translate.cameratranslator.activities.PacksActivity.class.getName(), packs.getComponent().getClassName());
    }

    @Test
    public void autoDetectWithNoSavedUserOffersTheUpsell() {
        AppUtils.setSourceLanguage(main, "en");
        main.findViewById(R.id.sourceLanguage).performClick();
        // Blanks the saved user after the sheet opens and before Auto Detect is tapped.
        PreferenceUtils.saveUser(main, "");
        // An empty search text is applied before the Auto Detect row is looked up.
        pickInSheet("Auto Detect", "");
        assertEquals("en", AppUtils.getSourceLanguage(main));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPictureWithoutTextEndsInTheUpgradeSheet() throws Exception {
        AppUtils.setSourceLanguage(main, "en");
        main.findViewById(R.id.galleryLayout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // A plain white picture with no text to read.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(printedWords("")));
        cropAndHandBack(shadowOf(main).getNextStartedActivityForResult());
        // findViewById returns null on a dialog without limitGoButton, so polling continues until
        // the upgrade sheet is the latest dialog.
        TestUtil.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.limitGoButton) != null);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.limitGoButton).performClick();
        Intent packs = TestUtil.nextScreen(main);
        assertEquals(com.image.translate.cameratranslator.activities.PacksActivity.class.getName(), packs.getComponent().getClassName());
    }

    @Test
    public void removeAdsOpensTheAdFreeOfferWhereWatchedAdsAddMinutesUpToTheCap() {
        View removeAds = main.findViewById(R.id.removeAdsLayout);
        // Shown by default, since BackendServer's default config has offer_id 1.
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        removeAds.performClick();
        Intent noAds = TestUtil.nextScreen(main);
        assertEquals(NOAdsActivity.class.getName(), noAds.getComponent().getClassName());
        NOAdsActivity offer = Robolectric.buildActivity(NOAdsActivity.class, noAds).setup().get();
        TestUtil.idle();
        // The server's offer title is shown here in capitals.
        assertEquals("REMOVE ADS FOR A YEAR", ((TextView) offer.findViewById(R.id.offer_title_text)).getText().toString());

        // the server gives 10 minutes a rewarded ad, three ads' worth at most
        offer.findViewById(R.id.reward_ad_layout).performClick();
        TestUtil.idle();
        long end = PreferenceUtils.getProTime(offer);
        // The end is about ten minutes ahead: 10 × 60,000 = 600,000 ms, with 5,000 ms allowed for
        // the time the tap took.
        assertEquals(10 * 60_000, end - System.currentTimeMillis(), 5_000);
        assertEquals(View.VISIBLE, offer.findViewById(R.id.active_timer_layout).getVisibility());
        TestUtil.idleFor(3_000);
        // After 3 s the countdown reads 9 minutes and fifty-odd seconds, e.g. 00 : 09 : 57.
        assertTrue(((TextView) offer.findViewById(R.id.timer_text)).getText().toString().startsWith("00 : 09 : 5"));
        offer.findViewById(R.id.add_time_layout).performClick();
        TestUtil.idle();
        offer.findViewById(R.id.add_time_layout).performClick();
        TestUtil.idle();
        // Two more ads add 2 × 10 minutes, so the end becomes end + 1,200,000 ms.
        assertEquals(end + 20 * 60_000, (long) PreferenceUtils.getProTime(offer));
        offer.findViewById(R.id.add_time_layout).performClick();
        TestUtil.idle();
        // The third extra ad changes nothing, and the end stays at end + 1,200,000 ms.
        assertEquals(end + 20 * 60_000, (long) PreferenceUtils.getProTime(offer));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.status_text).getVisibility());
    }

    @Test
    public void theRemoveAdsEntryStaysHiddenWithoutAnOffer() throws Exception {
        // offer_id 0 in the user's server config, instead of the default 1, keeps the entry GONE.
        main = TestUtil.start(user -> user.getAsJsonObject("config").addProperty("offer_id", 0)).get();
        assertEquals(View.GONE, main.findViewById(R.id.removeAdsLayout).getVisibility());
    }

    @Test
    public void aCancelledGalleryPickTurnsAppOpenAdsBackOn() {
        AppUtils.setSourceLanguage(main, "en");
        main.findViewById(R.id.galleryLayout).performClick();
        // Opening the picker switches app-open ads off until a result comes back.
        assertFalse(com.image.translate.cameratranslator.utilitis.AppOpenManager.appOpenEnabled);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled pick with no data must still turn them back on.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertTrue(com.image.translate.cameratranslator.utilitis.AppOpenManager.appOpenEnabled);
    }

    @Test
    public void typeOpensTheSecondTranslateScreenWhenTheServerConfigSaysSo() throws Exception {
        // translateScreen 2, instead of the default 1, selects TranslateActivityV2.
        main = TestUtil.start(user -> user.getAsJsonObject("config").addProperty("translateScreen", 2)).get();
        AppUtils.setSourceLanguage(main, "en");
        main.findViewById(R.id.typeLayout).performClick();
        Intent type = TestUtil.nextScreen(main);
        assertEquals(com.image.translate.cameratranslator.activities.TranslateActivityV2.class.getName(), type.getComponent().getClassName());
        assertEquals("TRANSLATEFRAG", type.getStringExtra("FROM"));
    }

    @Test
    public void theServersAnnouncementShowsAfterTheLanguageBarAndCloses() {
        // Each poll first runs 500 ms of pending work, so waiting moves the clock forward until
        // the card shows.
        TestUtil.waitFor(() -> {
            TestUtil.idleFor(500);
            return main.findViewById(R.id.announcementCard).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.announcementCard).getVisibility());
        // Welcome is the announcement title BackendServer gives each new user.
        assertEquals("Welcome", ((TextView) main.findViewById(R.id.announcementTitle)).getText().toString());
        main.findViewById(R.id.announcementClose).performClick();
        // 2000 ms are run so the close has finished before the card is checked as GONE.
        TestUtil.idleFor(2000);
        assertEquals(View.GONE, main.findViewById(R.id.announcementCard).getVisibility());
    }

    @Test
    public void theFirstRunOffersTheTutorialAndSkippingItStoresBothIntroFlags() {
        // Right after setup, the latest dialog is the tutorial offer shown on the first run.
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.skipCard).performClick();
        // Skipping closes the offer at once.
        assertFalse(offer.isShowing());
        assertTrue(AppUtils.isIntroShown(main));
        assertTrue(AppUtils.isIntroTranslateShown(main));
    }
}
