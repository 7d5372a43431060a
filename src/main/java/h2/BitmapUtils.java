package h2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class BitmapUtils {

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // true applies bilinear filtering.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A new bitmap of base's size: base with layer stretched over it. */
    public static Bitmap overlay(Context context, Bitmap base, Bitmap layer) {
        // Always ARGB_8888, so transparent parts of layer blend over base.
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        // layer is stretched to base's size, and its aspect ratio is not kept.
        canvas.drawBitmap(layer, null, new Rect(0, 0, base.getWidth(), base.getHeight()), null);
        return result;
    }

    /**
     * A new bitmap of the mask's size holding src's pixels from offset (x, y) where the mask is
     * opaque. Everything else, including any part outside src, is transparent.
     */
    public static Bitmap applyMask(Bitmap src, Bitmap mask, int x, int y) {
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifting by (-x, -y) puts src pixel (x, y) at the result's origin.
        canvas.drawBitmap(src, -x, -y, null);
        Paint paint = new Paint();
        // DST_IN keeps what is drawn so far scaled by the mask's alpha, so half-transparent mask
        // pixels give half-transparent results.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return result;
    }
}
