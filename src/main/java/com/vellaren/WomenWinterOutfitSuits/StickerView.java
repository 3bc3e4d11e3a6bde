/*
 * Draws one sticker bitmap through an accumulated matrix and turns touch gestures into changes of
 * that matrix. The matrix is set by place() on the first draw or touch after the view has a size,
 * then changed only by onTouchEvent, so moves, scales and turns pile up until setBitmap resets it.
 * ACTION_DOWN picks the mode from where the finger lands, ACTION_MOVE applies it, and lastX/lastY
 * connect each event to the next.
 */
package com.vellaren.WomenWinterOutfitSuits;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker over the picture: its bitmap drawn through a matrix, at first centred and fitted
 * inside the view. In edit mode it also draws a border, a delete handle on the top-left corner and
 * a scale/rotate handle on the bottom-right one. A touch on the bitmap selects and drags it; a
 * drag of the scale/rotate handle scales and turns it about its centre; a tap on the delete handle
 * reports onDeleteClick(). Any other touch is left to the views beneath.
 */
public class StickerView extends View {

    /**
     * onDeleteClick fires on a down on the delete handle in edit mode; onEdit and then onTop fire,
     * in that order, on a down on the bitmap body.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * mode is chosen on ACTION_DOWN, read on ACTION_MOVE and reset to NONE on ACTION_UP or
     * ACTION_CANCEL.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 16dp in pixels, used both as the drawn handle radius and as the hit radius in near(); at
     * density 2 it is 32px, with a stroke of about 5.3px.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * Stays false until the view is laid out; while it is true, place() leaves the matrix alone,
     * so drags survive redraws.
     */
    private boolean placed;
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * centerX/centerY are fixed when a scale drag starts and stay fixed for that whole drag.
     */
    private float lastX, lastY, centerX, centerY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 16 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(handleRadius / 6);
    }

    /**
     * Clearing placed makes the next draw or touch refit the new bitmap, which drops any earlier
     * move, scale or turn.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        // The order is fixed: c[0],c[1] is top-left and c[4],c[5] is bottom-right, which the
        // handle code relies on.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private void place() {
        // With a width or height of 0 the scale would be 0, so fitting waits. For a 1000x800 view,
        // a 500x500 bitmap gets min(1, 0.8·1.6) = 1 and is moved to (250,150); a 2000x2000 bitmap
        // gets 0.8·0.4 = 0.32 and is moved to (180,80).
        if (!placed && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(1f, 0.8f * Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        place();
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            paint.setColor(Color.WHITE);
            // At i = 6 the % 8 wraps back to c[0],c[1], which closes the border from bottom-left
            // to top-left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            paint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, paint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius;
    }

    /**
     * The touch is mapped back into bitmap pixels through the inverse matrix, so the test holds
     * for the turned shape itself and not just its bounding box.
     */
    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        place();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The handles are checked before the body because each handle sits on a corner of
                // the bitmap. After a delete, mode NONE makes the rest of the gesture do nothing.
                if (inEdit && near(x, y, c[0], c[1])) {
                    mode = NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                } else if (inEdit && near(x, y, c[4], c[5])) {
                    mode = SCALE;
                    // The midpoint of the top-left to bottom-right diagonal is the bitmap's centre
                    // under any scale, turn or move.
                    centerX = (c[0] + c[4]) / 2;
                    centerY = (c[1] + c[5]) / 2;
                } else if (onBitmap(x, y)) {
                    mode = MOVE;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Declining the down means this view gets none of the gesture, so it goes to
                    // the views beneath.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    // Both the scale and the turn are taken about the centre. With the centre at
                    // (100,100), going from (150,100) to (200,100) doubles the size; going from
                    // (150,100) to (100,150) turns it 90° clockwise on screen. The before > 0
                    // check skips the scale when the last point was the centre itself.
                    float before = (float) Math.hypot(lastX - centerX, lastY - centerY);
                    float after = (float) Math.hypot(x - centerX, y - centerY);
                    if (before > 0) {
                        matrix.postScale(after / before, after / before, centerX, centerY);
                    }
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)
                            - Math.atan2(lastY - centerY, lastX - centerX)), centerX, centerY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Updated for every handled event, DOWN included, so the first MOVE measures from the down
        // point.
        lastX = x;
        lastY = y;
        return true;
    }
}
