/*
 * Terms-of-service screen that lists its sections as collapsible rows. loadTerms fills terms with
 * title and body pairs taken from string resources. TermsAdapter binds each pair to a row that
 * shows the title and, on tap, expands the body with an arrow rotation and a fade-in.
 */
package com.image.translate.cameratranslator.activities;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.image.translate.cameratranslator.models.StringPair;

import java.util.ArrayList;

import com.image.translate.cameratranslator.R;

public class TOSActivity extends AppCompatActivity {
    RecyclerView termsRecycler;
    ArrayList terms = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tos);
        getSupportActionBar().setTitle(R.string.terms);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The list is filled before the adapter is created, so the adapter starts with all six
        // entries.
        loadTerms();
        termsRecycler = findViewById(R.id.terms_recycler);
        termsRecycler.setLayoutManager(new LinearLayoutManager(this));
        termsRecycler.setAdapter(new TermsAdapter(this.terms));
    }

    class TermsAdapter extends RecyclerView.Adapter {
        /**
         * The same list instance as TOSActivity.terms, not a copy.
         */
        ArrayList items;


        public TermsAdapter(ArrayList list) {
            this.items = list;
        }

        /**
         * Animates the view's rotation property between the two angles over 300 ms at constant
         * speed. Going from 0 to 180 marks a row as expanded, and 180 to 0 turns the arrow back.
         */
        private ObjectAnimator createRotation(View view, float startAngle, float endAngle) {
            ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", new float[]{startAngle, endAngle});
            rotation.setDuration(300L);
            rotation.setInterpolator(new LinearInterpolator());
            return rotation;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((TermsViewHolder) viewHolder, i);
        }

        public void bindItem(final TermsViewHolder termsViewHolder, final int i) {
            termsViewHolder.titleText.setText(((StringPair) this.items.get(i)).getFirst());
            // A recycled holder can still be expanded from an earlier row, so binding collapses it
            // first and every row appears collapsed.
            if (termsViewHolder.bodyLayout.getVisibility() == View.VISIBLE) {
                termsViewHolder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
                termsViewHolder.bodyLayout.setVisibility(View.GONE);
                createRotation(termsViewHolder.arrowIcon, 180.0f, 0.0f).start();
            }
            // The listener captures position i from bind time, and the next bind of this holder
            // replaces it.
            termsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping an expanded row collapses it, restores the light background and
                    // returns early.
                    if (termsViewHolder.bodyLayout.getVisibility() == View.VISIBLE) {
                        termsViewHolder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
                        termsViewHolder.bodyLayout.setVisibility(View.GONE);
                        TermsAdapter.this.createRotation(termsViewHolder.arrowIcon, 180.0f, 0.0f).start();
                        return;
                    }
                    // Expanding sets a darker background and fades the body in from alpha 0. The
                    // body text is set only at this point, so a row's body is filled the first
                    // time it is opened.
                    termsViewHolder.itemView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    TermsAdapter.this.createRotation(termsViewHolder.arrowIcon, 0.0f, 180.0f).start();
                    termsViewHolder.bodyLayout.setVisibility(View.VISIBLE);
                    termsViewHolder.bodyLayout.setAlpha(0.0f);
                    // Passing null clears any listener left on the view's shared
                    // ViewPropertyAnimator.
                    termsViewHolder.bodyLayout.animate().alpha(1.0f).setListener(null);
                    termsViewHolder.bodyText.setText(((StringPair) TermsAdapter.this.items.get(i)).getSecond());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The row is inflated against the parent without attaching it, because RecyclerView
            // adds item views itself.
            return new TermsViewHolder(LayoutInflater.from(TOSActivity.this.getApplicationContext()).inflate(R.layout.item_term, viewGroup, false));
        }

        class TermsViewHolder extends RecyclerView.ViewHolder {
            ImageView arrowIcon;
            TextView bodyText;
            LinearLayout bodyLayout;
            TextView titleText;

            public TermsViewHolder(View view) {
                super(view);
                this.titleText = view.findViewById(R.id.term_title);
                this.arrowIcon = view.findViewById(R.id.term_arrow);
                this.bodyText = view.findViewById(R.id.term_body);
                this.bodyLayout = view.findViewById(R.id.term_body_layout);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void loadTerms() {
        // The order of the add calls is the order the sections appear on screen.
        ArrayList arrayList = this.terms;
        arrayList.add(new StringPair(getString(R.string.tos_use_title), getString(R.string.tos_use_body)));
        this.terms.add(new StringPair(getString(R.string.tos_account_title), getString(R.string.tos_account_body)));
        this.terms.add(new StringPair(getString(R.string.tos_data_title), getString(R.string.tos_data_body)));
        this.terms.add(new StringPair(getString(R.string.tos_purchase_title), getString(R.string.tos_purchase_body)));
        this.terms.add(new StringPair(getString(R.string.tos_ads_title), getString(R.string.tos_ads_body)));
        this.terms.add(new StringPair(getString(R.string.tos_changes_title), getString(R.string.tos_changes_body)));
    }
}
