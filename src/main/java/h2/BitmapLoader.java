/*
 * Decodes an image from a file path, asset or resource in two passes: a bounds-only decode reads
 * the dimensions, sampled picks a power-of-two sample size from them, and a second decode loads
 * the reduced image. For assets an IOException is logged and gives null.
 */
package h2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Decodes images sampled down by a power of two so they fit bounds = {maxWidth, maxHeight}. */
public class BitmapLoader {

    public static Bitmap loadFromFile(Context context, int[] bounds, String path) {
        BitmapFactory.Options options = boundsOnly();
        BitmapFactory.decodeFile(path, options);
        return BitmapFactory.decodeFile(path, sampled(options, bounds));
    }

    public static Bitmap loadFromAsset(Context context, int[] bounds, String assetPath) {
        AssetManager assets = context.getAssets();
        try {
            BitmapFactory.Options options = boundsOnly();
            // The asset stream is opened twice because the first decode consumes it.
            InputStream in = assets.open(assetPath);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            in = assets.open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, sampled(options, bounds));
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadFromResource(Context context, int[] bounds, int resId) {
        BitmapFactory.Options options = boundsOnly();
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return BitmapFactory.decodeResource(context.getResources(), resId, sampled(options, bounds));
    }

    private static BitmapFactory.Options boundsOnly() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return options;
    }

    /** Turns the bounds-only options into decoding options with the smallest fitting sample size. */
    private static BitmapFactory.Options sampled(BitmapFactory.Options options, int[] bounds) {
        int sampleSize = 1;
        // Doubles the sample size until both sides fit. Example: a 4000 by 3000 image with bounds
        // 1440 by 1440 gives 2000 by 1500 at size 2, still too big, so size 4 gives 1000 by 750.
        while (options.outWidth / sampleSize > bounds[0] || options.outHeight / sampleSize > bounds[1]) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        // Switches the same options object to a full decode, so the second pass loads pixels at
        // the chosen sample size.
        options.inJustDecodeBounds = false;
        return options;
    }
}
