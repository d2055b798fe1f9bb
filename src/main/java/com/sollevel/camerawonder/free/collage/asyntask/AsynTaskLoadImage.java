/*
 * Lists the path of every image in the device's external media store on a background thread and
 * hands the list to a callback on the UI thread. A loading dialog is shown as soon as the task is
 * built and hidden after the callback returns, so both construction and execute belong on the UI
 * thread.
 */
package com.sollevel.camerawonder.free.collage.asyntask;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.custom.DialogLoading;
import com.sollevel.camerawonder.free.collage.item.ItemImageGallery;

import java.util.ArrayList;

public class AsynTaskLoadImage extends AsyncTask<Void,Void,ArrayList<ItemImageGallery>> {

    public interface LoadImageCallBack{
        void callBack(ArrayList<ItemImageGallery>  arrImage);
    }

    private LoadImageCallBack loadImageCallBack;
    private Context context;
    private DialogLoading dialogLoading;


    /**
     * The dialog appears here rather than in onPreExecute, so it is visible from the moment the
     * task object exists.
     */
    public AsynTaskLoadImage(Context context,LoadImageCallBack loadImageCallBack){
        this.loadImageCallBack=loadImageCallBack;
        this.context=context;
        dialogLoading=new DialogLoading(context, R.style.Theme_Dialog);
        dialogLoading.show();
    }

    @Override
    protected ArrayList<ItemImageGallery> doInBackground(Void... params) {
        ArrayList<ItemImageGallery> arrImage=new ArrayList<>();
        // Only the DATA column is requested, so column index 0 below is each row's file path; with
        // no selection or sort order, every image row comes back in provider order.
        Cursor cursor =context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA},null,null,null);
        // A null cursor gives an empty list rather than an error.
        if(cursor!=null){
            cursor.moveToFirst();
            String uri;
            while(!cursor.isAfterLast()){
                uri=cursor.getString(0);
                // Every image starts out unselected.
                arrImage.add(new ItemImageGallery(uri,false));
                cursor.moveToNext();
            }
            cursor.close();
        }

        return arrImage;
    }

    @Override
    protected void onPostExecute(ArrayList<ItemImageGallery> itemImageGalleries) {
        super.onPostExecute(itemImageGalleries);
        // The callback runs before the dialog is hidden, so any work it does on the list happens
        // while the loading dialog is still showing.
        loadImageCallBack.callBack(itemImageGalleries);
        dialogLoading.hideDialog();
    }
}
