package com.sollevel.camerawonder.free.ultils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;

import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.filters.GPUImageFilterTools;
import com.sollevel.camerawonder.free.models.EmojiObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import company.librate.DialogFiveStars;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Helpers shared by the camera, the editor and the home screen: assets, sharing, saving and
 * bitmap work.
 */
public class UltilsMethod {
    private Context context;

    public UltilsMethod(Context context) {
        this.context = context;
    }

    public void shareTextFunction(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_with)));
    }

    /**
     * Torch on or off, if the camera offers that flash mode (front cameras usually offer none).
     */
    public void startFlashLight(boolean on, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Decodes an asset-relative path such as "emoji/people/x.png"; null if it can't be read.
     */
    public Bitmap getBitmapFromAsset(Context context, String path) {
        try {
            InputStream inputStream = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<EmojiObject> getAllNameImageByType(Context context, String folder) {
        List<EmojiObject> list = new ArrayList<EmojiObject>();
        for (String path : listFrame(context, folder)) {
            list.add(new EmojiObject(path));
        }
        return list;
    }

    /**
     * Asset-relative paths (folder/name) of the files in an asset folder, in listing order.
     */
    public List<String> listFrame(Context context, String folder) {
        List<String> list = new ArrayList<String>();
        try {
            for (String name : context.getAssets().list(folder)) {
                list.add(folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void runVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    public Bitmap getBitmapForView(View view) {
        return BitmapController.loadBitmapFromView(view);
    }

    /**
     * Writes the bitmap as a JPEG into <external storage>/<app_name>/ and has it media-scanned.
     * Returns the file path, or null when writing failed.
     */
    public String SaveImage(Context context, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        folder.mkdirs();
        File file = new File(folder, "PHOTO" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }

    public void shareImageFunction(Bitmap bitmap, Context context) {
        String path = SaveImage(context, bitmap);
        if (path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_with)));
    }

    /**
     * File path of a MediaStore image; the Uri's own path when the provider gives no row.
     */
    public String getRealPathFromURI(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        String path = cursor.moveToFirst()
                ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : uri.getPath();
        cursor.close();
        return path;
    }

    /**
     * Re-encodes the photo in place, sampled down until its longer side is at most twice the
     * screen's longer side.
     */
    public void resizeQualityImg(File file, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int screen = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= screen * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the new filter on the view unless it is of the same class as the current one. The
     * caller's filter and adjuster fields are not changed.
     */
    public void switchFilterTo(GPUImageFilter filter, GPUImageFilter mFilter, GPUImageView gpuImageView,
                               GPUImageFilterTools.FilterAdjuster mFilterAdjuster) {
        if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            gpuImageView.setFilter(filter);
        }
    }

    /**
     * The photo with the frame stretched over it, as a new bitmap.
     */
    public Bitmap combineImages(Bitmap frame, Bitmap photo) {
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(photo, 0, 0, null);
        canvas.drawBitmap(frame, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Asks before leaving the editor: leave finishes the activity, rate shows the rate dialog.
     */
    public void dialogExit(final Activity activity, final DialogFiveStars dialogFiveStars) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_editor_message)
                .setPositiveButton(R.string.exit_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNeutralButton(R.string.exit_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogFiveStars.show();
                    }
                })
                .setNegativeButton(R.string.exit_stay, null)
                .show();
    }
}
