/*
 * Displays the picture whose path arrives in the intent extra and shares it: onCreate decodes the
 * file sampled down to fit 1440 by 1440 pixels, and the share button wraps the same path in a
 * FileProvider content Uri and opens a chooser for ACTION_SEND. The up arrow finishes the
 * activity.
 */
package com.garrebex.firetextphotoframe.FirstPackage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.garrebex.firetextphotoframe.R;

import java.io.File;

import h2.BitmapLoader;

/** Shows a saved picture and shares it with another app. */
public class ImageSharingActivity extends AppCompatActivity {
    /**
     * Read once in onCreate; the share button reuses it, so the picture shown and the one shared
     * are the same file.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_sharing);
        // Enables the up arrow that onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imagePath = getIntent().getStringExtra(ExtraKeys.imagePath);
        ((ImageView) findViewById(R.id.imgShared)).setImageBitmap(BitmapLoader.loadFromFile(this, new int[]{1440, 1440}, imagePath));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A file:// Uri may not leave the app on Android 7 and later, so the picture goes
                // out as a content Uri from the FileProvider.
                Uri uri = FileProvider.getUriForFile(ImageSharingActivity.this, getPackageName() + ".fileprovider", new File(imagePath));
                Intent share = new Intent(Intent.ACTION_SEND);
                // A wildcard image type lets any app that accepts images appear in the chooser.
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the receiving app read the content Uri without holding a storage permission
                // of its own.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow; any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
