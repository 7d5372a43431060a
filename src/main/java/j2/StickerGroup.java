/*
 * Makes a FrameLayout act as a movable sticker: the constructor adds a red "X" handle in the top
 * right that removes the sticker from its parent, and onTouchEvent moves the view by each change
 * in raw pointer position, reports the view's id to the select listener on touch down, and treats
 * the gesture as a click only when the finger stayed within the touch slop. setControlItemsHidden
 * shows or hides the handle.
 */
package j2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Base of the stickers placed on the photo: dragged with one finger, tapped to select, and
 * removed with the delete handle in its top right corner while its controls show.
 */
public class StickerGroup extends FrameLayout {
    private final TextView deleteHandle;
    protected final int handleSize;
    /**
     * Distance in pixels the finger may travel from its start before the gesture counts as a drag;
     * a smaller move still ends in a click.
     */
    private final int touchSlop;
    private OnStickerSelectListener selectListener;
    /**
     * Where the gesture started, in screen coordinates, used only to decide whether it became a
     * drag.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The previous pointer position in screen coordinates; each move shifts the view by the change
     * since then.
     */
    private float lastRawX;
    private float lastRawY;
    private boolean dragged;

    public interface OnStickerSelectListener {
        void onStickerSelect(int id);
    }

    public StickerGroup(Context context) {
        this(context, null);
    }

    public StickerGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 24 dp in pixels; protected, so subclasses can size their content around the handle.
        handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        deleteHandle = new TextView(context);
        deleteHandle.setText("X");
        deleteHandle.setTextColor(Color.WHITE);
        deleteHandle.setBackgroundColor(Color.RED);
        deleteHandle.setGravity(Gravity.CENTER);
        // The click removes this view from its parent, which for an attached view is the ViewGroup
        // holding it.
        deleteHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerGroup.this);
            }
        });
        // Fixed to the top right corner by FrameLayout gravity, whatever the sticker's size.
        addView(deleteHandle, new LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.RIGHT));
    }

    public void setOnStickerSelectListener(OnStickerSelectListener listener) {
        selectListener = listener;
    }

    public void setControlItemsHidden(boolean hidden) {
        deleteHandle.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (selectListener != null) {
                    // Selection is reported at the start of every touch, whether it turns into a
                    // drag or a tap.
                    selectListener.onStickerSelect(getId());
                }
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-based and do not shift as the view moves, so the
                // delta is the real finger motion. Example: last x 100, now 112, the view moves 12
                // px right.
                setX(getX() + event.getRawX() - lastRawX);
                setY(getY() + event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // Once the finger has gone beyond the slop from its start, the gesture stays a
                // drag even if it comes back.
                if (Math.hypot(lastRawX - downRawX, lastRawY - downRawY) > touchSlop) {
                    dragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // performClick runs any click listener and the accessibility handling for a
                    // tap.
                    performClick();
                }
                break;
        }
        // Claims every event so MOVE and UP keep coming to this view after DOWN.
        return true;
    }
}
