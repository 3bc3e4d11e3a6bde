package com.vellaren.WomenWinterOutfitSuits;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two. Every touch down first reports
 * onTouchDown(), which the editor uses to take the current sticker out of edit mode.
 */
public class myTouchListener implements View.OnTouchListener {

    public interface TouchDownListener {
        void onTouchDown();
    }

    private final TouchDownListener listener;
    /**
     * NaN means there is no drag reference yet, so the next move only records the point and moves
     * nothing.
     */
    private float lastX = Float.NaN, lastY, lastDistance;

    public myTouchListener(TouchDownListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown();
                // Raw screen coordinates are used because the view moves under the finger.
                // View-relative ones would shift with each translation.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pinch baseline is taken when the second finger lands.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left down may be another pointer: the next move starts the drag afresh.
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = distance(event);
                    // A baseline of 0 comes from two fingers on the same spot, and that move is
                    // skipped.
                    if (lastDistance > 0) {
                        // The scale is multiplied by the change in finger spread. At scale 1.0, a
                        // spread going from 100 to 150 px gives 1.5. Both axes take the X scale.
                        float scale = view.getScaleX() * distance / lastDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    lastDistance = distance;
                } else {
                    if (!Float.isNaN(lastX)) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        // Every event is consumed, so the touched view keeps the whole gesture.
        return true;
    }

    private static float distance(MotionEvent event) {
        // Only the first two pointers count.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
