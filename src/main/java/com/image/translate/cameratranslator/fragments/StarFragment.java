/*
 * Lists bookmarked translations from TranslationDatabase with a search box, much like the history
 * screen. onCreateView wires the search listeners and attaches a WordListAdapter2 over the words
 * field. onResume loads the bookmarks, reports the screen to AppUtils.submitRating and either
 * shows the empty layout or builds a fresh adapter and layout manager for the list. Typing filters
 * words by source text, while clearing or closing the search reloads all bookmarks.
 */
package com.image.translate.cameratranslator.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.AppController;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.models.Config;
import com.image.translate.cameratranslator.models.Word;
import com.image.translate.cameratranslator.utilitis.AppUtils;

import java.util.ArrayList;
import java.util.List;

import adapters.TranslationDatabase;
import adapters.WordListAdapter2;

public class StarFragment extends Fragment {

    SearchView searchView;
    RecyclerView recyclerView;
    WordListAdapter2 adapter;
    List words = new ArrayList();
    TranslationDatabase wordStore;
    /**
     * Static, so every instance shares it; each new view overwrites it with its own layout.
     */
    public static LinearLayout emptyLayout;
    Config config;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view =  inflater.inflate(R.layout.fragment_star, viewGroup,false);
        wordStore = new TranslationDatabase(getContext());
        searchView = view.findViewById(R.id.search_view);
        emptyLayout = view.findViewById(R.id.empty_layout);
        recyclerView =  view.findViewById(R.id.star_list);
        SearchView.SearchAutoComplete searchText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);


        if (searchText != null) {
            searchText.setHintTextColor(Color.parseColor("#95ffffff"));
            searchText.setTextColor(Color.parseColor("#ffffff"));
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.isEmpty()) {
                    // While the empty layout shows, a query only raises a toast and nothing is
                    // filtered.
                    if (emptyLayout.getVisibility() == View.VISIBLE) {
                        Toast.makeText(getActivity(), R.string.nothing_to_search, Toast.LENGTH_SHORT).show();
                    } else {
                        // A leading null placeholder is removed from words itself before each
                        // element is cast to Word.
                        if (words.get(0) == null) {
                            words.remove(0);
                        }

                        List filteredList = new ArrayList();
                        for (Object obj : words) {
                            Word word = (Word) obj;
                            // Case-insensitive substring match; for example, "tea" keeps a
                            // bookmark whose source is "Green Tea".
                            if (word.getSource().toLowerCase().contains(newText.toLowerCase())) {
                                filteredList.add(word);
                            }
                        }
                        adapter.setWords(filteredList);
                    }
                }
                else if(adapter!=null) {
                    // An emptied query swaps the filtered rows back for all bookmarks from the
                    // store.
                    words = wordStore.getBookmarks();
                    adapter.setWords(words);
                }
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                words = wordStore.getBookmarks();
                adapter.setWords(words);
                return false;
            }
        });

        // words is not loaded here, so the adapter starts with whatever list the field holds,
        // which is an empty one on first creation.
        adapter = new WordListAdapter2(getActivity(), words, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        new StringBuilder().append("onCreateView: ").append(words.size());

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (getActivity() != null)
            config = ((AppController) getActivity().getApplicationContext()).getConfig();
        if (config != null) {
            AppUtils.submitRating("StarFragment", config.sessionid);
        }
        else {
            AppUtils.submitRating("StarFragment", AppUtils.defaultSessionId);
        }

        words = wordStore.getBookmarks();
        // Same rule as the history screen: [null, word] has 2 entries and shows the list, while
        // [null] alone shows the empty layout.
        int numHeaders = (words.size() > 0 && words.get(0) == null) ? 2 : 1;
        if (words.size() < numHeaders) {
            emptyLayout.setVisibility(View.VISIBLE);
            // When the list is empty, the previous adapter stays attached but hidden.
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Unlike the history screen, a new adapter and layout manager replace the old ones on
            // each non-empty resume, so the search callbacks then use this adapter.
            adapter = new WordListAdapter2(getActivity(), words, false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }
}
