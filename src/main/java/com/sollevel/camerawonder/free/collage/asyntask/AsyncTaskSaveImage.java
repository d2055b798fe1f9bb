/*
 * Writes one bitmap to a PNG file in the gallery folder on a background thread and then asks the
 * gallery to pick the file up, showing a loading dialog from construction until the save finishes.
 */
package com.sollevel.camerawonder.free.collage.asyntask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.ActivityChooseImage;
import com.sollevel.camerawonder.free.collage.custom.DialogLoading;
import com.sollevel.camerawonder.free.collage.until.FileController;

public class AsyncTaskSaveImage extends AsyncTask<Bitmap, Void, Void> {

    private Context context;
    private DialogLoading dialog;

    /**
     * Protected, so instances come from this package or a subclass; it must run on the UI thread
     * because it shows the dialog.
     */
    protected AsyncTaskSaveImage(Context context) {
        this.context = context;
        dialog = new DialogLoading(context, R.style.Theme_Dialog);
        dialog.show();
    }

    @Override
    protected Void doInBackground(Bitmap... params) {
        // Only the first bitmap passed to execute is saved. The view is rendered on the UI thread.
        Bitmap bitmap = params[0];
        // The millisecond timestamp keeps successive saves from sharing a file name.
        String nameOfImage = ActivityChooseImage.PATH_GALLERY + "PHOTO" + System.currentTimeMillis()
                + ".png";
        FileController.saveFile(nameOfImage, bitmap);
        // Runs after saveFile returns, so the refresh refers to the file just written.
        FileController.refreshGallery(context, nameOfImage);

        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dialog.cancel();
    }
}
