/*
 * Shows one ImageView per filter asset path, square with the given height as its side, holding the
 * asset decoded sampled down to fit 128 by 128 pixels; a tap passes the path to the listener.
 */
package i2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import h2.BitmapLoader;

/** Thumbnails of the filters, in square cells as high as the list. */
public class FilterAdapter extends CellAdapter {
    /**
     * Side of each cell in pixels; it is used as given and not converted from dp.
     */
    private final int height;

    public interface OnFilterClickListener {
        void onFilterClick(View view, String path);
    }

    public FilterAdapter(String[] paths, Context context, int height) {
        super(paths, context);
        this.height = height;
    }

    /**
     * A later call replaces the listener, as CellAdapter keeps only one.
     */
    public void setOnFilterClickListener(final OnFilterClickListener listener) {
        setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, String item) {
                listener.onFilterClick(view, item);
            }
        });
    }

    @Override
    View createCell() {
        return square(new ImageView(context), height);
    }

    @Override
    void bindCell(View cell, String path) {
        ((ImageView) cell).setImageBitmap(BitmapLoader.loadFromAsset(context, new int[]{128, 128}, path));
    }
}
