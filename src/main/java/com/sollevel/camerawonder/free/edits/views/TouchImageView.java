package com.sollevel.camerawonder.free.edits.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom and pan while touch is enabled. The zoom is drawn on top of the normal
 * image placement, so setImageBitmap keeps it. Every change reports (scale, x, y), x and y being
 * the image offset in view pixels (0 or less).
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix zoomMatrix = new Matrix();
    private final float[] values = new float[9];
    private LocationCallBack locationCallBack;
    private boolean enableTouch;
    private float lastX, lastY, lastDistance;

    public TouchImageView(Context context) {
        super(context);
    }

    public void setLocationCallBack(LocationCallBack locationCallBack) {
        this.locationCallBack = locationCallBack;
    }

    public boolean isEnableTouch() {
        return enableTouch;
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public void resetZoom() {
        zoomMatrix.reset();
        changed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableTouch) {
            return false;
        }
        int action = event.getActionMasked();
        // A lifting pointer is still in the event; it is left out of the focus point.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;
        float distance = count > 1 && skip < 0 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        if (action == MotionEvent.ACTION_MOVE) {
            zoomMatrix.postTranslate(x - lastX, y - lastY);
            if (distance > 0 && lastDistance > 0) {
                zoomMatrix.getValues(values);
                float scale = Math.max(1f, Math.min(MAX_SCALE, values[Matrix.MSCALE_X] * distance / lastDistance));
                float factor = scale / values[Matrix.MSCALE_X];
                zoomMatrix.postScale(factor, factor, x, y);
            }
            changed();
        }
        lastX = x;
        lastY = y;
        lastDistance = distance;
        return true;
    }

    /**
     * Keeps the zoomed image over the whole view, redraws and reports.
     */
    private void changed() {
        zoomMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float x = Math.min(0, Math.max(getWidth() - getWidth() * scale, values[Matrix.MTRANS_X]));
        float y = Math.min(0, Math.max(getHeight() - getHeight() * scale, values[Matrix.MTRANS_Y]));
        zoomMatrix.setScale(scale, scale);
        zoomMatrix.postTranslate(x, y);
        invalidate();
        if (locationCallBack != null) {
            locationCallBack.locationResult(scale, x, y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }

    public interface LocationCallBack {
        void locationResult(float scale, float x, float y);
    }
}
