package com.image.translate.cameratranslator.fragments;

import static org.junit.Assert.assertEquals;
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

import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.TestUtil;
import com.image.translate.cameratranslator.activities.CropActivity;
import com.image.translate.cameratranslator.activities.MainActivityV2;
import com.image.translate.cameratranslator.activities.TranslateActivity;
import com.image.translate.cameratranslator.utilitis.AppUtils;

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
    MainActivityV2 main;

    @Before
    public void openTheScanTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        main = Robolectric.buildActivity(MainActivityV2.class, TestUtil.guestStart()).setup().get();
        TestUtil.idle();
    }

    /** A picture of printed words, as a photo of a sign would be. */
    static Uri printedWords(String words) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        canvas.drawText(words, 40, 180, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sign.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void aGalleryPictureIsCroppedReadAndTranslated() throws Exception {
        AppUtils.setSourceLanguage(main, "en");
        AppUtils.setTargetLanguage(main, "fr");
        main.findViewById(R.id.galleryLayout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(printedWords("HELLO WORLD")));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());

        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        TestUtil.waitFor(() -> ((com.canhub.cropper.CropImageView) cropActivity.findViewById(R.id.crop_image_view)).getWholeImageRect() != null);
        cropActivity.findViewById(R.id.fab).performClick();
        TestUtil.waitFor(cropActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());

        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropActivity).getResultIntent());
        Intent translate = TestUtil.nextScreen(main);
        assertNotNull(translate);
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals("CAMERA", translate.getStringExtra("FROM"));
        assertTrue(translate.getStringExtra("text"), translate.getStringExtra("text").contains("HELLO WORLD"));
        assertEquals("OCR.SPACE", translate.getStringExtra("tech"));
    }
}
