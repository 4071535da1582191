/*
 * Runs a full-screen first-launch walkthrough of eight pages, each an image, title and description
 * held as an IntroItem and shown through IntroPagerAdapter. Skip is offered until the user reaches
 * the last page, where Done replaces it. Either button records the intro as shown through AppUtils
 * and then closes the screen.
 */
package com.image.translate.cameratranslator.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.image.translate.cameratranslator.utilitis.AppUtils;

import java.util.ArrayList;

import com.image.translate.cameratranslator.R;

public class IntroActivity extends AppCompatActivity {

    /**
     * Built once in onCreate. Its size also tells the scroll listener which page is the last.
     */
    ArrayList pages = new ArrayList();
    TextView skipButton;
    Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intro);

        ViewPager viewPager = findViewById(R.id.intro_pager);
        doneButton = findViewById(R.id.done_button);
        skipButton = findViewById(R.id.skip_button);

        // INVISIBLE rather than GONE keeps Done's layout space, so revealing it later does not
        // shift the other views.
        doneButton.setVisibility(View.INVISIBLE);

        // The order of these calls is the display order, so adding or removing a page moves the
        // point where Done appears.
        pages.add(new com.image.translate.cameratranslator.models.IntroItem(R.drawable.intro_page_1, getString(R.string.intro_title_1), getString(R.string.intro_description_1)));
        pages.add(new com.image.translate.cameratranslator.models.IntroItem(R.drawable.intro_page_2, getString(R.string.intro_title_2), getString(R.string.intro_description_2)));
        pages.add(new com.image.translate.cameratranslator.models.IntroItem(R.drawable.intro_page_3, getString(R.string.intro_title_3), getString(R.string.intro_description_3)));
        pages.add(new com.image.translate.cameratranslator.models.IntroItem(R.drawable.intro_page_4, getString(R.string.intro_title_4), getString(R.string.intro_description_4)));
        pages.add(new com.image.translate.cameratranslator.models.IntroItem(R.drawable.intro_page_5, getString(R.string.intro_title_5), getString(R.string.intro_description_5)));
        pages.add(new com.image.translate.cameratranslator.models.IntroItem(R.drawable.intro_page_6, getString(R.string.intro_title_6), getString(R.string.intro_description_6)));
        pages.add(new com.image.translate.cameratranslator.models.IntroItem(R.drawable.intro_page_7, getString(R.string.intro_title_7), getString(R.string.intro_description_7)));
        pages.add(new com.image.translate.cameratranslator.models.IntroItem(R.drawable.intro_page_8, getString(R.string.intro_title_8), getString(R.string.intro_description_8)));

        // The adapter keeps a reference to pages, so the page count is pages.size(), which is
        // eight here.
        viewPager.setAdapter(new IntroActivity.IntroPagerAdapter(this, pages));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible position, so with eight pages this
                // fires once position 7 is reached. Nothing reverses it, so Done stays visible and
                // Skip stays gone after scrolling back.
                if(position == pages.size() - 1 ){
                    doneButton.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done and Skip do the same thing: they store the shown flag and then finish.
                AppUtils.setIntroShown(IntroActivity.this, Boolean.TRUE);
                finish();
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.setIntroShown(IntroActivity.this, Boolean.TRUE);
                finish();
            }
        });

    }

    /**
     * Each page is inflated fresh and removed when the pager drops it, with no view reuse between
     * positions.
     */
    class IntroPagerAdapter extends PagerAdapter {

        private Context context;
        private ArrayList items;
        private LayoutInflater inflater;

        public IntroPagerAdapter(
                Context context,
                ArrayList items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page key is the inflated view itself, so equality with it identifies the page.
            return view.equals(object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            View itemView = inflater.inflate(R.layout.item_intro_page, container, false);
            ImageView icon = itemView.findViewById(R.id.intro_image);
            TextView title = itemView.findViewById(R.id.title);
            TextView description = itemView.findViewById(R.id.intro_description);

            // The position indexes the pages list directly, from 0 to 7 here.
            icon.setImageResource(((com.image.translate.cameratranslator.models.IntroItem) items.get(position)).getImage());
            title.setText(((com.image.translate.cameratranslator.models.IntroItem) items.get(position)).getTitle());
            description.setText(((com.image.translate.cameratranslator.models.IntroItem) items.get(position)).getDescription());

            // The view is inserted at child index 0, but its place on screen comes from the
            // pager's own item positions, not from child order.
            container.addView(itemView,0);

            return itemView;
        }

        /**
         * An empty restore and a null save mean the adapter carries no state across recreation;
         * onCreate rebuilds the page list anyway.
         */
        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {

        }

        @Nullable
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
