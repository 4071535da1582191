/*
 * Shows the saved collections from TranslationDatabase in a list that is reloaded on every
 * onResume, with a search box in the action bar. Typing filters the in-memory list by name,
 * ignoring case, while clearing the query or closing the search reloads the full list from the
 * database. onResume chooses between the empty view and the list, and only the list branch creates
 * the adapter, so the search handlers check for a null adapter before reloading.
 */
package com.image.translate.cameratranslator.activities;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.models.Collection;
import com.image.translate.cameratranslator.utilitis.AppUtils;

import java.util.ArrayList;
import java.util.List;

import adapters.CollectionAdapter;
import adapters.TranslationDatabase;

public class CollectionActivity extends AppCompatActivity {
    CollectionAdapter adapter;
    TranslationDatabase database;
    RecyclerView recyclerView;
    FloatingActionButton fab;
    List collections = new ArrayList();
    TextView emptyView;
    /**
     * Reached only when the empty view is hidden, which onResume allows only with at least one
     * entry, so reading index 0 finds an element. A null first entry is removed from the field
     * list itself. Matches go into a new list, so the field keeps every collection for the next
     * keystroke. Example: names "Travel" and "Food" with the query "TRA" leave only "Travel".
     */
    private void filterCollections(String searchText) {
        if (collections.get(0) == null)
            collections.remove(0);
        List filteredList = new ArrayList();
        for (Collection collection : (List<Collection>)collections) {
            if (collection.getName().toLowerCase().contains(searchText.toLowerCase()))
                filteredList.add(collection);
        }
        adapter.updateCollections(filteredList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initViews();
        emptyView = findViewById(R.id.empty_view);
        // Created here and used by onResume, which Android runs after onCreate, so the first load
        // never sees a null database.
        database = new TranslationDatabase(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Collections");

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
                // A visible empty view means onResume found too few collections, so a toast is
                // shown instead of filtering.
                if (!newText.isEmpty()) {
                    if (emptyView.getVisibility() == View.VISIBLE){
                        Toast.makeText(CollectionActivity.this, R.string.no_collections, Toast.LENGTH_SHORT).show();
                    }
                    else{
                        filterCollections(newText);
                    }
                } else {
                    if (adapter != null) {
                        collections = database.getCollections();
                        adapter.updateCollections(collections);
                    }
                }

                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (adapter != null) {
                    collections = database.getCollections();
                    adapter.updateCollections(collections);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        collections = database.getCollections();
        // Threshold for treating the list as empty: 2 when AppUtils.flagC is false, 1 when it is
        // true. Example: flagC false and one stored collection gives 1 < 2, so the empty view
        // shows and no adapter is made.
        int limit = 0;
        if(!AppUtils.flagC){
            limit = 2;
        }
        else{
            limit = 1;
        }
        if (collections.size() < limit) {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.empty_view).setVisibility(View.GONE);
            // A new adapter is built on each resume, so changes made in other screens appear on
            // return.
            adapter = new CollectionAdapter(this ,collections);
            recyclerView.setLayoutManager(new LinearLayoutManager(CollectionActivity.this));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void initViews(){
        recyclerView = findViewById(R.id.recycler_view);
        fab = findViewById(R.id.fab);
    }


}
