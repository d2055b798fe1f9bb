/*
 * Writes count solid-colour PNG files into DCIM on the external storage and returns their absolute
 * paths. It also registers a ContentProvider under the MediaStore authority that answers every
 * query with those paths in a single DATA column. The provider holds the same list object that is
 * returned, so whatever the caller does to that list shows up in later query results.
 */
package com.sollevel.camerawonder.free;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's gallery: photos of distinct colours written to the external storage and a MediaStore
 * that lists their paths (all of them, or the one whose id, from 1, a content Uri names).
 */
public final class Gallery {
    /**
     * Colours repeat by index modulo five, so with a count of 7, photo5 is red again and photo6 is
     * green.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};

    private Gallery() {
    }

    public static List<String> offer(int count, int width, int height) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // Returns false when DCIM already exists; the result is not needed, because the
        // FileOutputStream below fails by itself if the folder is missing.
        dir.mkdirs();
        final List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i % COLORS.length]);
            // Names run photo0.png, photo1.png and so on, so a second call overwrites files with
            // the same index.
            File file = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                // Only the DATA column is offered, whatever projection the caller asks for.
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                String last = uri.getLastPathSegment();
                for (int i = 0; i < paths.size(); i++) {
                    // A numeric last segment picks the one row whose 1-based id matches, so
                    // .../media/2 returns photo1's path and an id past the end gives an empty
                    // cursor. Any other last segment, such as "media", lists every path.
                    if (!last.matches("\\d+") || Integer.parseInt(last) == i + 1) {
                        cursor.addRow(new Object[]{paths.get(i)});
                    }
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                // Every Uri reports image/png, since every file written above is a PNG.
                return "image/png";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Writes change nothing: insert adds no row, and delete and update report zero
                // rows.
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return paths;
    }
}
