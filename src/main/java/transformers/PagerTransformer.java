package transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades and slightly shrinks pages as they slide off: fully shown at position 0, transparent at
 * -1 and 1.
 */
public class PagerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
            return;
        }
        float visible = 1f - Math.abs(position);
        page.setAlpha(visible);
        float scale = MIN_SCALE + (1f - MIN_SCALE) * visible;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
