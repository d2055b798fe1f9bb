// Stands in for SimpleCropView 1.1.x's com.isseiaoki.simplecropview.CropImageView (no registry serves it).
// Only what the editor calls: a fixed, centred crop frame of the chosen shape (no dragging),
// 90-degree rotation, cropping of the shown bitmap and saving it as PNG to a file Uri.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    // A ratio of 0:0 means the frame covers the whole image.
    private int ratioX, ratioY;
    private boolean showCircle, cropCircle;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        ratioX = mode.ratioX;
        ratioY = mode.ratioY;
        showCircle = mode == CropMode.CIRCLE || mode == CropMode.CIRCLE_SQUARE;
        cropCircle = mode == CropMode.CIRCLE;
        invalidate();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        showCircle = false;
        cropCircle = false;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.value);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * Crops the shown bitmap to the frame, hands it to cropCallback, then writes it as PNG to
     * saveUri (a file Uri) and reports to saveCallback.
     */
    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        if (bitmap == null) {
            cropCallback.onError();
            return;
        }
        RectF frame = frame(bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, Math.round(frame.left), Math.round(frame.top),
                Math.round(frame.width()), Math.round(frame.height()));
        if (cropCircle) {
            Bitmap round = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(round);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawOval(new RectF(0, 0, round.getWidth(), round.getHeight()), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(cropped, 0, 0, paint);
            cropped = round;
        }
        // Cropping, cropCallback and the file write all run synchronously on the calling thread
        // here. SimpleCropView does this work on a background thread and posts its callbacks to
        // the UI thread.
        cropCallback.onSuccess(cropped);
        try {
            // Only the Uri's path is opened as a plain file, so content Uris fail here.
            // SimpleCropView writes through the ContentResolver.
            FileOutputStream out = new FileOutputStream(saveUri.getPath());
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            saveCallback.onSuccess(saveUri);
        } catch (IOException e) {
            saveCallback.onError();
        }
    }

    /**
     * The largest centred rectangle of the chosen ratio inside w x h.
     */
    private RectF frame(int w, int h) {
        if (ratioX <= 0 || ratioY <= 0) {
            return new RectF(0, 0, w, h);
        }
        float fw = w;
        float fh = (float) w * ratioY / ratioX;
        if (fh > h) {
            fh = h;
            fw = (float) h * ratioX / ratioY;
        }
        return new RectF((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF rect = frame(bitmap.getWidth(), bitmap.getHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        if (showCircle) {
            canvas.drawOval(rect, framePaint);
        } else {
            canvas.drawRect(rect, framePaint);
        }
    }

    public enum CropMode {
        FIT_IMAGE(0, 0), FREE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16),
        RATIO_16_9(16, 9), CIRCLE(1, 1), CIRCLE_SQUARE(1, 1);

        final int ratioX, ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }
}
