/*
 * Shows the words stored in one collection, named by the "collection" intent extra, with a search
 * box in the action bar. The words are loaded once in onCreate. Typing filters them by source
 * text, ignoring case, and an empty query or closing the search reloads them from
 * TranslationDatabase.
 */
package com.image.translate.cameratranslator.activities;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.models.Word;

import java.util.ArrayList;
import java.util.List;

import adapters.TranslationDatabase;
import adapters.WordListAdapter2;

public class CollectionDetails extends AppCompatActivity {
    RecyclerView recyclerView;
    TranslationDatabase database;
    List words = new ArrayList();
    /**
     * Static, so the name of the last opened collection is shared across instances and outlives
     * this activity; each onCreate overwrites it.
     */
    public static String collectionName;
    WordListAdapter2 adapter;

    /**
     * A null first entry is removed before matching so getSource is never called on null; an empty
     * list has none.
     */
    private void filterWords(String text){
        if(!words.isEmpty() && words.get(0) == null){
            words.remove(0);
        }
        List filteredWords = new ArrayList();
        // Matches go into a new list, so the words field keeps the full set for the next
        // keystroke. Example: sources "Hello", "help" and "world" with the text "HEL" keep the
        // first two.
        for (Word word : (List<Word>)words) {
            if (word.getSource().toLowerCase().contains(text.toLowerCase()))
                filteredWords.add(word);
        }
        adapter.setWords(filteredWords);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_details);

        database = new TranslationDatabase(this);
        // If the extra is missing this is null, and the title and every word lookup receive that
        // null name.
        collectionName = getIntent().getStringExtra("collection");

        getSupportActionBar().setTitle(collectionName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);

        // The same list is handed to the adapter below, so it is what the search filters until a
        // reload replaces it.
        words = database.getCollectionWords(collectionName);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WordListAdapter2(CollectionDetails.this, words, true);

        recyclerView.setAdapter(adapter);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each non-empty keystroke filters from the current words field, not from the
                // previous result.
                if (!newText.isEmpty()) {
                    filterWords(newText);
                } else {
                    if (adapter != null) {
                        words = database.getCollectionWords(collectionName);
                        adapter.setWords(words);
                    }
                }

                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // No null check on adapter here, because onCreate sets it before the options menu
                // is created.
                words = database.getCollectionWords(collectionName);
                adapter.setWords(words);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
