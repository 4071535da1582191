/*
 * Lets the user crop an image whose URI string arrives in the "uri" extra, rotate it in 90-degree
 * steps, choose the source language from a bottom sheet, and open a packs prompt. Cropping runs
 * asynchronously. The save button asks the cropper to write a JPEG, and the listener set in
 * onCreate then either returns its content URI to the caller with RESULT_OK and finishes, or shows
 * a toast on failure and stays open. The language sheet reloads its lists from LanguageManager and
 * TranslationDatabase each time it opens, and its adapter's finish callback refreshes the source
 * label from AppUtils.getSourceLanguage.
 */
package com.image.translate.cameratranslator.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImageView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.models.Word;
import com.image.translate.cameratranslator.modelsV2.Header;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.LanguageItem;
import com.image.translate.cameratranslator.utilitis.LanguageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapters.LanguageAdapter;
import adapters.TranslationDatabase;
import callbacks.FinishCallback;

public class CropActivity extends AppCompatActivity {
    CropImageView cropImageView;
    FloatingActionButton saveButton, rotateButton, premiumButton;
    TextView sourceLanguageView;
    Uri imageUri;
    /**
     * Sorted locales used only for search results in the language sheet; the unfiltered sheet uses
     * sourceLanguages or targetLanguages instead.
     */
    List languages;
    TranslationDatabase database;
    List targetLanguages, sourceLanguages;
    ArrayList recentLanguages = new ArrayList();

    private void initViews() {
        cropImageView = findViewById(R.id.crop_image_view);
        rotateButton = findViewById(R.id.rotate_button);
        saveButton = findViewById(R.id.fab);
        premiumButton = findViewById(R.id.premium_button);
        sourceLanguageView = findViewById(R.id.source_language);
    }

    private void onRotateClick(View v) {
        rotateImage();
    }

