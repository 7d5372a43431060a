/*
 * Lists one full-width text row per font asset path, each showing the word "Sample" at 24 sp in
 * that font, and passes the tapped path to the listener.
 */
package i2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A sample word in each font. */
public class FontAdapter extends CellAdapter {

    public interface OnFontClickListener {
        void onFontClick(View view, String path);
    }

    public FontAdapter(String[] fontPaths, Context context) {
        super(fontPaths, context);
    }

    public void setOnFontClickListener(final OnFontClickListener listener) {
        setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, String item) {
                listener.onFontClick(view, item);
            }
        });
    }

    @Override
    View createCell() {
        TextView cell = new TextView(context);
        // Full width and content height make the rows a vertical list, unlike the square cells of
        // the other pickers.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setPadding(dp(16), dp(8), dp(16), dp(8));
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        cell.setText("Sample");
        return cell;
    }

    /**
     * Loads the typeface from the asset on every bind; Typeface.createFromAsset throws when the
     * path does not name a font it can read.
     */
    @Override
    void bindCell(View cell, String path) {
        ((TextView) cell).setTypeface(Typeface.createFromAsset(context.getAssets(), path));
    }
}
