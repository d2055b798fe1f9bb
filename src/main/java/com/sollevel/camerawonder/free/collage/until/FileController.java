package com.sollevel.camerawonder.free.collage.until;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.sollevel.camerawonder.free.collage.ActivityChooseImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * File helpers for the collage: folders, the asset copy of the frames, asset lists and saving.
 */
public class FileController {

    public static void createFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Copies the asset folder, with everything under it, to ActivityChooseImage.PATH + assetDir.
     */
    public static void copyDataFromAssets(Context context, String assetDir) {
        copyAsset(context.getAssets(), assetDir, ActivityChooseImage.PATH + assetDir);
    }

    private static void copyAsset(AssetManager assetManager, String assetPath, String outPath) {
        try {
            String[] names = assetManager.list(assetPath);
            if (names == null || names.length == 0) {
                // An asset with no children is a file. Its folder is made here, since some asset
                // managers list nested files directly rather than folder by folder.
                createFile(new File(outPath).getParent());
                InputStream in = assetManager.open(assetPath);
                OutputStream out = new FileOutputStream(outPath);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
            } else {
                for (String name : names) {
                    copyAsset(assetManager, assetPath + "/" + name, outPath + "/" + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the files of an asset folder as URIs Glide can load ("file:///android_asset/...").
     */
    public static ArrayList<String> getPathImageFromAssets(Context context, String dir) {
        ArrayList<String> arr = new ArrayList<>();
        for (String name : listAssets(context, dir)) {
            arr.add("file:///android_asset/" + dir + "/" + name);
        }
        return arr;
    }

    /**
     * Returns asset-relative paths ("fonts/x.ttf") for Typeface.createFromAsset.
     */
    public static ArrayList<String> getFontsFromAssets(Context context, String dir) {
        ArrayList<String> arr = new ArrayList<>();
        for (String name : listAssets(context, dir)) {
            arr.add(dir + "/" + name);
        }
        return arr;
    }

    private static String[] listAssets(Context context, String dir) {
        try {
            String[] names = context.getAssets().list(dir);
            if (names != null) {
                return names;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String[0];
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String convertStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        try {
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
        }
        return out.toString("UTF-8");
    }

    public static void saveFile(String path, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void refreshGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
