/*
 * Builds the row codes once in onCreate: the auto entry comes first only when the source is being
 * picked, then one language code per locale from LanguageManager. The adapter shows each code
 * through nameOf and marks the row that matches the stored choice. A tap goes to choose, which
 * writes the matching preference and ends the screen.
 */
package com.image.translate.cameratranslator.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.utilitis.AppUtils;
import com.image.translate.cameratranslator.utilitis.LanguageItem;
import com.image.translate.cameratranslator.utilitis.LanguageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Language picker. "FROM" says which language is picked (SOURCE or TARGET; the source may also be
 * Auto Detect), "PARENT" which screen asked. The choice is stored where
 * AppUtils.getSourceLanguage/getTargetLanguage read it, and the screen closes with RESULT_OK.
 */
public class LanguageActivity extends AppCompatActivity {
    /**
     * Marker code for the Auto Detect row; nameOf shows it from a string resource instead of as a
     * locale.
     */
    static final String AUTO = "auto";

    boolean pickSource;
    final List<String> codes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // Any FROM value other than exactly SOURCE, including a missing extra, picks the target
        // language.
        pickSource = "SOURCE".equals(getIntent().getStringExtra("FROM"));
        ((TextView) findViewById(R.id.language_title)).setText(pickSource ? R.string.translate_from : R.string.translate_to);

        if (pickSource) {
            codes.add(AUTO);
        }
        // Only the locale's language part is kept, so a locale such as fr_CA becomes fr.
        for (Object item : LanguageManager.getInstance().getSortedLocales(false)) {
            codes.add(((LanguageItem) item).locale.getLanguage());
        }

        RecyclerView list = findViewById(R.id.language_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new LanguageListAdapter());
    }

    String nameOf(String code) {
        // Other codes are named in the device's default locale, e.g. fr shows as French when the
        // default is English.
        return AUTO.equals(code) ? getString(R.string.auto_detect) : new Locale(code).getDisplayLanguage();
    }

    void choose(String code) {
        if (pickSource) {
            AppUtils.setSourceLanguage(this, code);
        } else {
            AppUtils.setTargetLanguage(this, code);
        }
        // The result must be set before finish so that the calling screen receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    class LanguageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // onBindViewHolder casts the inflated root to TextView, so item_language_choice must
            // be a single TextView.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language_choice, parent, false);
            // ViewHolder is abstract, which is why this empty anonymous subclass is needed.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String code = codes.get(position);
            // The stored choice is read on every bind, so the highlight follows the saved
            // preference.
            String current = pickSource ? AppUtils.getSourceLanguage(LanguageActivity.this) : AppUtils.getTargetLanguage(LanguageActivity.this);
            TextView name = (TextView) holder.itemView;
            name.setText(nameOf(code));
            name.setSelected(code.equals(current));
            holder.itemView.setOnClickListener(v -> choose(code));
        }

        @Override
        public int getItemCount() {
            return codes.size();
        }
    }
}
