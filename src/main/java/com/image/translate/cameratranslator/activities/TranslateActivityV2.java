/*
 * Activity for typing, dictating or receiving text and translating it between the language codes
 * held in sourceLang and targetLang. onCreate takes the text and languages from the intent's FROM
 * extra or from stored preferences, then wires every button. translate hands the trimmed text to
 * requestTranslation. Its Volley response is parsed into translatedAccum and sourceAccum, shown,
 * optionally written to history, and sent on through saveTranslation, whose backend reply in
 * translateResult is what the rating sheet later rates. The language picker and the speech
 * recognizer report back through onActivityResult; users who are neither pro nor subscribed see a
 * native ad and may get an interstitial on back.
 */
package com.image.translate.cameratranslator.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.fragments.TranslateFragmentV2;
import com.image.translate.cameratranslator.models.Config;
import com.image.translate.cameratranslator.modelsV2.AdfreeSession;
import com.image.translate.cameratranslator.modelsV2.Scan;
import com.image.translate.cameratranslator.modelsV2.Translate;
import com.image.translate.cameratranslator.utilitis.AnalyticsLogger;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.InterstitialAdManager;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;
import com.image.translate.cameratranslator.utilitis.Security;

import adapters.TranslationDatabase;
import app.api.ApiClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import com.image.translate.cameratranslator.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listeners.AdCloseListener;
import listeners.CompletionListener;


import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * The fields are shared by the click handlers, the Volley listener and the Retrofit callbacks. All
 * of these run on the main thread, so no field here needs locking.
 */
public class TranslateActivityV2 extends AppCompatActivity {
    private TextToSpeech tts;
    /**
     * Changes only after a successful response: it counts 1, 2, 0 and repeats.
     */
    int translateIndex = 0;
    /**
     * Becomes true every time the language picker returns with request code 3000, even when the
     * user picked nothing.
     */
    boolean languagesChanged;
    /**
     * Language codes sent with each request. sourceLang may be "auto", which shows "Auto Detect"
     * and blocks swapping. Both codes are set in onCreate and again after the picker returns.
     */
    String sourceLang, targetLang;
    FloatingActionButton swapButton, translateButton;
    LinearLayout sourceLangLayout, targetLangLayout;
    TextView sourceLangName, targetLangName;
    TextView sourceLangButton, targetLangButton, sourceMeasureText;
    LinearLayout backButton;
    ImageView bookmarkButton, clearButton, copyButton, speakButton, voiceInputButton,
            fullScreenButton, rateButton, shareButton;
    EditText sourceEditText;
    TextView translatedText;
    /**
     * translatedAccum and sourceAccum are rebuilt from empty on each successful response. imageUri
     * is assigned only for the WORD entry and is the path handed to the full-screen dialog.
     */
    String translatedAccum = "", sourceAccum = "", imageUri;
    TranslationDatabase historyStore;
    /**
     * Entries of R.array.languages, searched by prefix in getLanguageName to find a country for
     * each code.
     */
    private List languageNames;
    /**
     * The ad currently on screen. loadNativeAd replaces it, destroying the old one first, and
     * onDestroy releases it.
     */
    NativeAd nativeAd;
    FrameLayout adFrame;
    MaterialCardView adCard;
    /**
     * Comes from AppController in onCreate. It supplies the native ad unit when
     * AppController.adsEnabled is false, and the back-press ad flags.
     */
    Config config;
    /**
     * Backend record from the last successful saveTranslation call. It stays null until one
     * succeeds, and submitRating refuses to rate without it.
     */
    Translate translateResult;

    /**
     * The global layout listener runs on every layout pass of the root view. Each time, it
     * compares the display height with the visible window frame to decide whether the soft
     * keyboard is open.
     */
    private void setupKeyboardVisibility() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        View rootView = findViewById(R.id.root_layout);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        Rect rect = new Rect();

                        rootView.getWindowVisibleDisplayFrame(rect);

                        // Example: a 2000 px display with a visible frame from 80 to 1200 gives
                        // 2000 - 1120 = 880, so the card hides. A frame from 80 to 2000 gives 80,
                        // below the 100 px threshold, so the card may show again.
                        int keyboardHeight = screenHeight - (rect.bottom - rect.top);

                        new StringBuilder().append("onGlobalLayout: ").append(keyboardHeight);

