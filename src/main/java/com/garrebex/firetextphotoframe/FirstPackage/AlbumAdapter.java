/*
 * Feeds a grid with one cell per picture path: getView reuses or inflates the item layout, decodes
 * the file sampled down to fit 240 by 240 pixels, and wires the delete button to hand the cell's
 * position to the listener. The adapter keeps the caller's list rather than a copy, so a removal
 * the caller makes shows once the grid is refreshed.
 */
package com.garrebex.firetextphotoframe.FirstPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrebex.firetextphotoframe.R;

import java.util.ArrayList;

import h2.BitmapLoader;

/** The album grid: each cell shows a saved picture and a delete control. */
public class AlbumAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list itself; getCount and getView read it on every call.
     */
    private final ArrayList<String> paths;
    private final OnDeleteListener onDeleteListener;

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public AlbumAdapter(Context context, ArrayList<String> paths, OnDeleteListener onDeleteListener) {
        this.context = context;
        this.paths = paths;
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate only when the grid offers no cell to reuse; a reused cell already has the
        // imgAlbum and btnDelete children.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.imgAlbum)).setImageBitmap(BitmapLoader.loadFromFile(context, new int[]{240, 240}, paths.get(position)));
        // Set on every bind, replacing any listener a recycled cell kept, so a tap reports the
        // position this cell shows now.
        convertView.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteListener.onDelete(position);
            }
        });
        return convertView;
    }
}
