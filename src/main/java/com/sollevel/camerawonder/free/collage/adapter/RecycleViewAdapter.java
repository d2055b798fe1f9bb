/*
 * Binds a list of gallery items into RecyclerView rows built by RecycleViewHolder. Clicks come
 * back through onItemClickCallBack with the row position. A constructor flag decides whether each
 * row shows a delete icon or the plain pink-backed style. A null entry in the list is drawn as the
 * "none" icon instead of a loaded image.
 */
package com.sollevel.camerawonder.free.collage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.item.ItemImageGallery;

import java.util.ArrayList;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewHolder> {

    private ArrayList<ItemImageGallery> arrRowRecycleView;
    private Context mContext;
    private onItemClickCallBack clickCallBack;
    /**
     * Fixed for the adapter's lifetime; it is read on every bind.
     */
    private boolean showImDelete;

    public RecycleViewAdapter(Context context,
                              ArrayList<ItemImageGallery> recycleViewList,
                              onItemClickCallBack clickCallBack,
                              boolean showImDelete) {
        this.arrRowRecycleView = recycleViewList;
        this.mContext = context;
        this.clickCallBack = clickCallBack;
        this.showImDelete = showImDelete;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowRecycleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycle_view, parent, false);
        return new RecycleViewHolder(rowRecycleView, clickCallBack);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        // Visibility is set in both branches because holders are reused across rows.
        if (showImDelete) {
            holder.getImDelete().setVisibility(View.VISIBLE);
        } else {
            // Without the delete icon, the image is fitted whole inside the cell over a pink
            // background.
            holder.getImDelete().setVisibility(View.GONE);
            holder.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.getImageView().setBackgroundColor(Color.parseColor("#F06292"));
        }
        // The list is held by reference, so a caller that changes it must notify the adapter
        // before the row count and contents match.
        ItemImageGallery row = arrRowRecycleView.get(position);
        if (row != null) {
            Glide.with(mContext).load(row.getUri()).into(holder.getImageView());
        } else {
            // A load still pending for this recycled row would replace the none icon.
            Glide.clear(holder.getImageView());
            holder.getImageView().setImageResource(R.drawable.ic_none);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty view instead of throwing.
        return arrRowRecycleView != null ? arrRowRecycleView.size() : 0;
    }

    /**
     * Receives the clicked row's position from RecycleViewHolder.onClick.
     */
    public interface onItemClickCallBack {
        void clickCallBack(int position);
    }
}
