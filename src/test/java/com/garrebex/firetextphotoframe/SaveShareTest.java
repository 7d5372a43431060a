/*
 * Covers saving an edited photo and sharing it. Each test opens the editor with one sticker and
 * triggers save through menu_crop. With storage permission granted, the editor must write a PNG
 * into the album folder, external storage plus the app name, and start ImageSharingActivity with
 * that path. The tests also cover the permission request, saving while offline, sharing through a
 * FileProvider URI, and a failed write that shows a toast and starts nothing.
 */
package com.garrebex.firetextphotoframe;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import com.garrebex.firetextphotoframe.FirstPackage.ExtraKeys;
import com.garrebex.firetextphotoframe.FirstPackage.ImageSharingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * WRITE_EXTERNAL_STORAGE. Tests that expect a save grant it before saving.
     */
    private final String W = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private FireText_PhotoActivity editor() throws Exception {
        FireText_PhotoActivity a = TestSupport.openEditor();
        // Adds the first sticker, so the saved image includes an edit.
        a.findViewById(R.id.icsticker).performClick();
        TestSupport.tapCell(a.findViewById(R.id.rvselect), 0);
        return a;
    }

    private File album() {
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
    }

    // Share screen started with a PNG saved in the album.
    private Intent shared(FireText_PhotoActivity a) throws Exception {
        // An array holds the intent because the lambda cannot assign a local variable. The wait
        // condition stores each intent as it reads it.
        Intent[] i = new Intent[1];
        TestSupport.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(ImageSharingActivity.class.getName(), i[0].getComponent().getClassName());
        File f = new File(i[0].getStringExtra(ExtraKeys.EXTRA_PATH));
        // The file must sit directly in the album folder.
        assertEquals(album(), f.getParentFile());
        byte[] b = Files.readAllBytes(f.toPath());
        assertTrue(b.length > 1024);
        // Over 1024 bytes, and starting with the 8-byte PNG file signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, Arrays.copyOf(b, 8));
        return i[0];
    }

    private Intent done(FireText_PhotoActivity a) throws Exception {
        // menu_crop is the save action.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_crop));
        return shared(a);
    }

    @Test
    public void savesAndShares() throws Exception {
        shadowOf(app).grantPermissions(W);
        Intent i = done(editor());
        File f = new File(i.getStringExtra(ExtraKeys.EXTRA_PATH));
        ImageSharingActivity s = Robolectric.buildActivity(ImageSharingActivity.class, i).setup().get();
        // The share screen must load the saved file into imgShared.
        assertNotNull(((BitmapDrawable) ((ImageView) s.findViewById(R.id.imgShared)).getDrawable()).getBitmap());
        s.findViewById(R.id.btnShare).performClick();
        Intent c = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri u = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", u.getScheme());
        // The stream is a content URI from the app's FileProvider authority, not a file path.
        assertEquals("com.garrebex.firetextphotoframe.fileprovider", u.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(u)) {
            // Reading the URI through the ContentResolver must return the same bytes as the saved
            // file.
            assertArrayEquals(Files.readAllBytes(f.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void asksPermissionThenSaves() throws Exception {
        FireText_PhotoActivity a = editor();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_crop));
        // Without the permission, save must request it with request code 44.
        assertEquals(44, shadowOf(a).getLastRequestedPermission().requestCode);
        Thread.sleep(300);
        // The sleep and this one-pass wait give any background work time to run, so the checks
        // below would catch a premature save.
        TestSupport.waitFor(() -> true);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        // Only the permission request was started: there is no share screen, and no album folder
        // was made.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(album().exists());
        shadowOf(app).grantPermissions(W);
        // Granting the permission and then delivering the result with the same code 44 must resume
        // the save.
        a.onRequestPermissionsResult(44, new String[]{W}, new int[]{PackageManager.PERMISSION_GRANTED});
        shared(a);
    }

    @Test
    public void offlineShares() throws Exception {
        shadowOf(app).grantPermissions(W);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Saving and sharing must still work with no active network.
        done(editor());
    }

    @Test
    public void failedWriteSaysSoAndSharesNothing() throws Exception {
        shadowOf(app).grantPermissions(W);
        album().getParentFile().mkdirs();
        // A plain file now occupies the album's name, so the album folder cannot be created and
        // the write fails.
        assertTrue(album().createNewFile());
        FireText_PhotoActivity a = editor();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_crop));
        // peekNextStartedActivity leaves the intent queued, so the null check below still sees any
        // activity started.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null);
        // The failure must be reported with this exact toast text.
        assertEquals("Couldn't save photo, error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
