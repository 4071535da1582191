/*
 * Translates typed text with one HTTP GET per tap and shows the result in a card, with actions to
 * copy, speak, bookmark and clear it. Source and target language codes are never held here: each
 * use reads them through AppUtils getters, and both the picker screen and swapLanguages write them
 * back, which is why onResume redraws both labels. A translate tap calls translateInput, which
 * trims the input and calls requestTranslation. That request's listener joins the translated
 * segments, fills the result view, hides the progress view and may add a history row. While the
 * stored source code is the string "null", translating and swapping are refused and a tap-target
 * hint points at the source label instead.
 */
package com.image.translate.cameratranslator.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapters.TranslationDatabase;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.Security;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import com.image.translate.cameratranslator.R;

import static com.image.translate.cameratranslator.utilitis.AppUtils.getSourceLanguage;
import static com.image.translate.cameratranslator.utilitis.AppUtils.getTargetLanguage;
import static com.image.translate.cameratranslator.utilitis.AppUtils.setSourceLanguage;
import static com.image.translate.cameratranslator.utilitis.AppUtils.setTargetLanguage;

public class InstantTranslate extends AppCompatActivity {

    EditText inputView;
    TextView translatedView,sourceLanguageView,targetLanguageView;
    CardView resultCard;
    ImageView saveButton, speakButton, translateButton, clearButton, copyButton;

    /**
     * Concatenation of all translated segments from the last response. It is reset at the start of
     * each handled response.
     */
    String translatedText = "";
    /**
     * The same segments, each prefixed by a newline, so the value begins with a newline. It is
     * built alongside translatedText.
     */
    String translatedLines = "";
    String sourceText ="";
    AdView adView;
    private TextToSpeech tts;
    Toolbar toolbar;
    /**
     * Stores bookmark and history rows. It is opened once in onCreate, before any button can use
     * it.
     */
    TranslationDatabase historyDb;
    LinearLayout adContainer;
    private FirebaseRemoteConfig remoteConfig;


    /**
     * Sets the engine language from the stored target code before each utterance, because the
     * target can change between taps. QUEUE_FLUSH drops any speech still playing, so repeated taps
     * restart playback instead of queuing it.
     */
    private void speakText() {

        Toast.makeText(this, R.string.tts_speaking, Toast.LENGTH_SHORT).show();
        Locale locale = new Locale(getTargetLanguage(this));
        // setLanguage returns a status code. The two values tested next mean the engine cannot
        // speak this locale, and in that case only a toast is shown.
        int result = tts.setLanguage(locale);

        // Checks if result is of invalid kind
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(this, R.string.language_not_supported, Toast.LENGTH_SHORT).show();
        } else {
            speakButton.setEnabled(true);
            String input = translatedView.getText().toString();
            tts.speak(input, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Highlights the source language label and dismisses itself on tap. It is the fallback
     * whenever no source language is stored.
     */
    public void showTapTarget(){
        TapTargetView.showFor(this, TapTarget.forView(findViewById(R.id.source_language),
                getString(R.string.select_language_title), getString(R.string.select_language_description))
                .transparentTarget(true)
                .id(1)
                .tintTarget(false),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        view.dismiss(true);
                    }
                });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_translate);

        historyDb = new TranslationDatabase(this);

        // Both the progress view and the result card start hidden, so only a translate tap reveals
        // either.
        findViewById(R.id.progress).setVisibility(View.GONE);

        inputView = findViewById(R.id.input_text);
        resultCard = findViewById(R.id.result_card);
        resultCard.setVisibility(View.GONE);
        translatedView = findViewById(R.id.translated_text);

        saveButton = findViewById(R.id.save_button);
        speakButton = findViewById(R.id.speak_button);
        clearButton = findViewById(R.id.clear_button);
        copyButton = findViewById(R.id.copy_button);

        saveButton =findViewById(R.id.save_button);
        translateButton = findViewById(R.id.translate_button);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        adContainer = findViewById(R.id.ad_container);


        sourceLanguageView = findViewById(R.id.source_language);
        targetLanguageView = findViewById(R.id.target_language);

        // The Locale is built from the stored code only to obtain a display name. For a code Java
        // has no name for, such as "auto", getDisplayLanguage returns the code itself, and the
        // first branch depends on this.
        Locale sourceLocale = new Locale(getSourceLanguage(this));
        Locale targetLocale = new Locale(getTargetLanguage(this));

