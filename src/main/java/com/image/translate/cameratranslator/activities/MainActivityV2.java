/*
 * Each time a bottom navigation item is selected, a newly built fragment replaces whatever sits in
 * main_container. The first tab is chosen only on a fresh start, by selecting a menu item so that
 * the same listener shows it.
 */
package com.image.translate.cameratranslator.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.image.translate.cameratranslator.R;
import com.image.translate.cameratranslator.fragments.HistoryFragment;
import com.image.translate.cameratranslator.fragments.InstantTranslatorFragment;
import com.image.translate.cameratranslator.fragments.MoreFragment;
import com.image.translate.cameratranslator.fragments.StarFragment;
import com.image.translate.cameratranslator.fragments.TranslateFragmentV2;

/**
 * The main screen: a bottom navigation over the scan, history, starred, instant and more tabs.
 * The "screen" extra (LoginActivity's screen values) picks the first tab: home opens the history,
 * main and scan open the scan tab.
 */
public class MainActivityV2 extends AppCompatActivity {
    /**
     * Reassigned in every onCreate, so it refers to the bar of the most recently created instance.
     */
    public static BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_v2);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnItemSelectedListener(item -> {
            show(fragmentFor(item.getItemId()));
            // Returning true lets the bar mark the item as selected.
            return true;
        });
        // On recreation the fragment manager restores the shown fragment and the bar restores its
        // selection, so selecting again here would replace the restored fragment.
        if (savedInstanceState == null) {
            int screen = getIntent().getIntExtra("screen", LoginActivity.screenMain);
            // E.g. screenHome selects history, while screenMain (the default) or any other value
            // selects scan.
            bottomNavigation.setSelectedItemId(screen == LoginActivity.screenHome ? R.id.navigation_history : R.id.navigation_scan);
        }
    }

    private Fragment fragmentFor(int itemId) {
        if (itemId == R.id.navigation_history) {
            return new HistoryFragment();
        } else if (itemId == R.id.navigation_star) {
            return new StarFragment();
        } else if (itemId == R.id.navigationItem) {
            return new InstantTranslatorFragment();
        } else if (itemId == R.id.navigation_more) {
            return new MoreFragment();
        }
        // navigation_scan and any unmatched id fall through to the scan fragment.
        return new TranslateFragmentV2();
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }
}
