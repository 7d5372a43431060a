/*
 * Checks the editor's tools on a freshly opened photo. Each tool icon fills the shared rvselect
 * list, and tapping a cell applies that item. The tools covered are frames, frame tint, photo
 * effects and the three sticker sources. Stickers are found as StickerView children of rlphoto,
 * and a sticker counts as selected while its TextView delete handle is visible. Touch tests check
 * that selecting one sticker deselects the rest.
 */
package com.garrebex.firetextphotoframe;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import j2.StickerView;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    private FireText_PhotoActivity a;

    @Before
    public void open() throws Exception {
        // A fresh editor per test keeps stickers and picks from carrying over between tests.
        a = TestSupport.openEditor();
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private void pick(int tool, int pos) {
        // The tool icon must be clicked first, so that rvselect holds that tool's items before
        // cell pos is tapped.
        v(tool).performClick();
        TestSupport.tapCell((RecyclerView) v(R.id.rvselect), pos);
    }

    private static Bitmap bmp(ImageView iv) {
        Drawable d = iv.getDrawable();
        // Returns null when the view has no drawable, as after the frame is cleared with cell 0.
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    private List<StickerView> stickers() {
        // Collects children in child order, so index 0 is the earliest sticker added.
        List<StickerView> out = new ArrayList<>();
        ViewGroup g = v(R.id.rlphoto);
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i) instanceof StickerView) out.add((StickerView) g.getChildAt(i));
        return out;
    }

    private static View child(ViewGroup g, Class<?> c) {
        for (int i = 0; i < g.getChildCount(); i++)
            if (c.isInstance(g.getChildAt(i))) return g.getChildAt(i);
        return null;
    }

    private static boolean shown(StickerView s) {
        // The TextView is the child that deleteHandleRemovesSticker clicks to remove a sticker.
        // Its visibility marks selection.
        return child(s, TextView.class).getVisibility() == View.VISIBLE;
    }

    private static void touch(View view, float x, float y) {
        // DOWN then UP at the same point, 9 ms apart, makes a tap. The idle then runs anything the
        // views posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void framesTintFiltersAndStickersApply() {
        ImageView frame = v(R.id.ivframe), photo = v(R.id.ivphoto);
        // Frame cell 1 must set a frame bitmap, and cell 0 must clear it again.
        pick(R.id.icframe, 1);
        assertNotNull(bmp(frame));
        pick(R.id.icframe, 0);
        assertNull(bmp(frame));
        // Colour cell 2 tints the frame view. btnNone removes the tint.
        pick(R.id.iccolor, 2);
        assertNotNull(frame.getColorFilter());
        v(R.id.btnNone).performClick();
        assertNull(frame.getColorFilter());
        Bitmap orig = bmp(photo);
        pick(R.id.iceffect, 1);
        assertFalse(bmp(photo).sameAs(orig));
        pick(R.id.iceffect, 0);
        // sameAs compares pixels, so effect 0 only has to restore the original content, not the
        // original object.
        assertTrue(bmp(photo).sameAs(orig));
        pick(R.id.icsticker, 0);
        pick(R.id.icemoji, 0);
        pick(R.id.icabc, 0);
        // Each of the three asset tools adds one sticker.
        assertEquals(3, stickers().size());
        Drawable d = ((ImageView) child(stickers().get(0), ImageView.class)).getDrawable();
        // The first sticker's image must be 320 / 2 = 160 px on its longer side.
        assertEquals(320 / 2, Math.max(d.getIntrinsicWidth(), d.getIntrinsicHeight()));
    }

    @Test
    public void tappingStickerSelectsOnlyIt() {
        pick(R.id.icsticker, 0);
        // After the second sticker is added, only the newest one shows its handle.
        pick(R.id.icsticker, 1);
        StickerView s1 = stickers().get(0), s2 = stickers().get(1);
        assertFalse(shown(s1));
        assertTrue(shown(s2));
        // (40, 40) is in s1's own coordinates, since the event is dispatched to s1 directly.
        touch(s1, 40, 40);
        assertTrue(shown(s1));
        assertFalse(shown(s2));
    }

    @Test
    public void touchingPhotoHidesAllHandles() {
        pick(R.id.icsticker, 0);
        pick(R.id.icemoji, 0);
        // The touch goes to the photo layout itself, not to a sticker. Every handle must hide.
        touch(v(R.id.rlphoto), 300, 300);
        for (StickerView s : stickers()) assertFalse(shown(s));
    }

    @Test
    public void deleteHandleRemovesSticker() {
        pick(R.id.icsticker, 0);
        StickerView s = stickers().get(0);
        child(s, TextView.class).performClick();
        // Clicking the handle detaches the sticker from rlphoto.
        assertNull(s.getParent());
        assertTrue(stickers().isEmpty());
    }

    @Test
    public void assetTapsIgnoredWhileTextPanelOpen() {
        v(R.id.icsticker).performClick();
        v(R.id.ictext).performClick();
        // The text panel is opened after the sticker list. Tapping cell 0 now must add nothing.
        TestSupport.tapCell((RecyclerView) v(R.id.rvselect), 0);
        assertTrue(stickers().isEmpty());
    }
}
