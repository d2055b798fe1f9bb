/*
 * Draws a bitmap through a 20 by 30 cell mesh and lets the user bend it inside a movable,
 * resizable guide rectangle. reDrawVerts fills both vertex arrays with an even grid across the
 * screen width. warp rewrites matrixMoved from matrixOriganal for vertices inside the guide,
 * pushing them from its centre horizontally (style 0) or vertically (style 1), and onDraw renders
 * matrixMoved. Dragging the top-left icon resizes the guide; dragging the bottom-right icon or the
 * guide moves it. Warping needs a grid from setImageBitmapToView with reset, or from reloadWarp,
 * since the arrays start as zeros.
 */
package com.sollevel.camerawonder.free.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sollevel.camerawonder.free.R;

public class MeshView extends View {

    /**
     * Optional host callback; every use checks it for null first.
     */
    private PointChanger mPointChanger;

    /**
     * Guide rectangle size in pixels; resizing keeps both values above 50.
     */
    private int rectH = 100;
    private int recW = 150;
    private Matrix mMatrix = new Matrix();

    /**
     * Vertex coordinates stored as interleaved x, y pairs: 21 by 31 gives 651 vertices and 1302
     * floats. matrixOriganal keeps the even grid, and matrixMoved holds the warped copy passed to
     * drawBitmapMesh.
     */
    private float[] matrixOriganal = new float[21 * 31 * 2];
    private float[] matrixMoved = new float[21 * 31 * 2];
    private static final int COUNT = 21 * 31;
    /**
     * These are cell counts; each row and column has one more vertex than cells, which matches the
     * 21 by 31 array sizing.
     */
    private static final int WIDTH = 20;
    private static final int HEIGHT = 30;
    private String TAG = "VAICALON";


    private Paint origPaint;

    private Paint movePaint;
    private Paint linePaint;
    private Paint mPaintRect;
    private Paint mPaintPoint;
    /**
     * warpstyle selects style 0 or 1 for both drawRecWrap and warp; any other value draws no guide
     * and warps nothing. Swidth and Sheight hold the display size in pixels.
     */
    private int warpstyle = 0, Swidth, Sheight;
    private boolean show = false;
    /**
     * Centre of the guide rectangle in view coordinates.
     */
    private int rectX = 500;
    private int rectY = 400;

    /**
     * Bitmap width divided by height; reDrawVerts uses it to set the grid height.
     */
    private float ratioImage = 1;

    private Bitmap bitmapScale;
    private Bitmap bitmapMove;


    public MeshView(Context context) {
        super(context);
        initView(context);
    }

