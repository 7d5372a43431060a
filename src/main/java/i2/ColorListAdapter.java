/*
 * Shows one 48 dp square per colour string, with that colour as its background, and passes the
 * tapped colour string to the listener.
 */
package i2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Colour swatches for the text colour. */
public class ColorListAdapter extends CellAdapter {

    public interface OnColorPickListener {
        void onColorPick(View view, String colour);
    }

    public ColorListAdapter(String[] colours, Context context) {
        super(colours, context);
    }

    public void setOnColorPickListener(final OnColorPickListener listener) {
        setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, String item) {
                listener.onColorPick(view, item);
            }
        });
    }

    @Override
    View createCell() {
        return square(new View(context), dp(48));
    }

    @Override
    void bindCell(View cell, String colour) {
        // Throws IllegalArgumentException when the string is not a colour Color.parseColor knows,
        // such as "#FF0000" or "red".
        cell.setBackgroundColor(Color.parseColor(colour));
    }
}
