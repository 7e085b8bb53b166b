/*
 * Resolves the package's launch intent, builds the splash activity with it, takes the intent that
 * splash started and builds the menu from it, then draws the menu's decor view into a bitmap
 * written out as a PNG.
 */
package com.solraro.mathgamekids9990;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as a launcher does, and saves the menu it opens as
 * target/menu.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();
        // Robolectric does not switch activities itself, so the intent the splash recorded during
        // setup is read here and launched by hand on the next line.
        Intent menuIntent = shadowOf(splash).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(ActivityMenu.class, menuIntent).setup().get();

        View screen = menu.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + menu.getClass().getSimpleName() + "; screenshot: target/menu.png");
    }
}
