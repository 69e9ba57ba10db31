/*
 * A runner rather than a check: it builds the activity named by the "screen" system property,
 * falling back to MainActivity, from this package, after reporting OpenGL ES 3.0 to the activity
 * manager. After draining the main looper it prints each visible non-empty text in depth-first
 * order and draws the whole decor view into a PNG under target. The size and density qualifiers
 * fix the screen, so images from different runs match in size.
 */
package com.lanvarix.powderdiffractionsimulator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (not part of the test suite): builds MainActivity, or the
 * screen named by -Dscreen=..., prints its visible texts and saves target/screen-NAME.png.
 * Run with: mvn -B test -Dtest=StartScreen [-Dscreen=PeriodicTableGraphic]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("screen", "MainActivity");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x30000;
        shadowOf(am).setDeviceConfigurationInfo(info);
        // Class.forName throws for an unknown name, and asSubclass throws if the class is not an
        // Activity.
        Class<? extends Activity> screen = Class.forName(getClass().getPackage().getName() + "." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Runs pending main-thread work, such as posted layout, before texts are printed or drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + name + ": visible texts");
        printTexts(root);
        // createBitmap throws if the decor view was never laid out and has zero width or height.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // Resolved against the working directory; the target folder must already exist, since
        // FileOutputStream creates no folders.
        File png = new File("target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== saved " + png.getAbsolutePath());
    }

    static void printTexts(View v) {
        // Returning here skips the invisible view's whole subtree, including any visible children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
