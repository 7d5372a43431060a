/*
 * Shows in a grid the images saved in an external-storage folder named after the app, or a text
 * instead when there are none. Tapping an image opens ImageSharingActivity with its path. The
 * adapter's delete callback asks for confirmation and, once the file is removed, drops the path
 * from the shared list and refreshes the grid. A MoPub banner is loaded into its container, which
 * is shown only after a banner loads.
 */
package com.garrebex.firetextphotoframe.FirstPackage;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garrebex.firetextphotoframe.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.io.File;
import java.util.ArrayList;

public class MyAlbumActivity extends AppCompatActivity {

    /**
     * Static and replaced by a fresh scan in each onCreate. The adapter and the click and delete
     * handlers all index into this same list, so removals must go through it.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    AlbumAdapter albumAdapter;
    GridView gridView;
    TextView noImagesText;
    LinearLayout adContainer;
    MoPubView mopubBanner;

    /**
     * Asks for confirmation before deleting the file at path.
     */
    public void confirmDelete(final String path) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure to delete ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {


                System.out.println("DD-" + path);
                // The path is removed from the list only if the file is deleted, so a file that
                // has already vanished or cannot be removed stays in the grid.
                if (new File(path).delete()) {

                    imagePaths.remove(path);
                    // Tells the media scanner about the path so the media store drops the deleted
                    // image.
                    MediaScannerConnection.scanFile(MyAlbumActivity.this, new String[]{path}, null, null);

                    // Switches to the empty text once the last image is deleted.
                    if (imagePaths.size() > 0) {
                        noImagesText.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    } else {
                        noImagesText.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }

                    albumAdapter.notifyDataSetChanged();
                }


            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //  Action for 'NO' Button
                dialog.cancel();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Creates the banner in code and adds it to adContainer. The container is made visible only
     * when a banner loads, so a failed load leaves it as the layout set it.
     */
    public void loadBannerAd() {
        mopubBanner = new MoPubView(this);
        mopubBanner.setAdUnitId(getString(R.string.mopub_banner));
        adContainer.addView(mopubBanner);


        mopubBanner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                adContainer.setVisibility(View.VISIBLE);
                System.out.println("B==1");
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                System.out.println("B==2");
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                System.out.println("B==3");
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
                System.out.println("B==4");
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
                System.out.println("B==5");
            }
        });

        mopubBanner.loadAd();
    }

    /**
     * Lists regular files directly inside the app's folder on external storage. Subfolders are not
     * searched, a missing or unreadable folder gives an empty list, and the order is whatever
     * listFiles returns.
     */
    public ArrayList<String> loadImages() {

        ArrayList<String> thumbnails = new ArrayList<>();

        String path =
                Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name);
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    System.out.println("File " + files[i].getName());

                    // Matching is by substring, so the extension may appear anywhere in the file
                    // name.
                    if ((files[i].getName().contains(".jpg") || files[i].getName().contains(".jpeg") || files[i].getName().contains(".png") || files[i].getName().contains(".gif"))) {
                        // Only files larger than 1024 bytes are listed.
                        if (files[i].length() > 1024) {
                            thumbnails.add(files[i].getPath());
                        }

                    }

                } else if (files[i].isDirectory()) {
                    System.out.println("Directory " + files[i].getName());
                }
            }
        }


        return thumbnails;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myalbum);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        gridView = findViewById(R.id.gridViewAlbum);
        noImagesText = findViewById(R.id.txtNoImages);
        adContainer = findViewById(R.id.layoutAdmob);

        imagePaths = loadImages();

        // The adapter is created only when images exist, so with an empty folder albumAdapter
        // stays null.
        if (imagePaths.size() > 0) {

            noImagesText.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            albumAdapter = new AlbumAdapter(this, imagePaths, new AlbumAdapter.OnDeleteListener() {
                @Override
                public void onDelete(int pos) {
                    // The adapter reports a position, which is turned into a path for
                    // confirmDelete.
                    confirmDelete(imagePaths.get(pos));
                }
            });

            gridView.setAdapter(albumAdapter);
        } else {
            gridView.setVisibility(View.GONE);
            noImagesText.setVisibility(View.VISIBLE);
        }


        loadBannerAd();


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // If ImageSharingActivity is already in the task, CLEAR_TOP removes the activities
                // above it instead of stacking another copy.
                Intent in = new Intent(MyAlbumActivity.this, ImageSharingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra(ExtraKeys.imagePath, imagePaths.get(position));
                startActivity(in);
            }
        });
    }

    /**
     * The action bar's up arrow, enabled in onCreate, just finishes this screen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Destroys the banner if loadBannerAd created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mopubBanner != null)
            mopubBanner.destroy();
    }
}
