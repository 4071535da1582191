/*
 * Runs the camera translation screen: a CameraX preview with pinch zoom and tap focus, buttons for
 * capture, gallery, typing and speech, and a bar showing the source and target language codes that
 * AppUtils stores in preferences. Images from the in-app shutter, the system camera app or the
 * gallery all pass through CropActivity, and the cropped image is scaled, saved to the cache
 * directory and routed by saveAndScan to either Cloud Vision or the OCR.space path, according to
 * config flags and the saved user's plan. Recognised text goes through openResult, which may show
 * an interstitial ad first, and then opens a translate activity. The static imageUri and the
 * pendingLanguage field hold the last image and language, so a language picked after a failed
 * detection can rescan the same image. Most methods read config, the bound views and the activity
 * captured in onAttach, so they rely on onAttach and onViewCreated having run first.
 */
package com.image.translate.cameratranslator.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImageView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.vision.v1.Vision;
import com.google.api.services.vision.v1.VisionRequest;
import com.google.api.services.vision.v1.VisionRequestInitializer;
import com.google.api.services.vision.v1.model.AnnotateImageRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.api.services.vision.v1.model.EntityAnnotation;
import com.google.api.services.vision.v1.model.Feature;
import com.google.api.services.vision.v1.model.Image;
import com.google.api.services.vision.v1.model.ImageContext;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.activities.CropActivity;
import com.image.translate.cameratranslator.activities.MainActivityV2;
import com.image.translate.cameratranslator.activities.NOAdsActivity;
import com.image.translate.cameratranslator.activities.PacksActivity;
import com.image.translate.cameratranslator.activities.TranslateActivity;
import com.image.translate.cameratranslator.activities.TranslateActivityV2;
import com.image.translate.cameratranslator.models.Config;
import com.image.translate.cameratranslator.models.Word;
import com.image.translate.cameratranslator.modelsV2.ErrorModel;
import com.image.translate.cameratranslator.modelsV2.Header;
import com.image.translate.cameratranslator.modelsV2.OldUser;
import com.image.translate.cameratranslator.modelsV2.Scan;
import com.image.translate.cameratranslator.modelsV2.User;
import com.image.translate.cameratranslator.utilitis.AnalyticsLogger;
import com.image.translate.cameratranslator.utilitis.AppOpenManager;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.Chronometer;
import com.image.translate.cameratranslator.utilitis.InterstitialAdManager;
import com.image.translate.cameratranslator.utilitis.LanguageItem;
import com.image.translate.cameratranslator.utilitis.LanguageManager;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;
import com.image.translate.cameratranslator.utilitis.Security;

import adapters.LanguageAdapter;
import adapters.TranslationDatabase;
import app.api.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import listeners.AdCloseListener;
import callbacks.FinishCallback;

import ocr.LanguageSupport;
import ocr.ScanCallback;

import permissions.PermissionCallback;
import permissions.PermissionRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.gms.ads.OnPaidEventListener;

import views.FocusView;

import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ZoomState;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.MeteringPoint;

/**
 * Implements View.OnClickListener so that one onClick method handles the language labels,
 * exchange, flash, speak, type, gallery, camera-app, announcement-close and remove-ads views. The
 * capture and premium buttons get their own listeners in onViewCreated.
 */
public class TranslateFragmentV2 extends Fragment implements View.OnClickListener {

