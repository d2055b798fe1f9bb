package com.sollevel.camerawonder.free.camerafilters.cameraultils;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * GPUImage's preview surface, measured to the aspect ratio of the camera's preview size so the
 * sticker layer laid over it matches the picture's frame.
 */
@SuppressWarnings("deprecation")
public class SquareCameraPreview extends GLSurfaceView {
    private int mPreviewWidth, mPreviewHeight;

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCamera(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        mPreviewWidth = size.width;
        mPreviewHeight = size.height;
        requestLayout();
    }

    /**
     * Focus taps are handled by MainCameraActivity.onTouchEvent, which only gets touches this view
     * leaves unconsumed, so the view takes no touch and has nothing to switch here.
     */
    public void setIsFocusReady(boolean isFocusReady) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mPreviewWidth > 0 && mPreviewHeight > 0) {
            // The sensor frame is landscape, so portrait shows it turned: width over height is
            // previewHeight over previewWidth.
            boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            float ratio = isPortrait ? (float) mPreviewHeight / mPreviewWidth : (float) mPreviewWidth / mPreviewHeight;
            if (width > height * ratio) {
                width = (int) (height * ratio + 0.5f);
            } else {
                height = (int) (width / ratio + 0.5f);
            }
        }
        setMeasuredDimension(width, height);
    }
}
