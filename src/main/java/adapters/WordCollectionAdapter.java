/*
 * Lists collections as destinations for saving one word or a batch of words, with an optional
 * first header row that stands for creating a new collection. A tap on the header, or on a row
 * with no adapter position, saves to a collection named collectionName if that name is non-blank;
 * otherwise it marks a search field with an error. A tap on any other row saves to the tapped
 * collection. After saving, it dismisses the static dialog in use: WordListAdapter.dialog when
 * fromDialog is true, otherwise WordListAdapter2.pickerDialog or
 * TranslateActivity.fullScreenDialog. Callers supply the name through updateData and, in
 * multiple-word mode, the batch through setWords before any tap.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.activities.TranslateActivity;
import com.image.translate.cameratranslator.models.Collection;
import com.image.translate.cameratranslator.models.Word;

import java.util.List;

import com.image.translate.cameratranslator.R;

public class WordCollectionAdapter extends RecyclerView.Adapter {
    Context context;
    TranslationDatabase database;

    List collections;

    /**
     * The word saved when multipleWords is false; the constructor replaces this default instance
     * with the caller's.
     */
    Word word = new Word();
    /**
     * Read only when multipleWords is true; it is null until setWords is called.
     */
    List words;

    /**
     * Set only by updateData; while it is null, a header tap is treated as a missing name.
     */
    String collectionName;

    boolean multipleWords = false;
    boolean fromDialog = false;
    boolean hasHeader = false;

    public WordCollectionAdapter(Context context, List collections, Word word,
                                 boolean fromDialog, boolean multipleWords, boolean hasHeader) {
        this.context = context;
        this.collections = collections;
        database = new TranslationDatabase(context);
        this.hasHeader = hasHeader;
        this.word = word;
        this.multipleWords = multipleWords;
        this.fromDialog = fromDialog;
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so three collections give four rows.
        if (hasHeader)
            return collections.size() + 1;
        return collections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((WordCollectionHolder)holder), position);
    }

    public void setWords(List words) {
        this.words = words;
    }

    public void bindItem(final WordCollectionHolder holder, int position) {
        if (hasHeader) {
            // Position 0 keeps the header layout's own texts, and later rows shift by one:
            // position 2 shows collections.get(1). A null entry also leaves the row unfilled.
            if (position > 0 && collections.get(position - 1) != null) {
                holder.wordsText.setText(((Collection)collections.get(position - 1)).getWords() + " Words");
                holder.nameText.setText(((Collection)collections.get(position - 1)).getName());
            }
        }
        else {
            holder.wordsText.setText(((Collection)collections.get(position)).getWords() + " Words");
            holder.nameText.setText(((Collection)collections.get(position)).getName());
        }
    }

    @Override
    public WordCollectionHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        return new WordCollectionHolder(LayoutInflater.from(context).inflate(R.layout.item_word_collection, viewGroup, false));
    }

    /**
     * The adapter is notified before the name and word are assigned; binding reads neither of
     * them, so the order does not affect what is shown.
     */
    public void updateData(List collections, String collectionName, Word word) {
        this.collections = collections;
        notifyDataSetChanged();

        this.collectionName = collectionName;
        this.word = word;
    }

    class WordCollectionHolder extends RecyclerView.ViewHolder {
        TextView wordsText;
        TextView nameText;

        public WordCollectionHolder(View view) {
            super(view);
            wordsText = view.findViewById(R.id.word_collection_words);
            nameText = view.findViewById(R.id.word_collection_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The single word is stamped on every tap, whichever path follows; batch words
                    // get their own time stamps inside the loops.
                    word.setTime(System.currentTimeMillis());
                    // With a header, position 0 and NO_POSITION (-1) take the new-collection path
                    // and collection i sits at position i + 1; without one, only NO_POSITION does.
                    int headerRows = hasHeader ? 1 : 0;
                    if (getAdapterPosition() < headerRows) {
                        // A null, empty or whitespace-only name such as "  " fails this check and
                        // takes the error branch.
                        if (collectionName != null && collectionName.trim().isEmpty() == false) {
                            // Adding to a new Collection

                            if (multipleWords) {
                                for (int i = 0; i < words.size(); i++) {
                                    Word word = (Word)words.get(i);
                                    word.setTime(System.currentTimeMillis());

                                    database.addToCollection(word, collectionName);
                                }
                            }
                            else
                                database.addToCollection(word, collectionName);

                            // fromDialog selects WordListAdapter.dialog. Otherwise pickerDialog is
                            // closed when it exists, else fullScreenDialog when it exists.
                            if (fromDialog == false) {
                                if (WordListAdapter2.pickerDialog != null)
                                    WordListAdapter2.pickerDialog.dismiss();
                                else if (TranslateActivity.fullScreenDialog != null)
                                    TranslateActivity.fullScreenDialog.dismiss();
                            }
                            else
                                WordListAdapter.dialog.dismiss();

                            Toast.makeText(context, collectionName + " " +
                                    context.getString(R.string.added_to_new_collection), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The error is shown on the field that belongs to the same dialog
                            // choice: the picker's search field, the translate screen's shared
                            // text, or WordListAdapter's search field.
                            if (fromDialog == false) {
                                if (WordListAdapter2.pickerDialog != null) {
                                    WordListAdapter2.searchField.setError(context.getString(R.string.name_error));
                                    WordListAdapter2.searchField.setHint(R.string.name_hint);
                                }
                                else {
                                    TranslateActivity.sharedText.setError(context.getString(R.string.name_error));
                                    TranslateActivity.sharedText.setHint(R.string.name_hint);
                                }
                            }
                            else {
                                WordListAdapter.searchField.setError(context.getString(R.string.name_error));
                                WordListAdapter.searchField.setHint(R.string.name_hint);
                            }

                            Toast.makeText(context, R.string.name_required, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        // Adding to existing collection

                        WordCollectionAdapter adapter = WordCollectionAdapter.this;

                        // Each batch word is saved under the tapped collection; with a header, a
                        // tap at position 3 targets collections.get(2), and without one it targets
                        // collections.get(3).
                        if (adapter.multipleWords) {
                            for (int i = 0; i < words.size(); i++) {
                                Word word = (Word)words.get(i);
                                word.setTime(System.currentTimeMillis());

                                // Subtract the header row, if any.
                                adapter.database.addToCollection(word, ((Collection)adapter.collections.get(getAdapterPosition() - headerRows)).getName());
                            }
                        }
                        else {
                            adapter.database.addToCollection(adapter.word,
                                    ((Collection)adapter.collections.get(getAdapterPosition() - headerRows)).getName());
                        }

                        Toast.makeText(context, context.getString(R.string.added_to_prefix) + " " +
                                ((Collection)adapter.collections.get(getAdapterPosition() - headerRows)).getName() + " "
                                + context.getString(R.string.added_to_suffix), Toast.LENGTH_SHORT).show();

                        // Unlike the new-collection path, this branch dismisses fullScreenDialog
                        // without checking it for null when pickerDialog is null.
                        if (fromDialog == false) {
                            if (WordListAdapter2.pickerDialog != null)
                                WordListAdapter2.pickerDialog.dismiss();
                            else
                                TranslateActivity.fullScreenDialog.dismiss();
                        }
                        else
                            WordListAdapter.dialog.dismiss();
                    }
                }
            });
        }
    }
}
