/*
 * Shows saved Word translations in a RecyclerView, where null entries become spacer rows, and
 * supports a long-press selection mode driven by a contextual ActionMode. Words are bookmarks or,
 * when fromCollection is true, entries of the collection named by
 * CollectionDetails.collectionName. Deleting a word removes it from the list and from
 * TranslationDatabase through deleteWord or removeBookmark to match. Outside selection mode a tap
 * opens a translate screen with the word's data. Inside it, a tap toggles the word in
 * selectedWords, which the action menu deletes or passes to a collection picker dialog. Language
 * codes are turned into Locales through the languages string array to show language names and flag
 * emoji.
 */
package adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.activities.CollectionDetails;
import com.image.translate.cameratranslator.activities.TranslateActivity;
import com.image.translate.cameratranslator.activities.TranslateActivityV2;
import com.image.translate.cameratranslator.fragments.StarFragment;
import com.image.translate.cameratranslator.models.Collection;
import com.image.translate.cameratranslator.models.Config;
import com.image.translate.cameratranslator.models.Word;
import com.image.translate.cameratranslator.modelsV2.AdfreeSession;
import com.image.translate.cameratranslator.utilitis.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.image.translate.cameratranslator.R;

public class WordListAdapter2 extends RecyclerView.Adapter {
    /**
     * Set in onCreateActionMode and read by taps in selection mode to update the subtitle.
     */
    ActionMode actionMode;
    ActionMode.Callback actionCallback;
    /**
     * When true, the add-to-collection action is hidden, each row's wrapper is hidden, and deletes
     * go to deleteWord for the current collection rather than removeBookmark.
     */
    boolean fromCollection = false;
    /**
     * Holds the words the user marked, each with its selected flag set; clearSelection depends on
     * that pairing.
     */
    ArrayList selectedWords = new ArrayList();
    /**
     * True from the long press that starts the action mode until onDestroyActionMode; it turns
     * taps from opening a word into toggling its selection.
     */
    boolean selectionMode = false;
    /**
     * These two view type numbers must match cases 0 and 1 in onCreateViewHolder.
     */
    private int spacerType = 0;
    private int wordType = 1;
    public boolean isReadOnly = false;
    Config config;
    TranslationDatabase store;
    int savedStatusBarColor;
    /**
     * Copy of the languages string array, searched by countryCodeOf.
     */
    private List languageNames = new ArrayList();

    private List words;
    private Activity activity;
    /**
     * Static, so it always refers to the search field of the picker dialog shown now.
     */
    public static EditText searchField;

