/*
 * Shows one plain square view per colour string, its side the height passed in, and paints its
 * background with the parsed colour; a tap hands the colour string to the listener.
 */
package i2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Colour swatches for tinting the frame, in square cells as high as the list. */
public class ColorGridAdapter extends CellAdapter {
    /**
     * Side of each cell in pixels, used for both width and height and not converted from dp.
     */
    private final int height;

    public interface OnColorGridClickListener {
        void onColorClick(View view, String colour);
    }

    public ColorGridAdapter(String[] colours, Context context, int height) {
        super(colours, context);
        this.height = height;
    }

    public void setOnColorGridClickListener(final OnColorGridClickListener listener) {
        setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, String item) {
                listener.onColorClick(view, item);
            }
        });
    }

    @Override
    View createCell() {
        return square(new View(context), height);
    }

    @Override
    void bindCell(View cell, String colour) {
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on one it does not know, which fails the bind.
        cell.setBackgroundColor(Color.parseColor(colour));
    }
}
