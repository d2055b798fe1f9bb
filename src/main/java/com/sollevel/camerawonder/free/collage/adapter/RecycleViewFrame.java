/*
 * Lists frame thumbnails horizontally, with a chosen mark on the selected one. Each bind sets a
 * fixed square size, loads the thumbnail with Glide, and shows or hides the mark from the item's
 * choose flag. Callers reach the same list through getArrFrame. Once they have changed the choose
 * flags there and notified the adapter, the next bind redraws the marks. Taps on a thumbnail
 * report the row position to OnItemClickCallBack.
 */
package com.sollevel.camerawonder.free.collage.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.item.ItemFrame;

import java.util.ArrayList;

public class RecycleViewFrame extends RecyclerView.Adapter<RecycleViewFrame.ViewHolderFrame> {
    private Context context;
    private ArrayList<ItemFrame> arrFrame;
    private OnItemClickCallBack onItemClickCallBack;

    public RecycleViewFrame(Context context, ArrayList<ItemFrame> arrFrame, OnItemClickCallBack onItemClickCallBack) {
        this.context = context;
        this.arrFrame = arrFrame;
        this.onItemClickCallBack = onItemClickCallBack;
    }

    @Override
    public ViewHolderFrame onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowRecycleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rv_frame, parent, false);
        return new ViewHolderFrame(rowRecycleView, onItemClickCallBack);
    }

    @Override
    public void onBindViewHolder(ViewHolderFrame holder, int position) {
        // Square size comes from the width_80dp dimension, centred vertically with 10 px margins
        // at each side.
        int size = (int) context.getResources().getDimension(R.dimen.width_80dp);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(10, 0, 10, 0);
        holder.getRlImage().setLayoutParams(params);
        // When frame info is present, the path is used as a folder prefix and "im_thumb.png" is
        // appended to it, so the path must already end with a separator. Otherwise the path itself
        // is loaded as the image.
        if (arrFrame.get(position).getFrameInfo() != null) {
            Glide.with(context).load(arrFrame.get(position).getPath() + "im_thumb.png").into(holder.getImFrame());
        } else {
            Glide.with(context).load(arrFrame.get(position).getPath()).into(holder.getImFrame());
        }
        // Both branches are needed because a reused holder keeps the previous row's visibility.
        if (arrFrame.get(position).isChoose()) {
            holder.getImChoose().setVisibility(View.VISIBLE);
        } else {
            holder.getImChoose().setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrFrame.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it appear on the next bind.
     */
    public ArrayList<ItemFrame> getArrFrame() {
        return arrFrame;
    }

    /**
     * Caches the thumbnail, card and chosen-mark views for one row.
     */
    class ViewHolderFrame extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickCallBack onItemClickCallBack;
        private ImageView imFrame;
        private CardView rlImage;
        private ImageView imChoose;

        ViewHolderFrame(View view, OnItemClickCallBack onItemClickCallBack) {
            super(view);
            imFrame = (ImageView) view.findViewById(R.id.im_row_frame);
            rlImage = (CardView) view.findViewById(R.id.card_view);
            imChoose = (ImageView) view.findViewById(R.id.im_choose);
            // Only the thumbnail takes taps; the chosen mark and card do not.
            imFrame.setOnClickListener(this);
            this.onItemClickCallBack = onItemClickCallBack;
        }

        ImageView getImFrame() {
            return imFrame;
        }

        ImageView getImChoose() {
            return imChoose;
        }

        CardView getRlImage() {
            return rlImage;
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current position in the adapter.
            onItemClickCallBack.clickCallBack(getPosition());
        }
    }

    public interface OnItemClickCallBack {
        void clickCallBack(int position);
    }
}
