/*
 * Shows one collage cell: a window cut from a scaled picture, stretched to the mask's size and
 * clipped to the mask's alpha, plus the touch gestures that edit it. A tap toggles edit mode.
 * Outside edit mode a drag moves the whole cell inside the frame given by setView. In edit mode a
 * drag pans the picture, a pinch zooms it between 1 and 3, and a drag that starts on the
 * bottom-right handle resizes the cell. Every redraw goes through a drawMask overload that crops
 * bmImage into bmCanvas, then through the no-argument drawMask that composites it with the mask,
 * so bmImage and bmMask must be set, as setBitmap does, before panning or zooming.
 */
package com.sollevel.camerawonder.free.collage.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.until.BitmapController;

/**
 * The view is its own click listener, and onTouchEvent raises clicks through performClick only
 * when a touch has barely moved.
 */
public class MyImageView extends ImageView implements View.OnClickListener{
    /**
     * x and y are the touch-down point in view coordinates; xDraw and yDraw are the committed pan
     * offset into bmImage, and xMove and yMove are the offset previewed during a pan until
     * ACTION_UP commits it.
     */
    private int x, y,xDraw,yDraw, xMove, yMove, screenWidth;
    /**
     * width and height keep the view size at touch-down as the base for a resize; the two indices
     * pick the first and second fingers for pinch distances.
     */
    private int width, height, indexTouchOne, indexTouchTwo;
    /**
     * bmCanvas normally holds the picture window already stretched to mask size; the width of the
     * bmResize icon also sets the touch zone for resizing.
     */
    private Bitmap bmCanvas, bmResize;
    /**
     * bmNoFilter keeps the unfiltered source, while bmImage is the working copy that setBmCanvas
     * can replace and clearFilter rebuilds from bmNoFilter.
     */
    private Bitmap bmImage,bmNoFilter;
    private Bitmap bmMask;
    private Paint paint;
    private ClickCallBack clickCallBack;
    /**
     * Committed zoom, held between 1 and 3 by ACTION_POINTER_UP; the window cut from bmImage is
     * the mask size divided by it, so scale 2 on a 400-wide mask crops 200 pixels and stretches
     * them to 400.
     */
    private float scale;
    private float rotate,rotateStart,vectorTouchDown;
    private boolean flagEdit;
    private boolean flagMultiClick;
    /**
     * Set when a second finger lands and cleared only on ACTION_UP, so after a pinch the remaining
     * finger neither pans nor resizes until the whole gesture ends.
     */
    private boolean flagMultiClickUp;
    /**
     * Stays true while the touch still counts as a tap; countPerformClick counts move events
     * toward that limit.
     */
    private boolean flagPerformClick;
    /**
     * When false, frame dragging, resizing and drawing the handle are off, while panning and
     * pinching still work.
     */
    private boolean flagEditFrame;
    private int countPerformClick;
    private final int RESIZE = 0, ROTATE = 1, NO = 3;
    private int modeChange;
    /**
     * Longer side of the mask; the shorter side of bmImage is scaled to it so the picture covers
     * the mask at scale 1.
     */
    private int maxSizeBmMask;
    /**
     * Frame the cell is dragged inside; ACTION_MOVE reads its position and size, so setView must
     * be called before a drag.
     */
    private View view;

