package com.garrebex.firetextphotoframe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/** Helpers shared by the tests. */
public class TestSupport {
    /** Runs the main looper until the condition holds, while background tasks go on. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms sleep, about 10 s plus idle time, before the test fails.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            // The sleep lets background threads make progress between idles.
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Writes a PNG of vertical stripes in the given colours (a photo with detail to blur). */
    public static File writePhoto(String name, int width, int height, int... colours) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Stripes are 8 px wide and cycle through colours; e.g. x = 24 is stripe 3, which takes
        // colour 0 of three.
        for (int x = 0; x < width; x += 8) {
            // colours must not be empty, or the modulo throws ArithmeticException.
            paint.setColor(colours[(x / 8) % colours.length]);
            canvas.drawRect(x, 0, x + 8, height, paint);
        }
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the editor on a striped photo, as MainActivity does after a crop. */
    public static FireText_PhotoActivity openEditor() throws Exception {
        // 400 x 400 in red, blue and yellow stripes.
        File photo = writePhoto("photo.png", 400, 400, Color.RED, Color.BLUE, Color.YELLOW);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FireText_PhotoActivity.class);
        intent.setData(Uri.fromFile(photo));
        FireText_PhotoActivity activity = Robolectric.buildActivity(FireText_PhotoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the cell at a position of a laid-out RecyclerView. */
    public static void tapCell(RecyclerView recycler, int position) {
        // Idling first lets the RecyclerView lay out its cells.
        ShadowLooper.idleMainLooper();
        // The position must be laid out on screen, or no view holder is found and this throws.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Draws a view as the screen shows it. */
    public static Bitmap draw(View view) {
        // createBitmap throws if the view has not been laid out to a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
