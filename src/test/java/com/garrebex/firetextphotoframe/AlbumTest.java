/*
 * Exercises the saved-photos album screen. Each test writes image and non-image files into the
 * album folder on Robolectric's external storage, opens MyAlbumActivity, and then checks which
 * files the grid lists, that tapping a cell opens the share screen, and that the delete dialog
 * keeps or removes a file. Files must be written before open(), because the grid is read right
 * after launch.
 */
package com.garrebex.firetextphotoframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import com.garrebex.firetextphotoframe.FirstPackage.*;
import com.mopub.mobileads.MoPubView;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;
import static android.content.DialogInterface.*;
import static android.graphics.Bitmap.CompressFormat.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * pic() creates this folder on demand. noOrEmptyFolder also opens the album before anything
     * has created it.
     */
    File dir = new File(Environment.getExternalStorageDirectory(), "Text Photo Frames");

    String pic(String n, Bitmap.CompressFormat f) throws Exception {
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Random pixels, with alpha forced to 0xFF so every pixel is opaque, resist compression.
        // This keeps both written images far larger than the 500-byte small.png.
        for (int i = 0; i < 4096; i++) b.setPixel(i % 64, i / 64, new Random().nextInt() | 0xFF000000);
        File x = new File(dir, n);
        try (OutputStream o = new FileOutputStream(x)) { b.compress(f, 100, o); }
        return x.getPath();
    }

    MyAlbumActivity open(Intent i) {
        // Idling the main looper lets work posted during setup run before the grid is read.
        MyAlbumActivity a = Robolectric.buildActivity(MyAlbumActivity.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    GridView grid(MyAlbumActivity a) { return a.findViewById(R.id.gridViewAlbum); }

    void delete(MyAlbumActivity a, int button) {
        // Always acts on the first cell. getLatestDialog is the confirmation that this click
        // opened, and the idle afterwards lets the grid refresh.
        grid(a).getChildAt(0).findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    void empty(MyAlbumActivity a) {
        assertEquals(VISIBLE, a.findViewById(R.id.txtNoImages).getVisibility());
        assertEquals(GONE, grid(a).getVisibility());
    }

    @Test
    public void listOpenDelete() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.linear_creation).performClick();
        // Captures the intent that home fires, so the album below opens exactly as it would from
        // home.
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(MyAlbumActivity.class.getName(), i.getComponent().getClassName());
        Set<String> want = new HashSet<>(Arrays.asList(pic("a.jpg", JPEG), pic("b.png", PNG)));
        // small.png and c.txt are expected to stay out of the grid, leaving the two real images
        // for the count of 2.
        new FileOutputStream(new File(dir, "small.png")).write(new byte[500]);
        new FileOutputStream(new File(dir, "c.txt")).write(new byte[3000]);
        MyAlbumActivity a = open(i);
        GridView g = grid(a);
        assertEquals(2, g.getCount());
        // The test does not fix the grid order, so the paths are compared as sets.
        assertEquals(want, new HashSet<>(Arrays.asList(g.getItemAtPosition(0), g.getItemAtPosition(1))));
        assertTrue(((LinearLayout) a.findViewById(R.id.layoutAdmob)).getChildAt(0) instanceof MoPubView);
        String p = (String) g.getItemAtPosition(0);
        // Tapping the first cell must start the share screen with that cell's path, p.
        g.performItemClick(g.getChildAt(0), 0, 0);
        Intent s = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageSharingActivity.class.getName(), s.getComponent().getClassName());
        assertEquals(p, s.getStringExtra(ExtraKeys.imagePath));
        // Confirms deletion of the first cell, which is p. One cell should remain.
        delete(a, BUTTON_POSITIVE);
        assertFalse(new File(p).exists());
        assertEquals(1, g.getCount());
        // The up/home item must be handled and must finish the album.
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noKeepsYesEmpties() throws Exception {
        File f = new File(pic("a.png", PNG));
        MyAlbumActivity a = open(null);
        // Cancelling first must leave both the file and its cell. Confirming afterwards removes
        // the only image, so the no-images view takes over.
        delete(a, BUTTON_NEGATIVE);
        assertTrue(f.exists());
        assertEquals(1, grid(a).getCount());
        delete(a, BUTTON_POSITIVE);
        assertFalse(f.exists());
        empty(a);
    }

    @Test
    public void noOrEmptyFolder() {
        // Runs once before this test creates the folder, then again with the folder present but
        // empty. Both runs must show the no-images text.
        empty(open(null));
        dir.mkdirs();
        empty(open(null));
    }
}
