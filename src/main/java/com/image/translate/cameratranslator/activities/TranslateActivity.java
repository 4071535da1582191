/*
 * Runs the text translation screen. The source text comes from the launching intent as plain text,
 * as OCR JSON to flatten, or as a finished word translation. The translate button sends it through
 * doTranslate, whose Volley callback fills the output, stops the button spin, writes history and
 * posts the result through saveTranslation; the stored response in lastTranslation is what the
 * rating sheet rates. The language pair in sourceLanguage and targetLanguage is set in onCreate
 * and set again in onResume unless a picker result set languageChanged. Ads, the full-screen
 * dialog, speech input and output, bookmarks and a one-time tutorial all hang off views bound in
 * onCreate.
 */
package com.image.translate.cameratranslator.activities;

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
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.fragments.TranslateFragmentV2;
import com.image.translate.cameratranslator.models.Config;
import com.image.translate.cameratranslator.modelsV2.AdfreeSession;
import com.image.translate.cameratranslator.modelsV2.Line;
import com.image.translate.cameratranslator.modelsV2.Scan;
import com.image.translate.cameratranslator.modelsV2.Translate;
import com.image.translate.cameratranslator.utilitis.AnalyticsLogger;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.InterstitialAdManager;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;
import com.image.translate.cameratranslator.utilitis.Security;

import adapters.TranslationDatabase;
import app.api.ApiClient;
import listeners.AdCloseListener;
import listeners.CompletionListener;