    private void onSaveClick(View v) {
      // The file is named by the current time in milliseconds and placed under the shared Pictures
      // directory.
      String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + System.currentTimeMillis() + ".jpg";
      // The result is delivered asynchronously to the crop-complete listener set in onCreate, not
      // returned here. The cropper writes only to content URIs, so the file goes through the
      // app's FileProvider.
      cropImageView.croppedImageAsync(Bitmap.CompressFormat.JPEG, 90, 0, 0, CropImageView.RequestSizeOptions.RESIZE_INSIDE, androidx.core.content.FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(fileName)));
    }

    private void onPremiumClick(View v) {
        showPacksDialog();
    }

    /**
     * Refreshes all four lists; it runs each time the language sheet opens, so the sheet reflects
     * the latest recents.
     */
    private void loadLanguages() {
        languages = LanguageManager.getInstance().getSortedLocales(true);
        targetLanguages = LanguageManager.getInstance().getSortedLocales(false);
        sourceLanguages = LanguageManager.getInstance().getLocaleItems(true);
        recentLanguages = database.getRecents();

        // The default en/US recent is written after recentLanguages was read, so it shows up only
        // from the next load onward. It is written on every call while both conditions hold.
        if(!AppUtils.isDontShowAgain(this) && !AppUtils.flagC){
            Word rec = new Word();
            rec.setSource("en");
            rec.setCountry("US");
            database.addRecent(rec);
        }
    }

    private void rotateImage() {
        // Each click turns the crop image by a further 90 degrees.
        cropImageView.rotateImage(90);
    }

    private void showLanguagePicker(String type) {
        loadLanguages();
      final  BottomSheetDialog dialog = new BottomSheetDialog(CropActivity.this, R.style.BottomSheetDialogTheme);
        View bottomSheet = (View) LayoutInflater.from(CropActivity.this).inflate(R.layout.bottom_sheet_language_list,
                (ViewGroup) null);
        dialog.setContentView(bottomSheet);
        final RecyclerView languageList = bottomSheet.findViewById(R.id.language_list);
        TextView et = bottomSheet.findViewById(R.id.search_input);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        // Layout of the sheet: a "Recent Languages" header, the recents, an "All Languages"
        // header, then the full list, with the Header items mixed into the same list as the
        // languages.
        List allLang = new ArrayList();
        //RECENT
        allLang.add(new Header("Recent Languages"));
        allLang.addAll(recentLanguages);

        //ALL
        allLang.add(new Header("All Languages"));
        allLang.addAll(targetLanguages);
        // The adapter starts with the target list; the block below replaces its items according to
        // type before the dialog shows.
        final LanguageAdapter languageAdapter = new LanguageAdapter(CropActivity.this, type, "MAIN", allLang, false);
        languageList.setAdapter(languageAdapter);

        // The list is rebuilt by type: "SOURCE" or "SOURCEAGAIN" puts sourceLanguages under the
        // second header, and any other type puts targetLanguages there.
        if (type.equals("SOURCE") || type.equals("SOURCEAGAIN")){
            allLang.clear();
            //RECENT
            allLang.add(new Header("Recent Languages"));
            allLang.addAll(recentLanguages);

            //ALL
            allLang.add(new Header("All Languages"));
            allLang.addAll(sourceLanguages);
            languageAdapter.updateItems(allLang, type);
        }
        else{
            allLang.clear();
            //RECENT
            allLang.add(new Header("Recent Languages"));
            allLang.addAll(recentLanguages);

            //ALL
            allLang.add(new Header("All Languages"));
            allLang.addAll(targetLanguages);
            languageAdapter.updateItems(allLang, type);
        }

        languageAdapter.setCallback(new FinishCallback() {
            @Override
            public void onFinish() {
                // Locale.getDisplayLanguage returns the code itself when it has no display name,
                // so a stored "auto" comes back as "auto" and is shown as "Auto Detect". A code
                // such as "fr" shows as French in an English locale.
                Locale locale = new Locale(AppUtils.getSourceLanguage(CropActivity.this));
                if(locale.getDisplayLanguage().equals("auto")){
                    sourceLanguageView.setText("Auto Detect");
                }
                else{
                    sourceLanguageView.setText(locale.getDisplayLanguage());
                }
                dialog.dismiss();
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query restores the headed list built above instead of filtering.
                if (s.toString().isEmpty()) {
                    languageAdapter.updateItems(allLang, type);
                    return;
                }
                List temp = new ArrayList();
                // Search ignores the type and scans languages, skipping items already marked
                // selected and matching the display name while ignoring case; the results carry no
                // headers. Example: "GER" matches German.
                for (LanguageItem lang : (List<LanguageItem>)languages) {
                    if (!lang.isSelected && lang.locale.getDisplayLanguage().toLowerCase().contains(s.toString().toLowerCase())) {
                        temp.add(lang);
                    }
                }
                languageAdapter.updateItems(temp, type);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        languageList.setAdapter(languageAdapter);
        dialog.show();
        // Makes the window resize when the keyboard opens, so the search field and list stay
        // reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        initViews();

        // The caller must put the image URI as a string extra under "uri"; Uri.parse fails on a
        // missing value.
        imageUri = Uri.parse(getIntent().getStringExtra("uri"));
        cropImageView.setImageUriAsync(imageUri);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        database = new TranslationDatabase(this);

        // Same label logic as the sheet's finish callback, run once so the label is correct before
        // any pick.
        Locale locale = new Locale(AppUtils.getSourceLanguage(CropActivity.this));
        if(locale.getDisplayLanguage().equals("auto")){
            sourceLanguageView.setText("Auto Detect");
        }
        else{
            sourceLanguageView.setText(locale.getDisplayLanguage());
        }

        rotateButton.setOnClickListener(this::onRotateClick);
        saveButton.setOnClickListener(this::onSaveClick);
        premiumButton.setOnClickListener(this::onPremiumClick);

        // Fires after croppedImageAsync from onSaveClick completes; getUriContent gives the
        // content URI the cropper wrote to.
        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                if (result.isSuccessful()) {
                    Intent resultIntent = new Intent();
                    Uri croppedUri = result.getUriContent();
                    resultIntent.setData(croppedUri);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    Toast.makeText(CropActivity.this, "Crop failed, Please try Again!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        sourceLanguageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguagePicker("SOURCE");
            }
        });

    }

    private void showPacksDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(CropActivity.this, R.style.BottomSheetDialogTheme);
        View bottomSheet = (View) LayoutInflater.from(CropActivity.this).inflate(R.layout.packs_dialog,
                (ViewGroup) null);
        dialog.setContentView(bottomSheet);
        // Not cancelable, so back and outside taps do not close it; only the two buttons below
        // dismiss it.
        dialog.setCancelable(false);
        TextView selected = bottomSheet.findViewById(R.id.view_packs);
        ImageView cancel = bottomSheet.findViewById(R.id.close_button);
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before starting PacksActivity so the sheet is not left open on return.
                dialog.dismiss();
                Intent intent = new Intent(CropActivity.this, PacksActivity.class);
                startActivity(intent);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                View parentLayout = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                ViewParent viewParent = (CoordinatorLayout) parentLayout.getParent();
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parentLayout);
                // The height is read when the dialog is shown rather than when it is built, since
                // a view has no height before layout. Using it as the peek height opens the sheet
                // fully instead of partly, and requestLayout applies the new peek.
                int height = parentLayout.getHeight();
                behavior.setPeekHeight(height);
                viewParent.getParent().requestLayout();
            }
        });

        dialog.show();
    }

}
