/*
 * Shows the translation history from TranslationDatabase in a one-column RecyclerView with a
 * search box and an options menu. onCreateView loads the history into the words field, wires the
 * search listeners and attaches a WordListAdapter over that list. onResume then reloads the
 * history, reports the screen to AppUtils.submitRating and switches between the empty layout and
 * the list. Typing filters the words field by source text, while clearing or closing the search
 * reloads the full history from the store. The history may begin with a null placeholder, and both
 * the empty check and the filter account for it.
 */
package com.image.translate.cameratranslator.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.activities.CollectionActivity;
import com.image.translate.cameratranslator.activities.SettingsActivity;
import com.image.translate.cameratranslator.models.Config;
import com.image.translate.cameratranslator.models.Word;
import com.image.translate.cameratranslator.utilitis.AppUtils;

import java.util.ArrayList;
import java.util.List;

import adapters.TranslationDatabase;
import adapters.WordListAdapter;

public class HistoryFragment extends Fragment {

    TranslationDatabase wordStore;
    RecyclerView recyclerView;
    WordListAdapter adapter;
    SearchView searchView;
    /**
     * Raw list of Word rows, possibly led by a null placeholder; each reload from the store
     * replaces it, and filtering may remove its first element.
     */
    List words = new ArrayList();
    Config config;
    /**
     * Each new view overwrites it with the layout just inflated.
     */
    public LinearLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_history, viewGroup, false);
        // Needed so the host calls onCreateOptionsMenu and routes item clicks to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        this.wordStore = new TranslationDatabase(getActivity());
        emptyLayout = inflate.findViewById(R.id.empty_layout);
        this.recyclerView = inflate.findViewById(R.id.history_list);
        this.searchView = inflate.findViewById(R.id.search_view);
        this.words = this.wordStore.getHistory();
        SearchView.SearchAutoComplete searchAutoComplete = this.searchView.findViewById(androidx.appcompat.R.id.search_src_text);

        if (searchAutoComplete != null) {
            // Color strings are ARGB hex: a translucent white hint and opaque white text for the
            // search field.
            searchAutoComplete.setHintTextColor(Color.parseColor("#95ffffff"));
            searchAutoComplete.setTextColor(Color.parseColor("#ffffff"));
        }
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String searchableterm) {
                // Submitting does no extra work, since filtering already happens on every text
                // change.
                return false;
            }

            public boolean onQueryTextChange(String query) {
                if (!query.isEmpty()) {
                    // While the empty state shows there is nothing to filter, so only a toast appears.
                    if (emptyLayout.getVisibility() == View.VISIBLE) {
                        Toast.makeText(HistoryFragment.this.getActivity(), R.string.nothing_to_search, Toast.LENGTH_SHORT).show();
                    } else {

                        // The placeholder is dropped from words itself, because every remaining
                        // element is cast to Word below.
                        if (HistoryFragment.this.words.get(0) == null) {
                            HistoryFragment.this.words.remove(0);
                        }

                        List filteredList = new ArrayList<>();
                        for (Object o : HistoryFragment.this.words) {
                            Word word = (Word) o;
                            // Case-insensitive substring match on the source text; for example,
                            // query "Hel" keeps a word whose source is "hello there".
                            if (word.getSource().toLowerCase().contains(query.toLowerCase())) {
                                filteredList.add(word);
                            }
                        }
                        HistoryFragment.this.adapter.setWords(filteredList);
                    }
                }
                else if(HistoryFragment.this.adapter!=null) {
                    HistoryFragment.this.words = HistoryFragment.this.wordStore.getHistory();
                    HistoryFragment.this.adapter.setWords(HistoryFragment.this.words);
                }
                return false;
            }
        });

        this.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search box also reloads the complete history, undoing any filter.
                HistoryFragment.this.words = HistoryFragment.this.wordStore.getHistory();
                HistoryFragment.this.adapter.setWords(HistoryFragment.this.words);
                return false;
            }
        });

        this.adapter = new WordListAdapter(getActivity(), this.words);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), 1, false);
        // A grid with span count 1 lays the rows out as a single column.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        this.recyclerView.setAdapter(this.adapter);
        return inflate;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.history_menu, menu);
    }

    /**
     * For the clear-history item, this empties the store, attaches a fresh adapter on the reloaded
     * history and shows the empty state. The collections and settings items open their screens.
     * Every item still goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.clear_history) {
            this.wordStore.clearHistory();
            Toast.makeText(getActivity(), R.string.history_cleared, Toast.LENGTH_SHORT).show();
            this.adapter = new WordListAdapter(getActivity(), this.wordStore.getHistory());
            this.recyclerView.setAdapter(this.adapter);
            // Only the empty layout is shown here; the list itself is hidden on the next onResume.
            // Showing it also makes later non-empty queries stop at the toast.
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (menuItem.getItemId() == R.id.menu_collections) {
            startActivity(new Intent(getActivity(), CollectionActivity.class));
        } else if (menuItem.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public void onResume() {
        super.onResume();
        if (getActivity() != null)
            config = ((AppController) getActivity().getApplicationContext()).getConfig();
        if (config != null) {
            // Sends the tag with the config's session id, or with AppUtils.defaultSessionId when
            // no config is available.
            AppUtils.submitRating("HistoryFragment", config.sessionid);
        }
        else {
            AppUtils.submitRating("HistoryFragment", AppUtils.defaultSessionId);
        }

        words = wordStore.getHistory();
        // With a leading null placeholder, at least two entries are needed to show the list:
        // [null] gives 1 < 2, so the empty layout shows, while [null, word] gives 2, so the list
        // shows. Without the placeholder, one word is enough.
        int numHeaders = (words.size() > 0 && words.get(0) == null) ? 2 : 1;
        if (words.size() < numHeaders) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter created in onCreateView receives the reloaded list.
            adapter.setWords(words);
        }
    }
}
