/*
 * Launches the Gallery57082 activity under Robolectric and waits for thumbnail decodes to come
 * back to the main thread. It then prints the action bar title and each laid-out thumbnail's size
 * and centre colour. Last, it draws the whole window into a PNG, and it asserts nothing.
 */
package com.elnorix.PomeranianDogAG;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does, with Robolectric as the device: prints what the photo
 * index shows and saves the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Gallery57082 activity = Robolectric.buildActivity(Gallery57082.class).setup().get();
        // The 50 rounds of a 20 ms sleep plus a main-looper idle allow about one second for
        // decodes on the loader's worker thread. Idling runs the callbacks they post; without it
        // the drawables stay null and getBitmap below throws.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Only children the recycler has laid out are visited, not every adapter item.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap image = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // Masking with 0xFFFFFF drops the alpha byte so %06X prints only RGB, e.g. opaque
            // 0xFFC83C3C prints as #C83C3C.
            System.out.printf("Thumbnail %d: %dx%d, colour #%06X%n", i, thumbnail.getWidth(), thumbnail.getHeight(),
                    image.getPixel(image.getWidth() / 2, image.getHeight() / 2) & 0xFFFFFF);
        }
        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/start.png");
    }
}
