/*
 * Robolectric tests for the editor's text panel, each of which begins by calling open() to open
 * the editor and tap ictext so that rltext appears. The tests then type into edtext, pick fonts
 * and colours from the rvtext list, cycle the alignment, and close the panel either with done() or
 * with the back key. The stickers() method counts the StickerView children of rlphoto before and
 * after a close, to show whether closing the panel added a sticker.
 */
package com.garrebex.firetextphotoframe;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import j2.StickerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TextPanelTest {
    /**
     * Set by open(), and v() reads through it, so every test has to call open() before it looks up
     * any view.
     */
    private FireText_PhotoActivity a;

    private View v(int id) {
        return a.findViewById(id);
    }

    private FireText_PhotoActivity open() throws Exception {
        a = TestSupport.openEditor();
        v(R.id.ictext).performClick();
        // Runs the tasks posted to the main looper, so that the panel's changes are applied before
        // the asserts read them.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private void done() {
        // The test confirms the panel by passing the menu_crop item straight to
        // onOptionsItemSelected, without inflating a menu.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_crop));
        ShadowLooper.idleMainLooper();
    }

    private int stickers() {
        ViewGroup p = (ViewGroup) v(R.id.rlphoto);
        int n = 0;
        // Only StickerView children are counted, so the tests compare the count before and after a
        // close rather than checking an absolute number.
        for (int i = 0; i < p.getChildCount(); i++) if (p.getChildAt(i) instanceof StickerView) n++;
        return n;
    }

    @Test
    public void typedTextBecomesSticker() throws Exception {
        open();
        assertEquals(View.VISIBLE, v(R.id.rltext).getVisibility());
        assertEquals("Add Text", ((TextView) v(R.id.toolbar_title)).getText().toString());
        // icframe stays unclickable while the panel is open, and the other tests check that
        // closing the panel makes it clickable again.
        assertFalse(v(R.id.icframe).isClickable());
        ((TextView) v(R.id.edtext)).setText("Hot Fire");
        TextView t = (TextView) v(R.id.afltext);
        assertEquals("Hot Fire", t.getText().toString());
        RecyclerView rv = (RecyclerView) v(R.id.rvtext);
        Typeface before = t.getTypeface();
        v(R.id.ivchangefont).performClick();
        // At least two entries are needed so that adapter position 1 exists for tapCell.
        assertTrue(rv.getAdapter().getItemCount() >= 2);
        TestSupport.tapCell(rv, 1);
        assertNotSame(before, t.getTypeface());
        v(R.id.ivchangecolor).performClick();
        TestSupport.tapCell(rv, 1);
        // The expected colour is the background of the tapped cell, so that background has to be a
        // ColorDrawable or the cast throws.
        int c = ((ColorDrawable) rv.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor();
        assertEquals(c, t.getCurrentTextColor());
        int n = stickers();
        done();
        assertEquals(n + 1, stickers());
        // The newest sticker is taken to be the last child of rlphoto, and its first child is an
        // ImageView that must already hold a rendered drawable.
        StickerView s = (StickerView) ((ViewGroup) v(R.id.rlphoto)).getChildAt(((ViewGroup) v(R.id.rlphoto)).getChildCount() - 1);
        assertNotNull(((ImageView) s.getChildAt(0)).getDrawable());
        assertEquals(View.GONE, v(R.id.rltext).getVisibility());
    }

    @Test
    public void emptyTextAddsNothing() throws Exception {
        open();
        int n = stickers();
        done();
        assertEquals(n, stickers());
        assertEquals(View.GONE, v(R.id.rltext).getVisibility());
        assertTrue(v(R.id.icframe).isClickable());
    }

    @Test
    public void alignCycles() throws Exception {
        open();
        TextView t = (TextView) v(R.id.afltext);
        // With i = 0 the loop checks the starting state without a click, and each later click
        // moves the alignment to the next value, wrapping after right back to centre; the mask
        // drops the vertical gravity bits.
        int[] want = {Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL};
        for (int i = 0; i < 4; i++) {
            if (i > 0) v(R.id.ivalign).performClick();
            assertEquals(want[i], t.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
    }

    @Test
    public void backClosesPanel() throws Exception {
        open();
        // onKeyDown is called directly, and the asserts below check that back only closes the
        // panel and leaves the activity running.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, v(R.id.rltext).getVisibility());
        assertTrue(v(R.id.icframe).isClickable());
        assertFalse(a.isFinishing());
    }
}