                        // Hide the ad card while the keyboard is open
                        if (keyboardHeight > 100) {
                            findViewById(R.id.ad_card).setVisibility(View.GONE);

                        } else {
                            // The card comes back only for users who are none of old pro, old
                            // subscriber or pro. This is the same test loadNativeAd uses to hide
                            // ads, so a paying user's hidden card stays hidden.
                            if (!AppUtils.loadUser(TranslateActivityV2.this).isOldPro() && !AppUtils.loadUser(TranslateActivityV2.this).isOldSubs() && !AppUtils.loadUser(TranslateActivityV2.this).getPro()) {
                                findViewById(R.id.ad_card).setVisibility(View.VISIBLE);
                            }

                        }

                    }
                }
        );

    }

    /**
     * Turns a pixel size into the value setTextSize expects, which is sp by default. Dividing by
     * density plus 0.2 comes out slightly smaller than a plain px-to-sp conversion; for example,
     * 44 px at density 2.0 gives 44 / 2.2 = 20.
     */
    private float scaleTextSize(Float aFloat) {

        return (aFloat / ((getResources().getDisplayMetrics()).density + (float) 0.2));
    }

    /**
     * Must run right after setContentView and before any other step of onCreate, because every
     * view field stays null until it is looked up here.
     */
    private void initViews() {
        sourceLangButton = findViewById(R.id.source_lang_code);
        targetLangButton = findViewById(R.id.target_lang_code);
        swapButton = findViewById(R.id.swap_button);
        sourceLangLayout = findViewById(R.id.source_lang_layout);
        targetLangLayout = findViewById(R.id.target_lang_layout);
        sourceLangName = findViewById(R.id.source_lang_name);
        targetLangName = findViewById(R.id.target_lang_name);
        backButton = findViewById(R.id.back_button);
        translateButton = findViewById(R.id.translate_button);
        sourceEditText = findViewById(R.id.source_edit_text);
        translatedText = findViewById(R.id.translated_text);
        bookmarkButton = findViewById(R.id.bookmark_button);
        clearButton = findViewById(R.id.clear_button);
        copyButton = findViewById(R.id.copy_button);
        speakButton = findViewById(R.id.speak_button);
        voiceInputButton = findViewById(R.id.voice_input_button);
        rateButton = findViewById(R.id.rate_button);
        fullScreenButton = findViewById(R.id.full_screen_button);
        shareButton = findViewById(R.id.share_button);
        sourceMeasureText = findViewById(R.id.source_measure_text);
        adFrame = findViewById(R.id.ad_frame);
        adCard = findViewById(R.id.ad_card);
    }

    /**
     * The check and the add both use the trimmed source and translation, so surrounding spaces
     * never create a second bookmark. The star shows the new state. The stored image path is
     * TranslateFragmentV2's static one, which requestTranslation resets to "" after saving
     * history, so it may already be empty here.
     */
    private void toggleBookmark() {

        if (!Boolean.valueOf(historyStore.isBookmarked(sourceEditText.getText().toString().trim(), translatedText.getText().toString().trim()))) {
            bookmarkButton.setImageResource(R.drawable.ic_star_filled);
            historyStore.addBookmark(sourceEditText.getText().toString().trim(), translatedText.getText().toString().trim(), sourceLang, targetLang, TranslateFragmentV2.imagePath);
        } else {
            bookmarkButton.setImageResource(R.drawable.ic_star_outline);
            // Removal is keyed by the trimmed translation, as the bookmarks table looks it up.
            historyStore.removeBookmark(translatedText.getText().toString().trim());
        }
    }

    /**
     * Clearing the editor fires the auto-resize watcher once setupAutoResize has run, which copies
     * the empty text into the measure view and resizes.
     */
    private void clearTexts() {

        translatedText.setText("");
        sourceEditText.setText("");
    }

    /**
     * Copies the whole translation, untrimmed, as plain text, and the toast appears even when that
     * text is empty.
     */
    private void copyTranslation() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(translatedText.getText().toString());
        Toast.makeText(getApplicationContext(), "Translation Copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds the headline, body, call to action, icon and media of the loaded ad into the inflated
     * view. setNativeAd comes last, after every asset view has been registered and filled.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // Images that the media view adds later keep their aspect ratio, because adjustViewBounds
        // is switched on for each ImageView child as it arrives. Other child types are left as
        // they are.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A native ad need not carry an icon. Without one the icon view is hidden, so no empty
        // image takes up space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Fades both language rows and exchanges the two codes in this activity only; nothing here
     * stores the new pair. The labels are redrawn from the swapped codes.
     */
    private void swapLanguages() {
        setAlphaAnimation(sourceLangLayout);
        setAlphaAnimation(targetLangLayout);
        String temp = sourceLang;
        sourceLang = targetLang;
        targetLang = temp;

        updateLanguageLabels();
    }

    private void onSwapClick(View v) {
        // The swap is refused while the source is "auto", as on the first translate screen.
        if (!sourceLang.equals("auto")) {
            swapLanguages();
        } else {
            Toast.makeText(this, "can't exchange languages!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the text after the first '-' of the first language entry starting with the code, or
     * "" when none matches. E.g. an entry "en-US" with code "en" gives the country "US". The match
     * is by prefix, so the first entry starting with the code wins.
     */
    private String getLanguageName(String shortName) {
        String value = "";
        for (String name : (List<String>) languageNames) {
            // Any entry starts with an empty code, so "" matches the first entry in the list.
            if (name.startsWith(shortName)) {
                // An entry without '-' gives -1 here, so the substring starts at 0 and the whole
                // entry becomes the country.
                int start = name.indexOf('-');
                value = name.substring(start + 1, name.length());
                break;
            }
        }
        return value;
    }

    /**
     * These onSomethingClick methods only accept the View argument from the lambdas wired in
     * onCreate and pass control to the action methods.
     */
    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onRateClick(View v) {
        showRatingSheet();
    }

    private void onFullScreenClick(View v) {
        showFullScreen(imageUri);
    }

    private void onShareClick(View v) {
        shareTranslation();
    }

    private void onSourceLangClick(View v) {
        openLanguagePicker(true);
    }

    private void onTargetLangClick(View v) {
        openLanguagePicker(false);
    }

    private void onTranslateClick(View v) {
        translate();
    }

    private void onBookmarkClick(View v) {
        toggleBookmark();
    }

    private void onClearClick(View v) {
        clearTexts();
    }

    private void onCopyClick(View v) {
        copyTranslation();
    }

    private void onSpeakClick(View v) {
        speakTranslation();
    }

    private void onVoiceClick(View v) {
        startVoiceInput();
    }

    /**
     * Builds a Locale for each code with the country from getLanguageName, then shows its display
     * language and a flag emoji from AppUtils. For example, code "fr" with an entry "fr-FR" gives
     * a French Locale with country FR.
     */
    private void updateLanguageLabels() {
        Locale sourceLocale = new Locale(this.sourceLang, getLanguageName(this.sourceLang));
        Locale targetLocale = new Locale(this.targetLang, getLanguageName(this.targetLang));

        // Only the source is checked for "auto". It gets fixed text and the "AA" badge because no
        // real locale matches it.
        if (this.sourceLang.equals("auto")) {
            sourceLangName.setText("Auto Detect");
            sourceLangButton.setText("AA");
        } else {
            sourceLangName.setText(sourceLocale.getDisplayLanguage());
            sourceLangButton.setText(AppUtils.countryFlagEmoji(sourceLocale));
        }

        targetLangButton.setText(AppUtils.countryFlagEmoji(targetLocale));
        targetLangName.setText(targetLocale.getDisplayLanguage());
    }
    /**
     * Every use is guarded by a null check in the ad listener below.
     */
    TextView adPlaceholder;

    /**
     * For old pro, old subscriber or pro users, both ad containers are hidden and no request is
     * made. Everyone else gets a native ad from the unit picked by AppController.adsEnabled: the
     * string resource when it is true, config.nativeTranslateAdmob otherwise. In that second case
     * config must already be set, which onCreate does before calling this.
     */
    private void loadNativeAd() {

        if (AppUtils.loadUser(this).isOldPro() || AppUtils.loadUser(this).isOldSubs() || AppUtils.loadUser(this).getPro()) {
            if (adCard != null) {
                adCard.setVisibility(View.GONE);
            }
            if (adFrame != null) {
                adFrame.setVisibility(View.GONE);
            }
        } else {
            new AdLoader.Builder(this, AppController.adsEnabled ? getString(R.string.native_translate_admob) : config.nativeTranslateAdmob)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            // Each loaded ad gets a newly inflated view that replaces whatever the
                            // container held, so only one ad is ever shown.
                            FrameLayout frameLayout =
                                    findViewById(R.id.native_ad_container);
                            NativeAdView adView =
                                    (NativeAdView) getLayoutInflater()
                                            .inflate(R.layout.native_ad_view, null);
                            // The previously held ad is destroyed before the field is replaced,
                            // so the field only ever holds the newest ad.
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            nativeAd = unifiedNativeAd;

                            populateNativeAd(unifiedNativeAd, adView);

                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);

                            unifiedNativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    // Each callback adds 1 to the stored ad count and logs the
                                    // value and its currency joined by a space.
                                    PreferenceUtils.addAdCount(TranslateActivityV2.this, 1);
                                    AnalyticsLogger.logAdClick(getLocalClassName(), adValue.getValueMicros() + " " + adValue.getCurrencyCode(), "native");
                                }
                            });
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError errorCode) {
                            new StringBuilder().append("onAdFailedToLoad: ").append(errorCode.toString());
                            if (adPlaceholder != null) {
                                adPlaceholder.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            if (adPlaceholder != null) {
                                adPlaceholder.setVisibility(View.GONE);
                                super.onAdLoaded();
                            }
                        }

                    })
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * One-way tracking call carrying the user id and the event type. Responses and failures are
     * both ignored, so it never changes the screen.
     */
    private void logEvent(String type) {
        Call call = ApiClient.getApiService().storeTracking(AppUtils.loadUser(this).getId(), type);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {

            }
        });
    }


    /**
     * Sends the id and the rating as strings. The listener runs on success and on failure alike,
     * so the sheet moves on whatever the network does.
     */
    private void rateTranslation(int translateId, int rate, CompletionListener listener) {
        Call call = ApiClient.getApiService().rateTranslation(String.valueOf(translateId), String.valueOf(rate));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                listener.onComplete();
                if (response.isSuccessful()) {
                    Translate translate = (Translate) response.body();
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                listener.onComplete();
            }
        });
    }

    /**
     * Sizes the editor text from a hidden TextView that measures it. The source text is mirrored
     * into sourceMeasureText, and whatever pixel size that view ends up with, passed through
     * scaleTextSize, becomes the editor's size. Call it once, since each call adds another text
     * watcher.
     */
    private void setupAutoResize() {
        if (sourceEditText.getText().toString().isEmpty()) {
            // An empty editor is measured as the single letter "a", so the first size never comes
            // from an empty view.
            sourceMeasureText.setText("a", TextView.BufferType.EDITABLE);
        } else {
            sourceMeasureText.setText(sourceEditText.getText().toString(), TextView.BufferType.EDITABLE);
        }

        // The size is read 100 ms later, which gives the measure view a chance to lay out the new
        // text before its size is copied.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sourceEditText.setTextSize(scaleTextSize(Float.valueOf(sourceMeasureText.getTextSize())));
                new StringBuilder().append("setupAutoresize: A ").append(scaleTextSize(sourceMeasureText.getTextSize()));
            }
        }, 100);

        // Keystrokes keep the two views in step: onTextChanged copies the text across and
        // afterTextChanged copies the scaled size back. Unlike the first pass, an edit that
        // empties the box mirrors "" rather than "a".
        sourceEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String changedValue = s.toString();
                sourceMeasureText.setText(changedValue, TextView.BufferType.EDITABLE);
            }

            public void afterTextChanged(Editable s) {
                new StringBuilder().append("setupAutoresize: B ").append(scaleTextSize(sourceMeasureText.getTextSize()));
                sourceEditText.setTextSize(scaleTextSize(Float.valueOf(sourceMeasureText.getTextSize())));
            }
        });
    }

    /**
     * Shares the translation, then a blank line, then a store link built from this app's package
     * name. An empty translation only produces a toast.
     */
    private void shareTranslation() {

        if (!translatedText.getText().toString().isEmpty()) {
            AppUtils.shareText(this, translatedText.getText().toString() + "\n\n translated with: " + Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
        } else {
            Toast.makeText(TranslateActivityV2.this, "Translation is empty.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new full-screen dialog on each call, filling the source and translation into both
     * the stacked and the side-by-side layouts. It adds an optional image and controls to switch
     * layouts and to jump to each title. Nothing is kept once the dialog is dismissed.
     */
    private void showFullScreen(String path) {
        new StringBuilder().append("showFullScreen: ").append(path);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_full_screen_v2, null);
        // Because the dialog is not cancelable, back presses and outside taps leave it open; only
        // the close button's dismiss ends it.
        builder.setView(dialogView).setCancelable(false);

        Uri localUri;
        Uri contentUri;
        TextView fullscreenSourceText = dialogView.findViewById(R.id.full_screen_source_text),
                fullScreenTranslatedText = dialogView.findViewById(R.id.full_screen_translated_text),
                fullScreenStackSourceText = dialogView.findViewById(R.id.stack_source_text),
                fullScreenStackTranslatedText = dialogView.findViewById(R.id.stack_translated_text);

        TextView fullScreenSideSourceText = dialogView.findViewById(R.id.side_source_text),
                fullScreenSideTranslatedText = dialogView.findViewById(R.id.side_translated_text),
                sourceTitle = dialogView.findViewById(R.id.source_title),
                translateTitle = dialogView.findViewById(R.id.translate_title),
                sideBySideText = dialogView.findViewById(R.id.side_by_side_text),
                viewImage = dialogView.findViewById(R.id.view_image);
        ImageView image = dialogView.findViewById(R.id.full_screen_image),
                fullScreenBack = dialogView.findViewById(R.id.full_screen_back);
        CardView
                changeView = dialogView.findViewById(R.id.change_view),
                sourceTitleView = dialogView.findViewById(R.id.source_title_view),
                translateTitleView = dialogView.findViewById(R.id.translate_title_view);
        ScrollView scrollView = dialogView.findViewById(R.id.scroll_view);
        LinearLayout stackView = dialogView.findViewById(
                R.id.stack_view),
                sideView = dialogView.findViewById(R.id.side_view),
                backButton = dialogView.findViewById(R.id.close_button);

        fullScreenStackSourceText.setText(sourceEditText.getText().toString());
        fullScreenStackTranslatedText.setText(translatedText.getText().toString());

        fullScreenSideSourceText.setText(sourceEditText.getText().toString());
        fullScreenSideTranslatedText.setText(translatedText.getText().toString());
        // A null or empty path hides the image section. Otherwise Glide loads the file through a
        // file Uri, while the viewer intent gets a content Uri from the "<package>.provider"
        // FileProvider. getUriForFile throws IllegalArgumentException if the path lies outside
        // that provider's configured roots.
        if (path != null && !path.isEmpty()) {
            localUri = Uri.fromFile(new File(path));
            contentUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", (new File(path)));


            Glide.with(this).load(localUri).into(image);

            viewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Use get MimeType to get exactly. but, "image/*" is sufficient.
                    intent.setDataAndType(contentUri, "image/*");
                    // The app that receives the intent can read the content Uri only because of
                    // this grant.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            });
        } else {
            dialogView.findViewById(R.id.image_layout).setVisibility(View.GONE);
        }


        final AlertDialog dialog = builder.create();
        // getWindow can be null, so the enter and exit animation style is set only when a window
        // exists.
        if (dialog.getWindow() != null)
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; //style id
        dialog.show();
        // Switches between the two layouts, and the label always names the action the next tap
        // will perform.
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sideView.getVisibility() == View.VISIBLE) {
                    stackView.setVisibility(View.VISIBLE);
                    sideView.setVisibility(View.GONE);
                    sideBySideText.setText("View Side by Side");
                } else {
                    stackView.setVisibility(View.GONE);
                    sideView.setVisibility(View.VISIBLE);
                    sideBySideText.setText("Hide Side by Side");
                }
            }
        });

        sourceTitleView.setOnClickListener(new ScrollToSourceListener(this, scrollView, sourceTitle));
        // In constructor order, the translate listener gets the side view as its visibility test,
        // the stacked translation as translateTitle, translateTitle as the descendant to reveal,
        // and sourceTitle as the bottom edge to scroll to.
        translateTitleView.setOnClickListener(new ScrollToTranslateListener(this, sideView, scrollView, fullScreenStackTranslatedText, translateTitle, sourceTitle));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Dims the view to 30% opacity over 200 ms, then brings it back to full opacity over another
     * 200 ms, 400 ms in all. The view always ends fully opaque.
     */
    public static void setAlphaAnimation(View v) {
        ObjectAnimator objectAnimatorF = ObjectAnimator.ofFloat(v, "alpha", 1, 0.3f);
        objectAnimatorF.setDuration(200);
        ObjectAnimator objectAnimatorG = ObjectAnimator.ofFloat(v, "alpha", 0.3f, 1);
        objectAnimatorG.setDuration(200);
        AnimatorSet animatorSetF = new AnimatorSet();
        animatorSetF.play(objectAnimatorG).after(objectAnimatorF);
        animatorSetF.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                super.onAnimationEnd(animation);
            }

        });
        animatorSetF.start();
    }

    /**
     * Both directions use request code 3000 and differ only in the FROM extra. onActivityResult
     * then rereads both languages from AppUtils whatever the result code.
     */
    private void openLanguagePicker(boolean isSource) {
        if (isSource) {
            Intent source = new Intent(this, LanguageActivity.class);
            source.putExtra("FROM", "SOURCE");
            source.putExtra("PARENT", "TRANSLATE");
            startActivityForResult(source, 3000);
        } else {
            Intent target = new Intent(this, LanguageActivity.class);
            target.putExtra("FROM", "TARGET");
            target.putExtra("PARENT", "TRANSLATE");
            startActivityForResult(target, 3000);
        }
    }

    /**
     * Each of the five labels sends its own score, 1 to 5, as soon as it is tapped. Once the
     * backend call completes, the question layout is replaced by the thanks layout.
     */
    private void showRatingSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_rate, null);

        bottomSheetDialog.setContentView(view);
        TextView
                one = view.findViewById(R.id.rate_one),
                two = view.findViewById(R.id.rate_two),
                three = view.findViewById(R.id.rate_three),
                four = view.findViewById(R.id.rate_four),
                five = view.findViewById(R.id.rate_five);
        LinearLayout question = view.findViewById(R.id.question_layout),
                thanks = view.findViewById(R.id.thanks_layout);
        final int[] rate = {0};
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate[0] = 1;
                submitRating(1, question, thanks, bottomSheetDialog);
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate[0] = 2;
                submitRating(2, question, thanks, bottomSheetDialog);
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate[0] = 3;
                submitRating(3, question, thanks, bottomSheetDialog);
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate[0] = 4;
                submitRating(4, question, thanks, bottomSheetDialog);
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate[0] = 5;
                submitRating(5, question, thanks, bottomSheetDialog);
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Shows nine buttons in order. Finishing or cancelling the sequence marks the intro as shown,
     * so onCreate won't start it again. The first five targets are set not cancelable, copy sets
     * no flag, and the last three can be cancelled.
     */
    private void showTutorial() {
        new TapTargetSequence(this)
                .targets(TapTarget.forView(findViewById(R.id.full_screen_button),
                                "Full Screen View", "View translation in full screen view!")
                                .cancelable(false)
                                .tintTarget(false),
                        TapTarget.forView(findViewById(R.id.share_button),
                                        "Share", "Share the translated text to other apps")
                                .cancelable(false)
                                .tintTarget(false),
                        TapTarget.forView(findViewById(R.id.clear_button),
                                        "Clear Translations", "Clear text of source and translation")
                                .cancelable(false)
                                .tintTarget(false),
                        TapTarget.forView(findViewById(R.id.voice_input_button),
                                        "Voice Translate", "Speech to text")
                                .cancelable(false)
                                .tintTarget(false),
                        TapTarget.forView(findViewById(R.id.bookmark_button), "Bookmark",
                                        "Star your favorite translations to revisit them later!")
                                .cancelable(false)
                                .tintTarget(false),
                        TapTarget.forView(findViewById(R.id.copy_button), "Copy", "Copy the translated text to clipboard")
                                .tintTarget(false),
                        TapTarget.forView(findViewById(R.id.speak_button), "Pronounce", "Listen to the translation!")
                                .cancelable(true)
                                .tintTarget(false),
                        TapTarget.forView(findViewById(R.id.rate_button), "Rate US".toString(),
                                        "Rate your experience with us so that we can improve better")
                                .cancelable(true)
                                .tintTarget(false),
                        TapTarget.forView(findViewById(R.id.swap_button), "Interchange Languages",
                                        "Click here to interchange languages!")
                                .cancelable(true)
                                .tintTarget(false)
                )
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                        AppUtils.setIntroTranslateV2Shown(TranslateActivityV2.this, true);
                    }

                    @Override
                    public void onSequenceFinish() {
                        AppUtils.setIntroTranslateV2Shown(TranslateActivityV2.this, true);
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                    }
                }).start();
    }

    /**
     * Sets the speech language from the target code alone, with no country, then speaks the whole
     * translation. QUEUE_FLUSH drops anything still queued. A missing-data or unsupported result
     * stops with a toast instead.
     */
    private void speakTranslation() {
        Toast.makeText(this, R.string.pronouncing, Toast.LENGTH_SHORT).show();
        Locale locale = new Locale(targetLang);
        int result = tts.setLanguage(locale);


        if (result == TextToSpeech.LANG_MISSING_DATA
                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(this, R.string.language_not_supported, Toast.LENGTH_SHORT).show();

        } else {
            voiceInputButton.setEnabled(true);
            String speak = translatedText.getText().toString();
            tts.speak(speak, TextToSpeech.QUEUE_FLUSH, null);

        }
    }

    /**
     * Recognizer request code. It differs from the picker's 3000, so onActivityResult can tell the
     * two results apart.
     */
    int speechRequestCode = 100;

    /**
     * Asks for free-form recognition in the source language code, passed as it is, so "auto" is
     * sent unchanged. If no app can handle the intent, ActivityNotFoundException is turned into a
     * toast.
     */
    private void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, sourceLang);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.speech_not_supported,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With no saved backend record there is nothing to rate, so the sheet closes with a toast.
     * Otherwise the rating is sent, and the thanks view shows for 1.5 s before the sheet closes.
     * Analytics record every score either way: 4 and 5 as happy users, 1 to 3 as unhappy.
     */
    private void submitRating(int rateUs, LinearLayout question, LinearLayout thanks, BottomSheetDialog bottomSheetDialog) {
        if (translateResult == null || translateResult.getData() == null) {
            Toast.makeText(TranslateActivityV2.this, "Translation is empty!", Toast.LENGTH_SHORT).show();
            bottomSheetDialog.dismiss();
        } else {
            rateTranslation(translateResult.getData().getId(), rateUs, new CompletionListener() {
                @Override
                public void onComplete() {
                    question.setVisibility(View.GONE);
                    thanks.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomSheetDialog.dismiss();
                        }
                    }, 1500);
                }
            });
        }
        if (rateUs > 3) {
            AnalyticsLogger.logHappyUser(sourceLang, targetLang, AppUtils.getCountry(this), String.valueOf(rateUs));
        } else {
            AnalyticsLogger.logUnhappyUser(sourceLang, targetLang, AppUtils.getCountry(this), String.valueOf(rateUs));
        }
    }

    /**
     * Logs a tracking event and an analytics translation event, then posts the pair to the
     * backend. A successful body replaces translateResult, which submitRating needs. Failures and
     * unsuccessful responses leave translateResult as it was.
     */
    private void saveTranslation(String userId, String scanId, String srcLang, String destLang,
                                 String sourceText, String destText) {
        logEvent("translation");
        AnalyticsLogger.logTranslation(AppUtils.loadUser(this).getLocation(), srcLang, destLang);
        Call call = ApiClient.getApiService().translate(userId, scanId, srcLang, destLang, sourceText, destText);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    translateResult = (Translate) response.body();
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
            }
        });
    }

    /**
     * Refuses only a completely empty box; whitespace-only text passes this check, is trimmed to
     * "" and is still sent. While a request is pending, the button spins one turn every 500 ms
     * without end, until a response or an error clears the animation.
     */
    public void translate() {
        Animation aniRotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,.5f);
        aniRotate.setInterpolator(new LinearInterpolator());
        aniRotate.setDuration(500);
        aniRotate.setRepeatCount(android.view.animation.Animation.INFINITE);
        if (!sourceEditText.getText().toString().isEmpty()) {
            String orgString = sourceEditText.getText().toString();
            requestTranslation(sourceLang, targetLang, orgString.trim());
            translateButton.startAnimation(aniRotate);
        } else {
            Toast.makeText(TranslateActivityV2.this, "Source text is empty!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a GET (Volley method 0) to the decrypted AppController.appFlavor string followed by
     * the source code. The target goes in tl and the URL-encoded text in q. Volley delivers both
     * listeners on the main thread, so they can touch views directly.
     */
    public void requestTranslation(String srcLang, String destLang, String srcText) {
        new StringBuilder().append("doTranslate: URL ").append(Security.getInstance().decryptString(AppController.appFlavor)).append(srcLang).append("&ie=UTF-8&oe=UTF-8&tl=").append(destLang).append("&dt=t&q=").append(Uri.encode(srcText));
        StringRequest translateRequest = new StringRequest(0, Security.getInstance().decryptString(AppController.appFlavor) + srcLang + "&ie=UTF-8&oe=UTF-8&tl=" + destLang + "&dt=t&q=" + Uri.encode(srcText), new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String res = (String) response;
                translateIndex++;

                // Example: responses one, two and three leave it at 1, 2 and then 3, which is
                // reset to 0.
                if (translateIndex > 2) {
                    translateIndex = 0;
                }
                // Both buffers restart empty for every response, so text from an earlier
                // translation never carries into this one.
                translatedAccum = "";
                sourceAccum = "";
                AppUtils.hideKeyboard(TranslateActivityV2.this);
                try {

                    // This literal body is checked before parsing because it is not JSON.
                    if (res.equals("Something went wrong!")) {
                        translateButton.clearAnimation();
                        Toast.makeText(TranslateActivityV2.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    } else {
                        // The first element of the body is a list of segments, each holding the
                        // translated piece at index 0 and its source piece at index 1. For
                        // example, [[["Hola. ","Hello. "],["Mundo","World"]]] gives "Hola. Mundo"
                        // and "\nHello. \nWorld".
                        JSONArray jSonArray = new JSONArray(res).getJSONArray(0);
                        jSonArray.getJSONArray(0);
                        for (int i = 0; i < jSonArray.length(); i++) {
                            JSONArray tempArray = jSonArray.getJSONArray(i);
                            new StringBuilder().append("onResponse: json ").append(tempArray.toString());
                            translatedAccum += tempArray.getString(0);
                            sourceAccum += "\n" + tempArray.getString(1);
                        }

                        new String(translatedAccum.getBytes("ISO-8859-1"), "UTF-8");
                        translatedText.setText(translatedAccum);
                        translateButton.clearAnimation();
                        if (AppUtils.isVibrateEnabled(getApplicationContext())) {
                            AppUtils.vibrate2(TranslateActivityV2.this);
                        }
                        // A fresh translation has no bookmark yet, so the star goes back to the
                        // outline.
                        bookmarkButton.setImageResource(R.drawable.ic_star_outline);

                        // History is written only when enabled. Afterwards the static image path
                        // is cleared, so the next translation is not tied to the same image.
                        if (AppUtils.isHistoryEnabled(getApplicationContext())) {
                            new StringBuilder().append("onResponse: path ").append(TranslateFragmentV2.imagePath);
                            new StringBuilder().append("onResponse: processed: ").append(srcText.replaceAll("(?m)^\\s", ""));
                            new StringBuilder().append("onResponse: normal: ").append(srcText);
                            new StringBuilder().append("onResponse: source ").append(sourceAccum);
                            new StringBuilder().append("onResponse: translation ").append(translatedAccum);
                            // Runs of newlines collapse to one before the trim. For example,
                            // "\nHello.\n\nWorld" becomes "\nHello.\nWorld", and trim then drops
                            // the leading newline.
                            sourceAccum = sourceAccum.replaceAll("\n+", "\n");
                            historyStore.addHistory(sourceAccum.trim(), translatedAccum.trim(), sourceLang, targetLang, TranslateFragmentV2.imagePath);
                            TranslateFragmentV2.imagePath = "";
                        }

                        // A scan left by TranslateFragmentV2 supplies both the user id and the
                        // scan id; without one, the logged-in user's id and an empty scan id are
                        // sent. In both cases the backend receives the trimmed input, not the
                        // rebuilt sourceAccum.
                        Scan scan = TranslateFragmentV2.currentScan;
                        if (scan == null) {
                            saveTranslation(String.valueOf(AppUtils.loadUser(TranslateActivityV2.this).getId()), "", srcLang, destLang, srcText, translatedAccum);
                        } else {
                            saveTranslation(String.valueOf(scan.getData().getUser()), String.valueOf(scan.getData().getId()), srcLang, destLang, srcText, translatedAccum);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body of another shape fails as the request does.
                    translateButton.clearAnimation();
                    Toast.makeText(TranslateActivityV2.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors stop the spinner and show the same message as a
                // malformed body.
                error.printStackTrace();
                translateButton.clearAnimation();
                Toast.makeText(TranslateActivityV2.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map getHeaders() {
                Map params = new HashMap();
                params.put("User-agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; WOW64; Trident/5.0)");
                return params;
            }
        };

        AppController.getInstance().register(translateRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == speechRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                // The first match is the recognizer's top result. It replaces the source text but
                // starts no translation.
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                sourceEditText.setText(matches.get(0));

            }

        }
        // Runs for any result code, including a cancelled picker, and replaces any in-memory swap
        // with the stored pair.
        if (requestCode == 3000) {
            sourceLang = AppUtils.getSourceLanguage(this);
            targetLang = AppUtils.getTargetLanguage(this);
            updateLanguageLabels();
            languagesChanged = true;
        }
    }

    /**
     * Subscribers, pro and old subscriber users leave at once. Others may first see an
     * interstitial, decided by the ad-free session config when it exists and
     * AppUtils.adfreeSessionActive is set, otherwise by config.scan_back_ad.
     */
    @Override
    public void onBackPressed() {
        if (AppUtils.isSubscriptionActive(this) || AppUtils.loadUser(this).getPro() || AppUtils.loadUser(this).isOldSubs()) {
            finish();
        } else {
            AdfreeSession adfreeSession = config.adfreeSession;
            if (adfreeSession != null && AppUtils.adfreeSessionActive) {
                if (adfreeSession.isScanBackAd()) {
                    InterstitialAdManager.showFullAd(TranslateActivityV2.this, new AdCloseListener() {
                        @Override
                        public void onClose() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }

            } else {
                if (config.scan_back_ad) {
                    InterstitialAdManager.showFullAd(TranslateActivityV2.this, new AdCloseListener() {
                        @Override
                        public void onClose() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate_v2);

        // Initialize views
        initViews();

        // Initialize language names
        languageNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.languages)));

        // Get configuration
        config = ((AppController) getApplicationContext()).getConfig();

        // Initialize history
        historyStore = new TranslationDatabase(this);

        // Handle intent extras
        if (getIntent().getStringExtra("FROM") != null) {
            // WORD arrives with its own languages, a finished translation and the image path used
            // by full screen, so nothing is translated again.
            if (getIntent().getStringExtra("FROM").equals("WORD")) {
                sourceLang = getIntent().getStringExtra("SOURCE");
                targetLang = getIntent().getStringExtra("TARGET");
                imageUri = getIntent().getStringExtra("URI");
                sourceEditText.setText(getIntent().getStringExtra("TEXT"));
                translatedText.setText(getIntent().getStringExtra("TRANSLATED"));
            } else if (getIntent().getStringExtra("FROM").equals("CAMERA")) {
                sourceEditText.setText(getIntent().getStringExtra("text"));
                sourceLang = AppUtils.getSourceLanguage(this);
                targetLang = AppUtils.getTargetLanguage(this);
                // CAMERA text is translated 150 ms after creation by clicking the button. By then
                // the click listener attached at the end of onCreate is in place.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        translateButton.performClick();
                    }
                }, 150);
            } else {
                // "MIC" brings the recognised text, "TRANSLATEFRAG" none; both use the saved
                // languages.
                sourceEditText.setText(getIntent().getStringExtra("text"));
                sourceLang = AppUtils.getSourceLanguage(this);
                targetLang = AppUtils.getTargetLanguage(this);
            }
        } else {
            sourceLang = AppUtils.getSourceLanguage(this);
            targetLang = AppUtils.getTargetLanguage(this);
        }

        // Initialize TextToSpeech
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // No operation needed here
            }
        });

        // Setup auto-resize
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after creation, after the intent text above has been set, so the
                // first measurement uses that text.
                setupAutoResize();
            }
        }, 100);

        // Load native ad
        loadNativeAd();

        // Update language labels
        updateLanguageLabels();

        // Set keyboard visibility
        setupKeyboardVisibility();

        // Show tutorial if not shown
        if (!AppUtils.isIntroTranslateV2Shown(this)) {
            showTutorial();
        }
        // Every view listener is attached here, once the languages are known, because swap, voice
        // and speak all read the language fields.
        swapButton.setOnClickListener(v -> onSwapClick(v));
        backButton.setOnClickListener(v -> onBackClick(v));
        sourceLangLayout.setOnClickListener(v -> onSourceLangClick(v));
        targetLangLayout.setOnClickListener(v -> onTargetLangClick(v));
        translateButton.setOnClickListener(v -> onTranslateClick(v));
        bookmarkButton.setOnClickListener(v -> onBookmarkClick(v));
        clearButton.setOnClickListener(v -> onClearClick(v));
        copyButton.setOnClickListener(v -> onCopyClick(v));
        speakButton.setOnClickListener(v -> onSpeakClick(v));
        voiceInputButton.setOnClickListener(v -> onVoiceClick(v));
        rateButton.setOnClickListener(v -> onRateClick(v));
        fullScreenButton.setOnClickListener(v -> onFullScreenClick(v));
        shareButton.setOnClickListener(v -> onShareClick(v));
    }

    @Override
    public void onDestroy() {
        // Stopping and shutting down releases the speech engine this screen created, and the
        // native ad it holds is destroyed.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Speech stops when the screen leaves the foreground, but the engine is kept for reuse
        // until onDestroy shuts it down.
        if (tts != null) {
            tts.stop();
        }
        super.onPause();
    }
}
