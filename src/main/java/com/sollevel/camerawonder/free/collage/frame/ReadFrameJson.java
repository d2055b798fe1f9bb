/*
 * Scans a frames directory on a background thread and returns one ItemFrame for each subfolder
 * whose frame_json.txt parses into a FrameInfo with the requested photo count. doInBackground
 * reads and parses each folder's file. onPostExecute then runs on the UI thread, marks the first
 * result as chosen and hands the list to the FrameJsonCallBack. The directory path is passed as
 * the first execute argument.
 */
package com.sollevel.camerawonder.free.collage.frame;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.sollevel.camerawonder.free.collage.item.ItemFrame;
import com.sollevel.camerawonder.free.collage.until.FileController;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class ReadFrameJson extends AsyncTask<String, Void, ArrayList<ItemFrame>> {
    private FrameJsonCallBack frameJsonCallBack;
    /**
     * Only frames whose PhotoCount equals this value are returned.
     */
    private int photoCount;

    public ReadFrameJson(FrameJsonCallBack frameJsonCallBack, int photoCount) {
        this.frameJsonCallBack = frameJsonCallBack;
        this.photoCount = photoCount;
    }

    @Override
    protected ArrayList<ItemFrame> doInBackground(String... params) {
        ArrayList<ItemFrame> arr = new ArrayList<>();
        // params[0] must end with a path separator, because folder names are appended to it
        // directly, e.g. ".../frame_json/" + "f1" + "/frame_json.txt".
        File file = new File(params[0]);
        for (File f : file.listFiles()) {
            String jsonTheme;
            InputStream inputStream;
            FrameInfo frameInfo = null;
            // A missing or unreadable file or bad JSON is only logged; frameInfo stays null and
            // that folder is skipped.
            try {
                inputStream = new FileInputStream(params[0] + f.getName() + "/frame_json.txt");
                jsonTheme = FileController.convertStreamToString(inputStream);
                frameInfo = new Gson().fromJson(jsonTheme, FrameInfo.class);
            } catch (Exception e) {
                e.printStackTrace();

            }
            if (frameInfo != null && photoCount == frameInfo.PhotoCount) {

                // The stored path keeps a trailing slash, so callers can append file names within
                // the frame folder directly.
                arr.add(new ItemFrame(params[0] + f.getName() + "/", frameInfo,false));
            }
        }
        return arr;
    }

    @Override
    protected void onPostExecute(ArrayList<ItemFrame> arrFrame) {
        super.onPostExecute(arrFrame);
        // The guard keeps get(0) from throwing when no frame matched; the callback still receives
        // the empty list.
        if (!arrFrame.isEmpty()) {
            arrFrame.get(0).setChoose(true);
        }
        frameJsonCallBack.callBack(arrFrame);
    }

    public interface FrameJsonCallBack {
        void callBack(ArrayList<ItemFrame> arrFrame);
    }
}
