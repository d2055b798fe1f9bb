/*
 * Turns touches into editing gestures chosen by an integer mode set through setMode. Modes 0 and 2
 * trace a free-hand path, and 1 drags two circles joined by an arrow. Mode 3 forwards raw touch
 * points to a MoveBitmap, and 4 is a brush that either reports a press point or, when remove-brush
 * is on, traces a path like mode 0. Touch handlers update shared state (the path, the circle
 * centres, the move point) and call invalidate, and onDraw reads the same mode to paint that
 * state. Results leave the view only through DrawCallback and MoveBitmap, so set them before using
 * the matching mode.
 */
package com.sollevel.camerawonder.free.edits.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sollevel.camerawonder.free.ultils.BitmapController;
import com.sollevel.camerawonder.free.ultils.StickerUtils;

public class TouchView extends View {
    /**
     * Centres of the two reverse-mode circles: (xOri, yOri) is reported through
     * locationBitmapReverse and (xR, yR) through locationReverseResult; both stay 0 until
     * setMode(1) places them.
     */
    private int yOri, yR;
    private int xOri, xR;
    private MoveBitmap moveBitmap;
    /**
     * Last move-mode touch point, where onDraw rings a circle of radius sizeReshape while flagDraw
     * is true.
     */
    private int xMove, yMove;
    private int sizeReshape = 80;
    private boolean flagDraw;
    private Paint paintReverse;
    private boolean isRemoveBrush;
    private DrawCallback drawCallback;
    /**
     * Reverse-mode drag anchors taken at ACTION_DOWN: the grabbed circle's centre and the offset
     * touch point, so each move sets start plus finger delta instead of jumping the circle to the
     * finger.
     */
    private int xStartDown;
    private int yStartDown;
    private int xTouchDown;
    private int yTouchDown;
    /**
     * True when the current drag grabbed the (xOri, yOri) circle, false for (xR, yR).
     */
    private boolean focusBitmapOri;
    private boolean enableTouch;
    private Paint paint;
    /**
     * Radius of both reverse-mode circles and the margin their centres are clamped inside.
     */
    private int radius = 50;
    /**
     * Expected to be 0 to 4; any other value handles and draws nothing.
     */
    private int mode;
    private Path path;

    public TouchView(Context context) {
        super(context);
        init();
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setColor(Color.parseColor("#94f06292"));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(40);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();

        paintReverse = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintReverse.setColor(Color.parseColor("#b0ffffff"));
        paintReverse.setStyle(Paint.Style.STROKE);
        paintReverse.setStrokeWidth(2);

        enableTouch = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled the mode handler is skipped and false is returned, so the event
        // is reported as not consumed, but the sticker edit state below is still cleared.
        if (enableTouch) {
            switch (mode) {
                case 0:
                case 2:
                    onTouchInBlurMode(event);
                    break;
                case 1:
                    onTouchInReverseMode(event);
                    break;
                case 3:
                    onTouchInMoveMode(event);
                    break;
                case 4:
                    onTouchInBrushMode(event);
                    break;
            }
        }
        // Every touch on this view, enabled or not, takes the current sticker, or failing that the
        // current text view, out of edit mode.
        if (StickerUtils.mCurrentView != null) {
            StickerUtils.mCurrentView.setInEdit(false);
        } else if (StickerUtils.mCurrentEditTextView != null) {
            StickerUtils.mCurrentEditTextView.setInEdit(false);
        }
        return enableTouch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Mode 4 reuses the path drawing because its remove-brush stroke lives in the same path.
        switch (mode) {
            case 0:
            case 2:
            case 4:
                onDrawInBlurMode(canvas);
                break;
            case 1:
                onDrawInReverseMode(canvas);
                break;
            case 3:
                onDrawInMoveMode(canvas);
                break;
        }
    }

