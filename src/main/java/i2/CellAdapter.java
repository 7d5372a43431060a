/*
 * Base for the RecyclerView pickers over an array of strings: onCreateViewHolder asks the subclass
 * for a cell built in code, onBindViewHolder has the subclass fill it for one string and sets a
 * click listener that hands that string on. Subclasses supply createCell and bindCell and register
 * taps through setItemClickListener.
 */
package i2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Shared base of the picker adapters: one code-built cell per item string, tap hands the item on. */
abstract class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final String[] items;
    final Context context;
    /**
     * Null until a subclass sets it; taps before then do nothing.
     */
    private ItemClickListener itemClickListener;

    interface ItemClickListener {
        void onItemClick(View view, String item);
    }

    CellAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    abstract View createCell();

    abstract void bindCell(View cell, String item);

    void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Gives the view a square size of side pixels and returns it. */
    static View square(View view, int side) {
        view.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        return view;
    }

    /**
     * Converts dp to pixels by the screen density, truncating: 48 dp at density 2.75 gives 132 px.
     */
    int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is needed to create one.
        return new RecyclerView.ViewHolder(createCell()) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String item = items[position];
        bindCell(holder.itemView, item);
        // Set again on each bind so a recycled cell reports the item it now shows, not the one it
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so a listener set after binding still receives the taps.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
