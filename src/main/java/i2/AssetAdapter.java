/*
 * Shows one 64 dp square ImageView per asset path, decoding the image sampled down to fit 128 by
 * 128 pixels on every bind, and passes the tapped path to the registered listener.
 */
package i2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import h2.BitmapLoader;

/** Thumbnails of asset images (frames, stickers, quotes, smileys). */
public class AssetAdapter extends CellAdapter {

    public interface OnAssetClickListener {
        void onAssetClick(View view, String path);
    }

    public AssetAdapter(String[] paths, Context context) {
        super(paths, context);
    }

    /**
     * Wraps the listener in the base class's single ItemClickListener, so a later call replaces
     * the earlier listener.
     */
    public void setOnAssetClickListener(final OnAssetClickListener listener) {
        setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, String item) {
                listener.onAssetClick(view, item);
            }
        });
    }

    @Override
    View createCell() {
        return square(new ImageView(context), dp(64));
    }

    @Override
    void bindCell(View cell, String path) {
        ((ImageView) cell).setImageBitmap(BitmapLoader.loadFromAsset(context, new int[]{128, 128}, path));
    }
}