        // This three-way labelling is repeated in onResume and swapLanguages. "auto" shows Auto
        // Detect and the literal string "null" shows Select Language. Any other code shows its
        // display name; for example, "fr" shows French under an English default locale.
        if(sourceLocale.getDisplayLanguage().equals("auto")){
            sourceLanguageView.setText("Auto Detect");
        } else if(getSourceLanguage(this).equals("null")){
            sourceLanguageView.setText("Select Language");
        } else {
            sourceLanguageView.setText(sourceLocale.getDisplayLanguage());
        }

        if(targetLocale.getDisplayLanguage().equals("auto")){
            targetLanguageView.setText("Auto Detect");
        } else if(getTargetLanguage(this).equals("null")){
            targetLanguageView.setText("Select Language");
        } else {
            targetLanguageView.setText(targetLocale.getDisplayLanguage());
        }

        // Engine setup is asynchronous and this listener ignores its status, so speakText learns
        // of failures only through setLanguage's result.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // do nothing
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A saved pair is looked up by the input and translated text as currently shown,
                // so editing the input after translating changes what the lookup finds.
                Boolean bookmarked = historyDb.isBookmarked(inputView.getText().toString(),translatedView.getText().toString());
                if(!bookmarked){
                    saveButton.setImageResource(R.drawable.ic_star_filled);
                    // The icon flips before the database write. The row stores the current
                    // language codes and an empty last field.
                    historyDb.addBookmark(inputView.getText().toString(),
                            translatedView.getText().toString(),
                            getSourceLanguage(InstantTranslate.this),
                            getTargetLanguage(InstantTranslate.this), "");
                } else {
                    saveButton.setImageResource(R.drawable.ic_star_outline);
                    // Removal is keyed on the translated text alone, whereas the lookup above used
                    // both texts.
                    historyDb.removeBookmark(translatedView.getText().toString());
                }
            }
        });

        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakText();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing hides the card but leaves the star icon as it was; the next successful
                // response resets it.
                translatedView.setText("");
                inputView.setText("");
                resultCard.setVisibility(View.GONE);
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling setText on the clipboard manager places plain text on the system
                // clipboard.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(translatedView.getText().toString());
                Toast.makeText(InstantTranslate.this, "Copied!!", Toast.LENGTH_SHORT).show();
            }
        });

        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is built without a source language; the picker hint is shown instead.
                // Progress stays visible until a translation shows or the request fails.
                if(!getSourceLanguage(InstantTranslate.this).equals("null")){
                    translateInput();
                    // Progress is shown after the call returns. This is fine because the response
                    // is delivered later on this same thread, so it cannot arrive before this
                    // handler finishes.
                    findViewById(R.id.progress).setVisibility(View.VISIBLE);
                    resultCard.setVisibility(View.GONE);
                } else {
                    showTapTarget();
                }

            }
        });

        findViewById(R.id.source_language_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstantTranslate.this,LanguageActivity.class);
                // FROM tells the picker which language slot to write, and PARENT names this
                // screen. The choice is read back in onResume.
                intent.putExtra("FROM","SOURCE");
                intent.putExtra("PARENT","INSTANT");
                startActivity(intent);
            }
        });

        findViewById(R.id.target_language_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstantTranslate.this,LanguageActivity.class);
                intent.putExtra("FROM","TARGET");
                intent.putExtra("PARENT","INSTANT");
                startActivity(intent);
            }
        });

        findViewById(R.id.swap_languages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!getSourceLanguage(InstantTranslate.this).equals("null")){
                    // Swapping is refused while no source is set, because a swap would otherwise
                    // store "null" as the target.
                    swapLanguages();
                } else {
                    showTapTarget();
                }

            }
        });

        // The 3600-second minimum interval limits how often new values are fetched. Defaults come
        // from an XML resource until a fetch activates.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                task.isSuccessful();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }

        // Releases the speech engine so that it does not outlive the activity.
        if (tts != null) {
            tts.shutdown();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar back arrow closes the screen, and the super call still runs after
            // finish.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // Repeats onCreate's labelling so that a language chosen in the picker is shown on return.
        Locale sourceLocale = new Locale(getSourceLanguage(this));
        Locale targetLocale = new Locale(getTargetLanguage(this));

        if(sourceLocale.getDisplayLanguage().equals("auto")){
            sourceLanguageView.setText("Auto Detect");
        } else if(getSourceLanguage(this).equals("null")){
            sourceLanguageView.setText("Select Language");
        } else {
            sourceLanguageView.setText(sourceLocale.getDisplayLanguage());
        }

        if(targetLocale.getDisplayLanguage().equals("auto")){
            targetLanguageView.setText("Auto Detect");
        } else if(getTargetLanguage(this).equals("null")){
            targetLanguageView.setText("Select Language");
        } else {
            targetLanguageView.setText(targetLocale.getDisplayLanguage());
        }

    }

    /**
     * Reads both languages at tap time, so a change made in the picker applies to the next request
     * without restarting the screen.
     */
    public void translateInput() {
        String input = inputView.getText().toString();
        String sourceLang = getSourceLanguage(this);
        String targetLang = getTargetLanguage(this);
        // Trimming here means that leading and trailing whitespace never reaches the query or the
        // history row.
        requestTranslation(sourceLang, targetLang, input.trim());
    }

    public void requestTranslation(final String sourceLang, final String targetLang, String input) {

        // The URL is a decrypted prefix followed by the source code, fixed encoding flags, the
        // target code and the input. The input is percent-encoded by Uri.encode, so spaces and
        // non-ASCII text survive inside the query.
        StringRequest request = new StringRequest(Request.Method.GET, (Security.getInstance()).decryptString(AppController.appFlavor) + sourceLang + "&ie=UTF-8&oe=UTF-8" + "&tl=" + targetLang + "&dt=t&q=" + Uri.encode(input),
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response1) {
                        String response = (String) response1;
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        // Both accumulators are reset because they are activity fields that still
                        // hold the previous result.
                        translatedText = "";
                        translatedLines = "";
                        AppUtils.hideKeyboard(InstantTranslate.this);

                        resultCard.setVisibility(View.VISIBLE);

                        try {
                            // The body is expected to be an outer array whose first element is a
                            // list of segment arrays, each holding translated text at index 0. For
                            // example, [[["Hola ","Hello "],["mundo","world"]]] joins to "Hola
                            // mundo". An empty segment list makes getJSONArray(0) throw, which
                            // takes the error branch.
                            JSONArray jsonArray1 = new JSONArray(response);
                            JSONArray jsonArray2 = jsonArray1.getJSONArray(0);
                            JSONArray jsonArray3 = jsonArray2.getJSONArray(0);
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONArray sentence = jsonArray2.getJSONArray(i);
                                translatedText += sentence.getString(0);
                                translatedLines += "\n" + sentence.getString(0);
                            }

                            String s = new String(translatedText.getBytes("ISO-8859-1"), "UTF-8");
                            translatedView.setText(translatedText);
                            findViewById(R.id.progress).setVisibility(View.GONE);
                            if(AppUtils.isVibrateEnabled(getApplicationContext())){
                                AppUtils.vibrate2(InstantTranslate.this);
                            }

                            // A fresh result is not bookmarked yet, so the star resets to its
                            // outline.
                            saveButton.setImageResource(R.drawable.ic_star_outline);

                            // The history row uses the trimmed input and the language codes as
                            // stored when the response arrives.
                            if (AppUtils.isHistoryEnabled(getApplicationContext())) {
                                historyDb.addHistory(input.trim(), translatedText, AppUtils.getSourceLanguage(InstantTranslate.this), AppUtils.getTargetLanguage(InstantTranslate.this),"");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body of another shape fails as the request does.
                            resultCard.setVisibility(View.GONE);
                            findViewById(R.id.progress).setVisibility(View.GONE);
                            Toast.makeText(InstantTranslate.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On a network or HTTP failure, the card stays hidden from the tap handler and
                // only the progress view is cleared.
                findViewById(R.id.progress).setVisibility(View.GONE);
                Toast.makeText(InstantTranslate.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map getHeaders() {
                // Each request sends a fixed desktop-browser User-agent header in place of the
                // default one.
                Map params = new HashMap();
                params.put("User-agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; WOW64; Trident/5.0)");
                return params;
            }
        };

        AppController.getInstance().register(request);
    }

    /**
     * Exchanges the stored codes through the setters and then relabels both views. For example,
     * source "en" and target "de" become source "de" and target "en", and a source of "auto"
     * becomes the target.
     */
    public void swapLanguages(){
        String source = getSourceLanguage(this);
        String target =  getTargetLanguage(this);
        setSourceLanguage(this, target);
        setTargetLanguage(this, source);

        Locale sourceLocale = new Locale(getSourceLanguage(this));
        Locale targetLocale = new Locale(getTargetLanguage(this));

        if(sourceLocale.getDisplayLanguage().equals("auto")){
            sourceLanguageView.setText("Auto Detect");
        } else if(getSourceLanguage(this).equals("null")){
            sourceLanguageView.setText("Select Language");
        } else {
            sourceLanguageView.setText(sourceLocale.getDisplayLanguage());
        }

        if(targetLocale.getDisplayLanguage().equals("auto")){
            targetLanguageView.setText("Auto Detect");
        } else if(getTargetLanguage(this).equals("null")){
            targetLanguageView.setText("Select Language");
        } else {
            targetLanguageView.setText(targetLocale.getDisplayLanguage());
        }
    }
}
