/*
 * Builds TwoFrame from the launcher intent, optionally with number_frame taken from a system
 * property, idles the main looper so pending work has run, captures the whole window's decor view
 * with TwoFrame.captureView and writes it as a PNG.
 */
package com.evmevex.duallovelyringphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start, not part of the default test run: opens TwoFrame as the launcher does (with the
 * number_frame given by -Dnumber_frame=N, if any) and writes target/screen.png.
 * Run: mvn -B test -Dtest=StartScreenshot [-Dnumber_frame=5]
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenshot {

    @Test
    public void writeScreenshot() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evmevex.duallovelyringphotoframe");
        String numberFrame = System.getProperty("number_frame");
        if (numberFrame != null) {
            // The property goes through Integer.parseInt, so a non-number fails the run.
            launch.putExtra("number_frame", Integer.parseInt(numberFrame));
        }
        TwoFrame activity = Robolectric.buildActivity(TwoFrame.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = TwoFrame.captureView(screen);
        // The path is relative to the working directory, and its target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
