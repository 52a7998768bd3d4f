package com.selveria.slimlegsexercises;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selveria.slimlegsexercises.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the phone's part, run under Robolectric. Starts the app from its
 * launcher intent, prints the screen it reaches and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Runs as a test so Robolectric supplies the Android classes. NATIVE graphics mode lets draw()
     * produce real pixels.
     */
    @Test
    public void launch() throws Exception {
        MainActivity main = App.start();
        View screen = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getSimpleName() + " - " + App.title(main));
        for (String text : App.texts(screen)) {
            System.out.println("  " + text);
        }
        // Sized to the laid-out decor view. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws if target/ does
        // not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