import com.image.translate.cameratranslator.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TranslateActivity extends AppCompatActivity {
    CardView inputCard;
    EditText sourceInput;
    TextView translationOutput;
    /**
     * Rebuilt on each translation response: segment translations are concatenated here, and their
     * source lines are joined into sourceText.
     */
    String translatedText = "";
    String sourceText = "", initialText = "";
    /**
     * Replaced by the Firebase messaging token when the token request in clickSubmit succeeds;
     * otherwise it keeps this initial value.
     */
    String fcmToken = "INITIAL";
    /**
     * Request code for the speech recognizer; onActivityResult checks the literal 100, so the two
     * must change together.
     */
    int speechRequestCode = 100;
    /**
     * Counts successful translation responses modulo three: after each response it goes 1, 2, 0,
     * 1, 2, 0.
     */
    int requestCount = 0;
    int backPressCount = 0;
    public static AlertDialog fullScreenDialog;
    /**
     * Set once the language picker returns, so that onResume stops reloading the pair from the
     * intent or preferences.
     */
    boolean languageChanged = false;
    /**
     * OCR lines filled by parseOcrResult; entries are appended, so a second parse would add to the
     * lines already here.
     */
    List<Line> lines = new ArrayList<>();
    String sampleOcrJson = "[[[[46, 18], [154, 18], [154, 38], [46, 38]], \"Introduction\", 0.9987498005879019], [[[49, 63], [269, 63], [269, 83], [49, 83]], \"PaddleOCR aims to create rich;\", 0.7798732960112319], [[[266, 62], [864, 62], [864, 89], [266, 89]], \"leading, and practical OCR tools that help users train better models and apply them\", 0.8425903774275323], [[[49, 89], [141, 89], [141, 109], [49, 109]], \"into practice_\", 0.9971969479239099], [[[51, 129], [169, 129], [169, 149], [51, 149]], \"Recent updates\", 0.8373261442075776], [[[78, 168], [648, 168], [648, 192], [78, 192]], \"2020.9.22 Update the PP-OCR technical article, https: //arxivorg/abs/2009.09941\", 0.6424530976248803], [[[78, 192], [860, 192], [860, 216], [78, 216]], \"2020.9.19 Update the ultra lightweight compressed ppocr_mobile_slim series models, the overall model size is\", 0.7284624898373036], [[[80, 216], [636, 216], [636, 241], [80, 241]], \"3.5M (see PP-OCR Pipline) , suitable for mobile deployment; Model Downloads\", 0.5442756211941223], [[[78, 240], [820, 240], [820, 264], [78, 264]], \"2020.9.17 Update the ultra lightweight ppocr_mobile series and general ppocr_server series Chinese and\", 0.7758678493641078], [[[80, 264], [674, 264], [674, 288], [80, 288]], \"English ocr models; which are comparable to commercial effects. Model Downloads\", 0.7596283363029774], [[[78, 288], [708, 288], [708, 313], [78, 313]], \"2020.9.17 update English recognition model and Multilingual recognition model,   German\", 0.7339067347305035], [[[721, 293], [769, 293], [769, 307], [721, 307]], \"French\", 0.9999530847755864], [[[780, 289], [848, 289], [848, 313], [780, 313]], \"Japanese\", 0.9999148618647691], [[[80, 312], [730, 312], [730, 337], [80, 337]], \"and Korean have been supported: Models for more languages will continue to be updated:\", 0.7374602572869581], [[[78, 334], [860, 334], [860, 361], [78, 361]], \"2020.8.24 Support the use of PaddleOCR through whl package installation , pelease refer PaddleOCR Package\", 0.6349018301474051], [[[78, 358], [684, 358], [684, 385], [78, 385]], \"2020.8.21 Update the replay and PPT of the live lesson at Bilibili on August 18, lesson\", 0.7850709406001485], [[[701, 363], [853, 363], [853, 383], [701, 383]], \"easy to learn and use\", 0.7497582681964504], [[[81, 385], [285, 385], [285, 405], [81, 405]], \"OCR tool spree: Get Address\", 0.6763949973606647], [[[81, 415], [123, 415], [123, 427], [81, 427]], \"more\", 0.9996126294136047]]\n";
    CardView adCard;
    FrameLayout bannerContainer;
    AdView bannerAdView;
    NativeAd currentNativeAd;
    /**
     * sizingText mirrors the input text, and setupAutoResize uses its resulting size to set the
     * input's font size.
     */
    TextView sizingText, shareButton, fullScreenButton;
    TextView adPlaceholder;
    Config config;
    /**
     * Set only on the WORD intent path; showFullScreen hides the image section when this is null
     * or empty.
     */
    String imagePath;
    public static EditText sharedText;
    /**
     * Server record of the last saved translation, filled asynchronously by saveTranslation;
     * rateTranslation needs it to send a rating.
     */
    Translate lastTranslation;
    /**
     * Turns sizingText's size in pixels into the value given to setTextSize, which reads it as
     * scaled pixels; the extra 0.2 makes the result a little smaller. With density 2.0 and 44 px:
     * 44 / 2.2 = 20.
     */
    private float calculateTextSize(Float previousTextSize) {
        float density = this.getResources().getDisplayMetrics().density + 0.2f;
        return previousTextSize / density;
    }

    ImageView speakButton, rateButton, swapButton, secondaryIcon, optionIcon, backButton;
    TextView sourceLanguageLabel, targetLanguageLabel;
    ImageView micButton, bookmarkButton, clearButton, copyButton;
    FloatingActionButton translateButton;
    TranslationDatabase database;
    String sourceLanguage, targetLanguage;

    /**
     * Looks up the views that onCreate's listeners use; onCreate calls it right after
     * setContentView, and setupSourceViews later looks up sourceInput again.
     */
    private void bindViews() {
        translateButton = findViewById(R.id.fab_translate);
        // Moves the button to the top of its parent's drawing order so overlapping siblings do not
        // cover it.
        translateButton.bringToFront();
        micButton = findViewById(R.id.iv_mic);
        bookmarkButton = findViewById(R.id.iv_bookmark);
        speakButton = findViewById(R.id.iv_speak);
        rateButton = findViewById(R.id.iv_rate);
        shareButton = findViewById(R.id.tv_share);
        fullScreenButton = findViewById(R.id.tv_full_screen);
        optionIcon = findViewById(R.id.iv_option);
        secondaryIcon = findViewById(R.id.iv_secondary);
        clearButton = findViewById(R.id.iv_clear);
        swapButton = findViewById(R.id.iv_swap);
        copyButton = findViewById(R.id.iv_copy);
        sourceLanguageLabel = findViewById(R.id.tv_source_language);
        targetLanguageLabel = findViewById(R.id.tv_target_language);
        backButton = findViewById(R.id.iv_back);
        bannerContainer = findViewById(R.id.banner_container);
        sizingText = findViewById(R.id.tv_sizing);
        sourceInput = findViewById(R.id.et_source);
        adCard = findViewById(R.id.ad_card);


    }

    /**
     * Registers the headline, body, call-to-action and icon views with the ad view, fills them
     * from the ad, and binds the ad last with setNativeAd.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));

        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // An ad without an icon gets its icon slot hidden rather than left empty; an ad that has
        // an icon makes the slot visible again.
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        // Other assets are assumed to be non-null.
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Takes one of three paths. Users flagged as old pro, old subscriber or pro get every ad view
     * hidden. With config.fan_only set, a Facebook native banner loads. Otherwise an AdMob native
     * ad is requested, plus a banner when config.isTranslateBanner is set.
     */
    private void loadAds() {
        if (AppUtils.loadUser(this).isOldPro() || AppUtils.loadUser(this).isOldSubs() || AppUtils.loadUser(this).getPro()) {
            if (bannerAdView != null) {
                bannerAdView.setVisibility(View.GONE);
            }

            if (adCard != null) {
                adCard.setVisibility(View.GONE);
            }

            if (bannerContainer != null) {
                bannerContainer.setVisibility(View.GONE);
            }
        } else if (config.fan_only) {
            loadFanBannerAd();

        } else {
            boolean isLive = AppController.adsEnabled;
            String admobId = config.nativeTranslateAdmob;
            AdLoader adLoader = new AdLoader.Builder(this, admobId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // Each loaded native ad is inflated into a fresh view that replaces
                            // whatever the container held, so only one ad is shown at a time.
                            FrameLayout frameLayout = findViewById(R.id.native_ad_container);
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_view, null);


                            // You must call destroy on old ads when you are done with them.
                            if (currentNativeAd != null) {
                                currentNativeAd.destroy();
                            }

                            // Keeping the current ad lets the next load destroy it before it is
                            // replaced.
                            currentNativeAd = nativeAd;
                            populateNativeAd(nativeAd, adView);

                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);


                            nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(@NonNull AdValue adValue) {
                                    // A paid event counts as an ad interaction: the stored ad
                                    // count goes up by one, and the value is logged with its
                                    // currency.
                                    PreferenceUtils.addAdCount(TranslateActivity.this, 1);

                                    AnalyticsLogger.logAdClick(getLocalClassName(), adValue.getValueMicros() + " " + adValue.getCurrencyCode(),
                                            "native");
                                    // Micros become currency units with the fraction kept: 2,500,000 logs 2.5.
                                    AnalyticsLogger.logEcpm(AppUtils.currentUser.getLocation(), adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
                                }
                            });
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A failed load shows the placeholder text where the ad would be; both
                            // handlers accept a null placeholder.
                            if (adPlaceholder != null) {
                                adPlaceholder.setVisibility(View.VISIBLE);
                            }


                        }

                        @Override
                        public void onAdLoaded() {
                            if (adPlaceholder != null) {
                                adPlaceholder.setVisibility(View.GONE);
                            } else {
                                return;
                            }
                            super.onAdLoaded();
                        }
                    })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());

            // The banner is optional per config; when it is off, its container is collapsed so it
            // takes no space.
            if (config.isTranslateBanner) {
                setupBannerAd();
            } else {
                bannerContainer.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Sizes bannerAdView as an inline adaptive banner for the current screen width in dp and
     * starts a load; setupBannerAd must create bannerAdView first.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest
                .Builder()
                .build();

        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(this, AppUtils.getScreenWidthDp(this));
        // Set the adaptive ad size on the ad view.
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);

        // A banner click counts toward the stored ad count like a native paid event, but is logged
        // with an empty value.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                PreferenceUtils.addAdCount(TranslateActivity.this, 1);
                AnalyticsLogger.logAdClick(getLocalClassName(), "", "banner");
            }
        });
    }

    /**
     * Gives the container a fixed height from AppUtils' banner size, then creates the AdView,
     * picks its unit, adds it to the container and loads it.
     */
    private void setupBannerAd() {
        int bannerHeight = AppUtils.getBannerAdSize(this).getHeightInPixels(this);
        // Create an AdView and set the ad unit ID on it.
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                bannerHeight // Set the desired height here
        );
        bannerContainer.setLayoutParams(adParams);
        bannerAdView = new AdView(this);
        // When AppController.adsEnabled is true, the test banner unit from resources is used;
        // otherwise the unit comes from config.
        bannerAdView.setAdUnitId(AppController.adsEnabled ? this.getString(R.string.test_banner_id) : config.admobTranslateBanner);
        bannerContainer.addView(bannerAdView);
        loadBannerAd();
    }

    /**
     * Loads a Facebook native banner for the configured placement. Once loaded, it is rendered
     * with the HEIGHT_120 template into the native ad container. The error, media, click and
     * impression callbacks do nothing.
     */
    private void loadFanBannerAd() {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this, config.fan_native);

        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflate Native Banner Ad into Container
                NativeBannerAdView.Type type = NativeBannerAdView.Type.HEIGHT_120;

                View adView = NativeBannerAdView.render(TranslateActivity.this, nativeBannerAd, type);
                FrameLayout frameLayout = findViewById(R.id.native_ad_container);
                frameLayout.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Used when OCR parsing fails: for input whose top level is a JSON array, the string form of
     * its first element replaces the source input. Input that is not a JSON array only logs the
     * exception and leaves the text as it was.
     */
    private void showFallbackText(String jsonString) {
        try {
            JSONArray mainArray = new JSONArray(jsonString);
            sourceInput.setText(mainArray.get(0).toString());

        } catch (JSONException e) {
            e.printStackTrace(); // Handle exception
        }
    }

    /**
     * Each top-level entry is one OCR line: a four-corner box followed either by text and
     * confidence as two more elements, or by a single [text, confidence] array. Each parsed line
     * goes into lines, and then the texts, each followed by a newline, replace the source input.
     * Example: [[[46,18],[154,18],[154,38],[46,38]],"Introduction",0.99] gives a Line with text
     * Introduction, confidence 0.99, x 46,154,154,46 and y 18,18,38,38.
     */
    private void parseOcrResult(String jsonString) {
        try {
            JSONArray mainArray = new JSONArray(jsonString);

            for (int i = 0; i < mainArray.length(); i++) {
                Line line = new Line();
                JSONArray innerArray = mainArray.getJSONArray(i);
                JSONArray coordinatesArray = innerArray.getJSONArray(0);

                String textString = "";
                String confidenceString = "";
                // More than two elements means the flat layout; exactly two means text and
                // confidence are nested inside the second element.
                if (innerArray.length() > 2) {
                    textString = innerArray.get(1).toString();
                    confidenceString = innerArray.get(2).toString();
                } else {
                    JSONArray textArray = innerArray.getJSONArray(1);
                    textString = textArray.get(0).toString();
                    confidenceString = textArray.get(1).toString();
                }

                // Corners missing from a box with fewer than four points stay 0; points after the
                // fourth are ignored.
                double x1 = 0, x2 = 0, x3 = 0, x4 = 0;
                double y1 = 0, y2 = 0, y3 = 0, y4 = 0;

                for (int j = 0; j < coordinatesArray.length(); j++) {
                    switch (j) {
                        case 0:
                            // Top-left corner
                            x1 = Double.parseDouble(coordinatesArray.getJSONArray(0).get(0).toString());
                            y1 = Double.parseDouble(coordinatesArray.getJSONArray(0).get(1).toString());
                            break;
                        case 1:
                            // Top-right corner
                            x2 = Double.parseDouble(coordinatesArray.getJSONArray(1).get(0).toString());
                            y2 = Double.parseDouble(coordinatesArray.getJSONArray(1).get(1).toString());
                            break;
                        case 2:
                            // Bottom-right corner
                            x3 = Double.parseDouble(coordinatesArray.getJSONArray(2).get(0).toString());
                            y3 = Double.parseDouble(coordinatesArray.getJSONArray(2).get(1).toString());
                            break;
                        case 3:
                            // Bottom-left corner
                            x4 = Double.parseDouble(coordinatesArray.getJSONArray(3).get(0).toString());
                            y4 = Double.parseDouble(coordinatesArray.getJSONArray(3).get(1).toString());
                            break;
                        default:
                            break;
                    }
                }
                line.setLine(textString);
                line.setConfidence(Double.parseDouble(confidenceString));
                line.setX(x1, x2, x3, x4);
                line.setY(y1, y2, y3, y4);

                lines.add(line);
            }

            StringBuilder strBuilder = new StringBuilder();
            for (Line line : lines) {
                String text = line.getLine() + "\n";
                strBuilder.append(text);
            }

            String documentText = strBuilder.toString();
            sourceInput.setText(documentText);


        } catch (JSONException e) {
            showFallbackText(jsonString);
            e.printStackTrace(); // Handle exception
        }
    }

    /**
     * Posts a tracking event for the stored user id; both callbacks are empty, so neither the
     * result nor a failure has any effect.
     */
    private void recordEvent(String event) {

        ApiClient.getApiService().storeTracking(AppUtils.loadUser(TranslateActivity.this).getId(), event).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {


            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {

            }
        });

    }

    /**
     * Sends the rating for a server translation id. The completion callback runs on success, on an
     * HTTP error and on a network failure alike, so the caller's sheet always moves on.
     */
    private void submitRating(int id, int rating, final CompletionListener ratingCallback) {
        ApiClient.getApiService().rateTranslation(String.valueOf(id), String.valueOf(rating)).enqueue(new Callback<Translate>() {
            @Override
            public void onResponse(@NonNull Call<Translate> call, @NonNull Response<Translate> response) {
                ratingCallback.onComplete();
                if (response.isSuccessful()) {
                    Translate trans = response.body();
                }

            }

            @Override
            public void onFailure(@NonNull Call<Translate> call, @NonNull Throwable t) {
                ratingCallback.onComplete();
            }
        });
    }

    /**
     * Shows each code's display name. Locale returns the code itself when it has no name for it,
     * which is how the code auto is detected and shown as Auto Detect.
     */
    private void updateLanguageLabels(String languageCode1, String languageCode2) {
        String language1 = new Locale(languageCode1).getDisplayLanguage();
        String language2 = new Locale(languageCode2).getDisplayLanguage();

        sourceLanguageLabel.setText(language1.equals("auto") ? "Auto Detect" : language1);
        targetLanguageLabel.setText(language2.equals("auto") ? "Auto Detect" : language2);
    }

    /**
     * Looks up the input, output and card views and lets the output scroll; the input starts with
     * the intent text, which later onCreate steps may overwrite, and setText treats a null extra
     * as empty.
     */
    private void setupSourceViews() {
        inputCard = findViewById(R.id.card_input);
        sourceInput = findViewById(R.id.et_source);
        translationOutput = findViewById(R.id.tv_translation);
        translationOutput.setMovementMethod(new ScrollingMovementMethod());
        sourceInput.setText(initialText);

    }

    /**
     * Keeps the input's font size following sizingText: each change is mirrored into sizingText,
     * and after the change sizingText's size is copied back through calculateTextSize.
     */
    private void setupAutoResize() {

        // An empty input is mirrored as a single letter, so sizingText always holds some text to
        // size.
        if (sourceInput.getText().toString().isEmpty()) {
            sizingText.setText("a", TextView.BufferType.EDITABLE);
        } else {
            sizingText.setText(sourceInput.getText().toString(), TextView.BufferType.EDITABLE);
        }
        // The first copy waits 100 ms after the mirror text is set, so the size is read after
        // sizingText has had time to update.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sourceInput.setTextSize(calculateTextSize(sizingText.getTextSize()));
            }
        }, 100);

        sourceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();

                sizingText.setText(text, TextView.BufferType.EDITABLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged has mirrored the new text, so the size
                // is taken after the mirror was updated.
                sourceInput.setTextSize(calculateTextSize(sizingText.getTextSize()));

            }
        });
    }

    /**
     * Builds a full-screen dialog that shows source and translation both stacked and side by side,
     * plus the image at path when one is given. Because it is not cancelable, back does not close
     * it; the close layout dismisses it.
     */
    private void showFullScreen(String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);

        View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_full_screen, null);
        builder.setView(view1).setCancelable(false);

        // Initialize views BEFORE using them

        TextView titleLabel = view1.findViewById(R.id.tv_dialog_title);
        TextView subtitleLabel = view1.findViewById(R.id.tv_dialog_subtitle);
        TextView sourceTextView = view1.findViewById(R.id.tv_source_full);
        TextView translationTextView = view1.findViewById(R.id.tv_translation_full);
        TextView sideSourceTextView = view1.findViewById(R.id.tv_source_side);
        TextView sideTranslationTextView = view1.findViewById(R.id.tv_translation_side);
        ImageView imageView = view1.findViewById(R.id.iv_image);
        TextView openImageButton = view1.findViewById(R.id.tv_open_image);
        TextView sourceTitle = view1.findViewById(R.id.tv_source_title);
        TextView translateTitle = view1.findViewById(R.id.tv_translate_title);
        TextView sideBySideLabel = view1.findViewById(R.id.tv_side_by_side);
        ImageView iconView = view1.findViewById(R.id.iv_dialog_icon);
        CardView sideBySideCard = view1.findViewById(R.id.card_side_by_side);
        CardView sourceCard = view1.findViewById(R.id.card_source);
        CardView translateCard = view1.findViewById(R.id.card_translate);
        ScrollView scrollView = view1.findViewById(R.id.scroll_full);
        LinearLayout mainLayout = view1.findViewById(R.id.layout_main);
        LinearLayout sideBySide = view1.findViewById(R.id.layout_side_by_side);
        LinearLayout frame = view1.findViewById(R.id.layout_close);
        // Now use the views after initialization

        sourceTextView.setText(sourceInput.getText().toString());
        translationTextView.setText(translationOutput.getText().toString());
        sideSourceTextView.setText(sourceInput.getText().toString());
        sideTranslationTextView.setText(translationOutput.getText().toString());

        // A null or empty path hides the image section. Otherwise Glide loads a file Uri, while
        // the external viewer gets a content Uri from FileProvider, with the package name plus
        // .provider as authority and a read grant. getUriForFile throws IllegalArgumentException
        // for a file outside the provider's configured paths.
        if (path != null && !path.isEmpty()) {

            File file = new File(path);
            Uri imageUri = Uri.fromFile(file);

            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);

            Glide.with(this).load(imageUri).into(imageView);

            openImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            });
        } else {
            view1.findViewById(R.id.layout_image).setVisibility(View.GONE);
        }

        // The window animation is set before show so that it applies when the dialog appears.
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        dialog.show();


        // Switches between the stacked layout and the side-by-side layout; after each tap exactly
        // one of them is visible, and the label names the next action.
        sideBySideCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sideBySide.getVisibility() == View.VISIBLE) {
                    mainLayout.setVisibility(View.VISIBLE);
                    sideBySide.setVisibility(View.GONE);
                    sideBySideLabel.setText("View Side by Side");
                } else {
                    mainLayout.setVisibility(View.GONE);
                    sideBySide.setVisibility(View.VISIBLE);
                    sideBySideLabel.setText("Hide Side by Side");
                }
            }
        });
        // The source and translation cards scroll the dialog to their sections; the translation
        // handler reads sideBySide's visibility to choose where to scroll.
        sourceCard.setOnClickListener(new SourceTitleClickListener(scrollView, sourceTitle));
        translateCard.setOnClickListener(new TranslateTitleClickListener(sideBySide, scrollView, translateTitle, sourceTitle));
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows a bottom sheet with five options. Tapping option n sends rating n through
     * rateTranslation, which then swaps the options for the done layout or closes the sheet.
     */
    private void showRatingSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(TranslateActivity.this);

        View view = getLayoutInflater().inflate(R.layout.sheet_rating, null);

        bottomSheetDialog.setContentView(view);

        TextView tv1 = view.findViewById(R.id.tv_rate_1);
        TextView tv2 = view.findViewById(R.id.tv_rate_2);
        TextView tv3 = view.findViewById(R.id.tv_rate_3);
        TextView tv4 = view.findViewById(R.id.tv_rate_4);
        TextView tv5 = view.findViewById(R.id.tv_rate_5);

        LinearLayout ratingOptions = view.findViewById(R.id.layout_rating_options);
        LinearLayout ratingCheckout = view.findViewById(R.id.layout_rating_done);
        // A one-element array lets the anonymous listeners write the rating, since Java only lets
        // them capture effectively final locals.
        final int[] rating = {0};

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating[0] = 1;
                rateTranslation(rating[0], ratingOptions, ratingCheckout, bottomSheetDialog);
            }
        });

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating[0] = 2;
                rateTranslation(rating[0], ratingOptions, ratingCheckout, bottomSheetDialog);
            }
        });

        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating[0] = 3;
                rateTranslation(rating[0], ratingOptions, ratingCheckout, bottomSheetDialog);
            }
        });

        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating[0] = 4;
                rateTranslation(rating[0], ratingOptions, ratingCheckout, bottomSheetDialog);
            }
        });

        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating[0] = 5;
                rateTranslation(rating[0], ratingOptions, ratingCheckout, bottomSheetDialog);
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Walks through eight toolbar targets in order. Finishing and cancelling both mark the intro
     * as shown, so onCreate skips it on later launches.
     */
    private void showTutorial() {
        TapTargetSequence sequence = new TapTargetSequence(this)
                .targets(
                        // Add targets one by one
                        TapTarget.forView(findViewById(R.id.tv_full_screen), "Full Screen View", "View translation in full screen view!")
                                .cancelable(false)              // Whether tapping outside the outer circle dismisses the view
                                .tintTarget(false),

                        TapTarget.forView(findViewById(R.id.tv_share), "Share", "Share the translated text to other apps")
                                .cancelable(false)              // Whether tapping outside the outer circle dismisses the view
                                .tintTarget(false),

                        TapTarget.forView(findViewById(R.id.iv_clear), "Clear Translations", "Clear text of source and translation")
                                .cancelable(false)              // Whether tapping outside the outer circle dismisses the view
                                .tintTarget(false),

                        TapTarget.forView(findViewById(R.id.iv_mic), "Voice Translate", "Speech to text")
                                .cancelable(false)              // Whether tapping outside the outer circle dismisses the view
                                .tintTarget(false),

                        TapTarget.forView(findViewById(R.id.iv_bookmark), "Bookmark", "Star your favorite translations to revisit them later!")
                                .cancelable(false).tintTarget(false),

                        TapTarget.forView(findViewById(R.id.iv_copy), "Copy", "Copy the translated text to clipboard")
                                .tintTarget(false),
                        TapTarget.forView(findViewById(R.id.iv_speak), "Pronounce", "Listen to the translation!")
                                .cancelable(true)               // Whether tapping outside the outer circle dismisses the view
                                .tintTarget(false),
                        TapTarget.forView(findViewById(R.id.iv_rate), "Rate US", "Rate your experience with us so that we can improve better")
                                .cancelable(true)               // Whether tapping outside the outer circle dismisses the view
                                .tintTarget(false)
                );

        sequence.listener(new TapTargetSequence.Listener() {

            @Override
            public void onSequenceFinish() {
                AppUtils.setIntroTranslateShown(TranslateActivity.this, true);
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

            }

            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {
                AppUtils.setIntroTranslateShown(TranslateActivity.this, true);
            }
        });

        sequence.start();
    }

    /**
     * Switches the engine to the target language and speaks the output text, dropping anything
     * already queued. The notice toast always appears first; a missing or unsupported language
     * ends with a second toast instead of speech.
     */
    private void speakTranslation() {


        Toast.makeText(this, R.string.speak_notice, Toast.LENGTH_SHORT).show();
        Locale locale = new Locale(targetLanguage); // Use the language code
        int result = textToSpeech.setLanguage(locale);

        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(TranslateActivity.this, R.string.language_not_supported, Toast.LENGTH_SHORT).show();
        } else {
            speakButton.setEnabled(true);
            String message = translationOutput.getText().toString();
            textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Needs lastTranslation with data from a completed saveTranslation; before that, or after a
     * failed save, it shows a toast and closes the sheet. Otherwise the rating is sent, and when
     * the call ends the done layout shows for 1.5 s before the sheet closes.
     */
    private void rateTranslation(int rate, LinearLayout ratingOptions, LinearLayout ratingCheckout, BottomSheetDialog bottomSheetDialog) {
        if (lastTranslation != null && lastTranslation.getData() != null) {
            submitRating(lastTranslation.getData().getId(), rate, new CompletionListener() {
                @Override
                public void onComplete() {

                    ratingOptions.setVisibility(View.GONE);
                    ratingCheckout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomSheetDialog.dismiss();

                        }
                    }, 1500);


                }
            });
        } else {
            Toast.makeText(this, "Translation is empty!", Toast.LENGTH_SHORT).show();
            bottomSheetDialog.dismiss();
        }
        // Analytics run whether or not a rating was sent: 4 and 5 count as happy, 1 to 3 as
        // unhappy.
        if (rate > 3) {
            AnalyticsLogger.logHappyUser(sourceLanguageLabel.getText().toString(), targetLanguageLabel.getText().toString(), AppUtils.getCountry(this), String.valueOf(rate));
        } else {
            AnalyticsLogger.logUnhappyUser(sourceLanguageLabel.getText().toString(), targetLanguageLabel.getText().toString(), AppUtils.getCountry(this), String.valueOf(rate));

        }
    }

    /**
     * Records a tracking event and an analytics translation, then posts the translation. A
     * successful response becomes lastTranslation; a failure leaves the previous value in place.
     */
    private void saveTranslation(String id, String type, String source, String target, String sourceText, String translation) {
        recordEvent("translation");
        AnalyticsLogger.logTranslation(AppUtils.loadUser(TranslateActivity.this).getLocation(), source, target);
        ApiClient.getApiService().translate(id, type, source, target, sourceText, translation).enqueue(new Callback<Translate>() {
            @Override
            public void onResponse(@NonNull Call<Translate> call, @NonNull Response<Translate> response) {

                if (response.isSuccessful()) {
                    lastTranslation = response.body();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Translate> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Appends the source code to the decrypted prefix, then the tl, dt and q parameters. Only the
     * text is URI-encoded; the language codes go in as they are. A network error stops the animation and shows a toast.
     */
    public void doTranslate(final String sourcelang, final String targetlang, final String toTranslate) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,  Security.getInstance().decryptString(AppController.appFlavor) + sourcelang + "&ie=UTF-8&oe=UTF-8&tl=" + targetlang + "&dt=t&q=" + Uri.encode(toTranslate), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestCount++;

                if (requestCount > 2) {
                    requestCount = 0;
                }
                // Both accumulators are cleared on each response so that segments from the
                // previous translation do not carry over.
                translatedText = "";
                sourceText = "";
                AppUtils.hideKeyboard(TranslateActivity.this);

                try {
                    // This exact body is handled as a failure; any other body must parse as a JSON
                    // array.
                    if (response.equals("Something went wrong!")) {
                        translateButton.clearAnimation();
                        Toast.makeText(TranslateActivity.this, R.string.translation_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray jsonArray = new JSONArray(response);
                        // Reading index 2 and the first segment means a body with fewer than three
                        // entries, or with no segments, throws and ends in the JSONException
                        // branch.
                        String getCode = jsonArray.getString(2);


                        JSONArray array1 = jsonArray.getJSONArray(0);
                        JSONArray array2 = array1.getJSONArray(0);


                        // Each segment holds the translation at index 0 and the source at index 1.
                        // For [["Hola ","Hello "],["mundo","world"]] the loop gives translatedText
                        // "Hola mundo" and sourceText "\nHello \nworld".
                        for (int i = 0; i < array1.length(); i++) {
                            JSONArray jsonString = array1.getJSONArray(i);

                            translatedText = translatedText + jsonString.getString(0);
                            sourceText = sourceText + "\n" + jsonString.getString(1);

                        }
                        byte[] bytes = translatedText.getBytes("ISO-8859-1");
                        // the re-decoded copy is not used
                        new String(bytes, "UTF-8");
                        translationOutput.setText(translatedText);
                        translateButton.clearAnimation();
                        if (AppUtils.isVibrateEnabled(getApplicationContext())) {
                            AppUtils.vibrate2(TranslateActivity.this);
                        }
                        // A new translation starts out not bookmarked, so the star resets to its
                        // outline.
                        bookmarkButton.setImageResource(R.drawable.ic_star_outline);
                        // History stores trimmed texts with runs of newlines collapsed, so
                        // "\nHello \nworld" is stored as "Hello \nworld". The fragment's static
                        // image path is attached and then cleared, so it goes with one entry only.
                        if (AppUtils.isHistoryEnabled(getApplicationContext())) {
                            sourceText = sourceText.replaceAll("\n+", "\n");
                            database.addHistory(sourceText.trim(), translatedText.trim(), sourceLanguage, targetLanguage, TranslateFragmentV2.imagePath);
                            TranslateFragmentV2.imagePath = "";
                        }

                        // A scan from the fragment supplies the user id and the scan id; without
                        // one, the stored user's id is sent with an empty scan id.
                        Scan currentScan = TranslateFragmentV2.currentScan;
                        if (currentScan == null) {
                            saveTranslation(String.valueOf(AppUtils.loadUser(TranslateActivity.this).getId()), "", sourcelang, targetlang, toTranslate, translatedText);
                        } else {
                            saveTranslation(String.valueOf(currentScan.getData().getUser()), String.valueOf(currentScan.getData().getId()), sourcelang, targetlang, toTranslate, translatedText);
                        }
                    }


                } catch (JSONException e) {

                    e.printStackTrace();
                    // A body of another shape fails as the request does.
                    translateButton.clearAnimation();
                    Toast.makeText(TranslateActivity.this, R.string.translation_failed, Toast.LENGTH_SHORT).show();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                translateButton.clearAnimation();
                Toast.makeText(TranslateActivity.this, R.string.translation_failed, Toast.LENGTH_SHORT).show();
            }
        }) {
            // Each request sends a browser-style User-agent header in place of Volley's default.
            @Override
            public Map getHeaders() {
                Map headers = new HashMap();
                headers.put("User-agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; WOW64; Trident/5.0)");
                return headers;
            }
        };

        // The request goes out only once it is handed to AppController's register.
        AppController.getInstance().register(stringRequest);
    }

    /**
     * Swaps the two codes and relabels both sides using the same auto rule as
     * updateLanguageLabels; the swap button does not call this while the source is auto.
     */
    public void swapLanguages() {

        String temp = sourceLanguage;
        sourceLanguage = targetLanguage;
        targetLanguage = temp;


        Locale sourceLocale = new Locale(sourceLanguage);
        Locale targetLocale = new Locale(targetLanguage);
        sourceLanguageLabel.setText(sourceLocale.getDisplayLanguage().equals("auto") ? "Auto Detect" : sourceLocale.getDisplayLanguage());
        targetLanguageLabel.setText(targetLocale.getDisplayLanguage().equals("auto") ? "Auto Detect" : targetLocale.getDisplayLanguage());
    }

    /**
     * Starts the Firebase token request and the translation together; the translation does not
     * wait for the token, which is stored only when the task succeeds.
     */
    public void clickSubmit(View view) {

        String toTranslate = sourceInput.getText().toString();

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful()) {
                    fcmToken = task.getResult();
                }
            }
        });
        doTranslate(sourceLanguage, targetLanguage, toTranslate.trim());
    }

    /**
     * Code 100 puts the first recognizer result into the input. Code 3000 comes from the language
     * picker: the pair is reloaded from preferences, and languageChanged stops onResume, which
     * runs next, from replacing it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            // A cancelled recognizer or missing result data leaves the input unchanged.
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                sourceInput.setText(result.get(0));
            }
        } else if (requestCode == 3000) {
            sourceLanguage = AppUtils.getSourceLanguage(this);
            targetLanguage = AppUtils.getTargetLanguage(this);
            updateLanguageLabels(sourceLanguage, targetLanguage);
            languageChanged = true;

        }
    }

    /**
     * Subscribers, pro users and old subscribers leave at once. For everyone else, when an ad-free
     * session config exists and is active, its scan-back flag decides whether an interstitial
     * plays before finishing; otherwise config.scan_back_ad decides. After an interstitial,
     * finishing waits for its close callback.
     */
    @Override
    public void onBackPressed() {
        if (AppUtils.isSubscriptionActive(this) || AppUtils.loadUser(this).getPro() || AppUtils.loadUser(this).isOldSubs()) {
            finish();
        } else {
            AdfreeSession adfreeSession = config.adfreeSession;
            if (adfreeSession != null && AppUtils.adfreeSessionActive) {
                if (adfreeSession.isScanBackAd()) {
                    InterstitialAdManager.showFullAd((this), new AdCloseListener() {
                        @Override
                        public void onClose() {
                            finish();
                        }
                    });
                } else {
                    if (backPressCount > 3 && !AppUtils.loadUser(this).getPro() && !AppUtils.loadUser(this).isOldSubs() && !AppUtils.loadUser(this).isOldPro()) {

                        startActivity(new Intent(TranslateActivity.this, PacksActivity.class));

                    }
                    finish();
                }
            } else {
                if (config.scan_back_ad) {
                    InterstitialAdManager.showFullAd((this), new AdCloseListener() {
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


    /**
     * The steps run in a fixed order. Views are bound before config is read and the source views
     * are set up. The intent then decides the input text and the language pair, listeners are
     * attached and ads load. Last, a CAMERA launch with text starts the first translation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar));
        setContentView(R.layout.activity_translate);
        bindViews();

        android.content.Context ctx = this.getApplicationContext();
        // The application object is cast to AppController to get the config; the ad, back-press
        // and resume code all read this field.
        AppController app = (AppController) ctx;
        config = app.getConfig();
        initialText = getIntent().getStringExtra("text");

        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

            }
        });
        database = new TranslationDatabase(this);

        setupSourceViews();
        // With tech set to do, the text extra is OCR JSON, and parsing replaces the raw string
        // that setupSourceViews put in the input.
        if (getIntent().getStringExtra("tech") != null && getIntent().getStringExtra("tech").equalsIgnoreCase("do")) {
            parseOcrResult(initialText);
        }

        // A WORD launch brings the text, the translation, the image path and both languages in the
        // intent; any other launch takes the saved language pair.
        if (getIntent().getStringExtra("FROM") != null) {
            if (getIntent().getStringExtra("FROM").equals("WORD")) {

                sourceInput.setText(getIntent().getStringExtra("TEXT"));
                translationOutput.setText(getIntent().getStringExtra("TRANSLATED"));
                imagePath = getIntent().getStringExtra("URI");
                sourceLanguage = getIntent().getStringExtra("SOURCE");
                targetLanguage = getIntent().getStringExtra("TARGET");
            } else {
                sourceLanguage = AppUtils.getSourceLanguage(this);
                targetLanguage = AppUtils.getTargetLanguage(this);
            }
        } else {
            sourceLanguage = AppUtils.getSourceLanguage(this);
            targetLanguage = AppUtils.getTargetLanguage(this);
        }
        // One full turn every 500 ms around the button's centre, repeated until a translation
        // callback clears it.
        final RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        // Auto-sizing is set up 100 ms later, after the input has received its text.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupAutoResize();
            }
        }, 100);

        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty input is refused with a toast; whitespace-only text passes this check,
                // and clickSubmit trims it to empty before translating.
                if (!sourceInput.getText().toString().isEmpty()) {

                    clickSubmit(view);
                    translateButton.startAnimation(rotateAnimation);

                } else {
                    Toast.makeText(TranslateActivity.this, "Source text is empty!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        );
        // Both language rows open the picker with request code 3000 and tell it which side to set;
        // onActivityResult then reloads the pair.
        findViewById(R.id.layout_source_language).setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       Intent intent = new Intent(TranslateActivity.this, LanguageActivity.class);
                                                       intent.putExtra("FROM", "SOURCE");
                                                       intent.putExtra("PARENT", "TRANSLATE");
                                                       startActivityForResult(intent, 3000);
                                                   }
                                               }
        );
        findViewById(R.id.layout_target_language).setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       Intent intent = new Intent(TranslateActivity.this, LanguageActivity.class);
                                                       intent.putExtra("FROM", "TARGET");
                                                       intent.putExtra("PARENT", "TRANSLATE");
                                                       startActivityForResult(intent, 3000);
                                                   }
                                               }
        );

        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for free-form recognition in the source language; the result arrives in
                // onActivityResult under speechRequestCode, and a device without a recognizer gets
                // a toast.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, sourceLanguage);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
                try {
                    startActivityForResult(intent, speechRequestCode);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TranslateActivity.this, R.string.speech_not_supported, Toast.LENGTH_SHORT).show();
                }
            }
        });

        bookmarkButton.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lookup, add and remove all use the trimmed texts; removal matches on the
                        // translation.
                        if (!Boolean.valueOf(database.isBookmarked(sourceInput.getText().toString().trim(), translationOutput.getText().toString().trim()))) {
                            bookmarkButton.setImageResource(R.drawable.ic_star_filled);
                            database.addBookmark(sourceInput.getText().toString().trim(), translationOutput.getText().toString().trim(), sourceLanguage, targetLanguage, TranslateFragmentV2.imagePath);
                        } else {
                            bookmarkButton.setImageResource(R.drawable.ic_star_outline);

                            database.removeBookmark(translationOutput.getText().toString().trim());
                        }
                    }
                });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingSheet();
            }
        });
        speakButton.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        speakTranslation();

                    }
                });
        clearButton.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the translation is cleared; the source text stays.
                        translationOutput.setText("");

                    }
                });


        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the output text to the clipboard even when it is empty.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(translationOutput.getText().toString());
                Toast.makeText(getApplicationContext(), "Translation Copied", Toast.LENGTH_SHORT).show();
            }
        });
        swapButton.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swapping is refused while the source is auto, which would otherwise move
                        // auto into the target slot.
                        if (!sourceLanguage.equals("auto")) {

                            swapLanguages();
                        } else {
                            Toast.makeText(TranslateActivity.this, "can't exchange languages!", Toast.LENGTH_SHORT).show();

                        }
                    }
                });


        backButton.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onBackPressed();

                    }
                });
        shareButton.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!translationOutput.getText().toString().isEmpty()) {
                            // The shared text is the translation followed by a store link built
                            // from this package name.
                            AppUtils.shareText(TranslateActivity.this, translationOutput.getText().toString() + "\n\n translated with: " + Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));

                        } else {
                            Toast.makeText(TranslateActivity.this, "Translation is empty.", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
        fullScreenButton.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Full screen needs source text; the image section appears only when a
                        // WORD launch set imagePath.
                        if (!sourceInput.getText().toString().isEmpty()) {
                            showFullScreen(imagePath);
                        } else {
                            Toast.makeText(TranslateActivity.this, "Source Text is empty!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


// Get screen height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen height is read once here, and the layout listener below compares every
        // visible frame against it.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int screenHeight = displayMetrics.heightPixels;

// Get reference to your root view
        final View contentView = findViewById(R.id.layout_root);

// Set up a global layout listener to detect keyboard visibility
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Calculate the height of the visible frame
                Rect rect = new Rect();
                contentView.getWindowVisibleDisplayFrame(rect);
                // On each layout, the gap between the screen height and the visible frame is
                // treated as the keyboard. With a 2000 px screen and a 1200 px frame the gap is
                // 800, which is over 100, so the ad card hides. When the gap shrinks again, the
                // card comes back only for users without a pro or subscription flag.
                int layoutHeight = rect.bottom - rect.top;

                // Calculate the height difference between the screen and layout height
                int heightDiff = screenHeight - layoutHeight;

                // If the height difference is greater than 100, the keyboard is visible
                if (heightDiff > 100) {
                    findViewById(R.id.ad_card).setVisibility(View.GONE);
                } else if (!AppUtils.loadUser(TranslateActivity.this).isOldPro() && !AppUtils.loadUser(TranslateActivity.this).isOldSubs() && !AppUtils.loadUser(TranslateActivity.this).getPro()) {
                    findViewById(R.id.ad_card).setVisibility(View.VISIBLE);
                }
            }
        });


        loadAds();

        // A camera launch with non-empty text translates at once by clicking the button, which
        // also runs the button's empty-input check and starts the spin.
        if (initialText != null && !initialText.isEmpty() && getIntent() != null) {
            if ("CAMERA".equals(getIntent().getStringExtra("FROM"))) {
                translateButton.performClick();
            }

        }


        if (!AppUtils.isIntroTranslateShown(this)) {
            showTutorial();
        }


    }

    /**
     * Stops and shuts down the speech engine and destroys the banner before the superclass
     * teardown.
     */
    @Override
    public void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        super.onDestroy();
    }

    /**
     * The home button runs the back-press logic and then navigates up; every item is reported as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            onSupportNavigateUp();
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Stop TTS when the activity is not in focus
        if (textToSpeech != null) {
            // Only stops speech; the engine stays alive for later use until onDestroy shuts it
            // down.
            textToSpeech.stop();
        }
        super.onPause();
    }

    /**
     * Reports this screen with the config session id, or a default when config is missing. Unless
     * the picker changed the pair, it then derives the language pair again from the intent or
     * preferences, and it always refreshes the labels.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (config != null) {
            AppUtils.submitRating("TranslateActivity", config.sessionid);

        } else {
            AppUtils.submitRating("TranslateActivity", AppUtils.defaultSessionId);

        }

        if (languageChanged == false) {
            if (getIntent().getStringExtra("FROM") != null) {
                if (getIntent().getStringExtra("FROM").equals("WORD")) {
                    sourceLanguage = getIntent().getStringExtra("SOURCE");
                    targetLanguage = getIntent().getStringExtra("TARGET");
                } else {
                    sourceLanguage = AppUtils.getSourceLanguage(this);
                    targetLanguage = AppUtils.getTargetLanguage(this);

                }
            } else {
                sourceLanguage = AppUtils.getSourceLanguage(this);
                targetLanguage = AppUtils.getTargetLanguage(this);
            }


        }
        updateLanguageLabels(sourceLanguage, targetLanguage);
    }

    /**
     * Created in onCreate with an empty init listener, used by speakTranslation, stopped in
     * onPause and shut down in onDestroy.
     */
    private TextToSpeech textToSpeech; // Text to speech engine
}
