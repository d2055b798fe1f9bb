/*
 * Keeps the sticker's position, size and angle in one Matrix that maps bitmap to view coordinates,
 * and drawing, hit-testing and gestures all read or change it. setBitmap clears placement, and
 * place() centres the bitmap once the view has a size, whichever of setBitmap, onSizeChanged or
 * onDraw runs first. A touch on the delete handle calls onDelete at once. A touch on the scale
 * handle or on the bitmap starts a gesture and calls onTouchSticker, and later moves change the
 * matrix until up or cancel. Subclasses supply the callbacks and may draw over the bitmap through
 * drawInside.
 */
package com.sollevel.camerawonder.free.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size overlay drawing one bitmap that is dragged with one finger, and scaled and rotated
 * with the bottom-right handle. In edit mode it shows a frame, that handle and a delete handle at
 * the top-left. Touches outside the bitmap and its handles are not consumed.
 */
abstract class BaseStickerView extends View {
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;
    protected Bitmap bitmap;
    protected Matrix matrix = new Matrix();
    /**
     * Set by place(). setBitmap clears it so a new bitmap is centred again, while later size
     * changes keep the user's placement.
     */
    private boolean placed;
    private boolean inEdit;
    /**
     * The edit state captured at touch-down, before onTouchSticker runs, so a change made by that
     * callback does not count toward the tap check on up.
     */
    private boolean wasInEdit;
    /**
     * Becomes true once the finger goes more than half a handle radius from the down point. For
     * example, at density 2 that is 12 px.
     */
    private boolean moved;
    private int mode = NONE;
    private float lastX, lastY, downX, downY;
    /**
     * 12 dp in pixels, e.g. 24 px at density 2. Handles are hit within 1.5 times this (36 px), and
     * shrinking stops at a diagonal of 4 times this (96 px).
     */
    private final float handleRadius;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BaseStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    /** Delete handle tapped. */
    abstract void onDelete();

    /** The bitmap or its scale handle was touched. */
    abstract void onTouchSticker();

    /** A tap without movement on the bitmap while it was being edited. */
    void onTapInEdit() {
    }

    /** Drawn over the bitmap, in bitmap coordinates. */
    void drawInside(Canvas canvas) {
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Centres the bitmap in the padded area, at most half the view's smaller side. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Never enlarges. For example, with a padded area of 1080x1920 the limit is 540 px. An
        // 800x600 bitmap gets 540/800 = 0.675, while a 200x100 one would get 2.7, clamped to 1.
        float scale = Math.min(1f, Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centres the scaled size. For example, 800 * 0.675 = 540 wide in 1080 gives a left offset
        // of 270 plus the left padding.
        matrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2,
                getPaddingTop() + (h - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /**
     * Returns the corners in view coordinates in the order top-left, top-right, bottom-right,
     * bottom-left, so [0],[1] is the delete handle and [4],[5] is the scale handle.
     */
    private float[] corners() {
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    /**
     * Maps the touch back into bitmap space, so the test stays exact when the sticker is rotated.
     */
    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        place();
        canvas.save();
        // drawInside runs while the matrix is still applied, so subclass drawing moves, scales and
        // rotates with the bitmap.
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        drawInside(canvas);
        canvas.restore();
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo joins the last corner back to the first, closing the frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            float cross = handleRadius / 2;
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            canvas.drawLine(c[0] - cross, c[1] - cross, c[0] + cross, c[1] + cross, framePaint);
            canvas.drawLine(c[0] - cross, c[1] + cross, c[0] + cross, c[1] - cross, framePaint);
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
            canvas.drawCircle(c[4], c[5], cross, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is tested first, so it wins where its circle overlaps the bitmap. mode
                // stays NONE, so the following moves are not consumed.
                if (inEdit && near(x, y, c[0], c[1])) {
                    mode = NONE;
                    onDelete();
                    return true;
                }
                // The scale handle is tested before the bitmap because half its circle lies
                // outside the bitmap.
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = SCALE_ROTATE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                } else {
                    // Not consuming the touch lets views beneath this one receive it.
                    return false;
                }
                wasInEdit = inEdit;
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                onTouchSticker();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > handleRadius / 2) {
                    moved = true;
                }
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // The pivot is recomputed from the current matrix on every move, so scaling
                    // and rotation always turn about the sticker's present centre.
                    float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(center);
                    double oldDistance = Math.hypot(lastX - center[0], lastY - center[1]);
                    double newDistance = Math.hypot(x - center[0], y - center[1]);
                    // The ratio of the finger's distances from the centre. For example, 100 px
                    // before and 120 px now gives 1.2. A zero old distance leaves the size as it
                    // is.
                    float scale = oldDistance == 0 ? 1f : (float) (newDistance / oldDistance);
                    float[] c2 = corners();
                    // Only shrinking is limited: if the top-left to bottom-right diagonal after
                    // scaling would fall under 4 handle radii, the step keeps its size but still
                    // rotates.
                    if (scale < 1f && Math.hypot(c2[4] - c2[0], c2[5] - c2[1]) * scale < handleRadius * 4) {
                        scale = 1f;
                    }
                    // The change in the finger's angle around the centre. For example, moving from
                    // due right to straight below turns the sticker 90 degrees.
                    double degrees = Math.toDegrees(Math.atan2(y - center[1], x - center[0])
                            - Math.atan2(lastY - center[1], lastX - center[0]));
                    matrix.postScale(scale, scale, center[0], center[1]);
                    matrix.postRotate((float) degrees, center[0], center[1]);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
                // A still tap on the bitmap counts only if the sticker was already in edit before
                // this touch. Handle drags and moved drags are excluded.
                if (mode == DRAG && !moved && wasInEdit) {
                    onTapInEdit();
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return mode != NONE;
    }
}
