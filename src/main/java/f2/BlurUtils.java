package f2;

import android.graphics.Bitmap;

/** Box blur in plain Java. */
public class BlurUtils {

    /** A new, mutable copy of the bitmap blurred with a box of the given radius in pixels. */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Two full ARGB buffers of width * height ints each.
        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass blurs the rows and writes them out as columns, so the second pass blurs the
        // original columns and puts the pixels back in place.
        blurRowsTransposed(pixels, transposed, width, height, radius);
        blurRowsTransposed(transposed, pixels, height, width, radius);
        // The result is always ARGB_8888, whatever the input config.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static void blurRowsTransposed(int[] in, int[] out, int width, int height, int radius) {
        // Window length, for example radius 2 averages 5 pixels; radius 0 copies the pixels.
        int size = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            // Sums stay within int: at most 255 * size per channel.
            int a = 0, r = 0, g = 0, b = 0;
            // Pixels beyond the edge repeat the edge pixel.
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + Math.min(Math.max(i, 0), width - 1)];
                // The unsigned shift keeps alpha in 0..255 instead of going negative.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Written at the transposed index x * height + y.
                out[x * height + y] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
                // Slides the window one pixel: add the next one on the right and drop the
                // leftmost, both clamped to the row.
                int added = in[row + Math.min(x + radius + 1, width - 1)];
                int removed = in[row + Math.max(x - radius, 0)];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }
}
