package com.sollevel.camerawonder.free.camerafilters.cameraultils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollevel.camerawonder.free.edits.MainActivity;
import com.sollevel.camerawonder.free.ultils.UltilsMethod;


import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * JPEG callback of the shutter: rotates the photo, applies the live filter if one was picked,
 * lays the sticker layer over it, saves it to the app's gallery folder, shows it and restarts the
 * preview. A tap on the shown photo opens it in the editor. Square mode (isSquare, marginTop) is
 * not wired in the camera screen, so those arguments, like current, are unused.
 */
@SuppressWarnings("deprecation")
public class PhotoHandler implements Camera.PictureCallback {
    private UltilsMethod ultilsMethod;
    private Context context;
    private GPUImage gpuImage;
    private int rotation;
    private SharedPreferences sharedPreferences;
    private Matrix matrix;
    private Bitmap bitmapSticker;
    private RelativeLayout rltPicture;
    private ImageView imgPicture;

    public PhotoHandler(UltilsMethod ultilsMethod, Context context, GPUImage gpuImage, int rotation,
                        SharedPreferences sharedPreferences, int current, int marginTop, Matrix matrix,
                        boolean isSquare, Bitmap bitmapSticker, RelativeLayout rltPicture, ImageView imgPicture) {
        this.ultilsMethod = ultilsMethod;
        this.context = context;
        this.gpuImage = gpuImage;
        this.rotation = rotation;
        this.sharedPreferences = sharedPreferences;
        this.matrix = matrix;
        this.bitmapSticker = bitmapSticker;
        this.rltPicture = rltPicture;
        this.imgPicture = imgPicture;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        matrix.setRotate(rotation);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (sharedPreferences.getBoolean("add_filter", false)) {
            bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
        }
        Bitmap photo = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.recycle();
        // The sticker layer covers the preview, which has the picture's aspect ratio.
        new Canvas(photo).drawBitmap(bitmapSticker, null,
                new Rect(0, 0, photo.getWidth(), photo.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));

        final String path = ultilsMethod.SaveImage(context, photo);

        imgPicture.setImageBitmap(photo);
        rltPicture.setVisibility(View.VISIBLE);
        imgPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), MainActivity.class)
                        .putExtra("image", path));
            }
        });
        camera.startPreview();
    }
}
