/*
 * Moves and scales the touched view: the first finger down sets a drag anchor, a second finger
 * records the finger gap and the current scale, and each move either scales by the ratio of gaps
 * or shifts the translation by the finger's offset from the anchor. Returning true for every event
 * keeps the whole gesture coming to this listener.
 */
package com.garrebex.firetextphotoframe.multitouch;

import android.view.MotionEvent;
import android.view.View;

/** Drags a view with one finger and scales it with two. */
public class MultiTouchListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    private float startDistance;
    private float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Example: fingers start 100 px apart at scale 1 and spread to 150 px, so the
                    // scale becomes 1 * 150 / 100 = 1.5 on both axes.
                    float scale = startScale * distance(event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    // Event coordinates are in the view's own scaled space, so the offset is
                    // multiplied by the scale to move the view in parent pixels; the anchor stays
                    // put because after the move the finger rests on the same local spot.
                    view.setTranslationX(view.getTranslationX() + (event.getX() - downX) * view.getScaleX());
                    view.setTranslationY(view.getTranslationY() + (event.getY() - downY) * view.getScaleY());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down becomes the drag anchor.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(remaining);
                downY = event.getY(remaining);
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        // Uses pointers 0 and 1 only; any further finger does not change the distance.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
