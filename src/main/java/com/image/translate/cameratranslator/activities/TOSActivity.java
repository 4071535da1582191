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

import res.Id;
import res.Layout;
import res.StringRes;

/**
 * Terms screen that lists title and body pairs as rows which expand on tap.
 */
public class TOSActivity extends AppCompatActivity {
    RecyclerView termsRecycler;
    ArrayList terms = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.n);
        getSupportActionBar().setTitle(StringRes.i0);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Terms are loaded before the adapter is made, and the adapter keeps this same list.
        loadTerms();
        termsRecycler = (RecyclerView) findViewById(Id.g2);
        termsRecycler.setLayoutManager(new LinearLayoutManager(this));
        termsRecycler.setAdapter(new TermsAdapter(this.terms));
    }

    class TermsAdapter extends RecyclerView.Adapter {
        ArrayList items;


        public TermsAdapter(ArrayList list) {
            this.items = list;
        }

        /**
         * Rotates the arrow between the given angles over 300 ms at a constant rate.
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
            // A recycled holder can still be expanded from an earlier row, so it is collapsed
            // before this row is shown.
            if (termsViewHolder.bodyLayout.getVisibility() == View.VISIBLE) {
                termsViewHolder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
                termsViewHolder.bodyLayout.setVisibility(View.GONE);
                createRotation(termsViewHolder.arrowIcon, 180.0f, 0.0f).start();
            }
            termsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap toggles the row. Expanded rows collapse back to #FAFAFA. Collapsed
                    // rows turn #EEEEEE, the arrow turns 180 degrees, and the body fades in from
                    // alpha 0.
                    if (termsViewHolder.bodyLayout.getVisibility() == View.VISIBLE) {
                        termsViewHolder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
                        termsViewHolder.bodyLayout.setVisibility(View.GONE);
                        TermsAdapter.this.createRotation(termsViewHolder.arrowIcon, 180.0f, 0.0f).start();
                        return;
                    }
                    termsViewHolder.itemView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    TermsAdapter.this.createRotation(termsViewHolder.arrowIcon, 0.0f, 180.0f).start();
                    termsViewHolder.bodyLayout.setVisibility(View.VISIBLE);
                    termsViewHolder.bodyLayout.setAlpha(0.0f);
                    termsViewHolder.bodyLayout.animate().alpha(1.0f).setListener(null);
                    // Body text is filled only on expand, using the position captured when the row
                    // was bound.
                    termsViewHolder.bodyText.setText(((StringPair) TermsAdapter.this.items.get(i)).getSecond());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The parent is given for layout params but the view is not attached, because
            // RecyclerView attaches it itself.
            return new TermsViewHolder(LayoutInflater.from(TOSActivity.this.getApplicationContext()).inflate(Layout.i0, viewGroup, false));
        }

        class TermsViewHolder extends RecyclerView.ViewHolder {
            ImageView arrowIcon;
            TextView bodyText;
            LinearLayout bodyLayout;
            TextView titleText;

            public TermsViewHolder(View view) {
                super(view);
                this.titleText = (TextView) view.findViewById(Id.V3);
                this.arrowIcon = (ImageView) view.findViewById(Id.j);
                this.bodyText = (TextView) view.findViewById(Id.Z);
                this.bodyLayout = (LinearLayout) view.findViewById(Id.m0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // 16908332 is android.R.id.home, the action bar Up button.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void loadTerms() {
        ArrayList arrayList = this.terms;
        // Rows appear in the order they are added here.
        arrayList.add(new StringPair(getString(StringRes.X), getString(StringRes.W)));
        this.terms.add(new StringPair(getString(StringRes.y), getString(StringRes.o0)));
        this.terms.add(new StringPair(getString(StringRes.t0), getString(StringRes.q0)));
        this.terms.add(new StringPair(getString(StringRes.j0), getString(StringRes.n0)));
        this.terms.add(new StringPair(getString(StringRes.e), getString(StringRes.g)));
        this.terms.add(new StringPair(getString(StringRes.g0), getString(StringRes.p0)));
    }
}
