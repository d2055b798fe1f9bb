package com.sollevel.camerawonder.free.collage.until;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.sollevel.camerawonder.free.collage.asyntask.AsyncTaskSaveImage;

/**
 * Bitmap helpers for the collage: saving the frame view, flipping and rotating a photo.
 */
public class BitmapController {

    public static void saveImage(View view, Context context) {
        // AsyncTaskSaveImage's constructor is protected, so it is started through an anonymous
        // subclass.
        new AsyncTaskSaveImage(context) {
        }.execute(getBitmapFromView(view));
    }

    public static Bitmap getBitmapFromView(View view) {
        return com.sollevel.camerawonder.free.ultils.BitmapController.loadBitmapFromView(view);
    }

    /**
     * vertical = true mirrors top to bottom; false mirrors left to right.
     */
    public static Bitmap flipBitmap(Bitmap bitmap, boolean vertical) {
        Matrix matrix = new Matrix();
        if (vertical) {
            matrix.preScale(1, -1);
        } else {
            matrix.preScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
