package com.sollevel.camerawonder.free.edits.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.callbackEdit.BlurConfig;
import com.sollevel.camerawonder.free.edits.asynctask.AsyncTaskSmooth;
import com.sollevel.camerawonder.free.ultils.BitmapController;
import com.sollevel.camerawonder.free.ultils.BlurFastController;

import java.util.ArrayList;
import java.util.Random;

/**
 * Class layout (edit photos): groups of views of type ImageView .
 * Bao gồm 1 ImageView , 1 view vẽ và xử lý chạm , phóng to , thu nhỏ
 * Reverse lens blurValue.
 */

public class CustomGroup extends RelativeLayout implements TouchView.DrawCallback, TouchImageView.LocationCallBack, BlurConfig, MoveBitmap {
    /**
     * Patch cut out by the reverse lens. set90 mirrors it, so it must already hold a patch.
     */
    private Bitmap bmChanges;//Bitmap thay đổi được hiển thị
    private Bitmap bmOrigin;//Bitmap khi chưa có bất kỳ thay đổi nào
    private Bitmap bmShow;//Bitmap hiển thị
    private ArrayList<Integer> brush;
    private TouchView touchView;//view vẽ
    private TouchImageView touchImageView;//Object zoom
    private float x;//Tọa độ x của ảnh hiện tại
    private float y;//Tọa độ y của ảnh hiện tại
    private int xReverse;//Tọa độ tâm x của reverse lens
    private int yReverse;//Tọa độ tâm y của reverse lens
    private int xR;//Tọa độ tâm reverse x của ảnh hiện tại
    private int yR;//Tọa độ tâm reverse y của ảnh hiện tại
    private int radiusReverse;//Bán kính của reverse hiện tại len
    private int mode;//Mode reverse =1; blur = 0;smmoth =2 ;warp =3
    private boolean isSmooth;//Status guide smoothing
    private float scale;//Tỷ lệ zoom hiện tại
    //smooth Skin
    private final AmniXSkinSmooth amniXSkinSmooth = AmniXSkinSmooth.getInstance();
    private int blurValue = 1;//Giá trị blur
    private Bitmap bmSmooth;//Biến tạm khi smooth
    private Bitmap bmMask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_reverse);//ảnh mask khi reverse
    //Warp (Biến vẽ)
    private Bitmap bmMove;

    private int WIDTH = 20;
    private int HEIGHT = 20;
    /**
     * A 20x20 mesh has 21x21 = 441 vertices. mOrig and mVerts hold x,y pairs, so each has length
     * 882.
     */
    private int COUNT = (WIDTH + 1) * (HEIGHT + 1);
    private float[] mVerts;
    private float[] mOrig;
    private int size = 100;
    private int xDown;
    private int yDown;
    //brush;
    private int xBitmapBrus = 150;
    //Mode
    public static final int MODE_BLUR = 0;
    public static final int MODE_REVERSE = 1;
    public static final int MODE_SMOOTH = 2;
    public static final int MODE_MOVE = 3;
    public static final int MODE_BRUSH = 4;

    public static final int FAIR_SKIN = 5;


    public CustomGroup(Context context) {
        super(context);
        init();
    }

    public CustomGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        scale = 1.0f;
        touchView = new TouchView(getContext());
        touchView.setDrawCallback(this);
        touchView.setMoveBitmap(this);
        touchImageView = new TouchImageView(getContext());
        touchImageView.setEnabled(false);
        touchImageView.setLocationCallBack(this);
        addView(touchImageView);
        addView(touchView);
    }

    public void setZoom() {
        touchImageView.resetZoom();
    }

    /**
     * Thiết lập tham số cho khung lớn ngoài , tham số cho Imageview , canvas vẽ và hiển thị ảnh
     *
     * @param bitmap Bitmap hiển thị
     * @param params LayoutParams ngoài
     */
    public void setBitmap(Bitmap bitmap, LayoutParams params) {
        this.setLayoutParams(params);
        LayoutParams paramsImage = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bmOrigin = bitmap;
        bmShow = bitmap;
        touchImageView.setLayoutParams(paramsImage);
        touchImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        touchView.setLayoutParams(paramsImage);
        touchImageView.setImageBitmap(bmShow);
    }

    /**
     * Hàm nhận kết quả callback từ ImageView ,
     * bao gồm tỷ lệ zoom x, y hiện tại của ImageView và tọa độ ImageView khi zoom va
     *
     * @param scale thiết lập tỷ lệ zoom hiện tại location
     * @param x     tọa độ của x ImageView hiện tai.
     * @param y     là tọa độ của y  ImageView hiện tại.
     */
    @Override
    public void locationResult(float scale, float x, float y) {
        this.scale = scale;
        this.x = x;
        this.y = y;
    }

    public void enableZoom() {
        // Toggles between zooming and drawing. Exactly one of touchImageView and touchView takes
        // touches after this call.
        boolean zoomEnabled = touchImageView.isEnableTouch();
        touchImageView.setEnableTouch(!zoomEnabled);
        if (zoomEnabled)
            touchImageView.setEnabled(false);
        else
            touchImageView.setEnabled(true);
        touchView.setEnableTouch(zoomEnabled);
    }

    public void setEnableZoom(boolean values) {
        touchImageView.setEnabled(values);
        touchImageView.setEnableTouch(values);
        touchView.setEnableTouch(!values);
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (mode == MODE_REVERSE) {
            // An xReverse of 0 means the lens has not been placed yet. It starts at the view
            // centre, and the source sits two radii up and left.
            if (xReverse == 0) {
                xReverse = this.getWidth() / 2;
                yReverse = this.getHeight() / 2;
                xR = this.getWidth() / 2 - touchView.getRadius() * 2;
                yR = this.getHeight() / 2 - touchView.getRadius() * 2;
            }

        } else if (mode == MODE_SMOOTH) {
            // Level 150 (5 * 30). The result arrives later in bmSmooth.
            smoothLever(FAIR_SKIN * 30);
        }
        touchView.setMode(mode);
    }

    public void apply() {
        // Makes the current result the new baseline. Later restore, smooth, brush and reverse
        // strokes take their pixels from it.
        bmOrigin = bmShow;

    }

    @Override
    public void setBlur(int value) {
        blurValue = value;
    }

    @Override
    public void setStroke(int value) {
        switch (mode) {
            case MODE_BLUR:
                touchView.setStroke(value);
                break;
            case MODE_MOVE:
                // Half-side of the square that warp moves. A slider value of 0 still affects a
                // 100-pixel-wide square.
                size = value + 50;
                touchView.setSizeReshape(value);
                break;
            case MODE_REVERSE:
                touchView.setRadius(value);
                break;
            case MODE_SMOOTH:
                touchView.setStroke(value);
                break;
            case MODE_BRUSH:
                touchView.setStroke(value);
                break;
        }

    }


    @Override
    public void bitmapBlurResult(Bitmap bitmap, int mode) {
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);
        paint.setAlpha(255);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        switch (mode) {
            case MODE_BLUR:
                if (scale > 1) {
                    // The stroke is drawn in view pixels and is shrunk here to bitmap pixels. The
                    // visible top-left in the bitmap is (-x/scale, -y/scale). Example: 1000x800
                    // stroke, scale 2, x = -300 gives a 500x400 patch at column 150.
                    Bitmap bmTemp = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), false);
                    Bitmap bitmapBackground;
                    // Values above 1 blur what is already shown. Otherwise pixels come from
                    // bmOrigin, so the stroke restores the unedited image.
                    if (blurValue > 1)
                        bitmapBackground = Bitmap.createBitmap(bmShow, (int) (-x / scale), (int) (-y / scale), bmTemp.getWidth(), bmTemp.getHeight());
                    else
                        bitmapBackground = Bitmap.createBitmap(bmOrigin, (int) (-x / scale), (int) (-y / scale), bmTemp.getWidth(), bmTemp.getHeight());
                    Bitmap bm = BitmapController.combineImages(bitmapBackground, bmTemp);

                    if (blurValue > 1) {
                        bmShow = BitmapController.overlay(bmShow, blurBitmapScale(bm), (-x / scale), (-y / scale));
                    } else
                        bmShow = BitmapController.overlay(bmShow, bm, (-x / scale), (-y / scale));
                } else {
                    if (blurValue > 1) {
                        Bitmap bm = BitmapController.combineImages(bmShow, bitmap);
                        bmShow = BitmapController.overlay(bmShow, blurBitmapScale(bm), -x, -y);
                    } else {
                        Bitmap bm = BitmapController.combineImages(bmOrigin, bitmap);
                        bmShow = BitmapController.overlay(bmShow, bm, -x, -y);
                    }
                }
                break;
            case MODE_SMOOTH:
                if (scale > 1) {
                    Bitmap bmTemp = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), false);
                    Bitmap bitmapBackground;
                    // bmSmooth is set only when the task started by smoothLever finishes.
                    if (isSmooth)
                        bitmapBackground = Bitmap.createBitmap(bmSmooth, (int) (-x / scale), (int) (-y / scale), bmTemp.getWidth(), bmTemp.getHeight());
                    else
                        bitmapBackground = Bitmap.createBitmap(bmOrigin, (int) (-x / scale), (int) (-y / scale), bmTemp.getWidth(), bmTemp.getHeight());
                    Bitmap bm = BitmapController.combineImages(bitmapBackground, bmTemp);

                    bmShow = BitmapController.overlay(bmShow, bm, (-x / scale), (-y / scale));
                } else {
                    Bitmap bm;
                    if (isSmooth) {
                        bm = BitmapController.combineImages(bmSmooth, bitmap);
                        bmShow = BitmapController.overlay(bmShow, bm, -x, -y);
                    } else {
                        bm = BitmapController.combineImages(bmOrigin, bitmap);
                        bmShow = BitmapController.overlay(bmShow, bm, -x, -y);
                    }
                }
                break;
            case MODE_BRUSH:
                if (scale > 1) {
                    Bitmap bmTemp = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), false);
                    Bitmap bitmapBackground;
                    bitmapBackground = Bitmap.createBitmap(bmOrigin, (int) (-x / scale), (int) (-y / scale), bmTemp.getWidth(), bmTemp.getHeight());
                    Bitmap bm = BitmapController.combineImages(bitmapBackground, bmTemp);

                    bmShow = BitmapController.overlay(bmShow, bm, (-x / scale), (-y / scale));
                } else {
                    Bitmap bm;
                    bm = BitmapController.combineImages(bmOrigin, bitmap);
                    bmShow = BitmapController.overlay(bmShow, bm, -x, -y);
                }
                break;
        }
        // Every mode ends by pushing bmShow to the image view.
        touchImageView.setImageBitmap(bmShow);
    }

    /**
     * Blur ảnh
     *
     * @param bitmap ảnh chứa các ảnh local được nối khi blur
     * @return bitmap đã được blur
     */
    private Bitmap blurBitmapScale(Bitmap bitmap) {
        // Blurs at quarter size and scales back up, which is much cheaper than a full-size blur.
        // Integer division drops remainders, so 801 px becomes 200, then 800.
        int scale = 4;
        Bitmap bm = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale, false);
        bm = BlurFastController.blur(getContext(), bm, blurValue);
        return Bitmap.createScaledBitmap(bm, bm.getWidth() * scale, bm.getHeight() * scale, false);

    }

    @Override
    public void locationBitmapReverse(int x, int y, int radius) {
        // Moves where the patch is drawn. xR,yR, the place it is copied from, stay as they are.
        xReverse = x;
        yReverse = y;
        revert(radius);

    }

    /**
     * Hàm nhận kết quả về khi reverse là tọa độ của phần reverse ảnh trong ảnh hiển thị
     *
     * @param x      là tọa độ của ảnh bị reverse của x
     * @param y      là tọa độ của ảnh bị reverse của y
     * @param radius là bán kinh of ảnh bị reverse;
     */
    @Override
    public void locationReverseResult(int x, int y, int radius) {
        // Moves the place the patch is copied from. The draw position xReverse,yReverse is
        // unchanged.
        xR = x;
        yR = y;
        radiusReverse = radius;
        revert(radius);
    }

    public void set90() {//Lật ngang ảnh reverse
        Matrix matrix = new Matrix();

        try {
            // Mirrors the patch left-right about its own centre.
            matrix.postScale(-1, 1, bmChanges.getWidth() / 2, bmChanges.getHeight() / 2);
            bmChanges = Bitmap.createBitmap(bmChanges, 0, 0, bmChanges.getWidth(), bmChanges.getHeight(), matrix, true);
            // Redraws from bmOrigin, so earlier unapplied lens results are replaced, not stacked.
            bmShow = BitmapController.overlay(bmOrigin, bmChanges, (int) (-x / scale + xReverse / scale - radiusReverse), (int) (-y / scale + yReverse / scale - radiusReverse));
            touchImageView.setImageBitmap(bmShow);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * tạo mask cho ảnh reverse hiện tại , và hiển thị lên ảnh
     *
     * @param radius là bán kính ảnh đang bìm reverse
     */
    private void revert(int radius) {
        // Converts the lens radius from view pixels to bitmap pixels. Example: 80 at scale 2 gives
        // 40.
        radius = (int) (radius / scale);
        // Does nothing unless the whole circle lies inside bmShow.
        if (xR + radius < bmShow.getWidth() && xR - radius >= 0 && yR - radius >= 0 && yR + radius < bmShow.getHeight()) {
            Bitmap bmTemp = Bitmap.createBitmap(bmOrigin, (int) (-x / scale + xR / scale - radius), (int) (-y / scale + yR / scale - radius), radius * 2, radius * 2);
            // The mask is resized from its drawable to the patch side and kept, so later calls
            // compare against the resized mask.
            if (bmTemp.getHeight() != bmMask.getHeight()) {
                bmMask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mask_reverse), bmTemp.getHeight(), bmTemp.getHeight(), false);
            }
            bmChanges = BitmapController.combineImages(bmTemp, bmMask);
            // set90 draws the mirrored patch with this radius, in bitmap pixels like the patch.
            radiusReverse = radius;
            // Always draws over bmOrigin, so only the latest lens position shows.
            bmShow = BitmapController.overlay(bmOrigin, bmChanges, (int) (-x / scale + xReverse / scale - radius), (int) (-y / scale + yReverse / scale - radius));
            touchImageView.setImageBitmap(bmShow);
        }
    }

    public void setSmooth(boolean smooth) {
        isSmooth = smooth;
    }

    /**
     * Smooth ảnh bất đồng bộ, kết quả được lưu vào bmSmooth khi xong
     *
     * @param lever là mức độ smooth
     * @return bmSmooth hiện tại (chưa chờ smooth xong)
     */
    public Bitmap smoothLever(int lever) {
        // The task smooths bmOrigin as it is at this moment. A later apply() does not restart it.
        new AsyncTaskSmooth(getContext(), bmOrigin) {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                bmSmooth = bitmap;
            }
        }.execute(lever);
        return bmSmooth;
    }

    /**
     * Khởi tạo lưới điểm ảnh cho warp khi bắt đầu chạm
     */
    @Override
    public void locationTouchDown(int x, int y) {
        // Touch point converted to bitmap pixels, the same space as the mesh vertices.
        xDown = (int) (x / scale - this.x / scale);
        yDown = (int) (y / scale - this.y / scale);
        mOrig = new float[COUNT * 2];
        mVerts = new float[COUNT * 2];
        int index = 0;
        float bitmapWidth = bmOrigin.getWidth();
        float bitmapHeight = bmOrigin.getHeight();
        // Vertices include both edges. Example: width 400 gives fx = 0, 20, ..., 400.
        for (int i = 0; i <= HEIGHT; i++) {
            float fy = bitmapHeight * i / HEIGHT;
            for (int j = 0; j <= WIDTH; j++) {
                float fx = bitmapWidth * j / WIDTH;

                setXY(mOrig, index, fx, fy);
                setXY(mVerts, index, fx, fy);
                index += 1;
            }
        }
        // A touch with no move commits the image as it is.
        bmMove = bmShow;
    }

    @Override
    public void locationTouchMove(int x, int y) {
        // In bitmap pixels, as the touch down point.
        warp((int) (x / scale - this.x / scale), (int) (y / scale - this.y / scale));
        // Each move renders into a fresh bitmap from bmShow, which is unchanged until touch up.
        if (bmMove != null) {
            bmMove = null;
        }
        bmMove = Bitmap.createBitmap(bmShow.getWidth(), bmShow.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmMove);
        // drawBitmapMesh with a 20x20 mesh reads (20+1)*(20+1) vertices, which matches COUNT.
        canvas.drawBitmapMesh(bmShow, WIDTH, HEIGHT, mVerts, 0, null, 0, null);
        touchImageView.setImageBitmap(bmMove);
    }

    @Override
    public void locationTouchUp(int x, int y) {
        // Commits the last rendered warp frame as the shown image.
        bmShow = bmMove;
    }

    /**
     * Thực thi đoạn này vẽ liên tục sửa đổi giá trị các điểm ảnh
     *
     * @param cx // cx tọa độ của điểm x trên Imageview tương ứng vs touchDown();
     * @param cy // cy tọa độ của điểm y trên ImageView tương ứng vs  touchDown();
     */
    private void warp(int cx, int cy) {//cx,cy là tọa độ hiện tại
        // Positions are recomputed from mOrig on every move, so shifts do not add up within one
        // touch. Vertices outside the square keep their last value.
        for (int i = 0; i < COUNT * 2; i += 2) {
            float ox = mOrig[i + 0];
            float oy = mOrig[i + 1];
            if (oy < yDown + size && oy > yDown - size && ox < xDown + size && ox > xDown - size) {

                float dx = cx - xDown;//xdown tọa độ x của ảnh là nơi bắt đầu chạm
                float dy = cy - yDown;
                float range = rangeTwoPoint(xDown, yDown, cx, cy);
                // Skips a zero-length drag, which would divide by zero below.
                if (range != 0) {
                    // Every vertex in the square shifts k pixels along the drag direction.
                    // Example: size 100, drag length 50 gives k = 1.
                    float k = range / size * 2;
                    if (ox >= xDown && oy >= yDown) {//Bên dưới
                        mVerts[i + 1] = oy + k * dy / range;
                        mVerts[i] = ox + k * dx / range;
                    } else if (ox < xDown && oy >= yDown) {
                        mVerts[i + 1] = oy + k * dy / range;
                        mVerts[i] = ox + k * dx / range;
                    } else if (ox < xDown && oy < yDown) {
                        mVerts[i + 1] = oy + k * dy / range;
                        mVerts[i] = ox + k * dx / range;
                    } else {
                        mVerts[i + 1] = oy + k * dy / range;
                        mVerts[i] = ox + k * dx / range;
                    }
                }

            }
        }
    }

    private void setXY(float[] array, int index, float x, float y) {
        array[index * 2 + 0] = x;
        array[index * 2 + 1] = y;
    }

    private float rangeTwoPoint(float x, float y, float x1, float y1) {
        return (float) Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2));
    }

    public void setxBitmapBrus(int xBitmapBrus) {
        this.xBitmapBrus = xBitmapBrus;
    }

    /**
     * Set danh sách ảnh cho brush
     *
     * @param brush mảng các id drawable của brush
     */
    public void setBrush(ArrayList<Integer> brush) {
        // Replaces the list of drawable ids. The list is used, not copied.
        if (this.brush != null) {
            this.brush = null;
        }
        this.brush = brush;
    }

    public void setBrush() {
        touchView.setRemoveBrush(false);
    }

    public void setRemoveBrush() {
        touchView.setRemoveBrush(true);
    }

    @Override
    public void locationDownBrush(int x, int y) {

        Random random = new Random();
        // Picks a random drawable from the list each time. brush must be set and non-empty, since
        // nextInt(0) throws.
        Bitmap bmBrush = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), brush.get(random.nextInt(brush.size()))), xBitmapBrus, xBitmapBrus, false);
        // Centres the stamp on the touch point in bitmap pixels. Example: x = 500, this.x = -100,
        // scale 2, side 150 gives a left edge of 225.
        bmShow = BitmapController.overlay(bmShow, bmBrush, (x - this.x) / scale - xBitmapBrus / 2, (y - this.y) / scale - xBitmapBrus / 2);
        touchImageView.setImageBitmap(bmShow);
    }
}
