/*
 * Drives the editor's blur panel. openPanel loads the striped test photo and opens the panel, and
 * blur() feeds touches and waits for the blurring to settle. Each test then compares pixels of the
 * result with the original photo: the touched point must stay sharp while distant pixels change.
 * The done item keeps the result, and back discards it.
 */
package com.garrebex.firetextphotoframe;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BlurTest {
    private FireText_PhotoActivity a;
    private Bitmap photo;

    private Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    private void openPanel() throws Exception {
        a = TestSupport.openEditor();
        // Keeps the original bitmap so later checks can compare against it, both by pixel and by
        // identity.
        photo = shown(R.id.ivphoto);
        a.findViewById(R.id.icblur).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlblur).getVisibility());
        // The panel starts on the very same bitmap instance as the photo. Later waits rely on this
        // identity to detect when a new result has arrived.
        assertSame(photo, shown(R.id.ivblur));
    }

    // Opens the blur panel, touches ivblur at each (x, y), waits until every queued blur is done.
    private Bitmap blur(int... xy) throws Exception {
        openPanel();
        View iv = a.findViewById(R.id.ivblur);
        for (int i = 0; i < xy.length; i += 2) {
            // Only ACTION_DOWN events are sent, one per coordinate pair, back to back.
            iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[i], xy[i + 1], 0));
        }
        AtomicBoolean idle = new AtomicBoolean();
        // The serial executor runs tasks in the order they are submitted. This marker therefore
        // runs only after every task queued there before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> idle.set(true));
        // Also requires a new bitmap in the view, so the wait cannot end before a blur result has
        // reached it.
        TestSupport.waitFor(() -> idle.get() && shown(R.id.ivblur) != photo);
        ShadowLooper.idleMainLooper();
        return shown(R.id.ivblur);
    }

    private void assertSharpAt(Bitmap r, int x, int y) {
        assertEquals(photo.getPixel(x, y), r.getPixel(x, y));
        // (0, 0) lies in the first 8-px stripe, far from every point touched here. It must differ
        // from the photo, which shows that blurring happened at all.
        assertNotEquals(photo.getPixel(0, 0), r.getPixel(0, 0));
    }

    @Test
    public void touchBlursAroundPointAndDoneKeepsIt() throws Exception {
        Bitmap r = blur(160, 160);
        assertSharpAt(r, 160, 160);
        // (99, 99) is 61 px from (160, 160) on each axis and is expected to lie outside the sharp
        // area.
        assertNotEquals(photo.getPixel(99, 99), r.getPixel(99, 99));
        // menu_crop acts as the done action while the panel is open.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_crop));
        assertSame(r, shown(R.id.ivphoto));
        assertEquals(View.GONE, a.findViewById(R.id.rlblur).getVisibility());
    }

    @Test
    public void doneWithoutTouchKeepsPhoto() throws Exception {
        openPanel();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_crop));
        assertSame(photo, shown(R.id.ivphoto));
    }

    @Test
    public void touchAtBottomRightCorner() throws Exception {
        // The test name puts (318, 318) at the bottom-right corner. The sharp spot must still
        // appear there.
        assertSharpAt(blur(318, 318), 318, 318);
    }

    @Test
    public void backLeavesPhotoUnblurred() throws Exception {
        blur(160, 160);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertSame(photo, shown(R.id.ivphoto));
        assertEquals(View.GONE, a.findViewById(R.id.rlblur).getVisibility());
    }

    @Test
    public void touchDuringBlurIsDropped() throws Exception {
        // The second touch comes in while the first blur is still queued or running. (40, 40)
        // still differing from the photo shows that no sharp spot was made there.
        Bitmap r = blur(160, 160, 40, 40);
        assertSharpAt(r, 160, 160);
        assertNotEquals(photo.getPixel(40, 40), r.getPixel(40, 40));
    }
}