    public MeshView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initView(context);
    }

    public MeshView(Context context, AttributeSet attributeset, int defStyleAttr) {
        super(context, attributeset, defStyleAttr);
        initView(context);
    }

    /**
     * Example: 1080 by 1440 centres the guide at (540, 720).
     */
    public void setWidthHeight(int width, int height) {
        rectX = width / 2;
        rectY = height / 2;
        invalidate();
    }

    public void initView(Context context) {
        mMatrix.reset();
        mPaintRect = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintRect.setStyle(Paint.Style.STROKE);
        mPaintRect.setStrokeWidth(3);
        mPaintRect.setColor(Color.WHITE);

        mPaintPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintPoint.setStyle(Paint.Style.STROKE);
        mPaintPoint.setColor(Color.WHITE);
        mPaintPoint.setShadowLayer(1, 1, 1, Color.parseColor("#000000"));
        mPaintPoint.setStrokeWidth(6);
        mPaintPoint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        mPaintPoint.setStrokeCap(Paint.Cap.ROUND);

        dst_move = new Rect();
        dst_scale = new Rect();


        Swidth = getResources().getDisplayMetrics().widthPixels;
        Sheight = getResources().getDisplayMetrics().heightPixels;

        setFocusable(true);
        origPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        origPaint.setColor(0x660000FF);
        movePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        movePaint.setColor(0x99FF0000);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFFFFB00);
        bitmapScale = BitmapFactory.decodeResource(getResources(), R.drawable.scaleicon);
        bitmapMove = BitmapFactory.decodeResource(getResources(), R.drawable.moveicon);
        // Icons are drawn at 80% of their decoded size; onDraw uses these sizes both for the drawn
        // rects and for their touch areas.
        scaleBitmapWidth = (int) (bitmapScale.getWidth() * 0.8f);
        scaleBitmapHeight = (int) (bitmapScale.getHeight() * 0.8f);

        moveBitmapWidth = (int) (bitmapMove.getWidth() * 0.8f);
        moveBitmapHeight = (int) (bitmapMove.getHeight() * 0.8f);


    }

    /**
     * Vertex index n occupies array slots 2n and 2n+1.
     */
    private void setXY(float[] array, int index, float x, float y) {
        array[index * 2 + 0] = x;
        array[index * 2 + 1] = y;
    }

    /**
     * With reset false, only the bitmap is swapped and the current mesh, with any warp on it, is
     * kept; with true, the grid is rebuilt from the new ratio.
     */
    public void setImageBitmapToView(Bitmap bitmap, boolean reset) {
        mBitmap = bitmap;
        ratioImage = ((float) mBitmap.getWidth() / mBitmap.getHeight());
        Log.v(TAG, "ratioImage trong setbitmap " + ratioImage);
        if (reset)
            reDrawVerts();
        requestLayout();
        invalidate();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    // reset mesh vertices to an even grid
    public void reDrawVerts() {
        Log.v(TAG, "wrap2");
        int index = 0;
        for (int i = 0; i <= HEIGHT; i++) {
            // The grid spans the screen width, not the bitmap size, and keeps the bitmap's ratio.
            // Example: Swidth 1080 and ratio 0.75 give a height of 1440, so rows are 48 apart.
            float y = (((float) Swidth / ratioImage) * i / HEIGHT);

            for (int j = 0; j <= WIDTH; j++) {

                // The right side is evaluated in int arithmetic before conversion, so column
                // positions are whole pixels; for example, Swidth 1070 puts column 1 at 53, not
                // 53.5.
                float x = Swidth * j / WIDTH;

                setXY(matrixMoved, index, x, y);
                setXY(matrixOriganal, index, x, y);
                index++;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            // Draws the bitmap stretched over the warped vertices; the null colour array and zero
            // offsets apply no per-vertex tint.
            canvas.drawBitmapMesh(mBitmap, WIDTH, HEIGHT, matrixMoved, 0, null, 0, null);
        }
        if (show) {
            drawRecWrap(rectX - recW / 2, rectY - rectH / 2, canvas);

            // The move icon is centred on the guide's bottom-right corner and the scale icon on
            // its top-left corner. These rects are also the touch targets, so they update only
            // while the guide is shown.
            dst_move.left = rectX + recW / 2 - moveBitmapWidth / 2;
            dst_move.right = rectX + recW / 2 +  moveBitmapWidth/2;
            dst_move.top = rectY + rectH / 2 - moveBitmapHeight / 2;
            dst_move.bottom = rectY + rectH / 2 + moveBitmapHeight/2;

            dst_scale.left = rectX - recW / 2- scaleBitmapWidth / 2;
            dst_scale.right = rectX - recW / 2 + scaleBitmapWidth/2;
            dst_scale.top = rectY - rectH / 2 - scaleBitmapHeight / 2;
            dst_scale.bottom = rectY - rectH / 2 + scaleBitmapHeight/2;

            canvas.drawBitmap(bitmapMove, null, dst_move, null);
            canvas.drawBitmap(bitmapScale,null, dst_scale, null);
            canvasView = canvas;
        }

    }

    private Canvas canvasView = new Canvas();

    private Rect rectGuide = new Rect();
    private int moveBitmapWidth, moveBitmapHeight;
    private int scaleBitmapWidth, scaleBitmapHeight;
    private Bitmap mBitmap;
    private Rect dst_move, dst_scale;

    /**
     * left and top give the guide's top-left corner. Both styles also store the guide in
     * rectGuide, which onTouchEvent uses as a move target.
     */
    private void drawRecWrap(float left, float top, Canvas canvas) {
        if (show)
            switch (warpstyle) {
                case 0: {

                    rectGuide.left = (int) left;
                    rectGuide.top = (int) top;
                    rectGuide.right = (int) left + recW;
                    rectGuide.bottom = (int) top +rectH;

                    canvas.drawRect(rectGuide, mPaintPoint);

                    // Style 0 draws a vertical axis that overhangs the box by a quarter of its
                    // height at each end, plus a short horizontal tick across the middle fifth.
                    canvas.drawLine(left + (recW/2), top+rectH+rectH/4,  left + recW/2, top-rectH/4, mPaintRect);
                    canvas.drawLine(left+(recW  * 2/5), top + rectH/2, left + (recW  * 3/5), top+rectH/2, mPaintRect);
                }
                break;
                case 1: {

                    rectGuide.left = (int) left;
                    rectGuide.top = (int) top;
                    rectGuide.right = (int) left + recW;
                    rectGuide.bottom = (int) top +rectH;

                    canvas.drawRect(left, top, left + recW, top + rectH, mPaintPoint);

                    // Style 1 draws the same cross turned sideways: a horizontal axis overhanging
                    // by a quarter width at each end, plus a short vertical tick.
                    canvas.drawLine(left-(recW/4), top+rectH/2,  left + recW+recW/4, top + rectH/2, mPaintRect);
                    canvas.drawLine(left+(recW  /2), top + rectH*2/5, left + (recW/2), top+rectH*3/5, mPaintRect);
                }
                break;
            }
    }

    /**
     * sw is the displacement strength: positive pushes vertices away from the centre and negative
     * pulls them in. Vertices outside the guide are never written, so they keep their previous
     * values, including earlier warps at another guide position, until reDrawVerts runs.
     */
    private void warp(final int sw, int warpstyle) {

        Log.v(TAG, "wrap1");
        float xc = rectX;
        float yc = rectY;
        switch (warpstyle) {
            case 0: {
                for (int i = 0; i < matrixOriganal.length; i += 2) {
                    float ox = matrixOriganal[i + 0];
                    float oy = matrixOriganal[i + 1];
                    // The outer test lets x range a full recW from the centre, but the inner tests
                    // narrow it to half recW on each side, so only vertices inside the guide move.
                    if ((yc - rectH / 2) < oy
                            && oy < (yc + rectH / 2)
                            && (xc - recW) < ox
                            && ox < (xc + recW)) {
                        if (xc - (recW / 2) < ox && ox < xc) {
                            // The offset is proportional to ox itself, the distance from the
                            // view's left edge, not from the guide. Example: with xc 500 and sw
                            // 10, ox 450 moves to 441 and ox 540 moves to 550.8; a vertex exactly
                            // at xc is untouched.
                            matrixMoved[i + 0] = ox - ox / xc * sw;
                            matrixMoved[i + 1] = oy;

                        }
                        if (recW / 2 + xc > ox && ox > xc) {
                            matrixMoved[i + 0] = ox + (ox / xc) * sw ;

                        }
                    }

                }

            }
            break;
            case 1: {
                for (int i = 0; i < matrixOriganal.length; i += 2) {

                    float ox = matrixOriganal[i + 0];
                    float oy = matrixOriganal[i + 1];
                    if (xc - recW / 2 < ox && ox < recW / 2 + xc
                            && yc - rectH < oy && oy < rectH + yc) {
                        if (yc - rectH / 2 < oy && oy < yc) {
                            matrixMoved[i + 0] = ox;
                            // The same rule applies on the y axis: with yc 400 and sw 10, oy 360
                            // moves to 351 and oy 440 moves to 451.
                            matrixMoved[i + 1] = oy - (oy / yc) * sw ;

                        }
                        if (rectH / 2 + yc > oy && oy > yc) {
                            matrixMoved[i + 1] = oy + (oy / yc) * sw;

                        }
                    }

                }

            }
            break;
            default:
                break;
        }
        invalidate();
    }

    public void setShowing(boolean showing) {
        show = showing;
        invalidate();

    }

    public boolean getShowing() {
        return show;
    }


    /**
     * Calling this again with the same guide recomputes from the even grid instead of adding to
     * the last result.
     */
    public void warpMui(int sw) {
        warp(sw, warpstyle);
    }

    public void setWarp(int warp) {
        warpstyle = warp;
        invalidate();
    }


    /**
     * Discards every warp by copying the even grid back into both arrays.
     */
    public void reloadWarp() {
        reDrawVerts();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent leaves the size open, the view asks for the screen width and a tenth of
        // it as height; for example, Swidth 1080 under AT_MOST 2000 gives a height of 108.
        int desireWidth = Swidth;
        int desiredHeight = Swidth / 10;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(desireWidth, widthSize);
        } else {
            width = desireWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(desiredHeight, heightSize);
        } else {
            height = desiredHeight;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * onChange fires after each move-drag step. enableScroll(false) fires when a press lands on a
     * handle or the guide, and enableScroll(true) fires on every release.
     */
    public static interface PointChanger {

        public void onChange();

        public void enableScroll(boolean enable);
    }

    public void inpointChange(PointChanger mChange) {
        mPointChanger = mChange;

    }

    /**
     * Tests the first pointer against the rect, with edges counted as inside.
     */
    private boolean isInButton(MotionEvent event, Rect buttonRect) {
        int left = buttonRect.left;
        int right = buttonRect.right;
        int top = buttonRect.top;
        int bottom = buttonRect.bottom;
        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    private boolean isResize;
    private boolean isMove;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the guide is shown, every event is consumed; otherwise none are, so touches pass
        // on to other views.
        if (show) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // The scale icon is tested first, so where it overlaps the guide's top-left
                    // corner, a press resizes rather than moves.
                    if (isInButton(event, dst_scale)) {
                        Log.v(TAG, "" + true);
                        isResize = true;
                        isMove = false;
                        lastX = event.getX();
                        lastY = event.getY();
                        if (mPointChanger != null)
                            mPointChanger.enableScroll(false);
                    } else if (isInButton(event, dst_move) || isInButton(event, rectGuide)) {
                        isMove = true;
                        isResize = false;
                        if (mPointChanger != null)
                            mPointChanger.enableScroll(false);
                    } else {
                        isMove = false;
                        isResize = false;
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    float x = event.getX(0);
                    float y = event.getY(0);
                    invalidate();
                    if (isResize) {
                        // Dragging the scale icon left or up grows the guide: with recW 150,
                        // moving 20 px left gives 170. The centre stays put, so the top-left
                        // corner moves only half the drag. lastX and lastY advance only when a
                        // size is accepted, so a rejected step carries into the next event.
                        int widthTemp = (int) (recW - (x - lastX));
                        int heightTemp = (int) (rectH - (y - lastY));
                        if (widthTemp > 50 && heightTemp > 50) {
                            recW = widthTemp;
                            rectH = heightTemp;
                            lastX = x;
                            lastY = y;

                        }
                    } else if (isMove) {
                        // The centre is placed half a box left of and above the finger, so the
                        // bottom-right corner, where the move icon sits, follows the touch:
                        // touching (600, 500) with a 150 by 100 guide gives a centre of (525,
                        // 450).
                        rectX = (int) (x - recW / 2);
                        rectY = (int) (y - rectH / 2);

                        if (mPointChanger != null)
                            mPointChanger.onChange();
                        invalidate();
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                    // Re-enables scrolling on any release, even when the press hit no handle.
                    if (mPointChanger != null)
                        mPointChanger.enableScroll(true);
                    break;

                default:
                    break;
            }
            return true;
        } else
            return false;
    }

    private float lastX;
    private float lastY;
    private float clickX;
    private float clickY;


    public Bitmap getbitmap() {
        // Renders the whole view, including the guide and icons if shown, into a new ARGB_8888
        // bitmap of the view's current size.
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
        return bitmap;
    }
}
