/*
 * SurfaceView that cuts its measured size down to the largest box with a fixed aspect ratio that
 * fits the size its parent offers. The box is 3:4 (width:height) in portrait and 4:3 in landscape,
 * based on the current configuration orientation.
 */
package com.sollevel.camerawonder.free.camerafilters.cameraultils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AudioSurfaceView extends SurfaceView {

    /**
     * Width over height in portrait, and height over width in landscape.
     */
    private static final double ASPECT_RATIO = 0.75;

    public AudioSurfaceView(Context context) {
        super(context);
    }

    public AudioSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean isPortrait = false;

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            isPortrait = true;

        if (isPortrait) {
            // Portrait example with 1080x1920 offered: 1080 is not above 1920*0.75=1440, so height
            // becomes (int)(1080/0.75+0.5)=1440, giving 1080x1440.
            if (width > height * ASPECT_RATIO) {
                // Adding 0.5 before the int cast rounds to the nearest pixel instead of
                // truncating.
                width = (int) (height * ASPECT_RATIO + 0.5);
            } else {
                height = (int) (width / ASPECT_RATIO + 0.5);
            }
        } else {
            if (height > width * ASPECT_RATIO) {
                height = (int) (width * ASPECT_RATIO + 0.5);
            } else {
                width = (int) (height / ASPECT_RATIO + 0.5);
            }
        }
        setMeasuredDimension(width, height);
    }
}
