package com.sollevel.camerawonder.free.ultils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

/**
 * Bitmap helpers for the editor's strokes, masks and patches.
 */
public class BitmapController {

    /**
     * Renders the view at its size on a transparent bitmap.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Keeps src where mask is opaque and makes it transparent where mask is (alpha times alpha).
     */
    public static Bitmap combineImages(Bitmap src, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return result;
    }

    /**
     * A new bitmap: a copy of base with top drawn at (left, top). base is left untouched.
     */
    public static Bitmap overlay(Bitmap base, Bitmap top, float left, float topY) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(top, left, topY, null);
        return result;
    }
}
