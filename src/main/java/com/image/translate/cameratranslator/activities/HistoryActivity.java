/*
 * Lists the saved translation history from TranslationDatabase and lets the user search it by
 * source text or clear it from the menu. The empty view or the list is chosen once in onCreate,
 * and only the list branch creates the adapter, so later reloads check for a null adapter. Typing
 * filters the in-memory words, while an empty query or closing the search reloads history from the
 * database.
 */
package com.image.translate.cameratranslator.activities;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.models.Word;
import com.image.translate.cameratranslator.utilitis.AppUtils;

import java.util.ArrayList;
import java.util.List;

import adapters.TranslationDatabase;
import adapters.WordListAdapter;

public class HistoryActivity extends AppCompatActivity {
    WordListAdapter adapter;
    RecyclerView recyclerView;
    TranslationDatabase database;
    List words = new ArrayList();
    /**
     * Set in onCreate.
     */
    public TextView emptyView;

    private void filterWords(String searchText) {
        // A null first entry is removed so getSource is never called on null; an empty list has
        // none.
        if (!words.isEmpty() && words.get(0) == null)
            words.remove(0);

        List filteredList = new ArrayList();
        // Matches go into a new list, so the words field keeps every entry for the next keystroke.
        // Example: sources "Bonjour", "bon appetit" and "merci" with the query "BON" keep the
        // first two.
        for (Word word : (List<Word>)words) {
            if (word.getSource().toLowerCase().contains(searchText.toLowerCase()))
                filteredList.add(word);
        }
        adapter.setWords(filteredList);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        database = new TranslationDatabase(this);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.history_list);

        getSupportActionBar().setTitle("History");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        words = database.getHistory();
        // Threshold for treating history as empty: 2 when AppUtils.flagC is false, 1 when it is
        // true. Example: flagC false and one stored entry gives 1 < 2, so the empty view shows and
        // the adapter stays null.
        int limit = 0;
        if(!AppUtils.flagC){
            limit = 2;
        }
        else{
            limit = 1;
        }
        if (words.size() < limit) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new WordListAdapter(HistoryActivity.this, words);

            // Vertical and not reversed, so entries appear in the order getHistory returns them.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setAdapter(adapter);
        }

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
                if (!newText.isEmpty()) {
                    // A hidden list means onCreate found too few entries, so a toast is shown
                    // instead of filtering; filterWords is reached only when the adapter exists.
                    if (recyclerView.getVisibility() == View.GONE) {
                        Toast.makeText(HistoryActivity.this, R.string.no_history, Toast.LENGTH_SHORT).show();
                    } else {
                        filterWords(newText);
                    }
                } else {
                    // A null adapter means the empty branch ran, so there is no list to refill.
                    if (adapter != null) {
                        words = database.getHistory();
                        adapter.setWords(words);
                    }
                }
                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Reloads only when a list exists, as in the empty-query branch.
                if (adapter != null) {
                    words = database.getHistory();
                    adapter.setWords(words);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every path falls through to super, so the return value comes from the base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_clear_history) {
            // After clearing, a fresh adapter is built from the now-cleared history, which the
            // search filters from then on, and the empty view is shown.
            database.clearHistory();
            Toast.makeText(this, R.string.history_cleared, Toast.LENGTH_SHORT).show();
            adapter = new WordListAdapter(this, words = database.getHistory());
            recyclerView.setAdapter(adapter);
            // Only the empty view is changed and the list stays visible, so later searches filter
            // the cleared list rather than showing the no-history toast.
            emptyView.setVisibility(View.VISIBLE);
        }

        return super.onOptionsItemSelected(item);
    }


}
