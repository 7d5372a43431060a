package j2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** A sticker showing a bitmap at its own size. */
public class StickerView extends StickerGroup {
    private final ImageView imageView;

    public StickerView(Context context) {
        super(context);
        imageView = new ImageView(context);
        // Index 0 keeps the image under the delete handle.
        addView(imageView, 0);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // bitmap must not be null; the layout params take its pixel size, so the image shows
        // unscaled.
        LayoutParams params = new LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        // Half a handle of margin on each side leaves room around the image on all four sides.
        params.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
    }
}
