/*
 * Shows a swipeable step-by-step guide for one of three translator tools, chosen by the integer
 * "type" extra in the launching intent. onCreate fills two parallel lists in matching step order:
 * captions from loadTexts and bitmaps decoded from drawables. It then hands the bitmap list to
 * BitmapPagerAdapter, which builds one image page per entry. A page-change listener shows the
 * caption at the selected index in the description view, so both lists must keep equal length and
 * order. Only types 1, 2 and 4 add content; any other value leaves both lists empty, so the pager
 * has no pages and no title is set.
 */
package com.image.translate.cameratranslator.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;

import com.image.translate.cameratranslator.R;

import transformers.PagerTransformer;

public class HowToActivity extends AppCompatActivity {

    ViewPager viewPager;
    DotsIndicator dotsIndicator;
    /**
     * Tool selector read from the intent extra "type". It is 0 when the extra is absent.
     */
    int type;

    /**
     * Decoded step images, index-aligned with texts. The adapter keeps a reference to this same
     * list object.
     */
    List bitmaps = new ArrayList<>();
    /**
     * Step captions, where index i describes bitmaps entry i; for example, type 2 has five of
     * each.
     */
    List texts  = new ArrayList<>();
    TextView titleView, descriptionView;
    ImageView closeButton;
    HowToActivity.BitmapPagerAdapter pagerAdapter;

    /**
     * Must run after setContentView, because these ids are looked up in the inflated activity
     * layout.
     */
    private void bindViews(){
        viewPager = findViewById(R.id.how_to_pager);
        dotsIndicator = findViewById(R.id.dots_indicator);
        titleView = findViewById(R.id.title);
        descriptionView = findViewById(R.id.description);
        closeButton = findViewById(R.id.close_button);
    }

    /**
     * Clears the list first, so a second call for another type replaces the captions instead of
     * appending to them. It adds seven captions for type 1, five for type 2 and three for type 4;
     * no case handles 3.
     */
    private void loadTexts(int i){
        texts.clear();
        switch(i){
            case 1:
                texts.add("1.Enable the Screen translator from the tools list.");
                texts.add("2.We need your permission to be displayed anywhere in your phone.");
                texts.add("3.Allow the permission by enabling the toggle for the camera translator.");
                texts.add("4.We also need this permission to take screenshot of your phone's screen, so that you can translate it!");
                texts.add("5.All settings done now, you'll be able to see this floating widget, whenever you want translate screen just click on it.");
                texts.add("6.Select the portion of the screen you want to translate. Then click on next");
                texts.add("7.Voila, Text from screen will be translated automatically to your selected language.");
                break;
            case 2:
                texts.add("1.Enable the Floating translator from the tools list.");
                texts.add("2.We need your permission to be displayed anywhere in your phone.");
                texts.add("3.Allow the permission by enabling the toggle for the camera translator.");
                texts.add("4.All settings done now, you'll be able to see this floating widget, whenever you want translate screen just click on it.");
                texts.add("5.Voila, You have the full translator available here out of the box!");
                break;
            case 4:
                texts.add("1.Enable the instant translator from the tools list.");
                texts.add("2.You'll be able to see a sticky notification in your notification shutter");
                texts.add("3.When ever you need translator, just click on the notification and a translate pop-up will be available to you!");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);
        bindViews();
        // The default 0 matches no case below, which gives an empty guide with an untouched title.
        type = getIntent().getIntExtra("type",0);
        loadTexts(type);
        // The pager does not report selection of its first page, so step one's text is set here by
        // hand, when there is one.
        if (!texts.isEmpty()) descriptionView.setText((String) texts.get(0));

        // Each case adds images in the same order as its captions in loadTexts. For type 1, the
        // fourth image pairs with the screenshot-permission caption.
        switch(type){
            case 1:
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_screen_enable));
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_overlay_permission));
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_allow_toggle));
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_screenshot_permission));
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_floating_widget));
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_select_area));
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_result));
                titleView.setText("SCREEN TRANSLATE");
                break;
            case 2:
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_floating_enable));
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_overlay_permission));
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_allow_toggle));
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_floating_widget));
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_result));
                titleView.setText("FLOATING TRANSLATE");
                break;
            case 4:
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_instant_enable));
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_instant_notification));
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.how_to_instant_popup));
                titleView.setText("INSTANT TRANSLATE");
                break;
        }

        // The adapter holds the list reference, so its page count is the list size whenever the
        // pager asks.
        pagerAdapter = new HowToActivity.BitmapPagerAdapter(this, bitmaps);
        viewPager.setAdapter(pagerAdapter);
        // Passing true asks the pager to draw page views from last to first instead of first to
        // last.
        viewPager.setPageTransformer(true, new PagerTransformer());
        // Comes after setAdapter so that the indicator has pages to draw dots for.
        dotsIndicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page position doubles as the caption index, because both lists were filled
                // in step order.
                descriptionView.setText((String) texts.get(i));
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Each page is a freshly inflated item layout holding one bitmap, and the key returned to the
     * pager is that page view itself.
     */
    class BitmapPagerAdapter extends PagerAdapter {

        Context context;
        List images;

        public BitmapPagerAdapter(Context context, List images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return this.images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key object is the view returned by instantiateItem, so an identity comparison
            // identifies the page.
            return view == (LinearLayout) object;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            // attachToRoot is false because the view is added to the container explicitly below.
            View itemView =  HowToActivity.this.getLayoutInflater().inflate(R.layout.item_how_to_page, container, false);
            ImageView imageView = itemView.findViewById(R.id.how_to_image);
            imageView.setImageBitmap((Bitmap) this.images.get(position));
            // The pager expects instantiateItem to add the page to the container itself.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Undoes the addView from instantiateItem when the pager drops a page outside its
            // offscreen range. The bitmap itself stays in the list.
            container.removeView((LinearLayout) object);
        }
    }
}
