/*
 * Follows the launch chain by hand. Under Robolectric a started activity is only recorded, so each
 * recorded intent is built and set up as the next screen until no screen is started or ten hops
 * have passed.
 */
package com.image.translate.cameratranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.image.translate.cameratranslator.activities.SplashActivity;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the launcher under Robolectric (TestAppController starts
 * the backend stand-in first), follows the screens it opens, prints the visible texts of the screen it reaches and saves a screenshot of it to
 * target/start-screen.png. Run with: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The hop limit stops a chain of screens that keep starting one another.
        for (int hops = 0; hops < 10; hops++) {
            // The condition never holds, so each call takes its whole 1500 ms limit before the
            // started activity is read.
            TestUtil.waitFor(() -> false, 1500);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component names no class to build, so the walk stops there.
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the intent hands its extras to the new activity; the previous activity is
            // left as it is.
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        TestUtil.waitFor(() -> false, 1500);
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // At the configured 360x640dp and xhdpi (density 2) the decor view is 720x1280 px; a zero
        // size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved from the working directory, which under Maven is the project
        // root.
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Both INVISIBLE and GONE skip the view and its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
