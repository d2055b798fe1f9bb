/*
 * Editing panel for a single image, with four controls. The rotate, horizontal flip, vertical flip
 * and close buttons call straight into the hosting ActivityLayout. A horizontal list picks a
 * GPUImage filter, and a seek bar reports its progress. Filter picks and seek-bar changes both go
 * out through one ResultFilter listener, while the image actions go to the activity captured in
 * onCreate. The filter list and the activity reference are set in onCreate, before onViewCreated
 * wires the views that use them.
 */
package com.sollevel.camerawonder.free.collage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.ActivityLayout;
import com.sollevel.camerawonder.free.collage.adapter.RecycleViewFilter;
import com.sollevel.camerawonder.free.collage.until.UntilFilter;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FragmentFilterImage extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ArrayList<UntilFilter.FilterType> arrFilter;
    private ResultFilter resultFilter;
    private ActivityLayout activityLayout;
    private SeekBar sbFilter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrFilter = UntilFilter.arrFilter();
        // The cast requires the host activity to be an ActivityLayout; any other host throws
        // ClassCastException here.
        activityLayout = (ActivityLayout) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imRotate = (ImageView) view.findViewById(R.id.im_rotate);
        imRotate.setOnClickListener(this);

        ImageView imTranHorizontal = (ImageView) view.findViewById(R.id.im_tran_horizontal);
        imTranHorizontal.setOnClickListener(this);

        ImageView imTranVertical = (ImageView) view.findViewById(R.id.im_tran_vertical);
        imTranVertical.setOnClickListener(this);

        ImageView imClose = (ImageView) view.findViewById(R.id.im_close);
        imClose.setOnClickListener(this);

        // Kept in a field so getSbFilter can hand it to callers; the field is null until the view
        // has been created.
        sbFilter = (SeekBar) view.findViewById(R.id.sb_fragment_filter);
        sbFilter.setOnSeekBarChangeListener(this);
        RecyclerView rvFilter = (RecyclerView) view.findViewById(R.id.rv_filter);
        rvFilter.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        RecycleViewFilter recycleViewFilter = new RecycleViewFilter(arrFilter, getActivity(), new RecycleViewFilter.OnItemClickCallBack() {
            @Override
            public void clickCallBack(int pos) {
                // position 0 is the "no filter" entry
                if (pos != 0) {
                    if (resultFilter != null) {
                        // pos indexes the same list the adapter displays, so pos 2 builds the
                        // filter for arrFilter.get(2); position 0 sends null instead.
                        resultFilter.filterCallBack(UntilFilter.createFilterForType(getActivity(), arrFilter.get(pos)));
                    }
                } else if (resultFilter != null) {
                    resultFilter.filterCallBack(null);
                }
            }
        });
        rvFilter.setAdapter(recycleViewFilter);
    }

    public void setResultFilter(ResultFilter resultFilter) {
        this.resultFilter = resultFilter;
    }

    public SeekBar getSbFilter() {
        return sbFilter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_rotate:
                activityLayout.rotateImage();
                break;
            case R.id.im_tran_horizontal:
                // false and true select the two flip directions, matching the horizontal and
                // vertical buttons.
                activityLayout.flipImage(false);
                break;
            case R.id.im_tran_vertical:
                activityLayout.flipImage(true);
                break;
            case R.id.im_close:
                // Closing reuses the activity's back handling rather than removing this fragment
                // directly.
                activityLayout.onBackPressed();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change is forwarded, whether it comes from a drag or from a setProgress call,
        // because fromUser is not checked.
        resultFilter.filterChangeSeek(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface ResultFilter {
        void filterCallBack(GPUImageFilter filter);

        /**
         * Called on every seek-bar progress change with the bar's raw value.
         */
        void filterChangeSeek(int progress);
    }
}
