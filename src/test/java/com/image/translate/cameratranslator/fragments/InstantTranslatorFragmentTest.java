/*
 * Robolectric tests for the instant-translator row on the tools tab of MainActivityV2. Its switch
 * stores a flag through PreferenceUtils and posts or cancels a notification with id 1, whose
 * content intent opens InstantTranslate. Its card opens HowToActivity with type 4, which pages
 * through a three-step guide. A HowToActivity started without a type shows no steps.
 */
package com.image.translate.cameratranslator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.TestUtil;
import com.image.translate.cameratranslator.activities.HowToActivity;
import com.image.translate.cameratranslator.activities.InstantTranslate;
import com.image.translate.cameratranslator.activities.MainActivityV2;
import com.image.translate.cameratranslator.utilitis.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstantTranslatorFragmentTest {

    /**
     * Selects the tools tab, lays out the list so holders exist, and returns the row at position
     * 0, which is the instant-translator row.
     */
    static View instantRow(MainActivityV2 main) {
        MainActivityV2.bottomNavigation.setSelectedItemId(R.id.navigationItem);
        TestUtil.idle();
        RecyclerView list = main.findViewById(R.id.tools_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void theToggleStoresTheFlagAndPostsOrCancelsTheNotification() throws Exception {
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class, TestUtil.guestStart()).setup().get();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        CompoundButton toggle = instantRow(main).findViewById(R.id.setting_switch);
        // The switch starts checked.
        assertTrue(toggle.isChecked());

        MoreFragmentTest.touch(toggle);
        toggle.setChecked(false);
        assertFalse(PreferenceUtils.getInstantFlag(main));
        // Unchecking stores false and cancels notification id 1.
        assertNull(shadowOf(notifications).getNotification(1));

        toggle.setChecked(true);
        assertTrue(PreferenceUtils.getInstantFlag(main));
        Notification posted = shadowOf(notifications).getNotification(1);
        assertNotNull(posted);
        // The notification's PendingIntent keeps the intent it wraps, and that intent targets
        // InstantTranslate.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(InstantTranslate.class.getName(), opens.getComponent().getClassName());

        // the row bound again from its list keeps the user's choice
        toggle.setChecked(false);
        RecyclerView list = main.findViewById(R.id.tools_list);
        // notifyDataSetChanged followed by a new layout rebinds the row. The flag must stay false,
        // so binding has to follow the stored choice and not reset the switch.
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertFalse(PreferenceUtils.getInstantFlag(main));
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void theCardOpensHowToWithItsStepsForTheType() throws Exception {
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class, TestUtil.guestStart()).setup().get();
        instantRow(main).findViewById(R.id.setting_card).performClick();
        Intent howTo = TestUtil.nextScreen(main);
        assertEquals(HowToActivity.class.getName(), howTo.getComponent().getClassName());
        // The card passes type 4, and that value selects the instant-translate guide.
        assertEquals(4, howTo.getIntExtra("type", 0));

        HowToActivity activity = Robolectric.buildActivity(HowToActivity.class, howTo).setup().get();
        assertEquals("INSTANT TRANSLATE", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.how_to_pager);
        assertEquals(3, pager.getAdapter().getCount());
        TextView description = activity.findViewById(R.id.description);
        assertTrue(description.getText().toString().startsWith("1.Enable the instant translator"));
        // Page index 2 is the third page. Idle lets the page-change handling update the
        // description before it is read.
        pager.setCurrentItem(2);
        TestUtil.idle();
        assertTrue(description.getText().toString().startsWith("3."));

        // a type with no guide opens with no steps
        HowToActivity none = Robolectric.buildActivity(HowToActivity.class).setup().get();
        assertEquals(0, ((ViewPager) none.findViewById(R.id.how_to_pager)).getAdapter().getCount());
    }
}
