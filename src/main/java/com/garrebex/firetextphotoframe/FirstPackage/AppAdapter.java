/*
 * Fills the store grid from a list of AppItem: getView inflates a cell, sets the name, and starts
 * a thread that downloads the icon address, then posts the decoded bitmap back to the cell's
 * ImageView. A null list counts as empty.
 */
package com.garrebex.firetextphotoframe.FirstPackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrebex.firetextphotoframe.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Grid cells for the store list: the app's name and its icon, downloaded off the UI thread.
 * The adapter keeps the list it is given, so changes to that list show after a refresh.
 */
public class AppAdapter extends BaseAdapter {

    Context context;
    ArrayList<AppItem> appList;
    boolean isMainList;

    public AppAdapter(Context context, ArrayList<AppItem> appList, boolean isMainList) {
        this.context = context;
        this.appList = appList;
        this.isMainList = isMainList;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid shows nothing instead of failing; getItem and
        // getView are only asked for positions below this count.
        return appList == null ? 0 : appList.size();
    }

    @Override
    public Object getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call, and convertView is not used.
        View view = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        AppItem item = appList.get(position);
        ((TextView) view.findViewById(R.id.txtAppName)).setText(item.getName());
        loadIcon((ImageView) view.findViewById(R.id.imgAppIcon), item.getIcon());
        return view;
    }

    /**
     * Starts a new thread per call because network access may not run on the main thread; any
     * exception, such as a malformed address or a failed connection, is swallowed and leaves the
     * ImageView as it was.
     */
    private void loadIcon(final ImageView imageView, final String address) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    InputStream in = connection.getInputStream();
                    // decodeStream returns null when the data is not an image it can decode, which
                    // the check below catches.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                    if (bitmap != null) {
                        // Views may only be changed on their UI thread, so the bitmap is handed
                        // back through post.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
