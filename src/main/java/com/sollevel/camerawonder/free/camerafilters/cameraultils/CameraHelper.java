package com.sollevel.camerawonder.free.camerafilters.cameraultils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Opens cameras by id and reports their facing and the rotation GPUImage needs for the preview.
 */
@SuppressWarnings("deprecation")
public class CameraHelper {

    public CameraHelper(Context context) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    /**
     * Mounting angle corrected for the screen rotation. Mirroring of a front camera is left to
     * GPUImage's flipHorizontal, so both facings use the plain sum or difference.
     */
    public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        CameraInfo2 info = new CameraInfo2();
        getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void getCameraInfo(int cameraId, CameraInfo2 cameraInfo) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }

    public static class CameraInfo2 {
        public int facing;
        public int orientation;
    }
}
