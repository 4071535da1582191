/*
 * Feeds a RecyclerView with a history list in which null entries become header rows and Word
 * entries become cards showing source text, translation, language names and a bookmark star. A
 * plain tap opens a translation screen for the word. A long press starts an ActionMode whose
 * callback is built in the constructor; while inSelectionMode is set, taps toggle each Word's
 * selected flag and keep selectedWords in step. The action menu either deletes the selected words
 * from the list and from TranslationDatabase or opens a searchable dialog of collections. Ending
 * the mode clears the selection and resets the status bar.
 */
package adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.activities.TranslateActivity;
import com.image.translate.cameratranslator.activities.TranslateActivityV2;
import com.image.translate.cameratranslator.models.Collection;
import com.image.translate.cameratranslator.models.Config;
import com.image.translate.cameratranslator.models.Word;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.image.translate.cameratranslator.R;

public class WordListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * Holds null header markers and Word objects, and is the caller's own list: deleteSelected
     * removes from it in place, and setWords swaps in a new reference.
     */
    private List words;
    /**
     * onCreateViewHolder and onBindViewHolder compare against the literals 0 and 1, so changing
     * these two values means changing those checks as well.
     */
    private int viewTypeHeader = 0;
    private int viewTypeItem = 1;
    /**
     * Database helper used here for history deletion, bookmark lookups and toggles, and the
     * collection list in the picker.
     */
    TranslationDatabase store;
    /**
     * Set on the first long press and cleared in onDestroyActionMode; it decides whether a tap
     * toggles selection or opens the translation screen.
     */
    boolean inSelectionMode = false;
    /**
     * Keeps the Word references in the order they were picked; removal goes through
     * List.remove(Object), which matches by equals.
     */
    ArrayList selectedWords = new ArrayList();
    /**
     * Captured in onCreateActionMode so the tap handler can write the running count into its
     * subtitle.
     */
    ActionMode actionMode;
    Config config;
    /**
     * Static, so it holds the picker dialog shown now and its search field across all adapter
     * instances.
     */
    public static AlertDialog dialog;
    public static EditText searchField;


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container ;

        public HeaderViewHolder(View itemview) {
            super(itemview);
            container = itemview.findViewById(R.id.header_container);
            // Inflation uses a null parent, so the root's XML layout params are not applied; these
            // params supply full width and wrap height instead.
            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so this is 16 px on every side whatever the screen density.
            lp.setMargins(16, 16, 16, 16);
            itemview.setLayoutParams(lp);
        }

    }
    /**
     * The context must be an Activity whose application object is AppController, or the cast
     * throws ClassCastException; the Config is read once here and reused for every tap.
     */
    public WordListAdapter(Activity context, List words) {
        this.activity = context;
        this.words = words;
        store = new TranslationDatabase(context);
        config = ((AppController) context.getApplicationContext()).getConfig();
        actionCallback = new ActionMode.Callback() {

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if(item.getItemId()== R.id.action_delete_selected){
                    // deleteSelected empties selectedWords before finish runs onDestroyActionMode,
                    // so the deselectAll call there finds nothing left to toggle.
                    deleteSelected();
                    mode.finish();
                }else if(item.getItemId()==R.id.action_add_to_collection){
                    // The mode stays open here, so the words remain selected while and after the
                    // picker is shown.
                    showCollectionPicker(context);
                }
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                actionMode=mode;
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.history_selection, menu);
                mode.setTitle(R.string.selection_title);
                mode.setSubtitle(R.string.selection_subtitle);
                // Tints the first two menu icons black to stand out on the black status bar;
                // getItem(1) needs the inflated menu to hold at least two items.
                mode.getMenu().getItem(0).getIcon().setColorFilter(context.getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
                mode.getMenu().getItem(1).getIcon().setColorFilter(context.getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
                // The status bar goes black while selecting and is restored to R.color.colorPrimaryDark in
                // onDestroyActionMode.
                context.getWindow().setStatusBarColor(ContextCompat.getColor(context, android.R.color.black));

                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs for finish() and for the system close button alike, returning taps to
                // opening the translation screen.
                inSelectionMode = false;
                WordListAdapter.this.deselectAll();
                context.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }
        };

    }
    /**
     * Every entry in selectedWords is currently selected, so the toggle clears each flag, also of a
     * word a search has filtered out of words. The list is emptied afterwards so the next
     * selection starts fresh.
     */
    private void deselectAll() {
        for (int i=0;i<selectedWords.size();i++){
            Word word = (Word) selectedWords.get(i);
            // Each listed word has its flag set, so the toggle turns true into false.
            word.setSelected(!word.getSelected());
            notifyDataSetChanged();
        }
        selectedWords.clear();
    }
    private void deleteSelected(){
        // removeAll drops every list entry equal to a selected word; the database rows are then
        // removed by each word's translated text alone.
        words.removeAll(selectedWords);
        WordListAdapter.this.notifyDataSetChanged();
        for (int i=0;i<selectedWords.size();i++){
            store.removeHistory(((Word) selectedWords.get(i)).getTranslated());
        }
        selectedWords.clear();
    }
    ActionMode.Callback actionCallback ;

    private AlertDialog showCollectionPicker(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_collection_picker,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // remove(0) drops the first stored collection from the choices, so getCollections must
        // return at least one entry or this throws IndexOutOfBoundsException.
        final List collections = store.getCollections();
        collections.remove(0);
        RecyclerView recyclerView ;
        WordCollectionAdapter adapterclass = new WordCollectionAdapter(context,collections, new Word(),true,true,true);
        adapterclass.setWords(selectedWords);
        recyclerView = layout.findViewById(R.id.collection_picker_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterclass);
        searchField = layout.findViewById(R.id.collection_search);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the full collections list each time, not the last result, so deleting
                // characters widens the list again; the match is a case-insensitive substring,
                // e.g. "tr" keeps "Travel" and "Stream", and an empty query keeps every
                // collection.
                List tempArrayList = new ArrayList();
                for (Object x : collections) {
                    //if the existing elements contains the search input
                    if (((Collection) x).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                        //adding the element to filtered list
                        tempArrayList.add(x);
                    }
                }

                //calling a method of the adapter class and passing the filtered list
                adapterclass.updateData(tempArrayList,searchField.getText().toString(),new Word());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        builder.setCancelable(true).setMessage(null);
        // Stored in the static field before show so other code can reach the open picker.
        dialog = builder.create();
        // Forgotten once closed, so the statics hold no closed screen.
        dialog.setOnDismissListener(d -> { dialog = null; searchField = null; });
        // Zero spacing lets the custom layout fill the dialog edge to edge.
        dialog.setView(layout, 0, 0,0 , 0);
        dialog.show();
        return dialog;
    }

    @Override
    public int getItemViewType(int position) {
        // null entries are shown as headers
        if (words.get(position) == null) {
            return viewTypeHeader;
        }
        else {
            return viewTypeItem;
        }
    }
    /**
     * Replaces the list and redraws; selectedWords is left as it is.
     */
    public void setWords(List words) {
        this.words = words;
        WordListAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only word rows are bound; header rows keep their inflated layout unchanged.
        if (getItemViewType(position) == 1) {
            final WordViewHolder wordViewHolder = (WordViewHolder) holder;
            // Colour follows the word's own flag, so a recycled card shows the right state after
            // scrolling.
            if (((Word) words.get(position)).getSelected()) {
                wordViewHolder.card.setBackgroundColor(Color.parseColor("#EEEEEE"));
            } else {
                wordViewHolder.card.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // A new listener is attached on every bind and reads the position captured at this
            // bind.
            wordViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inSelectionMode) {
                        if (!((Word) words.get(position)).getSelected()) {
                            ((Word) words.get(position)).setSelected(true);
                            wordViewHolder.card.setBackgroundColor(Color.parseColor("#EEEEEE"));
                            selectedWords.add(words.get(position));
                        }
                        else {
                            ((Word) words.get(position)).setSelected(false);
                            wordViewHolder.card.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            selectedWords.remove(words.get(position));
                        }
                        // The count is rebuilt from the list on each toggle, e.g. after picking
                        // three words the subtitle reads "3 Items Selected".
                        actionMode.setSubtitle(selectedWords.size() + " Items Selected");
                    } else {
                        Intent myIntent = new Intent(activity, TranslateActivity.class);
                        // The second screen is used when translateScreen is 2 or the ad-free
                        // session requests it; the null check runs first so isTranslateV2 is never
                        // called on a missing session.
                        if (config.translateScreen == 2 || (config.adfreeSession != null && config.adfreeSession.isTranslateV2())) {
                            myIntent = new Intent(activity, TranslateActivityV2.class);
                        }
                        // These extras carry the word's texts and language codes to the
                        // translation screen under fixed keys.
                        myIntent.putExtra("FROM", "WORD");
                        myIntent.putExtra("TEXT", ((Word) words.get(position)).getSource());
                        myIntent.putExtra("TRANSLATED", ((Word) words.get(position)).getTranslated());
                        myIntent.putExtra("SOURCE", ((Word) words.get(position)).getSourcelg());
                        myIntent.putExtra("TARGET", ((Word) words.get(position)).getTargetlg());
                        // Starts the screen in a new task as this handler requests, rather than on
                        // top of the list's own back stack.
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(myIntent);
                    }
                }
            });

            wordViewHolder.sourceText.setText(((Word) words.get(position)).getSource());
            wordViewHolder.translatedText.setText(((Word) words.get(position)).getTranslated());
            if(((Word) words.get(position)).getFilepath()!=null && !((Word) words.get(position)).getFilepath().isEmpty()) {
                Uri filepath = Uri.fromFile(new File(((Word) words.get(position)).getFilepath()));
                new StringBuilder().append("onBindViewHolder: ").append(filepath);
            }else{
                new StringBuilder().append("onBindViewHolder: ").append((Object) null);
            }
            // The bookmark state is read from the database on every bind, looked up by source and
            // translated text together.
            if (Boolean.valueOf(store.isBookmarked(((Word) words.get(position)).getSource(), ((Word) words.get(position)).getTranslated()))) {
                wordViewHolder.favoriteIcon.setImageResource(R.drawable.ic_star_filled);
            } else {
                wordViewHolder.favoriteIcon.setImageResource(R.drawable.ic_star_outline);
            }
            // Language codes become Locales so getDisplayLanguage can give a name in the device's
            // language, e.g. "fr" gives "French" on an English device; a code with no known name
            // comes back unchanged, which is how "auto" reaches the checks below.
            Locale sourceloc = new Locale(((Word) words.get(position)).getSourcelg());
            Locale targetloc = new Locale(((Word) words.get(position)).getTargetlg());
            String sourceLang = sourceloc.getDisplayLanguage();
            String targetLang = targetloc.getDisplayLanguage();

            if (sourceLang.equals("auto")) {
                wordViewHolder.sourceLanguage.setText("Auto Detected");
            } else {
                wordViewHolder.sourceLanguage.setText(sourceLang);
            }

            if (targetLang.equals("auto")) {
                wordViewHolder.targetLanguage.setText("Auto Detected");
            } else {
                wordViewHolder.targetLanguage.setText(targetLang);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes header entries, since they occupy positions too.
        return words.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 falls back to the word card layout.
        switch (viewType) {
            case 0:
                return new HeaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_history_header, null, false));
            case 1:
                return new WordViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_history_word, null, false));
            default:
                return new WordViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_history_word, null, false));
        }

    }


    /**
     * Its listeners are attached once per holder and look up the word through getAdapterPosition
     * at click time, unlike the tap listener, which is reattached on every bind.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {

        TextView sourceText;
        TextView translatedText;
        ImageView favoriteIcon;
        TextView sourceLanguage;
        TextView targetLanguage;
        CardView card;

        public WordViewHolder(View itemView) {
            super(itemView);
            favoriteIcon = itemView.findViewById(R.id.favorite_icon);
            sourceText = itemView.findViewById(R.id.source_text);
            translatedText = itemView.findViewById(R.id.translated_text);
            card = itemView.findViewById(R.id.word_card);
            sourceLanguage = itemView.findViewById(R.id.source_language);
            targetLanguage = itemView.findViewById(R.id.target_language);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only the first long press starts the mode; later long presses do nothing,
                    // and taps do the toggling instead.
                    if (!inSelectionMode) {
                        // The mode opens with the fixed subtitle from resources; the count
                        // replaces it only after the next tap.
                        activity.startActionMode(actionCallback);
                        inSelectionMode = true;
                        ((Word) words.get(getAdapterPosition())).setSelected(true);
                        card.setBackgroundColor(Color.parseColor("#EEEEEE"));
                        selectedWords.add((words.get(getAdapterPosition())));
                    }
                    return true;
                }
            });
            favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The star's new state comes from the database at click time, not from the
                    // icon; adding stores all five word fields, while removing matches by
                    // translated text only.
                    if (!Boolean.valueOf(store.isBookmarked(((Word) words.get(getAdapterPosition())).getSource(), ((Word) words.get(getAdapterPosition())).getTranslated()))) {
                        favoriteIcon.setImageResource(R.drawable.ic_star_filled);
                        store.addBookmark(((Word) words.get(getAdapterPosition())).getSource(), ((Word) words.get(getAdapterPosition())).getTranslated(), ((Word) words.get(getAdapterPosition())).getSourcelg(), ((Word) words.get(getAdapterPosition())).getTargetlg(),((Word) words.get(getAdapterPosition())).getFilepath());
                    } else {
                        favoriteIcon.setImageResource(R.drawable.ic_star_outline);
                        store.removeBookmark(((Word) words.get(getAdapterPosition())).getTranslated());
                    }
                }
            });

        }
    }
}
