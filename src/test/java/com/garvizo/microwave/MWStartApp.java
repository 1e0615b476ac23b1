/*
 * Starts the launcher activity under Robolectric, prints the names of the activity and of any
 * visible main or set fragment, and draws the decor view into a PNG. Native graphics mode is what
 * lets the draw produce real pixels.
 */
package com.garvizo.microwave;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garvizo.microwave.activities.MWMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the app from its launcher activity under Robolectric, prints
 * what is showing and saves a picture of the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MWStartApp {

    @Test
    public void start() throws Exception {
        MWMainActivity main = MWHost.start();
        System.out.println("Activity: " + main.getClass().getSimpleName());
        for (String tag : new String[] {"mwmainfragment_tag", "mwselectsetfragment_tag"}) {
            Fragment fragment = main.getFragmentManager().findFragmentByTag(tag);
            // A fragment that is added but hidden is found by its tag yet not printed.
            if (fragment != null && fragment.isVisible()) {
                System.out.println("Fragment: " + fragment.getClass().getSimpleName());
            }
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/screen.png");
    }
}
