/*
 * Screen for picking up to four gallery photos for a collage. On creation it sets the shared
 * storage paths and, when the app data folder is missing, copies the bundled frame_json assets in
 * the background behind a loading dialog. It then loads the gallery images asynchronously into a
 * grid. Tapping a grid cell toggles its choose flag and mirrors that in a horizontal strip of
 * chosen images, and tapping a strip item unselects it. changeArr keeps the counter and the Next
 * button in step, and Next sends the choice to ActivityLayout as JSON.
 */
package com.sollevel.camerawonder.free.collage;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.adapter.AdapterImage;
import com.sollevel.camerawonder.free.collage.adapter.RecycleViewAdapter;
import com.sollevel.camerawonder.free.collage.asyntask.AsynTaskLoadImage;
import com.sollevel.camerawonder.free.collage.custom.DialogLoading;
import com.sollevel.camerawonder.free.collage.item.ItemImageGallery;
import com.sollevel.camerawonder.free.collage.until.FileController;

import java.io.File;
import java.util.ArrayList;

public class ActivityChooseImage extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

    //VALUE
    private ArrayList<ItemImageGallery> arrImage;
    /**
     * Chosen items in tap order, holding the same objects as arrImage. onItemClick caps it at
     * four.
     */
    private ArrayList<ItemImageGallery> arrImageChoose;

    //VIEW
    private GridView gvImage;
    private TextView tvNext;
    private TextView tvCount;
    private AdapterImage adapterImage;
    private RecyclerView rvImageChoose;
    private RecycleViewAdapter recycleViewAdapter;

    //CONSTANT
    public static final String KEY_ARR_IMAGE = "key_arr_image";

    //PATH
    public static String PATH, PATH_GALLERY;
    public static final String NAME_FOLDER_FRAME = "frame_json/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_image);

        // Runs first because it assigns the static PATH and PATH_GALLERY fields.
        createFolder();

        // Must come before readImageFromGallery, whose callback appends to arrImage and sets the
        // adapter on gvImage, both created here.
        initView();

        //thread read image from gallery
        readImageFromGallery();

    }

    private void createFolder() {
        // Public folder named after the app_name string, directly under the external storage root.
        PATH_GALLERY = Environment.getExternalStorageDirectory() + "/"+getResources().getString(R.string.app_name) + "/";

        FileController.createFile(PATH_GALLERY);

        PATH = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/";

        File file = new File(PATH);
        // The frame_json asset copy starts only when this app data folder does not exist, so it is
        // skipped on launches where the folder is present.
        if (!file.exists()){
            new AsyncTaskLoadTheme().execute();
        }
    }

    private void readImageFromGallery() {
        new AsynTaskLoadImage(ActivityChooseImage.this, new AsynTaskLoadImage.LoadImageCallBack() {
            @Override
            public void callBack(ArrayList<ItemImageGallery> arr) {
                // adapterImage is created only here. The click handlers that call it can run only
                // after this, because the grid and strip stay empty until then.
                arrImage.addAll(arr);

                adapterImage = new AdapterImage(ActivityChooseImage.this, R.layout.item_image, arrImage);
                gvImage.setAdapter(adapterImage);
            }
        }).execute();
    }

    private void initView() {
        ImageView imBack = (ImageView) findViewById(R.id.im_back);
        imBack.setOnClickListener(this);

        tvNext = (TextView) findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);

        tvCount = (TextView) findViewById(R.id.tv_count);

        gvImage = (GridView) findViewById(R.id.gv_image);
        gvImage.setOnItemClickListener(this);

        arrImage = new ArrayList<>();
        arrImageChoose = new ArrayList<>();
        recycleViewAdapter = new RecycleViewAdapter(this, arrImageChoose, new RecycleViewAdapter.onItemClickCallBack() {
            @Override
            public void clickCallBack(int pos) {
                // Clears the grid flag on the item whose URI matches the tapped strip entry, so
                // the grid stops showing it as chosen.
                for (int i = 0; i < arrImage.size(); i++) {
                    if (arrImage.get(i).getUri().equals(arrImageChoose.get(pos).getUri())) {
                        arrImage.get(i).setChoose(false);
                        adapterImage.notifyDataSetChanged();
                        break;
                    }
                }

                // Removed after the loop, because the loop reads arrImageChoose.get(pos).
                arrImageChoose.remove(pos);
                recycleViewAdapter.notifyDataSetChanged();

                changeArr();


            }
        }, true);
        rvImageChoose = (RecyclerView) findViewById(R.id.rv_Image_choose);
        rvImageChoose.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvImageChoose.setAdapter(recycleViewAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_back:
                onBackPressed();
                finish();
                break;

            case R.id.tv_next:
                // With nothing chosen, only a toast is shown. Otherwise the chosen items travel as
                // a Gson JSON string under KEY_ARR_IMAGE, and finish makes Back on the next screen
                // skip this one.
                if (arrImageChoose != null && arrImageChoose.size() != 0){
                    String json = new Gson().toJson(arrImageChoose);

                    Intent intent = new Intent(this, ActivityLayout.class);
                    intent.putExtra(KEY_ARR_IMAGE, json);
                    startActivity(intent);

                    overridePendingTransition(R.anim.anim_activity_in, R.anim.anim_activity_out);
                    finish();
                } else {
                    Toast.makeText(this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (arrImage.get(pos).isChoose()) {

            arrImage.get(pos).setChoose(false);


            // Removes the strip entry whose URI matches the tapped image.
            for (int i = 0; i < arrImageChoose.size(); i++) {
                if (arrImageChoose.get(i).getUri().equals(arrImage.get(pos).getUri())) {
                    arrImageChoose.remove(i);
                    recycleViewAdapter.notifyDataSetChanged();
                }
            }


        } else {
            // A tap on an unselected image while four are already chosen changes nothing but the
            // refreshes below.
            if (arrImageChoose.size()<4) {

                arrImage.get(pos).setChoose(true);


                arrImageChoose.add(arrImage.get(pos));

                recycleViewAdapter.notifyDataSetChanged();

                // Brings the newly appended last item into view.
                rvImageChoose.scrollToPosition(arrImageChoose.size() - 1);
            }
        }



        // Runs in every branch so the grid redraws its choose flags.
        adapterImage.notifyDataSetChanged();

        changeArr();

    }

    private void changeArr() {
        if (arrImageChoose.size()>0){
            // Two chosen images show "2" with Next enabled and red. At zero, the counter hides and
            // Next is disabled with the dimmed color.
            tvCount.setText((""+arrImageChoose.size()).trim());
            tvNext.setEnabled(true);
            tvNext.setTextColor(getResources().getColor(R.color.red));
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvNext.setEnabled(false);
            tvNext.setTextColor(getResources().getColor(R.color.red_dis));
            tvCount.setVisibility(View.GONE);
        }


    }


    /**
     * Inner class, so it can use this Activity as its context. The constructor shows the loading
     * dialog on the thread that creates the task.
     */
    class AsyncTaskLoadTheme extends AsyncTask<Void, Void, Void>{

        private DialogLoading dialogLoading;

        AsyncTaskLoadTheme() {
            dialogLoading = new DialogLoading(ActivityChooseImage.this, R.style.Theme_Dialog);
            dialogLoading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Copies the frame_json asset folder off the main thread.
            FileController.copyDataFromAssets(ActivityChooseImage.this, "frame_json");

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Closes the dialog on the main thread after the copy returns.
            dialogLoading.cancel();

        }
    }

}