    public WordListAdapter2(Activity activity, List<Word> words, boolean fromCollection) {
        this.activity = activity;
        this.words = words;
        store = new TranslationDatabase(activity);
        this.fromCollection = fromCollection;
        languageNames = new ArrayList(Arrays.asList(activity.getResources().getStringArray(R.array.languages)));
        // The application object must be an AppController, or this cast throws.
        config = ((AppController) activity.getApplicationContext()).getConfig();

        actionCallback = new ActionMode.Callback() {

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                // Delete clears selectedWords itself, so when finish() triggers
                // onDestroyActionMode, clearSelection finds nothing left to flip.
                if (item.getItemId() == R.id.menu_delete) {
                    deleteSelected();
                    mode.finish();

                } else if(item.getItemId() == R.id.menu_add_to_collection){
                    // Add-to-collection keeps the mode open and opens the picker with an empty
                    // Word and showAll set, the selection being handed over inside
                    // showCollectionPicker.
                    showCollectionPicker(activity, new Word(), true);
                }
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Kept so taps in selection mode can change the subtitle.
                actionMode = mode;
                mode.getMenuInflater().inflate(R.menu.word_selection, menu);
                mode.setTitle(R.string.selection_title);
                mode.setSubtitle(R.string.selection_subtitle);

                // The word_selection menu must hold at least two items with icons; both icons are
                // tinted black.
                mode.getMenu().getItem(0).getIcon().setColorFilter(activity.getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
                mode.getMenu().getItem(1).getIcon().setColorFilter(activity.getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);

                // The current status bar color is stored before the bar is turned black for the
                // mode.
                savedStatusBarColor = activity.getWindow().getStatusBarColor();

                activity.getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(activity, android.R.color.black));

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                if (fromCollection) {
                    menu.findItem(R.id.menu_add_to_collection).setVisible(false);
                }

                return true;
            }

            // Called when the user exits the action mode
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Back, the done control and finish() after a delete all end here; selection is
                // reset and the status bar set to R.color.status_bar.
                selectionMode = false;
                clearSelection();

                activity.getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(activity, R.color.status_bar));

            }
        };
    }

    /**
     * Flips each selected word's flag rather than setting it false. This is correct while every
     * entry in selectedWords is selected, even one no longer in words (deleted or filtered out).
     */
    private void clearSelection() {
        for (int j = 0; j < selectedWords.size(); j++) {
            Word word = (Word) selectedWords.get(j);

            word.setSelected(!word.getSelected());
            // Each pass calls notifyDataSetChanged, so rows repaint with the flipped flags.
            notifyDataSetChanged();

        }

     // Emptied only after the loop so every word's flag is flipped first.
     selectedWords.clear();
    }

    private void deleteSelected() {
        // removeAll matches by Word.equals; each removed word is then found in the store by its
        // translated text.
        words.removeAll(selectedWords);
        notifyDataSetChanged();

        for (int i = 0; i < selectedWords.size(); i++) {
            if (fromCollection) {
                store.deleteWord(((Word) selectedWords.get(i)).getTranslated(), CollectionDetails.collectionName);
            } else {
                store.removeBookmark(((Word) selectedWords.get(i)).getTranslated());
            }
        }

      // Cleared so the later onDestroyActionMode has nothing to flip.
      selectedWords.clear();
    }

    /**
     * Swaps the list reference; selectedWords is left as it is.
     */
    public void setWords(List<Word> words) {
        this.words = words;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    // Entries have the form "<language>-<country>"; returns the part after the dash.
    private String countryCodeOf(String languageCode) {
        String countryCode = "";
        for (String lg : (List<String>) languageNames) {
            // Prefix match, so the first entry beginning with the code wins: "en" against "en-US"
            // gives "US". With no match the result is an empty country; an entry without a dash
            // has indexOf -1, so the whole entry is returned.
            if (lg.startsWith(languageCode)) {
                countryCode = lg.substring(lg.indexOf('-') + 1, lg.length());
                break;

            }
        }

        return countryCode;
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry is a spacer row; anything else is a Word.
        if (words.get(position) == null) {
            return spacerType;
        } else {
            return wordType;

        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacer rows bind nothing.
        if (getItemViewType(position) == wordType) {
            final WordHolder wordHolder = (WordHolder) holder;
            // The background follows the word's selected flag, so a recycled holder shows the
            // right state.
            if (((Word) words.get(position)).getSelected()) {
                ((WordHolder) holder).card.setCardBackgroundColor(Color.parseColor("#C5E1A5"));
            } else {
                ((WordHolder) holder).card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            }


            ((WordHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                // This listener replaces the empty one set in the WordHolder constructor and uses
                // the position captured at bind time.
                @Override
                public void onClick(View v) {

                    // Flag, card color and list membership change together, which keeps each entry
                    // of selectedWords selected as clearSelection expects.
                    if (selectionMode) {
                        if (!((Word) words.get(position)).getSelected()) {
                            ((Word) words.get(position)).setSelected(true);
                            wordHolder.card.setCardBackgroundColor(Color.parseColor("#C5E1A5"));
                            selectedWords.add(words.get(position));

                        } else {
                            ((Word) words.get(position)).setSelected(false);
                            wordHolder.card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                            selectedWords.remove(words.get(position));

                        }

                        // This literal text replaces the selection_subtitle shown when the mode
                        // started.
                        actionMode.setSubtitle(selectedWords.size() + " Items Selected");
                    } else {
                        Intent intent = new Intent(activity, TranslateActivity.class);
                        // TranslateActivityV2 is used when config.translateScreen is 2 or an
                        // ad-free session asks for it; otherwise TranslateActivity is used.
                        if (config.translateScreen == 2 || (config.adfreeSession != null && config.adfreeSession.isTranslateV2())) {
                            intent = new Intent(activity, TranslateActivityV2.class);
                        }
                        // The word's texts, language codes and file path go as extras under the
                        // keys below.
                        intent.putExtra("FROM", "WORD");

                        intent.putExtra("TEXT", ((Word) words.get(position)).getSource());
                        intent.putExtra("TRANSLATED", ((Word) words.get(position)).getTranslated());
                        intent.putExtra("SOURCE", ((Word) words.get(position)).getSourcelg());
                        intent.putExtra("TARGET", ((Word) words.get(position)).getTargetlg());
                        intent.putExtra("URI", ((Word) words.get(position)).getFilepath());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                }
            });
            ((WordHolder) holder).sourceText.setText(((Word) words.get(position)).getSource());
            ((WordHolder) holder).translatedText.setText(((Word) words.get(position)).getTranslated());


            StringBuilder logText = (new StringBuilder()).append("onBindViewHolder: ");
            logText.append(((Word) words.get(position)).getFilepath());
            // The country part comes from countryCodeOf; getDisplayLanguage names the language in
            // the device's default locale.
            Locale sLocale = new Locale(((Word) words.get(position)).getSourcelg(), countryCodeOf(((Word) words.get(position)).getSourcelg()));
            Locale tLocale = new Locale(((Word) words.get(position)).getTargetlg(), countryCodeOf(((Word) words.get(position)).getTargetlg()));

            logText = (new StringBuilder()).append("onBindViewHolder: sLocale ");
            logText.append(((Word) words.get(position)).getSourcelg()).append(" country:").append(countryCodeOf(((Word) words.get(position)).getSourcelg()));
            String sLang = sLocale.getDisplayLanguage();
            String tLang = tLocale.getDisplayLanguage();
            // Locale returns an unknown code as its own display name, so a stored "auto" comes
            // back as "auto" and is shown as "Auto Detected" with "AA" in place of a flag.
            if (sLang.equals("auto")) {
                ((WordHolder) holder).sourceLangText.setText("Auto Detected");
                ((WordHolder) holder).sourceFlagText.setText("AA");
            } else {
                ((WordHolder) holder).sourceLangText.setText(sLang);
                ((WordHolder) holder).sourceFlagText.setText(AppUtils.countryFlagEmoji(sLocale));
            }

            // The target language is handled the same way as the source.
            if (tLang.equals("auto")) {
                ((WordHolder) holder).targetLangText.setText("Auto Detected");
                ((WordHolder) holder).targetFlagText.setText("AA");
            } else {
                ((WordHolder) holder).targetLangText.setText(tLang);
                ((WordHolder) holder).targetFlagText.setText(AppUtils.countryFlagEmoji(tLocale));
            }



        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are inflated with no parent, so their XML layout params are not applied;
        // SpacerHolder sets its own.
        switch (viewType) {

            case 0:
                return new SpacerHolder(LayoutInflater.from(activity).inflate(R.layout.item_spacer, null, false));

            case 1:
                return new WordHolder(LayoutInflater.from(activity).inflate(R.layout.item_word, null, false));
            default:
                return new WordHolder(LayoutInflater.from(activity).inflate(R.layout.item_word, null, false));
        }
    }

    public static AlertDialog pickerDialog;
    /**
     * Builds and shows the collection picker; the static pickerDialog and searchField point to it
     * until it is dismissed.
     */
    private AlertDialog showCollectionPicker(Context context, Word word, boolean showAll) {

        View collectionView = LayoutInflater.from(context).inflate(R.layout.dialog_collections, null);
        AlertDialog.Builder alertDiaog_m = new AlertDialog.Builder(context);
        final List collections = this.store.getCollections();
        // A null first entry from the store is dropped so only real collections are listed and
        // filtered.
        if (collections.size() > 0 && collections.get(0) == null) {
            collections.remove(0);
        }

        WordCollectionAdapter collectionAdapter_m = new WordCollectionAdapter(context, collections, word, false, showAll, true);
        // The picker's adapter gets selectedWords as the words to act on.
        collectionAdapter_m.setWords(selectedWords);
        RecyclerView collectionList = collectionView.findViewById(R.id.collection_list);
        collectionList.setLayoutManager(new LinearLayoutManager(context));
        collectionList.setAdapter(collectionAdapter_m);
        searchField = collectionView.findViewById(R.id.search_field);

        searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            // Rebuilds the filtered list from the full list on every change, matching names
            // case-insensitively by substring; empty text keeps every collection, since
            // contains("") is true.
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                List filteredCollection = new ArrayList();

                Iterator iterator = collections.iterator();

                while (iterator.hasNext()) {
                    Collection collection = (Collection) iterator.next();
                    String collectionName = collection.getName().toLowerCase();
                    String searchText = text.toString().toLowerCase();

                    if (collectionName.contains(searchText)) {
                        filteredCollection.add(collection);
                    }
                }

                // The adapter also gets the current search text and the word passed to the picker.
                collectionAdapter_m.updateData(filteredCollection, searchField.getText().toString(), word);
            }
        });

        alertDiaog_m.setCancelable(true).setMessage((CharSequence) null);
        pickerDialog = alertDiaog_m.create();
        // Forgotten once closed, so the statics hold no closed screen.
        pickerDialog.setOnDismissListener(d -> { pickerDialog = null; searchField = null; });
        pickerDialog.setView(collectionView, 0, 0, 0, 0);
        pickerDialog.show();

        return pickerDialog;
    }

    /**
     * Row for null entries, sized only by its margins.
     */
    class SpacerHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public SpacerHolder(View view) {
            super(view);
            container = view.findViewById(R.id.spacer_layout);
            // The margins are raw pixels, not dp.
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(16, 16, 16, 16);
            view.setLayoutParams(params);
        }
    }

    /**
     * Holds one word row; its long-press and delete listeners are set once here and find their
     * word by the current adapter position.
     */
    class WordHolder extends RecyclerView.ViewHolder {
        TextView sourceText;
        TextView translatedText;
        TextView sourceLangText;
        TextView targetLangText;
        CardView card;
        ImageView deleteButton;
        TextView targetFlagText;
        TextView sourceFlagText;
         LinearLayout wrapper;
        public WordHolder(View view) {
            super(view);
            sourceText = view.findViewById(R.id.source_text);
            deleteButton = view.findViewById(R.id.delete_button);
            translatedText = view.findViewById(R.id.translated_text);
            sourceLangText = view.findViewById(R.id.source_language);
            targetLangText = view.findViewById(R.id.target_language);
            card = view.findViewById(R.id.word_card);
            sourceFlagText = view.findViewById(R.id.source_flag);
             targetFlagText = view.findViewById(R.id.target_flag);
            wrapper = view.findViewById(R.id.wrapper);

            // Collection rows hide this wrapper.
            if (fromCollection) {
               wrapper.setVisibility(View.GONE);
            }

            // Only the first long press starts the action mode; later ones just consume the event.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!selectionMode) {
                        // Start the CAB using the ActionMode.Callback defined above
                        activity.startActionMode(actionCallback);

                        selectionMode = true;
                        ((Word) words.get(WordHolder.this.getAdapterPosition())).setSelected(true);
                        card.setCardBackgroundColor(Color.parseColor("#C5E1A5"));
                        // The same word goes into selectedWords, paired with the flag set just
                        // above.
                        selectedWords.add(words.get(WordHolder.this.getAdapterPosition()));

                    }

                    return true;
                }
            });


            // Binding sets a new click listener on this same view, replacing this empty one.
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (fromCollection) {
                        // The store entry is deleted before the list entry; both are found through
                        // the holder's current adapter position.
                        store.deleteWord(((Word) words.get(getAdapterPosition())).getTranslated(), CollectionDetails.collectionName);
                        words.remove(getAdapterPosition());
                        getAdapter().notifyItemRemoved(getAdapterPosition());
                        getAdapter().notifyItemRangeChanged(getAdapterPosition(), words.size());
                        // Afterwards the whole list is rebound.
                        notifyDataSetChanged();
                        if (!fromCollection && words.size() == 0) {

                            StarFragment.emptyLayout.setVisibility(View.VISIBLE);
                        }

                        // Collection rows show the removed-from-collection message.
                        Toast.makeText(activity, R.string.removed_from_collection, Toast.LENGTH_SHORT).show();
                    } else {
                        // Bookmark rows are removed from the store by their translated text.
                        store.removeBookmark(((Word) words.get(getAdapterPosition())).getTranslated());
                        words.remove(getAdapterPosition());
                        getAdapter().notifyItemRemoved(getAdapterPosition());
                        getAdapter().notifyItemRangeChanged(getAdapterPosition(),  words.size());
                        notifyDataSetChanged();
                        // Shows the empty-state layout once the last bookmark is gone; the list
                        // keeps its null header slot.
                        if (!fromCollection && (words.isEmpty() || (words.size() == 1 && words.get(0) == null))) {

                            StarFragment.emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // Bookmark rows show the removed-from-bookmarks message.
                        Toast.makeText(activity, R.string.removed_from_bookmarks, Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }

        /**
         * Lets the holder's listeners reach the enclosing adapter to notify it.
         */
        final WordListAdapter2 getAdapter() {
            return  WordListAdapter2.this;
        }
    }

}