    /**
     * Existing reverse-mode centres are not re-clamped to the new radius until the next drag.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public int getRadius() {
        return radius;
    }


    private void onTouchInBlurMode(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(eventX, eventY);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(eventX, eventY);
                break;
            case MotionEvent.ACTION_UP:
                // The snapshot is requested before clear() resets the path, so the finished stroke
                // is still in the path when it is taken.
                if(drawCallback!=null) {
                    Bitmap bitmap = BitmapController.loadBitmapFromView(this);
                    drawCallback.bitmapBlurResult(bitmap,mode);
                }
                clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        // Redraws after every event so the path grows under the finger.
        invalidate();
    }

    private void onDrawInBlurMode(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    private void onTouchInReverseMode(MotionEvent event) {
        // The touch point is shifted up and left by radius / 2 (integer division, so radius 50
        // shifts by 25) before both the nearest-circle test and the drag.
        int eventX = (int) (event.getX() - radius / 2);
        int eventY = (int) (event.getY() - radius / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xTouchDown = eventX;
                yTouchDown = eventY;
                // Picks the circle nearer to the touch by Manhattan distance, with ties going to
                // (xR, yR). Example: ori (300,300), R (200,200), touch (280,290) gives 20+10=30
                // against 80+90=170, so ori is grabbed.
                focusBitmapOri = Math.abs(eventX - xOri) + Math.abs(eventY - yOri) < Math.abs(eventX - xR) + Math.abs(eventY - yR);
                if (focusBitmapOri) {
                    xStartDown = xOri;
                    yStartDown = yOri;
                } else {
                    xStartDown = xR;
                    yStartDown = yR;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (focusBitmapOri) {
                    xOri = xStartDown + eventX - xTouchDown;
                    yOri = yStartDown + eventY - yTouchDown;
                    // Clamps the centre so the whole circle stays inside the view: with width 500
                    // and radius 50, x ends up between 50 and 449.
                    if (xOri < radius) {
                        xOri = radius;
                    } else if (xOri >= getWidth() - radius) {
                        xOri = getWidth() - radius - 1;
                    }
                    if (yOri < radius) {
                        yOri = radius;
                    } else if (yOri >= getHeight() - radius) {
                        yOri = getHeight() - radius - 1;
                    }
                    if (drawCallback != null) {
                        drawCallback.locationBitmapReverse(xOri, yOri, radius);
                    }
                } else {
                    xR = xStartDown + eventX - xTouchDown;
                    yR = yStartDown + eventY - yTouchDown;
                    if (xR < radius) {
                        xR = radius;
                    } else if (xR >= getWidth() - radius) {
                        xR = getWidth() - radius - 1;
                    }
                    if (yR < radius) {
                        yR = radius;
                    } else if (yR >= getHeight() - radius) {
                        yR = getHeight() - radius - 1;
                    }
                    if (drawCallback != null) {
                        drawCallback.locationReverseResult(xR, yR, radius);
                    }
                }
                invalidate();
                break;
            default:
                break;
        }
    }

    private void onDrawInReverseMode(Canvas canvas) {
        // A centre at 0 or below skips its circle, so before setMode(1) both are skipped and only
        // the arrow is drawn.
        if (xOri > 0) {
            canvas.drawCircle(xOri, yOri, radius, paintReverse);
        }
        if (xR > 0) {
            canvas.drawCircle(xR, yR, radius, paintReverse);
        }
        // The arrow runs from the (xR, yR) circle to the (xOri, yOri) circle.
        fillArrow(canvas, xR, yR, xOri, yOri);
    }

    /**
     * Barb ends sit 95% of the way along the shaft, each pushed sideways by 5% of its length.
     * Example: (0,0) to (100,0) gives barbs at (95,-5) and (95,5). paintReverse is a stroke paint,
     * so the shaft and barbs are drawn as lines, not as a filled head.
     */
    private void fillArrow(Canvas canvas, float sx, float sy, float ex, float ey) {
        float dx = ex - sx;
        float dy = ey - sy;
        // ti le
        float fraction = (float) 0.05;
        //tinh toan toa do 2 diem 1 va 3
        float point_x_1 = sx + ((1 - fraction) * dx + fraction * dy);
        float point_y_1 = sy + ((1 - fraction) * dy - fraction * dx);
        float point_x_3 = sx + ((1 - fraction) * dx - fraction * dy);
        float point_y_3 = sy + ((1 - fraction) * dy + fraction * dx);

        Path triangle = new Path();
        triangle.setFillType(Path.FillType.EVEN_ODD);
        triangle.moveTo(point_x_1, point_y_1);
        triangle.lineTo(ex, ey);
        triangle.lineTo(point_x_3, point_y_3);
        triangle.lineTo(ex, ey);
        triangle.lineTo(sx, sy);
        triangle.lineTo(ex, ey);
        triangle.close();
        canvas.drawPath(triangle, paintReverse);
    }

