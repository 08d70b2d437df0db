/*
 * Runs the app under Robolectric with native graphics on a 360x640 dp xhdpi screen. It builds the
 * splash, waits out its 5 s delay, builds the activity the splash started from that same intent,
 * and saves each screen as a PNG. screenshot() idles the looper first, so posted layout work runs
 * before the decor view is drawn into a bitmap.
 */
package com.galrolia.pdfvoicereader;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: Robolectric hosts the app. It launches the launcher activity, lets the
 * splash's 5 s pass, opens the activity that the splash started and writes a screenshot of each
 * screen to target/screens/. Run: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(MainActivity3.class).setup().get();
        screenshot(splash, "splash");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the started intent's component, so the second screen is whatever
        // the splash chose; asSubclass throws if it is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        screenshot(Robolectric.buildActivity(screen, next).setup().get(), "home");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        shadowOf(getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // Sized to the decor view's laid-out width and height; ARGB_8888 keeps alpha.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }
}