    public MyImageView(Context context) {
        super(context);
        initView(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    private void initView(Context context) {
        scale = 1;
        flagEdit = false;
        flagMultiClick = false;
        flagEditFrame = true;
        countPerformClick = 0;
        modeChange = NO;
        xDraw = 0;
        yDraw = 0;
        screenWidth =  context.getResources().getDisplayMetrics().widthPixels;
        setOnClickListener(this);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#de3a3a"));
        paint.setStrokeWidth(8);
        bmResize = BitmapFactory.decodeResource(getResources(), R.drawable.ic_resize);
    }

    @Override
    public void onClick(View v) {
        flagEdit = !flagEdit;
        invalidate();
        if(clickCallBack != null)
        clickCallBack.callBack(this);

    }



    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                // Every new gesture starts out as a possible tap.
                flagPerformClick = true;
                countPerformClick = 0;
                width = getWidth() ;
                height = getHeight() ;
                x = (int) event.getX();
                y = (int) event.getY();
                int handleSize = bmResize.getWidth();
                // The handle is drawn centred on the bottom-right corner, and a touch-down within
                // one icon width of that corner on both axes selects resizing; with a 60-pixel
                // icon on a 300x300 cell, that is any point from 240 to 300 in x and y.
                if(x >= getWidth() - handleSize && y >= getHeight() - handleSize){
                    modeChange = RESIZE;
                }
                // The action index is 0 for ACTION_DOWN, so the first finger is pointer index 0.
                indexTouchOne = event.getActionIndex();
                break;
            case MotionEvent.ACTION_MOVE:
                // The first two move events only add to the count and the third ends the tap, so
                // small jitter still produces a click.
                if(flagPerformClick && countPerformClick >= 2){
                    flagPerformClick = false;
                }else{
                    countPerformClick++;
                }
                // The whole cell is dragged only by a non-tap, single-finger touch outside edit
                // mode with frame editing on.
                if(!flagPerformClick && !flagEdit && !flagMultiClick && flagEditFrame) {
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(getWidth(), getHeight());
                    // The left margin follows the finger minus the grab point and the frame's
                    // left. It is clamped between 0 and screenWidth minus the cell width minus
                    // twice the frame's left; with a 1080 screen, a frame left of 20 and a
                    // 300-wide cell, the most it can be is 740.
                    int left = (int) (event.getRawX() - x - view.getLeft());
                    if (left < 0) {
                        left = 0;
                    } else{
                        if (left > screenWidth - getWidth() - view.getLeft() * 2) {
                            left = screenWidth - getWidth() - view.getLeft() * 2;
                        }

                    }
                    // rawY is on the screen, so the frame's screen top is taken off, not its top in its parent.
                    int[] frameOnScreen = new int[2];
                    view.getLocationOnScreen(frameOnScreen);
                    int top = (int) (event.getRawY() - y - frameOnScreen[1]);
                    // Top is clamped between 0 and the frame height minus the cell height.
                    if (top < 0) {
                        top = 0;
                    } else {
                        if (top >= view.getHeight()  - getHeight()) {
                            top = view.getHeight()  - getHeight() ;
                        }
                    }
                    // Fresh RelativeLayout params of the current size carry the new margins to the
                    // parent.
                    params.setMargins(left, top, 0, 0);
                    setLayoutParams(params);
                }else
                //resize or rotate
                if(flagEdit && flagMultiClick){
                    // Scale changes by one unit per 600 pixels of change in finger distance: at
                    // scale 1, a start distance of 200 and a current one of 500 give 1.5. Only
                    // values from 1 to 3 are previewed, and the scale field is left unchanged
                    // until ACTION_POINTER_UP.
                    float vectorTouch = rangeVector(
                            event.getX(indexTouchOne),event.getY(indexTouchOne),event.getX(
                                    indexTouchTwo),event.getY(indexTouchTwo));
                    // A zero start distance skips the preview.
                    if(vectorTouchDown != 0){
                        float s = scale + (vectorTouch - vectorTouchDown)/600;
                        if(s <= 3 && s >= 1){
                            drawMask(s);
                        }
                    }
                }else if(flagEdit && !flagMultiClickUp){
                    // Finger offset from the touch-down point, used as the size change for a
                    // resize and as the pan distance otherwise.
                    int xResize = (int) event.getX() - x;
                    int yResize = (int) event.getY() - y;
                    if(modeChange == ROTATE && flagEditFrame){
                        if(event.getRawX() - getLeft() - getWidth()/2 != 0) {
                             rotate = (float) Math.atan(
                                     (event.getRawY()
                                             - getTop()
                                             - getHeight()/2)
                                             / (event.getRawX()   - getLeft() - getWidth()/2)) - rotateStart;
                        }
                        if(event.getRawX() > getLeft() + getWidth()/2){
                            rotate += Math.PI;
                        }
                        float rotateToDefree = (float)Math.toDegrees(rotate);
                        if(rotateToDefree > 85 && rotateToDefree < 95){
                            rotateToDefree = 90;
                        }else if(rotateToDefree > 175 && rotateToDefree < 185){
                            rotateToDefree = 180;
                        }else if(rotateToDefree > 265 && rotateToDefree < 275){
                            rotateToDefree = 270;
                        }else if(rotateToDefree > -5 && rotateToDefree < 5){
                            rotateToDefree = 0;
                        }
                        setRotation(rotateToDefree);
                    }else if(modeChange == RESIZE && flagEditFrame){
                        // The new size is the size at touch-down plus the finger offset, with 50
                        // pixels as the smallest width and height; getLayoutParams is cast, so the
                        // parent must be a RelativeLayout.
                        xResize += width;
                        yResize += height;
                        if(xResize <50){
                            xResize = 50;
                        }if(yResize <50){
                            yResize = 50;
                        }
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) getLayoutParams();
                        params.width = xResize;
                        params.height = yResize;
                        setLayoutParams(params);
                    }else {
                        //move bitmap
                        xMove = (int) (xDraw - xResize/scale);
                        if (xMove < 0) {
                            xMove = 0;
                        } else {
                            // Keeps the window's right edge inside bmImage; the same bound is
                            // applied to the bottom edge below.
                            if (xMove > bmImage.getWidth() - bmMask.getWidth()/scale) {
                                xMove = (int) (bmImage.getWidth() - bmMask.getWidth()/scale);
                            }
                        }

                        yMove = (int) (yDraw - yResize/scale);
                        if (yMove < 0) {
                            yMove = 0;
                        } else {
                            if (yMove >
                                    bmImage.getHeight() - bmMask.getHeight()/scale) {
                                yMove = (int) (bmImage.getHeight() - bmMask.getHeight()/scale);
                            }
                        }
                        // This is only a preview; xDraw and yDraw stay unchanged until ACTION_UP.
                        drawMask(xMove,yMove);
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                // performClick runs onClick, which toggles flagEdit before the commit check below,
                // so that check sees the new edit state.
                if(flagPerformClick){
                    performClick();
                }
                if(flagEdit && !flagMultiClick) {
                    // Commits the last pan offset as the base for the next drag and leaves resize
                    // mode.
                    xDraw = xMove;
                    yDraw = yMove;
                    modeChange = NO;
                }
                if(flagMultiClickUp){
                    flagMultiClickUp = false;
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                flagMultiClick = true;
                flagMultiClickUp = true;
                // This finger has just landed, and its distance to the first finger becomes the
                // pinch baseline.
                indexTouchTwo = event.getActionIndex();
                vectorTouchDown = rangeVector(
                        event.getX(indexTouchOne),event.getY(indexTouchOne),event.getX(
                                indexTouchTwo),event.getY(indexTouchTwo));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                flagMultiClick = false;
                // Only a cell in edit mode previews the pinch, so only there is it committed.
                if(!flagEdit){
                    break;
                }
                float vectorTouch = rangeVector(
                        event.getX(indexTouchOne),
                        event.getY(indexTouchOne),
                        event.getX(indexTouchTwo),
                        event.getY(indexTouchTwo));
                // Uses the preview formula but clamps instead of ignoring the result, so a
                // computed 3.4 stores 3.
                float s = scale +(vectorTouch - vectorTouchDown)/600;
                if(s >= 3){
                    scale = 3;
                }else if(s<=1){
                    scale = 1;
                }else{
                    scale = s;
                }
                break;
        }

        // Consuming every event keeps the whole gesture in this view, which is why clicks are
        // raised by hand above.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In edit mode a red 8-pixel border is drawn along the view edges; the handle is drawn
        // only while frame editing is on.
        if(flagEdit) {
            canvas.drawLine(0, 0, getWidth(), 0, paint);
            canvas.drawLine(0, 0, 0, getHeight(), paint);
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
            canvas.drawLine(getWidth(), getHeight(), getWidth(), 0, paint);
            if(flagEditFrame) {
                canvas.drawBitmap(
                        bmResize,
                        getWidth() - bmResize.getWidth() / 2,
                        getHeight() - bmResize.getHeight() / 2,
                        null);
            }
        }
    }

    public void setBitmap(Bitmap bitmap , Bitmap mask){
        bmMask = mask;
        bmNoFilter = bitmap;
        if(bmMask.getWidth() > bmMask.getHeight()){
            maxSizeBmMask = bmMask.getWidth();
        }else{
            maxSizeBmMask = bmMask.getHeight();
        }
        // The shorter side of the rebuilt bmImage equals the longer side of the mask, so a
        // mask-sized crop at the origin always fits, and the picture first shows its top-left
        // corner.
        setBmImageFromBmNoFilter();
        bmCanvas = Bitmap.createBitmap(bmImage, 0, 0, mask.getWidth(), mask.getHeight());
        drawMask();
    }

    public void setMask(Bitmap mask) {
        bmMask = mask;
        if(bmMask.getWidth() > bmMask.getHeight()){
            maxSizeBmMask = bmMask.getWidth();
        }else{
            maxSizeBmMask = bmMask.getHeight();
        }
        setBmImageFromBmNoFilter();
        // Crops at the origin with the current zoom, whatever the pan offset, then stretches the
        // crop to the new mask's size.
        Bitmap bitmap = Bitmap.
                createBitmap(bmImage, 0, 0, (int) (mask.getWidth()/scale), (int) (mask.getHeight()/scale));
        bmCanvas = Bitmap.createScaledBitmap(bitmap,mask.getWidth(), mask.getHeight(), true);
        drawMask();
    }

    public void setBitmapImage(Bitmap bitmap){
        bmImage = bitmap;
        bmNoFilter = bitmap;
        // Uses the bitmap as both source and working copy and fills bmCanvas with it scaled by the
        // current zoom; nothing is redrawn here, so the shown image changes only at the next
        // drawMask call.
        bmCanvas = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
    }

    public void drawMask(float scale){
        // Moves the committed offset back so the window fits. With bmImage 800 wide, a 400 mask
        // and scale 1.5, the window is 266.67 wide, so xDraw 600 overshoots by 66.67 and becomes
        // 533. The parameter shadows the field, so a pinch preview keeps the committed zoom,
        // though the shifted offset is kept.
        if(bmMask.getWidth()/scale + xDraw > bmImage.getWidth()){
             xDraw -= (bmMask.getWidth()/scale + xDraw - bmImage.getWidth());
        }
        if(bmMask.getHeight()/scale + yDraw > bmImage.getHeight()){
            yDraw -= (bmMask.getHeight()/scale + yDraw- bmImage.getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(bmImage, xDraw, yDraw, (int) (bmMask.getWidth()/ scale), (int) (bmMask.getHeight()/scale));
        bmCanvas = Bitmap.createScaledBitmap(bitmap,bmMask.getWidth(), bmMask.getHeight(), true);
        drawMask();
    }

    public void drawMask(int xDraw, int yDraw){
        // The parameters shadow the fields, so this draws at the given offset without storing it.
        Bitmap bitmap = Bitmap.createBitmap(bmImage, xDraw, yDraw, (int) (bmMask.getWidth()/ scale), (int) (bmMask.getHeight()/scale));
        bmCanvas = Bitmap.createScaledBitmap(bitmap,bmMask.getWidth(), bmMask.getHeight(), true);
        drawMask();
    }

    public void drawMask() {
        // Each call makes a new mask-sized ARGB_8888 bitmap. bmCanvas is drawn first as the
        // destination, and DST_IN then keeps its pixels only where the mask has alpha, scaled by
        // that alpha, so the mask's transparent areas end up transparent.
        Bitmap result = Bitmap.createBitmap(bmMask.getWidth(), bmMask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(bmCanvas, 0, 0, null);
        mCanvas.drawBitmap(bmMask, 0, 0, paint);
        paint.setXfermode(null);
        setImageBitmap(result);
    }

    public void flip(boolean flip) {
        // Both copies are transformed so a later clearFilter keeps the flip, and drawMask(scale)
        // fits the pan offset to the new bitmap.
        bmNoFilter = BitmapController.flipBitmap(bmNoFilter, flip);
        bmImage = BitmapController.flipBitmap(bmImage, flip);
        drawMask(scale);
    }

    public void rotate() {
        // Both copies are transformed as in flip, for the same reason.
        bmNoFilter = BitmapController.rotateBitmap(bmNoFilter);
        bmImage = BitmapController.rotateBitmap(bmImage);
        drawMask(scale);
    }

    private void setBmImageFromBmNoFilter(){
        // Keeps the aspect ratio and sets the shorter side to maxSizeBmMask: a 2000x1000 source
        // with a 400x300 mask becomes 800x400.
        if( bmNoFilter.getWidth() > bmNoFilter.getHeight()) {
            bmImage = Bitmap.createScaledBitmap(bmNoFilter, maxSizeBmMask*bmNoFilter.getWidth()/bmNoFilter.getHeight(),maxSizeBmMask , true);
        }else{
            bmImage = Bitmap.createScaledBitmap(bmNoFilter, maxSizeBmMask ,maxSizeBmMask*bmNoFilter.getHeight()/bmNoFilter.getWidth(), true);
        }
    }

    private float rangeVector(float x1, float y1,float x2, float y2){
        // Straight-line distance between two touch points, used as the pinch measure.
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    public void setView(View view){
        this.view = view;
    }

    public void setFlagEdit(boolean flagEdit){
        this.flagEdit = flagEdit;
        invalidate();
    }
    public void setFlagEditFrame(boolean flag){
        this.flagEditFrame = flag;
        // Redraws so the handle appears or disappears at once.
        invalidate();
    }
    public boolean isFlagEdit(){
        return flagEdit;
    }

    public void setClickCallBack(ClickCallBack clickCallBack){
        this.clickCallBack = clickCallBack;
    }

    public interface ClickCallBack{
        void callBack(MyImageView me);
    }

    public Bitmap getBmImage(){
        return bmImage;
    }

    public Bitmap getBmNoFilter(){
        // Scales the source by the same rule as setBmImageFromBmNoFilter, so the result matches
        // the size of the unfiltered bmImage.
        return bmNoFilter.getWidth() > bmNoFilter.getHeight() ?
                Bitmap.createScaledBitmap(bmNoFilter, maxSizeBmMask*bmNoFilter.getWidth()/bmNoFilter.getHeight(),maxSizeBmMask , true):
                Bitmap.createScaledBitmap(bmNoFilter, maxSizeBmMask ,maxSizeBmMask*bmNoFilter.getHeight()/bmNoFilter.getWidth(), true);
    }

    public void setBmCanvas(Bitmap bitmap) {
        // Replaces only the working copy and keeps bmNoFilter, then redraws at the current zoom,
        // fitting the offset to the new bitmap.
        this.bmImage = bitmap;
        drawMask(scale);
    }

    public void clearFilter(){
        // Drops any replacement of bmImage by rebuilding it from the source, then redraws at the
        // current zoom and offset.
        setBmImageFromBmNoFilter();
        drawMask(scale);
    }
}