    /**
     * Uri of the image last picked, captured by the camera app or returned by the crop screen. It
     * is static, so it is shared by every instance and outlives the view. Both retry paths, the
     * SOURCEAGAIN picker and the search-language dialog, rescan whatever this holds.
     */
    public static Uri imageUri;
    /**
     * Path of the PNG that saveAndScan most recently wrote to the cache directory.
     */
    public static String imagePath;
    private static final SparseIntArray orientationDegrees = new SparseIntArray();
    public static String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * From Android 13 (TIRAMISU) the broad storage permissions are replaced by per-media ones, and
     * getPermissions returns this pair there. Both arrays hold exactly two entries, which the
     * camera-layout branch of onClick relies on when it reads indices 0 and 1.
     */
    public static String[] mediaPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    LinearLayout languageBar;
    ImageView captureButton;
    CropImageView cropView;
    RelativeLayout removeAdsLayout;
    /**
     * Created in onViewCreated; scanWithOcrSpace sends bitmaps through it.
     */
    LanguageSupport ocrClient;
    /**
     * Holds the language-search dialog from showSearchLanguageDialog, so the search adapter and
     * openResult can dismiss it later. Other methods declare local dialogs with the same name, and
     * those shadow this field.
     */
    AlertDialog dialog;
    /**
     * Replaced by loadLanguages with the repository's recent entries, which the picker lists under
     * the "Recent Languages" header.
     */
    ArrayList recentLanguages = new ArrayList();
    /**
     * Passed to LanguageAdapter along with the tag; no shown code changes it from "MAIN".
     */
    String origin = "MAIN";
    /**
     * allLanguages feeds both search filters, targetLanguages the target picker and
     * sourceLanguages the source picker. loadLanguages refills all three.
     */
    List allLanguages, targetLanguages, sourceLanguages;
    /**
     * Database of recent languages, created in onViewCreated; loadLanguages reads it and may add
     * an English entry to it.
     */
    TranslationDatabase recentLanguageRepository;
    public static Scan currentScan;
    PreviewView previewView;
    /**
     * Single-thread executor created in onViewCreated. ImageCapture runs its saved and error
     * callbacks on it, which is why those callbacks post UI work back with runOnUiThread. It is
     * shut down in onDestroyView.
     */
    ExecutorService executor;
    RelativeLayout previewContainer;
    FocusView focusRing;
    /**
     * Guards the one-time sizing of focusRing in the nested layout listeners set up in
     * onViewCreated.
     */
    boolean overlayLaidOut = false;
    /**
     * Language code last passed to scanUri. The SOURCEAGAIN picker callback passes it back to
     * scanUri to scan imageUri again.
     */
    String pendingLanguage;
    AdView adView;
    ImageCapture imageCapture;
    CameraSelector cameraSelector;
    Preview preview;
    androidx.camera.core.Camera cameraInstance;
    /**
     * Mode that cycleFlashMode reads and advances. It starts at 0, which is
     * ImageCapture.FLASH_MODE_AUTO, so the first tap on the flash button sets it to off.
     */
    int flashMode;
    /**
     * When non-null, showLoadingSheet attaches a paid-event listener to it that reports ad
     * revenue.
     */
    NativeAd nativeAd;
    TextView announcementTitle;
    TextView announcementMessage;
    ImageView announcementCloseButton;
    CardView announcementCard;
    /**
     * App configuration taken from AppController in onViewCreated. Engine choice, ads,
     * translate-screen choice and session reporting all read it, so anything that touches it must
     * run after onViewCreated.
     */
    Config config;
    /**
     * Set true as soon as camera permission is granted in startCamera, before the provider has
     * resolved and before binding. onResume and the flash button only start the camera while it is
     * false, and no shown code resets it.
     */
    boolean cameraStarted = false;
    public GoogleSignInClient googleSignInClient;
    /**
     * Marks that the user has already been asked to pick a language after a failed detection.
     * handleResult shows the search dialog while it is false and the feedback dialog while it is
     * true. showLanguagePicker with SOURCEAGAIN, showFeedbackDialog and showSearchLanguageDialog
     * all set it.
     */
    boolean retryLanguageSelection = false;
    /**
     * Host activity stored in onAttach. It is used as the context for the camera provider, for the
     * display rotation in bindCamera and for the permission request in onAttach.
     */
    Activity activity;
    static {
        orientationDegrees.append(Surface.ROTATION_0, 90);
        orientationDegrees.append(Surface.ROTATION_90, 0);
        orientationDegrees.append(Surface.ROTATION_180, 270);
        orientationDegrees.append(Surface.ROTATION_270, 180);
    }
    ImageView flashButton, galleryButton, typeButton, speakButton, exchangeButton, premiumButton;
    TextView sourceLanguageView, targetLanguageView;
    LinearLayout typeLayout, cameraLayout, galleryLayout;
    /**
     * Shown in place of the type, capture and gallery buttons whenever the camera flag in
     * preferences is false.
     */
    RelativeLayout permissionLayout;
    /**
     * Steps the flash from auto to off, off to on, and on back to auto, keeping the icon, the
     * field and imageCapture in step. onClick calls it only once cameraStarted is true, and a
     * value outside the three modes changes nothing.
     */
    private void cycleFlashMode() {
        switch (flashMode) {
            case ImageCapture.FLASH_MODE_AUTO: // camera is set to auto mode
                flashButton.setImageResource(R.drawable.ic_flash_off);
                flashMode = ImageCapture.FLASH_MODE_OFF;
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                break;
            case ImageCapture.FLASH_MODE_ON: // camera is set to on mode
                flashButton.setImageResource(R.drawable.ic_flash_auto);
                flashMode = ImageCapture.FLASH_MODE_AUTO;
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
                break;
            case ImageCapture.FLASH_MODE_OFF: // camera is set to off mode
                flashButton.setImageResource(R.drawable.ic_flash_on);
                flashMode = ImageCapture.FLASH_MODE_ON;
                imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
                break;
        }
    }
    /**
     * Counts one scan in preferences, then opens TranslateActivityV2 when config.translateScreen
     * is 2 or the ad-free session asks for the V2 screen, and TranslateActivity otherwise. The
     * recognised text and the engine tag ("VISION" or "OCR.SPACE") travel as the "text" and "tech"
     * extras.
     */
    private void openTranslateScreen(String text, String engine) {
        PreferenceUtils.addScanCount(getActivity(), 1);
        Intent i = new Intent(getActivity(), TranslateActivity.class);
        if (config.translateScreen == 2 || (config.adfreeSession != null && config.adfreeSession.isTranslateV2())) {
            i = new Intent(getActivity(), TranslateActivityV2.class);
        }
        i.putExtra("FROM", "CAMERA");
        i.putExtra("text", text);
        i.putExtra("tech", engine);
        startActivity(i);
    }
    /**
     * Picks the permission pair for the running SDK level. Every storage-touching action (capture,
     * camera app, gallery) requests what this returns.
     */
    public static String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return mediaPermissions;
        } else {
            return storagePermissions;
        }
    }
    /**
     * Spins the layout's spinner image around its own centre, one full turn every 1.5 seconds with
     * a linear interpolator and no end. onViewCreated starts it once.
     */
    private void startSpinner(View view) {
        ImageView spinner = view.findViewById(R.id.spinner);
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        spinner.startAnimation(rotateAnimation);
    }
    /**
     * Writes the bitmap as a PNG named scan_ followed by the current milliseconds into the cache
     * directory, stores that path in imagePath, then chooses the OCR engine. With a VPN in use,
     * OCR.space is always used. Otherwise pro, old-pro and old-subscription users, and then
     * pro-country users, go to Cloud Vision. Free users follow config.sendFree2OS, then
     * config.isOCRSPACE, and otherwise get a not-supported toast. An IOException from creating or
     * writing the file propagates to scanUri, which shows the error toast.
     */
    private void saveAndScan(Bitmap bitmap, String tsl) throws IOException {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String imageFileName = "scan_" + timeStamp;
        File storageDir = new File(getActivity().getCacheDir(), imageFileName);
        storageDir.createNewFile();
        FileOutputStream fos = new FileOutputStream(storageDir);
        // PNG is lossless, so Android ignores the quality argument of 85 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
        fos.flush();
        fos.close();
        imagePath = storageDir.getPath();
        final int c = PreferenceUtils.getAutoCount(getActivity());
        new StringBuilder().append("saveFileAndScan: auto scans  ").append(c);
        if (config.isVpnInUse) {
            // The VPN path ignores both the tsl argument and the user's plan and reads the stored
            // source language instead, with "auto" replaced by English. For example, a stored "de"
            // gives Locale.getISO3Language "deu", which toThreeLetterCode then looks up in the
            // ocr_languages array.
            String tl = AppUtils.getSourceLanguage(getActivity());
            Locale locale = new Locale(tl);
            if (tl.equals("auto")) {
                locale = new Locale("en");
            }
            String iso = locale.getISO3Language();
            scanWithOcrSpace(bitmap, toThreeLetterCode(iso));
        } else {
            if (AppUtils.loadUser(getActivity()).getPro() || AppUtils.loadUser(getActivity()).isOldPro() || AppUtils.loadUser(getActivity()).isOldSubs()) {
                scanWithVision(bitmap, tsl);
            } else if (AppUtils.loadUser(getActivity()).isProCountry()) {
                scanWithVision(bitmap, tsl);
            } else {
                Locale locale = new Locale(tsl);
                // For free users with sendFree2OS, a named language goes to OCR.space only if
                // LanguageSupport lists its ISO 639-2 code. "auto" goes to Cloud Vision while free
                // auto-detect scans remain, and otherwise shows the auto-detect hint on the source
                // label.
                if (config.sendFree2OS) {
                    if (!tsl.equals("auto")) {
                        if (LanguageSupport.isLanguageSupported(locale.getISO3Language(), getContext())) {
                            scanWithOcrSpace(bitmap, toThreeLetterCode(locale.getISO3Language()));
                        } else {
                            Toast.makeText(getActivity(), "This language is not supported!, Select another language!", Toast.LENGTH_LONG).show();
                        }
                    } else if (PreferenceUtils.getAutoCount(getActivity()) > 0) {
                        // tsl reaches scanWithGoogleVision unchanged here, still "auto", whereas
                        // scanWithVision would turn it into an empty hint. Because tsl equals
                        // "auto" on this path, handleResult later spends one auto-detect credit
                        // for it.
                        scanWithGoogleVision(bitmap, tsl);
                    } else {
                        showAutoDetectHint(getView());
                    }
                } else if (config.isOCRSPACE) {
                    if (!tsl.equals("auto")) {
                        if (LanguageSupport.isLanguageSupported(locale.getISO3Language(), getContext())) {
                            scanWithOcrSpace(bitmap, toThreeLetterCode(locale.getISO3Language()));
                        } else {
                            Toast.makeText(getActivity(), "This language is not supported!, Select another language!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Auto Detection Not Supported , Please select a language!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "This language is not supported!, Select another language!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Sends the engine tag ("vision", "vision_fail", "ocrspace" or "ocrspace_fail") for the saved
     * user's id to the scan-count endpoint without waiting on it. Neither an error body, which is
     * parsed into ErrorModel, nor a network failure affects the scan flow.
     */
    private void reportScanCount(String reportTech) {
        new StringBuilder().append("scanCountsCall: ").append(AppUtils.loadUser(getActivity()).getId()).append(reportTech);
        Call call = ApiClient.getApiService().getScanCount(AppUtils.loadUser(getActivity()).getId(), reportTech);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                    ErrorModel error = null;
                    try {
                        error = (ErrorModel) gson.fromJson(response.errorBody().string(), ErrorModel.class);
                        new StringBuilder().append("onResponse: ").append(error.getMessage());
                    } catch (IOException ex) {
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }
    /**
     * Gives every Vision HTTP request 180000 ms, that is three minutes, as both connect and read
     * timeout. scanWithGoogleVision passes it to Vision.Builder.
     */
    private HttpRequestInitializer createHttpInitializer() {
        return new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest httpRequest) throws IOException {
                httpRequest.setConnectTimeout(180000);
                httpRequest.setReadTimeout(180000);
            }
        };
    }
    /**
     * Turns the stored codes into label text with Locale.getDisplayLanguage, which returns an
     * unknown code unchanged. So a stored "auto" shows "Auto Detect", the stored string "null"
     * shows "Select", and "fr" shows "French" under an English default locale. The capture, camera
     * and gallery handlers compare the label to "select" to decide whether a source language is
     * set.
     */
    private void updateLanguageLabels() {
        Locale sourceLocale = new Locale(AppUtils.getSourceLanguage(getActivity()));
        Locale targetLocale = new Locale(AppUtils.getTargetLanguage(getActivity()));
        if (sourceLocale.getDisplayLanguage().equals("auto")) {
            sourceLanguageView.setText("Auto Detect");
        } else if (sourceLocale.getDisplayLanguage().equals("null")) {
            sourceLanguageView.setText("Select");
        } else {
            sourceLanguageView.setText(sourceLocale.getDisplayLanguage());
        }
        if (targetLocale.getDisplayLanguage().equals("auto")) {
            targetLanguageView.setText("Auto Detect");
        } else if (targetLocale.getDisplayLanguage().equals("null")) {
            targetLanguageView.setText("Select");
        } else {
            targetLanguageView.setText(targetLocale.getDisplayLanguage());
        }
    }
    /**
     * Adds pinch-to-zoom and tap-to-focus to the preview. It dereferences cameraInstance on every
     * gesture, so it must run after bindCamera has bound the camera; bindCamera is its only
     * caller.
     */
    private void setupZoomAndFocus() {
        ScaleGestureDetector.SimpleOnScaleGestureListener listener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Float f;
                // If the zoom LiveData has no value yet, reading the ratio from a null ZoomState
                // throws NullPointerException, and 1x is assumed instead.
                try {
                    f = ((ZoomState) cameraInstance.getCameraInfo().getZoomState().getValue()).getZoomRatio();
                } catch (NullPointerException e) {
                    f = 1f;
                }
                // The new ratio is the current ratio times this gesture step's scale factor; for
                // example, 2.0 × 1.05 asks for 2.1.
                float delta = detector.getScaleFactor();
                cameraInstance.getCameraControl().setZoomRatio(f * delta);
                return true;
            }
        };
        ScaleGestureDetector detector = new ScaleGestureDetector(getActivity(), listener);
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Each finger-down starts focus and metering at the touched point and moves the
                // focus ring there. Flag 1 is FocusMeteringAction.FLAG_AF, so only autofocus is
                // requested, and CameraX cancels it after 5 seconds.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MeteringPoint point = previewView.getMeteringPointFactory().createPoint(event.getX(), event.getY());
                    FocusMeteringAction action = new FocusMeteringAction.Builder(point, 1).setAutoCancelDuration(5, TimeUnit.SECONDS).build();
                    cameraInstance.getCameraControl().startFocusAndMetering(action);
                    focusRing.moveTo(event.getX(), event.getY());
                    focusRing.show();
                    new StringBuilder().append("onTouch: moveToPosition X: ").append(event.getX()).append(" Y:").append(event.getY());
                }
                // Returning true keeps the rest of the gesture coming here, so the detector sees
                // the pinch.
                return true;
            }
        });
    }
    /**
     * Bottom sheet shown when an OCR.space scan returns nothing or fails. The go button closes it
     * and opens PacksActivity; the close button only dismisses it.
     */
    private void showUpgradeSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bottom_sheet_limit, null);
        bottomSheetDialog.setContentView(view);
        TextView go_btn = view.findViewById(R.id.limitGoButton);
        TextView close_btn = view.findViewById(R.id.limitCloseButton);
        go_btn.setOnClickListener(view1 -> {
            bottomSheetDialog.dismiss();
            startActivity(new Intent(getActivity(), PacksActivity.class));
        });

        close_btn.setOnClickListener(view2 -> bottomSheetDialog.dismiss());
        // Once the sheet is shown, its peek height is set to its full height, so it opens
        // completely instead of half-way. The coordinator's parent is then laid out again to apply
        // that.
        bottomSheetDialog.setOnShowListener((DialogInterface.OnShowListener) dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;
            View bottomSheetInternal = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            CoordinatorLayout coordinator = (CoordinatorLayout) bottomSheetInternal.getParent();
            BottomSheetBehavior.from(bottomSheetInternal).setPeekHeight(bottomSheetInternal.getHeight());
            View parent = (View) coordinator.getParent();
            parent.requestLayout();
        });
        bottomSheetDialog.show();
    }
    /**
     * First-run choice dialog, which onViewCreated shows when the intro is not yet marked shown
     * and no VPN is in use. Skip marks both intro flags as shown. The tutorial card starts
     * showTutorial, which marks the intro shown when it finishes or is cancelled.
     */
    private void showProDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tutorial_select_mode_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view).setCancelable(true);
        final AlertDialog dialog = builder.create();
        CardView skipCard = view.findViewById(R.id.skipCard);
        CardView tutorialCard = view.findViewById(R.id.tutorialCard);
        skipCard.setOnClickListener(v2 -> {
            dialog.dismiss();
            AppUtils.setIntroShown(getActivity(), true);
            AppUtils.setIntroTranslateShown(getActivity(), true);
        });
        tutorialCard.setOnClickListener(v2 -> {
            dialog.dismiss();
            if (!AppUtils.isIntroShown(getActivity()) && !config.isVpnInUse) {
                showTutorial(getView());
            }
        });
        dialog.show();
    }
    /**
     * Non-cancelable popup. Confirm switches MainActivityV2's static bottom navigation to
     * navigationItem, and cancel only dismisses. It appears after the tutorial finishes and when
     * the camera provider fails to load, and the method returns the dialog it showed.
     */
    private AlertDialog showErrorDialog(Context context) {
        boolean status = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(context).inflate(R.layout.ethnic_selection_popup, null);
        builder.setView(dialogView).setCancelable(status);
        final AlertDialog dialog = builder.create();
        TextView cancelBtn = dialogView.findViewById(R.id.popupCancelButton);
        TextView confirmBtn = dialogView.findViewById(R.id.popupConfirmButton);
        cancelBtn.setOnClickListener(view -> {
            dialog.dismiss();
        });

        confirmBtn.setOnClickListener(view -> {
            dialog.dismiss();
            MainActivityV2.bottomNavigation.setSelectedItemId(R.id.navigationItem);
        });
        dialog.show();
        return dialog;
    }
    /**
     * Bottom sheet for choosing a language. TAG is "SOURCE", "TARGET" or "SOURCEAGAIN" and is
     * passed to LanguageAdapter. The list holds a "Recent Languages" header, the recents, an "All
     * Languages" header, and then the source or target list. With "SOURCEAGAIN" it first sets
     * retryLanguageSelection and shows a toast, and when the adapter finishes it scans imageUri
     * again.
     */
    private void showLanguagePicker(final String TAG) {
        // Reloads the language lists and the recents before any rows are built, so every opening
        // reflects the repository's current contents.
        loadLanguages();
        if (TAG.equals("SOURCEAGAIN")) {
            retryLanguageSelection = true;
            Toast.makeText(getActivity(), "Language not recognized, Please select language!", Toast.LENGTH_SHORT).show();
        }
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_select_language, null);
        bottomSheetDialog.setContentView(layout);
        RecyclerView rv = layout.findViewById(R.id.languageRecycler);
        EditText searchText = layout.findViewById(R.id.languageSearch);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        final List items = new ArrayList();
        items.add(new Header("Recent Languages"));
        items.addAll(recentLanguages);
        items.add(new Header("All Languages"));
        items.addAll(targetLanguages);
        // The adapter is first filled with the target rows and then refilled for the tag below.
        // items stays the same list object, and the search filter restores it when the query is
        // cleared.
        final LanguageAdapter adapter = new LanguageAdapter(getActivity(), TAG, origin, items, false);
        rv.setAdapter(adapter);
        if (TAG.equals("SOURCE") || TAG.equals("SOURCEAGAIN")) {
            items.clear();
            items.add(new Header("Recent Languages"));
            items.addAll(recentLanguages);
            items.add(new Header("All Languages"));
            items.addAll(sourceLanguages);
            adapter.updateItems(items, TAG);
        } else {
            items.clear();
            items.add(new Header("Recent Languages"));
            items.addAll(recentLanguages);
            items.add(new Header("All Languages"));
            items.addAll(targetLanguages);
            adapter.updateItems(items, TAG);
        }
        adapter.setCallback(new FinishCallback() {
            @Override
            public void onFinish() {
                // When the adapter reports a finished choice, the labels are refreshed from
                // preferences. For SOURCEAGAIN, scanUri is then called on the same image with
                // pendingLanguage, the code scanUri recorded for the earlier attempt.
                updateLanguageLabels();
                if (TAG.equals("SOURCEAGAIN")) {
                    scanUri(imageUri, pendingLanguage);
                }
                bottomSheetDialog.dismiss();
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query restores the headed list. Otherwise the rows are the allLanguages
                // entries not marked isSelected whose display name contains the query, ignoring
                // case; for example, "span" matches "Spanish". Filtered rows have no headers and
                // come from allLanguages whatever the tag is.
                if (s.toString().isEmpty()) {
                    adapter.updateItems(items, TAG);
                    return;
                }
                List filteredItems = new ArrayList();
                for (LanguageItem item : (List<LanguageItem>) allLanguages) {
                    if (!item.isSelected) {
                        if (item.locale.getDisplayLanguage().toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredItems.add(item);
                        }
                    }
                }
                adapter.updateItems(filteredItems, TAG);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rv.setAdapter(adapter);
        bottomSheetDialog.show();
        // Resize mode keeps the search field and the list above the soft keyboard.
        bottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    /**
     * Shown after a Vision request fails or after an unrecognised result once a language has
     * already been asked for. Send opens a support email through AppUtils. Because this also sets
     * retryLanguageSelection, later unrecognised results keep coming here instead of to the search
     * dialog.
     */
    private void showFeedbackDialog() {
        retryLanguageSelection = true;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_request_popup, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        TextView msgTV = view.findViewById(R.id.requestMessage);
        TextView sendBtn = view.findViewById(R.id.requestSendButton);
        TextView cancelBtn = view.findViewById(R.id.requestCancelButton);
        mBuilder.setCancelable(true).setMessage(null);
        final AlertDialog mDialog = mBuilder.create();
        // The view is set after create with zero spacing on every side, so the custom layout fills
        // the dialog.
        mDialog.setView(view, 0, 0, 0, 0);
        mDialog.show();
        sendBtn.setOnClickListener(view1 -> {
            AppUtils.sendSupportEmail(getActivity(), "support@mail.example");
            mDialog.dismiss();
        });
        cancelBtn.setOnClickListener(view1 -> mDialog.dismiss());
    }
    /**
     * Walks through six targets in order: type, capture, gallery, flash, speak and remove ads.
     * Tapping outside cannot dismiss the first three. Finishing the sequence marks the intro shown
     * and opens showErrorDialog; cancelling only marks the intro shown.
     */
    private void showTutorial(View view) {
        TapTargetSequence sequence = new TapTargetSequence((android.app.Activity) getActivity());
        sequence.targets(TapTarget.forView(view.findViewById(R.id.typeButton), "Type & Translate", "Type using keyboard and translate it with our smart AI.").cancelable(false).tintTarget(false), TapTarget.forView(view.findViewById(R.id.captureButton), "Capture & Translate", "Click Image using your camera, select the text and translate instantly.").cancelable(false).tintTarget(false), TapTarget.forView(view.findViewById(R.id.galleryButton), "Select from gallery", "Select image from your storage and translate it.").cancelable(false).tintTarget(false), TapTarget.forView(view.findViewById(R.id.flashButton), "Flash Modes", "Manage Flash modes to capture clear images in low light conditions.").tintTarget(false), TapTarget.forView(view.findViewById(R.id.speakButton), "Speak & Translate", "Translate via speaking!").cancelable(true).tintTarget(false), TapTarget.forView(view.findViewById(R.id.removeAdsLayout), "Remove Ads", "Get free premium access to remove intrusive ads!").cancelable(true).tintTarget(false));
        sequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {
                AppUtils.setIntroShown(getActivity(), true);
                showErrorDialog(getActivity());
            }

            @Override
            public void onSequenceStep(TapTarget target, boolean targetClicked) {

            }

            @Override
            public void onSequenceCanceled(TapTarget target) {
                AppUtils.setIntroShown(getActivity(), true);
            }

        });
        sequence.start();
    }
    /**
     * Launches the system speech recogniser in free-form mode, using the stored source language
     * and request code 100, which onActivityResult turns into a MIC translate screen. If no
     * recogniser activity is installed, a toast appears instead.
     */
    private void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppUtils.getSourceLanguage(getActivity()));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now!");
        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(), "Language Not Supported", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Requests camera permission and, once it is allowed, fetches the ProcessCameraProvider and
     * binds the use cases on the main executor. cameraStarted is set before the provider resolves
     * and is not cleared on failure. A provider failure shows the popup dialog and a toast.
     */
    private void startCamera() {
        PermissionRequest request = new PermissionRequest(getActivity(), new String[]{Manifest.permission.CAMERA});
        request.request(new PermissionCallback() {
            @Override
            public void onPermissionAllowed() {
                cameraStarted = true;
                // Uses the activity captured in onAttach as the context for the provider.
                com.google.common.util.concurrent.ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance((Context) activity);
                cameraProviderFuture.addListener(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ProcessCameraProvider cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                            bindCamera(cameraProvider);
                        } catch (ExecutionException | InterruptedException | IllegalArgumentException e) {
                            showErrorDialog(getActivity());
                            Toast.makeText(getActivity(), "Error loading Camera! Please disable Integrated Camera", Toast.LENGTH_LONG).show();
                        }
                    }
                }, ContextCompat.getMainExecutor(getActivity()));
            }
        });
    }
    /**
     * Path for old-pro users after a successful Vision scan. It calls deductScan with the device
     * id and, on success, passes the text to loginAndOpenTranslate, which opens the translate
     * screen without going through openResult. A network failure closes the loading sheet and
     * shows a toast.
     */
    private void checkOldUser(String result, BottomSheetDialog bs) {
        Call call = ApiClient.getApiService().deductScan(AppUtils.getDeviceId(getActivity()));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only a successful lookup continues to login; an error response closes the
                // loading sheet.
                if (response.isSuccessful()) {
                    OldUser user = (OldUser) response.body();
                    loginAndOpenTranslate(result, bs);
                } else {
                    bs.dismiss();
                    com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                    ErrorModel error = null;
                    try {
                        error = (ErrorModel) gson.fromJson(response.errorBody().string(), ErrorModel.class);
                        new StringBuilder().append("onResponse: ").append(error.getMessage());
                    } catch (IOException ex) {
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                bs.dismiss();
                Toast.makeText(getActivity(), "Something Went Wrong!, Try Again.", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Logs in with AppUtils.loginIdToken when it is non-empty, and otherwise as a guest by device
     * id. On success it replaces AppUtils.currentUser, saves that user as JSON in preferences,
     * closes the sheet if it is still showing, and opens the translate screen. That screen gets
     * the text but no "tech" extra, and the scan is not counted.
     */
    private void loginAndOpenTranslate(String text, BottomSheetDialog bs) {
        Call call;
        if (AppUtils.loginIdToken != null && !AppUtils.loginIdToken.isEmpty()) {
            call = ApiClient.getApiService().login(AppUtils.loginIdToken, AppUtils.getDeviceId(getActivity()));
        } else {
            call = ApiClient.getApiService().guestLogin(AppUtils.getDeviceId(getActivity()));
        }
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    AppUtils.currentUser = (User) response.body();
                    PreferenceUtils.saveUser(getActivity(), new com.google.gson.GsonBuilder().create().toJson(AppUtils.currentUser));
                    if (bs.isShowing()) {
                        bs.dismiss();
                    }
                    Intent i = new Intent(getActivity(), TranslateActivity.class);
                    if (config.translateScreen == 2 || (config.adfreeSession != null && config.adfreeSession.isTranslateV2())) {
                        i = new Intent(getActivity(), TranslateActivityV2.class);
                    }
                    i.putExtra("FROM", "CAMERA");
                    i.putExtra("text", text);
                    startActivity(i);
                } else {
                    bs.dismiss();
                    com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                    ErrorModel error = null;
                    try {
                        error = (ErrorModel) gson.fromJson(response.errorBody().string(), ErrorModel.class);
                        new StringBuilder().append("onResponse: ").append(error.getMessage());
                    } catch (IOException ex) {
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                bs.dismiss();
                Toast.makeText(getActivity(), "Something Went Wrong!, Try Again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Entry point for scanning a stored image. It records tsl in pendingLanguage first, so a later
     * SOURCEAGAIN choice can repeat the attempt. When the ad counter is positive, the ad count,
     * scan count and country are logged before the scan.
     */
    private void scanUri(Uri uri, String tsl) {
        pendingLanguage = tsl;
        if (PreferenceUtils.getAdCount(getActivity()) > 0) {
            AnalyticsLogger.logScanAndAdClick(String.valueOf(PreferenceUtils.getAdCount(getActivity())), String.valueOf(PreferenceUtils.getScanCount(getActivity())), AppUtils.getCountry(getActivity()));
        }
        if (uri != null) {
            try {
                // Images are cut to 1200 pixels on the longest side before saving and scanning. A
                // null uri does nothing, and an IOException while loading or saving ends with no
                // scan and a message.
                final Bitmap bitmap = scaleBitmap(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri), 1200);
                saveAndScan(bitmap, tsl);
            } catch (IOException e) {
                Toast.makeText(getActivity(), "Something Went Wrong!, Try Again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Fills the card from the saved user's announcement and fades it in only if it is currently
     * hidden. Its only caller checks first that the announcement exists.
     */
    private void showAnnouncement() {
        announcementTitle.setText(AppUtils.loadUser(getActivity()).getAnnouncement().getTitle());
        announcementMessage.setText(AppUtils.loadUser(getActivity()).getAnnouncement().getMsg());
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        if (announcementCard.getVisibility() == View.GONE) {
            announcementCard.setVisibility(View.VISIBLE);
            announcementCard.startAnimation(fadeIn);
        }
    }
    /**
     * Slides the language bar up if it is hidden. When that slide ends, it waits 500 ms and shows
     * the saved user's announcement if one exists. If the bar is already visible no animation
     * starts, so no announcement follows. onAttach schedules this call 500 ms after attach.
     */
    private void animateBottomPanel() {

        // If getActivity() or getContext() returns null, the bar is made visible without animation and no
        // announcement follows.
        if (getActivity() == null || getContext() == null) {
            if (languageBar.getVisibility() == View.GONE) {
                languageBar.setVisibility(View.VISIBLE);
            }
            return;
        }
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        if (languageBar.getVisibility() == View.GONE) {
            languageBar.setVisibility(View.VISIBLE);
            languageBar.startAnimation(fadeIn);
        }
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Delay showing the announcement slightly
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Check if getContext() is non-null before proceeding
                        if (getContext() != null && AppUtils.loadUser(getContext()) != null && AppUtils.loadUser(getContext()).getAnnouncement() != null) {
                            showAnnouncement();
                        }
                    }
                }, 500); // Delay of 500ms for smooth transition
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    /**
     * Swap animation. The source label slides right by half its width and back while the target
     * label slides left by half its width and back, each leg taking 100 ms, and the exchange icon
     * is given a single 200 ms turn. For example, a 300 px label moves 150 px. The stored
     * languages are swapped by swapLanguages only when the target label's return slide ends, about
     * 200 ms in.
     */
    private void animateLanguageExchange() {
        Animation slideOut = new TranslateAnimation(0, sourceLanguageView.getWidth() / 2, 0, 0);
        slideOut.setDuration(100);
        Animation slideIn = new TranslateAnimation(sourceLanguageView.getWidth() / 2, 0, 0, 0);
        slideIn.setDuration(100);
        new StringBuilder().append("animateExchange: ").append(targetLanguageView.getWidth());
        Animation slideOut2 = new TranslateAnimation(0, -targetLanguageView.getWidth() / 2, 0, 0);
        slideOut2.setDuration(100);
        Animation slideIn2 = new TranslateAnimation(-targetLanguageView.getWidth() / 2, 0, 0, 0);
        slideIn2.setDuration(100);
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setRepeatCount(0);
        exchangeButton.setAnimation(rotateAnimation);
        sourceLanguageView.startAnimation(slideOut);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sourceLanguageView.startAnimation(slideIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        targetLanguageView.startAnimation(slideOut2);
        slideOut2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetLanguageView.startAnimation(slideIn2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slideIn2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                swapLanguages();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    /**
     * Looks up every view field from the inflated layout. onViewCreated calls it first, because
     * the listeners, onResume and the camera code all dereference these fields.
     */
    private void bindViews(View view) {

        flashButton = view.findViewById(R.id.flashButton);
        galleryButton = view.findViewById(R.id.galleryButton);
        typeButton = view.findViewById(R.id.typeButton);
        speakButton = view.findViewById(R.id.speakButton);
        exchangeButton = view.findViewById(R.id.exchangeButton);
        sourceLanguageView = view.findViewById(R.id.sourceLanguage);
        targetLanguageView = view.findViewById(R.id.targetLanguage);
        premiumButton = view.findViewById(R.id.premiumButton);
        languageBar = view.findViewById(R.id.languageBar);
        captureButton = view.findViewById(R.id.captureButton);
        cropView = view.findViewById(R.id.cropView);
        previewView = view.findViewById(R.id.previewView);
        previewContainer = view.findViewById(R.id.previewContainer);
        removeAdsLayout = view.findViewById(R.id.removeAdsLayout);
        announcementCloseButton = view.findViewById(R.id.announcementClose);
        announcementCard = view.findViewById(R.id.announcementCard);
        announcementTitle = view.findViewById(R.id.announcementTitle);
        announcementMessage = view.findViewById(R.id.announcementMessage);
        cameraLayout = view.findViewById(R.id.cameraLayout);
        typeLayout = view.findViewById(R.id.typeLayout);
        galleryLayout = view.findViewById(R.id.galleryLayout);
        permissionLayout = view.findViewById(R.id.permissionLayout);
    }
    /**
     * Sends a Cloud Vision TEXT_DETECTION request on a background AsyncTask while a loading sheet
     * is shown, and handles the result on the UI thread in onPostExecute. A non-empty tsl becomes
     * the only language hint. The key is decrypted from config, with the AppUtils default key used
     * when that result is empty. Each request carries the X-Android-Package and X-Android-Cert
     * headers, which Google Cloud checks for API keys restricted to Android apps.
     */
    private void scanWithGoogleVision(Bitmap bitmap, String tsl) {
        final BottomSheetDialog dialog = showLoadingSheet(getActivity(), getString(R.string.scanning));
        final Chronometer time = new Chronometer("test");
        new AsyncTask() {
            @Override
            protected String doInBackground(Object[] params) {
                try {

                    HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
                    GsonFactory jsonFactory = GsonFactory.getDefaultInstance();
                    VisionRequestInitializer initializer = null;
                    Vision.Builder builder = new Vision.Builder(httpTransport, jsonFactory, createHttpInitializer());
                    new StringBuilder().append("doInBackground:").append(Security.getInstance().decryptString("").length());
                    String key = Security.getInstance().decryptString(config.CLOUD_VISION_API_KEY);
                    if (key.isEmpty()) {
                        key = Security.getInstance().decryptString(AppUtils.defaultVisionKey);
                    }
                    initializer = new VisionRequestInitializer(key) {
                        @Override
                        protected void initializeVisionRequest(VisionRequest<?> request) throws java.io.IOException {
                            super.initializeVisionRequest(request);
                            String packageName = getActivity().getPackageName();
                            request.getRequestHeaders().set("X-Android-Package", packageName);
                            PackageManager packageManager = getActivity().getPackageManager();
                            String signature = AppUtils.getPackageSignature(packageManager, packageName);
                            request.getRequestHeaders().set("X-Android-Cert", signature);
                        }
                    };
                    builder.setVisionRequestInitializer(initializer);
                    Vision vision = builder.build();
                    BatchAnnotateImagesRequest batchAnnotateImagesRequest = new BatchAnnotateImagesRequest();
                    batchAnnotateImagesRequest.setRequests(new ArrayList() {
                        {
                            AnnotateImageRequest annotateImageRequest = new AnnotateImageRequest();
                            Image base64EncodedImage = new Image();
                            ImageContext imageContext = new ImageContext();
                            ArrayList<String> languageCodes = new ArrayList<String>();
                            if (tsl.length() > 0) {
                                languageCodes.add(tsl);
                            }
                            imageContext.setLanguageHints(languageCodes);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The image is re-encoded as JPEG at quality 50 for the base64
                            // payload, and at most 10 text results are requested.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                            byte[] imageInByte = baos.toByteArray();
                            base64EncodedImage.encodeContent(imageInByte);
                            annotateImageRequest.setImage(base64EncodedImage);
                            annotateImageRequest.setImageContext(imageContext);
                            annotateImageRequest.setFeatures(new ArrayList() {
                                {
                                    Feature textDetection = new Feature();
                                    textDetection.setType("TEXT_DETECTION");
                                    textDetection.setMaxResults(10);
                                    add(textDetection);
                                }
                            });
                            add(annotateImageRequest);
                        }
                    });
                    Vision.Images.Annotate annotateRequest =
                            vision.images().annotate(batchAnnotateImagesRequest);
                    // GZip compression of the request body is turned off for this call.
                    annotateRequest.setDisableGZipContent(true);
                    long startTime = System.currentTimeMillis();
                    BatchAnnotateImagesResponse response = annotateRequest.execute();
                    // extractText returns the full detected text, an empty string, or the
                    // "Couldn't recognized text!" marker.
                    return extractText(response);

                } catch (GoogleJsonResponseException e) {
                    new StringBuilder().append("failed to make API request because ").append(e.getContent());
                } catch (IOException ex) {
                    new StringBuilder().append("failed to make API request because of other IOException ").append(ex.getMessage());
                }
                // Every caught request failure returns this exact string, and handleResult
                // compares against it with equals. The two copies must stay identical or failures
                // would be treated as recognised text.
                return "Something went wrong! Please try again.";
            }

            // Sorts the result three ways. Text containing the not-recognised marker asks for a
            // language the first time and shows feedback after that. The failure string reports
            // the failure and shows feedback. Anything else counts as success, including an empty
            // string. On success, old-pro users go to checkOldUser; everyone else goes to
            // openResult, and free users scanning with "auto" first spend one auto-detect credit,
            // for example 3 becomes 2.
            protected void handleResult(String result) {
                if (result.contains("Couldn't recognized text")) {
                    if (!retryLanguageSelection) {
                        showSearchLanguageDialog();
                    } else {
                        retryLanguageSelection = false;
                        showFeedbackDialog();
                    }
                    // In the not-recognised branch the dialogs are opened before the loading sheet
                    // is dismissed.
                    dialog.dismiss();
                } else if (!result.equals("Something went wrong! Please try again.")) {
                    AppUtils.submitRating("SUCCESS(" + time.elapsedTime() / 1000 + ")", config.sessionid);
                    reportScanCount("vision");

                    if (AppUtils.loadUser(getActivity()).isOldPro()) {
                        checkOldUser(result, dialog);
                    } else {
                        // The credit is spent only when tsl is literally "auto" and the count is
                        // above zero, so it never goes below zero here.
                        if (!AppUtils.loadUser(getActivity()).isOldPro() && !AppUtils.loadUser(getActivity()).isOldSubs() && !AppUtils.loadUser(getActivity()).getPro()) {
                            if (tsl.equals("auto") && PreferenceUtils.getAutoCount(getActivity()) > 0) {
                                int a = PreferenceUtils.getAutoCount(getActivity());
                                a--;
                                PreferenceUtils.setAutoCount(getActivity(), a);
                            }
                        }
                        dialog.dismiss();
                        openResult(result, "VISION");
                    }
                } else {
                    reportScanCount("vision_fail");
                    AppUtils.submitRating("FAILED(" + time.elapsedTime() / 1000 + ")", config.sessionid);
                    AnalyticsLogger.logFailedScan(AppUtils.getSourceLanguage(getActivity()), AppUtils.getTargetLanguage(getActivity()), AppUtils.loadUser(getActivity()).getLocation(), "0", "VISION");
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showFeedbackDialog();
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                handleResult((String) o);
            }
        }.execute();
    }
    /**
     * Logs a Cloud Vision scan, then maps "auto" to an empty code so that no language hint is sent
     * and Vision detects the language itself.
     */
    private void scanWithVision(Bitmap bitmap, String tsl) {
        AppUtils.submitRating("VISION(" + tsl + ")", config.sessionid);
        AnalyticsLogger.logScanImage(tsl, AppUtils.getTargetLanguage(getActivity()), AppUtils.getCountry(getActivity()), "", "GCP");
        AnalyticsLogger.logGoogleCloudScan(tsl, AppUtils.getTargetLanguage(getActivity()), AppUtils.getCountry(getActivity()), "");
        if (!tsl.equals("auto")) {
            scanWithGoogleVision(bitmap, tsl);
        } else {
            scanWithGoogleVision(bitmap, "");
        }
    }
    /**
     * Hides the card only when it is visible, then starts the fade-out animation on it.
     */
    private void hideAnnouncement() {
        Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        if (announcementCard.getVisibility() == View.VISIBLE) {
            announcementCard.setVisibility(View.GONE);
            announcementCard.startAnimation(fadeOut);
        }
    }
    /**
     * Reads only the first image response. Vision's first text annotation holds the whole detected
     * block, and that is what is returned. A null annotation list gives the not-recognised marker,
     * while an empty list gives an empty string.
     */
    private String extractText(BatchAnnotateImagesResponse response) {
        StringBuilder detectedText = new StringBuilder("");
        final List<EntityAnnotation> entityAnnotations =
                response.getResponses().get(0).getTextAnnotations();
        if (entityAnnotations != null) {
            if (entityAnnotations.size() > 0) {
                detectedText.append(entityAnnotations.get(0).getDescription());
            }
        } else {
            detectedText.append("Couldn't recognized text!");
        }
        return detectedText.toString();
    }
    /**
     * Maps an ISO 639-2 code to an OCR language code using the ocr_languages string array. It
     * checks every entry and keeps the first three characters of the last entry that contains the
     * code, so an entry starting with "xyz" that contains the code yields "xyz". When nothing
     * matches it returns an empty string.
     */
    private String toThreeLetterCode(final String code) {
        final List<String> languages = new ArrayList(Arrays.asList(getContext().getResources().getStringArray(R.array.ocr_languages)));
        String isoCode3 = "";
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).contains(code)) {
                isoCode3 = languages.get(i).substring(0, 3);
            }
        }
        return isoCode3;
    }
    /**
     * Refills the three language lists from LanguageManager and the recents from the database.
     * Unless the don't-show-again preference or AppUtils.flagC is set, it adds an English (US)
     * entry to the repository on every call, after recentLanguages has already been read.
     */
    private void loadLanguages() {
        allLanguages = LanguageManager.getInstance().getSortedLocales(true);
        targetLanguages = LanguageManager.getInstance().getSortedLocales(false);
        sourceLanguages = LanguageManager.getInstance().getLocaleItems(true);

        recentLanguages = recentLanguageRepository.getRecents();
        if (!AppUtils.isDontShowAgain(getActivity()) && !AppUtils.flagC) {
            Word w = new Word();
            w.setSource("en");
            w.setCountry("US");
            recentLanguageRepository.addRecent(w);
        }
    }
    /**
     * Last step before the translate screen. It dismisses the search dialog if one exists.
     * Subscribers, pro and old-subscription users go straight through. During an active ad-free
     * session the scan ad is shown only if the session asks for it, and otherwise config.scan_ad
     * decides. When an ad is shown, the screen opens from the ad's close callback.
     */
    private void openResult(String result, String tech) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (AppUtils.isSubscriptionActive(getActivity()) || AppUtils.loadUser(getActivity()).getPro() || AppUtils.loadUser(getActivity()).isOldSubs()) {
            openTranslateScreen(result, tech);
        } else if (config.adfreeSession != null && AppUtils.adfreeSessionActive) {
            if (config.adfreeSession.isScanAD()) {
                AdCloseListener listener = new AdCloseListener() {
                    @Override
                    public void onClose() {
                        openTranslateScreen(result, tech);
                    }
                };
                InterstitialAdManager.showFullAd(getActivity(), listener);
            } else {
                openTranslateScreen(result, tech);
            }
        } else if (config.scan_ad) {
            InterstitialAdManager.showFullAd(getActivity(), new AdCloseListener() {
                @Override
                public void onClose() {
                    openTranslateScreen(result, tech);
                }
            });
        } else {
            openTranslateScreen(result, tech);
        }
    }
    /**
     * Runs 1 s after onViewCreated for non-paying users. Only when config.fan_only is set does it
     * create an Audience Network banner for config.fan_banner and start loading it. The height
     * comes from AppUtils.getBannerAdSize.
     */
    private void loadBannerAd() {
        if (getActivity() != null) {
            int viewHeight = AppUtils.getBannerAdSize(getActivity()).getHeightInPixels(getActivity());
            if (!config.fan_only) {
                new StringBuilder().append("onCreateView: ").append(viewHeight);
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(-1, viewHeight);
            } else if (config.fan_only) {
                adView = new AdView(getActivity(), config.fan_banner, AdSize.BANNER_HEIGHT_50);
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(-1, viewHeight);
                adView.loadAd();
            }
        }
    }

    /**
     * Inserts an empty MediaStore image row and asks the system camera app to write into it, using
     * the given request code. It returns the row's Uri for onActivityResult to crop, or null when
     * no camera app handles the intent.
     */
    public Uri launchCamera(int i) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.TITLE, "New_Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION,
                getString(R.string.picture_description));
        Uri outputUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        try {
            startActivityForResult(intent, i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Couldn't load camera!", Toast.LENGTH_SHORT).show();
            return null;
        }
        return outputUri;
    }

    /**
     * Only inflates the layout; all wiring happens in onViewCreated.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        new StringBuilder().append("onCreateView: url ").append(Security.getInstance().decryptString(AppUtils.baseUrl));
        return inflater.inflate(R.layout.fragment_cam_two, container, false);
    }

    @Override
    public void onDestroy() {
        // The banner exists only on the fan_only path of loadBannerAd, hence the null check.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the capture executor along with the view; onViewCreated creates a new one when the
        // view is created again.
        executor.shutdown();
    }

    /**
     * Scales so the longer side equals maxSize, keeping the aspect ratio and truncating the
     * shorter side; smaller images are enlarged. For example, 3000×4000 with maxSize 1200 becomes
     * 900×1200, and 4000×3000 becomes 1200×900. Filtering is off, so pixels are sampled
     * nearest-neighbour.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int scaledWidth;
        int scaledHeight;
        if (height > width) {
            // Portrait
            scaledHeight = maxSize;
            scaledWidth = (int) ((float) maxSize * width / height);
        } else {
            // Landscape
            if (width > height) {
                scaledWidth = maxSize;
                scaledHeight = (int) ((float) maxSize * height / width);
            } else {
                // Square
                scaledHeight = maxSize;
                scaledWidth = maxSize;
            }
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        return scaledBitmap;
    }

    /**
     * Shown the first time Vision cannot recognise text. It is a searchable list of allLanguages,
     * and tapping a row rescans imageUri with that row's code, or with "auto" for a row without a
     * locale. The dialog is kept in the dialog field so that the adapter and openResult can close
     * it. It also sets retryLanguageSelection, so the next unrecognised result shows the feedback
     * dialog.
     */
    public void showSearchLanguageDialog() {
        retryLanguageSelection = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.search_language, null);
        builder.setView(layout);
        builder.setCancelable(true);
        RecyclerView rv = layout.findViewById(R.id.searchLanguageRecycler);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        final SearchLanguageAdapter adapter = new SearchLanguageAdapter(allLanguages);
        rv.setAdapter(adapter);
        SearchView searchView = layout.findViewById(R.id.searchLanguageView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Same match rule as the picker: unselected items whose display language contains
                // the query, ignoring case. An empty query matches every unselected item, so once
                // typing starts, selected items stay out of the list.
                List filteredItems = new ArrayList();
                for (LanguageItem item : (List<LanguageItem>) allLanguages) {
                    if (!item.isSelected) {
                        if (item.locale.getDisplayLanguage().toLowerCase().contains(newText.toLowerCase())) {
                            filteredItems.add(item);
                        }
                    }
                }
                adapter.setItems(filteredItems);
                return false;
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Points at the source language when no free auto-detect scans are left
     */
    public void showAutoDetectHint(View view) {
        // Does nothing without a view that holds the source label. Tapping the highlighted target
        // dismisses it and opens the source picker.
        if (view != null && view.findViewById(R.id.sourceLanguage) != null)
            TapTargetView.showFor(
                    getActivity(),
                    TapTarget.forView(view.findViewById(R.id.sourceLanguage),
                                    "Auto Detection",
                                    "No Free Auto Detect Scans available. Click Here to get it or Select the Language!")
                            .transparentTarget(true)
                            .id(1).tintTarget(true), new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView d) {
                            d.dismiss(true);
                            showLanguagePicker("SOURCE");
                        }
                    }
            );
    }

    /**
     * Show Tutorial for Changing Source Language
     */
    public void showLanguageHint(View view) {
        // Callers pass sourceLanguageView itself, and View.findViewById also matches the view's
        // own id, so the label is found as the target. Tapping it opens the source picker.
        if (view != null && view.findViewById(R.id.sourceLanguage) != null)
            TapTargetView.showFor(
                    getActivity(),
                    TapTarget.forView(view.findViewById(R.id.sourceLanguage),
                                    getString(R.string.source_hint_title),
                                    getString(R.string.source_hint_message))
                            .transparentTarget(true)
                            .id(1).tintTarget(false), new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView d) {
                            d.dismiss(true);
                            showLanguagePicker("SOURCE");
                        }
                    }
            );
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void openGallery() {
        // App-open handling stays off while the picker is in front and comes back after the crop,
        // or when the pick or crop is cancelled.
        AppOpenManager.appOpenEnabled = false;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 12345 identifies the picker's result in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 12345);
    }

    /**
     * Shows a non-cancelable loading sheet, fully expanded in the same way as showUpgradeSheet,
     * and returns it. Only the scan callbacks or the login steps close it.
     */
    public BottomSheetDialog showLoadingSheet(Context context, String message) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loader, null);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setContentView(view);
        FrameLayout adsContainer = view.findViewById(R.id.adsContainer);
        if (nativeAd != null) {
            nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(com.google.android.gms.ads.AdValue adValue) {
                    // Ad revenue is reported in currency units: micros divided by 1,000,000, so
                    // 25000 micros become 0.025.
                    AnalyticsLogger.logEcpm(AppUtils.currentUser.getLocation(), adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
                }
            });
        }
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog1 = (BottomSheetDialog) dialog;
                View bottomSheetInternal = bottomSheetDialog1.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                CoordinatorLayout coordinator = (CoordinatorLayout) bottomSheetInternal.getParent();
                BottomSheetBehavior.from(bottomSheetInternal).setPeekHeight(bottomSheetInternal.getHeight());
                View parent = (View) coordinator.getParent();
                parent.requestLayout();
            }
        });
        bottomSheetDialog.show();
        return bottomSheetDialog;
    }
    /**
     * Hides the remove-ads bar for paying users, reports the screen, refreshes the labels, and
     * then shows either the permission panel or the action buttons depending on the camera flag.
     * The camera is started only when the flag allows it and it has not been started yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.loadUser(getActivity()).isOldPro() || AppUtils.loadUser(getActivity()).isOldSubs() || AppUtils.loadUser(getActivity()).getPro()) {
            removeAdsLayout.setVisibility(View.GONE);
        }
        // Falls back to the app-wide session id when config is null.
        if (config != null) {
            AppUtils.submitRating("TranslateFragmentV2", config.sessionid);
        } else {
            AppUtils.submitRating("TranslateFragmentV2", AppUtils.sessionId);
        }
        updateLanguageLabels();
        // A null context skips the flag check and shows the buttons.
        if (getContext() != null && !PreferenceUtils.getCameraFlag(getContext())) {
            typeButton.setVisibility(View.GONE);
            captureButton.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.VISIBLE);
        } else {
            typeButton.setVisibility(View.VISIBLE);
            captureButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.GONE);

            if (!cameraStarted) {
                startCamera();
            }
        }
    }

    /**
     * Sets up state in a fixed order: views, config, executor, database and OCR client have to
     * exist before loadLanguages, the listeners and the camera code use them. On a first run
     * without a VPN the languages default to auto and English. For non-paying users it schedules
     * the banner after 1 s and shows the remove-ads bar when config.offer_id is positive.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        AppController app = (AppController) getActivity().getApplicationContext();
        config = app.getConfig();
        executor = Executors.newSingleThreadExecutor();
        recentLanguageRepository = new TranslationDatabase(getActivity());
        ocrClient = new LanguageSupport(getContext());

        loadLanguages();
        if (!AppUtils.isIntroShown(getActivity()) && !config.isVpnInUse) {
            AppUtils.setSourceLanguage(getActivity(), "auto");
            AppUtils.setTargetLanguage(getActivity(), "en");
        }
        updateLanguageLabels();
        InterstitialAdManager.init(config);
        // Requests an ID token and the email address for the web client id, and keeps the client
        // in the public googleSignInClient field.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.web_client_id)).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        if (AppUtils.loadUser(getActivity()).isOldPro() || AppUtils.loadUser(getActivity()).isOldSubs() || AppUtils.loadUser(getActivity()).getPro()) {
            removeAdsLayout.setVisibility(View.GONE);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            }, 1000);
            if (config.offer_id > 0) {
                removeAdsLayout.setVisibility(View.VISIBLE);
            }
        }
        //INIT ONCLICK LISTENERS
        sourceLanguageView.setOnClickListener(this);
        targetLanguageView.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);
        typeButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        announcementCloseButton.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        removeAdsLayout.setOnClickListener(this);
        focusRing = new FocusView(getActivity());
        focusRing.setVisibility(View.GONE);
        previewContainer.addView(focusRing);
        overlayLaidOut = false;
        if (!AppUtils.loadUser(getActivity()).isOldPro() && !AppUtils.loadUser(getActivity()).isOldSubs() && !AppUtils.loadUser(getActivity()).getPro()) {
            // When the launch counter equals config.showOfferCount, it is reset to 0 whether or
            // not offers are on. PacksActivity then opens 2 s later only if offers are enabled and
            // the premium button is visible.
            if (PreferenceUtils.getCounter(getActivity()) == config.showOfferCount) {
                PreferenceUtils.setCounter(getActivity(), 0);
                if (config.showOffer) {
                    if (premiumButton != null && premiumButton.getVisibility() == View.VISIBLE) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(getActivity(), PacksActivity.class));
                            }
                        }, 2000);
                    }
                }
            }
        }
        // Sizes the focus ring once both the preview container and the language bar have been laid
        // out. The usable height leaves out the bar, so a 2000 px container with a 300 px bar
        // gives 1700. Until that happens, each outer layout pass registers another inner listener,
        // and the flag keeps any extra ones from resizing again.
        previewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                languageBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!overlayLaidOut) {
                            previewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            languageBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int previewW = previewContainer.getMeasuredWidth();
                            int previewH = previewContainer.getMeasuredHeight() - languageBar.getMeasuredHeight();
                            focusRing.setPreviewSize(previewW, previewH);
                            overlayLaidOut = true;
                        }
                    }
                });
            }
        });
        // In-app shutter. Free users get an interstitial preloaded, and with no source language
        // chosen the hint is shown instead. Otherwise, after the storage permission, the photo is
        // written as a yyyyMMddHHmmss.jpg file in the app's external Pictures folder and handed to
        // CropActivity with request code 5002.
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isSubscriptionActive(getActivity()) && !AppUtils.loadUser(getActivity()).getPro() && !AppUtils.loadUser(getActivity()).isOldSubs()) {
                    InterstitialAdManager.loadFullAd(getActivity());
                }
                if (sourceLanguageView.getText().toString().toLowerCase().equals("select")) {
                    showLanguageHint(sourceLanguageView);
                } else {
                    PermissionRequest request = new PermissionRequest(getActivity(), getPermissions());
                    request.request(new PermissionCallback() {
                        @Override
                        public void onPermissionAllowed() {
                            AppUtils.submitRating("Capture", config.sessionid);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US);
                            final File photoFile = new File(getCaptureDirectory(), sdf.format(new Date()) + ".jpg");
                            ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
                            if (imageCapture != null) {
                                // Both callbacks run on the single-thread executor, not the UI
                                // thread, so view changes and activity starts are posted back with
                                // runOnUiThread.
                                imageCapture.takePicture(outputOptions, executor, new ImageCapture.OnImageSavedCallback() {
                                    @Override
                                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                                        new StringBuilder().append("run: getSavedUri -> ").append(Uri.fromFile(photoFile));
                                        if (AppUtils.currentUser != null) {
                                            AnalyticsLogger.logCapture(AppUtils.currentUser.getLocation(), "SUCCESS");
                                        } else {
                                            AnalyticsLogger.logCapture("NULL", "SUCCESS");
                                        }
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(getActivity(), CropActivity.class);
                                                intent.putExtra("uri", Uri.fromFile(photoFile).toString());
                                                startActivityForResult(intent, 5002);
                                                Toast.makeText(getActivity(), "Image Saved successfully", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(@NonNull ImageCaptureException exception) {
                                        FirebaseCrashlytics.getInstance().recordException(exception.fillInStackTrace());
                                        if (AppUtils.currentUser != null) {
                                            AnalyticsLogger.logCapture(AppUtils.currentUser.getLocation(), "EXCEPTION");
                                        } else {
                                            AnalyticsLogger.logCapture("NULL", "EXCEPTION");
                                        }
                                        PreferenceUtils.setCameraFlag(getContext(), false);
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                typeButton.setVisibility(View.GONE);
                                                captureButton.setVisibility(View.GONE);
                                                galleryButton.setVisibility(View.GONE);
                                                permissionLayout.setVisibility(View.VISIBLE);

                                                Toast.makeText(app, "Capture failed!, Please try again with Camera button!", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });
                            } else {
                                // imageCapture stays null until bindCamera has run, for example
                                // while the provider is still loading or after it failed.
                                Toast.makeText(getActivity(), "Capture failed!, Try Again!", Toast.LENGTH_SHORT).show();
                                if (AppUtils.currentUser != null) {
                                    AnalyticsLogger.logCapture(AppUtils.currentUser.getLocation(), "FAILED");
                                } else {
                                    AnalyticsLogger.logCapture("NULL", "FAILED");
                                }
                            }
                        }
                    });
                }
            }
        });
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PacksActivity.class));
            }
        });
        startSpinner(view);
        if (!AppUtils.isIntroShown(getActivity()) && !config.isVpnInUse) {
            showProDialog();
        }
    }

    /**
     * Logs the scan, shows a loading sheet and sends the bitmap, the three-letter code and
     * AppUtils.ocrSpaceKey to LanguageSupport. The sheet is dismissed first in both callbacks. A
     * non-empty result goes through openResult tagged "OCR.SPACE", while an empty result or a
     * failure offers the upgrade sheet. An empty result is still reported as "ocrspace", not as a
     * failure.
     */
    public void scanWithOcrSpace(Bitmap bitmap, String tsl) {

        AppUtils.submitRating("OCR.SPACE(" + tsl + ")", config.sessionid);
        AnalyticsLogger.logScanImage(tsl, AppUtils.getTargetLanguage(getActivity()), AppUtils.getCountry(getActivity()), "", "OCR.SPACE");
        AnalyticsLogger.logOcrSpaceScan(tsl, AppUtils.getTargetLanguage(getActivity()), AppUtils.getCountry(getActivity()), "");

        final BottomSheetDialog dialog = showLoadingSheet(getActivity(), "loading..");
        final Chronometer time = new Chronometer("test");
        ocrClient.scan(bitmap, tsl, AppUtils.ocrSpaceKey, new ScanCallback() {
            @Override
            public void onScanComplete(String result) {
                new StringBuilder().append("onScanComplete: ").append(result);
                dialog.dismiss();
                reportScanCount("ocrspace");
                if (!result.isEmpty()) {
                    AppUtils.submitRating("SUCCESS(" + time.elapsedTime() / 1000 + ")", config.sessionid);
                    openResult(result, "OCR.SPACE");
                } else {
                    AppUtils.submitRating("FAILED(" + time.elapsedTime() / 1000 + ")", config.sessionid);
                    AnalyticsLogger.logFailedScan(AppUtils.getSourceLanguage(getActivity()), AppUtils.getTargetLanguage(getActivity()), AppUtils.loadUser(getActivity()).getLocation(), "0", "OCR.SPACE");
                    showUpgradeSheet();
                }
            }

            @Override
            public void onScanFailed() {
                dialog.dismiss();
                reportScanCount("ocrspace_fail");
                AppUtils.submitRating("FAILED(" + time.elapsedTime() / 1000 + ")", config.sessionid);
                showUpgradeSheet();
                new StringBuilder().append("onClose: ").append(time.elapsedTime());
            }
        });
    }

    /**
     * Builds a preview and a still-capture use case for the back camera and binds them to this
     * fragment's lifecycle, so CameraX stops the camera when the fragment stops. Lens facing 1 is
     * LENS_FACING_BACK, and capture mode 0 is CAPTURE_MODE_MAXIMIZE_QUALITY. The target rotation
     * follows the display at bind time, and zoom and focus are wired last because they need
     * cameraInstance.
     */
    void bindCamera(ProcessCameraProvider cameraProvider) {
        int rotation;
        // camera provider is now guaranteed to be available
        preview = new Preview.Builder().build();
        // set the camera to use
        cameraSelector = new CameraSelector.Builder().requireLensFacing(1).build();
        new androidx.camera.core.ImageAnalysis.Builder().build();
        rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        imageCapture = new ImageCapture.Builder().setTargetRotation(rotation).setCaptureMode(0).build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        // Bind use cases to camera
        cameraInstance = cameraProvider.bindToLifecycle(this,
                cameraSelector, preview, imageCapture);
        setupZoomAndFocus();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sourceLanguage) {
            showLanguagePicker("SOURCE");
        } else if (view.getId() == R.id.targetLanguage) {
            showLanguagePicker("TARGET");
        } else if (view.getId() == R.id.exchangeButton) {
            // Swapping needs both codes set and a real source code; "auto" is refused because it
            // would become the target.
            if (!AppUtils.getSourceLanguage(getActivity()).equals("null") && !AppUtils.getTargetLanguage(getActivity()).equals("null")) {
                if (!AppUtils.getSourceLanguage(getActivity()).equals("auto")) {
                    animateLanguageExchange();
                } else
                    Toast.makeText(getActivity(), "Can't exchange languages!", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getActivity(), "Please Select the language first!", Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.cameraLayout) {
            if (!AppUtils.isSubscriptionActive(getActivity()) && !AppUtils.loadUser(getActivity()).getPro() && !AppUtils.loadUser(getActivity()).isOldSubs()) {
                InterstitialAdManager.loadFullAd(getActivity());
            }
            if (sourceLanguageView.getText().toString().toLowerCase().equals("select")) {
                showLanguageHint(sourceLanguageView);
            } else {
                // The storage part follows the SDK level, as getPermissions gives it.
                String[] permissions = new String[]{Manifest.permission.CAMERA, getPermissions()[0], getPermissions()[1]};
                PermissionRequest request = new PermissionRequest(getActivity(), permissions);
                request.request(new PermissionCallback() {
                    @Override
                    public void onPermissionAllowed() {
                        // launchCamera returns the MediaStore Uri the camera app will write to, or
                        // null. It is kept in imageUri for the 1234 result.
                        imageUri = launchCamera(1234);
                    }
                });
            }
        } else if (view.getId() == R.id.flashButton) {
            PermissionRequest request = new PermissionRequest(getActivity(), new String[]{Manifest.permission.CAMERA});
            request.request(new PermissionCallback() {
                @Override
                public void onPermissionAllowed() {
                    // Once permission is granted, the first tap starts the camera if it was never
                    // started, instead of changing the flash.
                    if (!cameraStarted) {
                        startCamera();
                        Toast.makeText(getActivity(), "Starting Camera", Toast.LENGTH_SHORT).show();
                    } else {
                        cycleFlashMode();
                    }
                }
            });
        } else if (view.getId() == R.id.speakButton) {
            // The speak and type actions check the stored code for the string "null", while
            // capture, camera and gallery check the label text for "Select".
            if (!AppUtils.getSourceLanguage(getActivity()).equals("null")) {
                startVoiceInput();
            } else {
                showLanguageHint(sourceLanguageView);
            }
        } else if (view.getId() == R.id.typeButton || view.getId() == R.id.typeLayout) {
            if (!AppUtils.getSourceLanguage(getActivity()).equals("null")) {
                // Opens the translate screen with no text, tagged TRANSLATEFRAG, so the user can
                // type there.
                Intent intent = new Intent(getActivity(), TranslateActivity.class);
                if (config.translateScreen == 2 || (config.adfreeSession != null && config.adfreeSession.isTranslateV2())) {
                    intent = new Intent(getActivity(), TranslateActivityV2.class);
                }
                intent.putExtra("FROM", "TRANSLATEFRAG");
                startActivity(intent);
            } else {
                showLanguageHint(sourceLanguageView);
            }
        } else if (view.getId() == R.id.galleryButton || view.getId() == R.id.galleryLayout) {
            // Non-paying users get an interstitial preloaded before the gallery opens, in the same
            // way as the shutter and the camera layout.
            if (!AppUtils.isSubscriptionActive(getActivity()) && !AppUtils.loadUser(getActivity()).getPro() && !AppUtils.loadUser(getActivity()).isOldSubs()) {
                InterstitialAdManager.loadFullAd(getActivity());
            }
            if (sourceLanguageView.getText().toString().toLowerCase().equals("select")) {
                showLanguageHint(sourceLanguageView);
            } else {
                PermissionRequest request = new PermissionRequest(getActivity(), getPermissions());
                request.request(new PermissionCallback() {
                    @Override
                    public void onPermissionAllowed() {
                        openGallery();
                    }
                });
            }
        } else if (view.getId() == R.id.announcementClose) {
            hideAnnouncement();
        } else if (view.getId() == R.id.removeAdsLayout) {
            startActivity(new Intent(getActivity(), NOAdsActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1234 is the camera app, 100 speech input, 12345 the gallery picker and
        // 5002 the crop screen. Camera-app, in-app capture and gallery images all pass through
        // CropActivity, and only the crop result starts a scan, using the current source language.
        // Results other than RESULT_OK only turn app-open handling back on.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1234) {
                if (imageUri != null) {
                    Intent intent = new Intent(getActivity(), CropActivity.class);
                    intent.putExtra("uri", imageUri.toString());
                    startActivityForResult(intent, 5002);
                } else {
                    Toast.makeText(getActivity(), R.string.image_load_error, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 100) {
                if (data != null) {
                    // Only the first recognition hypothesis is sent to the translate screen.
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Intent i = new Intent(getActivity(), TranslateActivity.class);
                    if (config.translateScreen == 2 || (config.adfreeSession != null && config.adfreeSession.isTranslateV2())) {
                        i = new Intent(getActivity(), TranslateActivityV2.class);
                    }
                    i.putExtra("FROM", "MIC");
                    i.putExtra("text", result.get(0));
                    startActivity(i);
                }
            } else if (requestCode == 12345) {
                // A pick that returns no Uri shows the load-error toast and goes no further.
                if (data.getData() != null) {
                    AppUtils.submitRating("Gallery", config.sessionid);
                    imageUri = data.getData();
                    new StringBuilder().append("onActivityResult: data uri ").append(data.getData().toString());
                    Intent intent = new Intent(getActivity(), CropActivity.class);
                    intent.putExtra("uri", data.getData().toString());
                    startActivityForResult(intent, 5002);
                } else {
                    Toast.makeText(getActivity(), R.string.image_load_error, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 5002) {
                // App-open handling was switched off in openGallery before leaving for the picker
                // and comes back on here after a successful crop.
                AppOpenManager.appOpenEnabled = true;
                // The crop screen returns the cropped image's Uri as the intent data. It replaces
                // imageUri, so any retry rescans the cropped image rather than the original.
                imageUri = data.getData();
                new StringBuilder().append("onActivityResult: uri ").append(imageUri);
                scanUri(imageUri, AppUtils.getSourceLanguage(getActivity()));
            }
        } else {
            AppOpenManager.appOpenEnabled = true;
        }
    }
    /**
     * Exchanges the stored source and target codes and relabels both views. Unlike
     * updateLanguageLabels it has no "Select" case; onClick refuses to swap when either code is
     * "null", and refuses a source of "auto".
     */
    public void swapLanguages() {
        String source = AppUtils.getSourceLanguage(getActivity());
        String target = AppUtils.getTargetLanguage(getActivity());
        AppUtils.setSourceLanguage(getActivity(), target);
        AppUtils.setTargetLanguage(getActivity(), source);
        Locale sourceLocale = new Locale(AppUtils.getSourceLanguage(getActivity()));
        Locale targetLocale = new Locale(AppUtils.getTargetLanguage(getActivity()));
        if (sourceLocale.getDisplayLanguage().equals("auto")) {
            sourceLanguageView.setText("Auto Detect");
        } else {
            sourceLanguageView.setText(sourceLocale.getDisplayLanguage());
        }
        if (targetLocale.getDisplayLanguage().equals("auto")) {
            targetLanguageView.setText("Auto Detect");
        } else {
            targetLanguageView.setText(targetLocale.getDisplayLanguage());
        }
    }

    /**
     * App-specific external Pictures folder, created if it is missing. The shutter writes captured
     * photos here, and since API 19 this folder needs no storage permission.
     */
    public String getCaptureDirectory() {
        String filepath = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
        File destDir = new File(filepath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return filepath;
    }

    /**
     * Keeps the host activity for camera setup, schedules the language-bar animation 500 ms later,
     * and asks for camera permission. When permission is granted and the camera flag is set, the
     * camera is started; startCamera then requests the same permission again before binding.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateBottomPanel();
            }
        }, 500);
        PermissionRequest request = new PermissionRequest(activity, new String[]{Manifest.permission.CAMERA});
        request.request(new PermissionCallback() {
            @Override
            public void onPermissionAllowed() {
                new StringBuilder().append("onPermissionAllowed: ").append(PreferenceUtils.getCameraFlag(context));
                if (PreferenceUtils.getCameraFlag(context)) {
                    startCamera();
                }
            }
        });
    }
    /**
     * Inner, non-static adapter for showSearchLanguageDialog. It calls the fragment's scanUri and
     * dismisses its dialog field directly. setItems swaps the whole list and redraws every row.
     */
    class SearchLanguageAdapter extends RecyclerView.Adapter {
        List items;

        public SearchLanguageAdapter(List items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LanguageViewHolder holder1 = (LanguageViewHolder) holder;
            bindLanguage(holder1, position);
        }

        /**
         * A LanguageItem with a null locale stands for auto-detect and shows "AA" and "Auto
         * Detect". Any other item shows its flag emoji and display language.
         */
        public void bindLanguage(LanguageViewHolder holder, int position) {
            if (((LanguageItem) items.get(position)).locale != null) {
                holder.languageCode.setText(AppUtils
                        .countryFlagEmoji(((LanguageItem) items.get(position)).locale));
                holder.languageName
                        .setText(((LanguageItem) items.get(position)).locale.getDisplayLanguage());
            } else {
                holder.languageCode.setText("AA");
                holder.languageName.setText("Auto Detect");
            }
        }

        @NonNull
        @Override
        public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.language_item, parent, false);
            return new LanguageViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        class LanguageViewHolder extends RecyclerView.ViewHolder {
            TextView languageName;
            TextView languageCode;

            public LanguageViewHolder(@NonNull View itemView) {
                super(itemView);
                languageName = itemView.findViewById(R.id.languageName);
                languageCode = itemView.findViewById(R.id.languageCode);
                languageName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so the item comes from the
                        // list currently shown, filtered or not. A null locale scans with "auto";
                        // otherwise the locale's language code is used.
                        if (((LanguageItem) SearchLanguageAdapter.this.items.get(getAdapterPosition())).locale != null) {
                            new StringBuilder().append("onClick: lang ").append(((LanguageItem) SearchLanguageAdapter.this.items.get(getAdapterPosition())).locale.getLanguage());
                            scanUri(imageUri, ((LanguageItem) SearchLanguageAdapter.this.items.get(getAdapterPosition())).locale.getLanguage());
                            dialog.dismiss();
                        } else {
                            scanUri(imageUri, "auto");
                            dialog.dismiss();
                        }
                    }
                });
            }
        }

    }
}
