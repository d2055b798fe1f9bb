/*
 * Lets the user pick exactly one gallery image and forwards its URI to MainActivity. Images load
 * asynchronously into a grid. Tapping a cell toggles its choose flag and mirrors the selection in
 * a horizontal strip, where tapping an item deselects it again. arrImage holds every gallery entry
 * and arrImageChoose holds the selected ones, linked by URI, and changeArr refreshes the count and
 * the Next button after each change.
 */
package com.sollevel.camerawonder.free.edits;

import android.app.Activity;
import android.content.Intent;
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

import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.adapter.AdapterImage;
import com.sollevel.camerawonder.free.collage.adapter.RecycleViewAdapter;
import com.sollevel.camerawonder.free.collage.asyntask.AsynTaskLoadImage;
import com.sollevel.camerawonder.free.collage.item.ItemImageGallery;
import com.sollevel.camerawonder.free.collage.until.FileController;

import java.util.ArrayList;

public class ActivityChooseOneImage extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView gvImage;
    private RecyclerView rvImageChoose;
    private ArrayList<ItemImageGallery> arrImage, arrImageChoose;
    /**
     * Set by createFolder on each onCreate and shared statically.
     */
    public static String PATH_GALLERY;
    private RecycleViewAdapter recycleViewAdapter;
    private AdapterImage adapterImage;
    private TextView tvCount, tvNext;
    public static final String KEY_ARR_IMAGE = "key_arr_image";
    public static final String KEY_FROM_CHOOSE_IMAGE = "key_from_choose_image";
    public static String PATH;
    public static final String NAME_FOLDER_FRAME = "frame_json/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_one_image);
        // initView must run before readImageFromGallery, because the load callback fills arrImage
        // and sets gvImage's adapter.
        createFolder();
        initView();
        readImageFromGallery();
    }

    private void createFolder() {
        PATH_GALLERY = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/";
        FileController.createFile(PATH_GALLERY);
    }

    private void readImageFromGallery() {
        new AsynTaskLoadImage(this, new AsynTaskLoadImage.LoadImageCallBack() {
            @Override
            public void callBack(ArrayList<ItemImageGallery> arrImage) {
                // adapterImage is created only here, so it stays null until loading finishes.
                ActivityChooseOneImage.this.arrImage.addAll(arrImage);
                adapterImage = new AdapterImage(ActivityChooseOneImage.this,
                        R.layout.item_image, ActivityChooseOneImage.this.arrImage);
                gvImage.setAdapter(adapterImage);
            }
        }).

                execute();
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
                // Finds the grid entry with the same URI as the tapped strip item and clears its
                // flag. This must happen before the remove below, which drops the item that pos
                // refers to.
                for (int i = 0; i < arrImage.size(); i++) {
                    if (arrImage.get(i).getUri().equals(arrImageChoose.get(pos).getUri())) {
                        arrImage.get(i).setChoose(false);
                        adapterImage.notifyDataSetChanged();
                        break;
                    }
                }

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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.tv_next:
                try {
                    Intent intent = new Intent(this, MainActivity.class);
                    // With nothing selected, get(0) throws IndexOutOfBoundsException, and the
                    // catch turns that into a toast instead of starting MainActivity.
                    intent.putExtra(KEY_ARR_IMAGE, arrImageChoose.get(0).getUri());
                    intent.putExtra(KEY_FROM_CHOOSE_IMAGE, true);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from MainActivity does not
                    // return here.
                    finish();
                } catch (IndexOutOfBoundsException e) {
                    Toast.makeText(this, R.string.add_a_photo, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // A chosen cell is deselected and its strip entry is removed by matching URI.
        if (arrImage.get(pos).isChoose()) {
            arrImage.get(pos).setChoose(false);
            for (int i = 0; i < arrImageChoose.size(); i++) {
                if (arrImageChoose.get(i).getUri().equals(arrImage.get(pos).getUri())) {
                    arrImageChoose.remove(i);
                    recycleViewAdapter.notifyDataSetChanged();

                }
            }
        } else {
            // Caps the selection at one image: while one is chosen, tapping another unchosen cell
            // changes nothing until the first is deselected.
            if (arrImageChoose.size() < 1) {
                arrImage.get(pos).setChoose(true);
                arrImageChoose.add(arrImage.get(pos));
                recycleViewAdapter.notifyDataSetChanged();
                // Scrolls to the newest strip item at index size - 1, which is 0 under the
                // one-image cap.
                rvImageChoose.scrollToPosition(arrImageChoose.size() - 1);
            }
        }
        // Runs on every tap so the grid redraws the changed choose flag.
        adapterImage.notifyDataSetChanged();

        changeArr();
    }

    private void changeArr() {
        // With one image chosen, the count shows "1" and Next is enabled. With none, Next is
        // disabled and given the red_dis color, and the count is hidden.
        if (arrImageChoose.size() > 0) {
            tvCount.setText(("" + arrImageChoose.size()).trim());
            tvNext.setEnabled(true);
            tvNext.setTextColor(getResources().getColor(R.color.tv_title));
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvNext.setEnabled(false);
            tvNext.setTextColor(getResources().getColor(R.color.red_dis));
            tvCount.setVisibility(View.GONE);
        }
    }
}
