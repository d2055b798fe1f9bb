/*
 * Horizontal strip of gallery images whose item taps are passed on, by position, to a
 * ClickCallBack set by the host. The fragment keeps its own list, filled by setArrImage and handed
 * to the adapter in onViewCreated. Later setArrImage calls refresh the strip by changing that same
 * list in place.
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

import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.adapter.RecycleViewAdapter;
import com.sollevel.camerawonder.free.collage.item.ItemImageGallery;

import java.util.ArrayList;

//Fragmnet chua list view edit mode
public class FragmentListMode extends Fragment {
    private ArrayList<ItemImageGallery> arrImage;
    private ClickCallBack clickCallBack;
    private RecycleViewAdapter recycleViewAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycleViewAdapter = new RecycleViewAdapter(getActivity(), arrImage, new RecycleViewAdapter.onItemClickCallBack() {
            @Override
            public void clickCallBack(int pos) {
                // The callback field is read at tap time, so it must be set before the first tap.
                clickCallBack.callBack(pos);
            }
        }, false);
        RecyclerView rvImageChoose = (RecyclerView) view.findViewById(R.id.rv_Image_choose);
        rvImageChoose.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvImageChoose.setAdapter(recycleViewAdapter);
    }

    public void setArrImage(ArrayList<ItemImageGallery> arrImage) {
        // The first call only copies into a new list, because the adapter may not exist yet. Later
        // calls clear and refill the same list object the adapter holds and then notify it, which
        // requires the view to have been created.
        if (this.arrImage == null) {
            this.arrImage = new ArrayList<>();
            this.arrImage.addAll(arrImage);
        } else {
            this.arrImage.clear();
            this.arrImage.addAll(arrImage);
            recycleViewAdapter.notifyDataSetChanged();
        }
    }

    public ArrayList<ItemImageGallery> getArrImage() {
        // Returns the internal list itself, not a copy.
        return arrImage;
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public interface ClickCallBack {
        void callBack(int iPos);
    }
}
