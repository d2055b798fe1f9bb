/*
 * Runs skin smoothing off the UI thread. The constructor shows a blocking progress dialog.
 * doInBackground smooths the stored bitmap at the level passed to execute, and onPostExecute
 * closes the dialog.
 */
package com.sollevel.camerawonder.free.edits.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.amnix.skinsmoothness.AmniXSkinSmooth;

public class AsyncTaskSmooth extends AsyncTask<Integer, Void, Bitmap> {
    private ProgressDialog progressDialog;
    private Bitmap bitmap;

    public AsyncTaskSmooth(Context context, Bitmap bitmap) {
        // The dialog is indeterminate and cannot be cancelled, so the user waits until
        // onPostExecute cancels it.
        progressDialog = ProgressDialog.show(context, "Please Wait!", "Smoothing", true, false);
        this.bitmap = bitmap;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        AmniXSkinSmooth amniXSkinSmooth = AmniXSkinSmooth.getInstance();
        amniXSkinSmooth.storeBitmap(bitmap, false);
        amniXSkinSmooth.initSdk();
        // params[0] is the smoothing level, so execute needs at least one argument.
        amniXSkinSmooth.startSkinSmoothness(params[0]);
        Bitmap bm = amniXSkinSmooth.getBitmapAndFree();
        amniXSkinSmooth.unInitSdk();
        return bm;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        progressDialog.cancel();
    }
}