    private void onTouchInSmoothMode(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(eventX, eventY);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(eventX, eventY);
                break;
            case MotionEvent.ACTION_UP:
                if(drawCallback!=null) {
                    Bitmap bitmap = BitmapController.loadBitmapFromView(this);
                    drawCallback.bitmapBlurResult(bitmap,mode);
                }
                clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        invalidate();
    }

    public void setMoveBitmap(MoveBitmap moveBitmap) {
        this.moveBitmap = moveBitmap;
    }

    private void onTouchInMoveMode(MotionEvent event) {
        xMove = (int) event.getX();
        yMove = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                flagDraw = true;
                // Requires setMoveBitmap to have been called before mode 3 receives touches.
                moveBitmap.locationTouchDown(xMove, yMove);
                break;

            case MotionEvent.ACTION_MOVE:
                moveBitmap.locationTouchMove(xMove, yMove);
                break;

            case MotionEvent.ACTION_UP:
                flagDraw = false;
                moveBitmap.locationTouchUp(xMove, yMove);
                break;
        }
        invalidate();
    }

    private void onDrawInMoveMode(Canvas canvas) {
        if (flagDraw) {
            canvas.drawCircle(xMove, yMove, sizeReshape, paintReverse);
        }
    }

    public void setSizeReshape(int size) {
        sizeReshape = size;
        invalidate();
    }

    private void onTouchInBrushMode(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With a callback and remove-brush off, a press only reports its point and nothing
                // is drawn. Otherwise the press starts a path, which grows, is reported and is
                // cleared only while remove-brush is on.
                if (drawCallback != null && !isRemoveBrush) {
                    drawCallback.locationDownBrush((int) event.getX(), (int) event.getY());
                } else {
                    path.moveTo(eventX, eventY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRemoveBrush) {
                    path.lineTo(eventX, eventY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isRemoveBrush) {
                    if(drawCallback!=null) {
                        Bitmap bitmap = BitmapController.loadBitmapFromView(this);
                        drawCallback.bitmapBlurResult(bitmap,mode);
                    }
                    clear();
                }
                break;
            default:
                break;
        }
        // Outside remove-brush there is nothing new to draw, so the redraw is skipped.
        if (isRemoveBrush) {
            invalidate();
        }
    }

    public boolean isRemoveBrush() {
        return isRemoveBrush;
    }

    public void setRemoveBrush(boolean removeBrush) {
        isRemoveBrush = removeBrush;
    }

    /**
     * Only the path paint changes, and there is no invalidate here, so the new width shows on the
     * next redraw.
     */
    public void setStroke(int stroke) {
        paint.setStrokeWidth(stroke);
    }

    private void clear() {
        path.reset();
        invalidate();
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    /**
     * Only mode 1 sets positions: ori at the view centre and R offset 2 * radius up and left. For
     * example, 600x800 with radius 50 gives (300,400) and (200,300). Width and height are read at
     * call time, so calling before layout leaves centres at 0 or below. Every mode change also
     * discards the current path.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 1:
                xOri = getWidth() / 2;
                yOri = getHeight() / 2;
                xR = getWidth() / 2 - radius * 2;
                yR = getHeight() / 2 - radius * 2;
                break;
        }
        this.mode = mode;
        clear();
    }

    public void setDrawCallback(DrawCallback drawCallback) {
        this.drawCallback = drawCallback;
    }

    /**
     * bitmapBlurResult gets the snapshot and mode when a path stroke ends, and locationDownBrush
     * gets a brush press point. The other two get one reverse circle's clamped centre and radius
     * on each drag step.
     */
    interface DrawCallback {
        void bitmapBlurResult(Bitmap mBitmap,int mode);

        void locationDownBrush(int x, int y);

        void locationBitmapReverse(int x1, int y1, int radius);

        void locationReverseResult(int x0, int y0, int radius);
    }

}
