/*
 * Holds the views of one row_recycle_view row for RecycleViewAdapter. A tap on the rounded image
 * forwards the row position to the adapter's callback. The adapter shows or hides the delete icon
 * and restyles the image through the getters.
 */
package com.sollevel.camerawonder.free.collage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.joooonho.SelectableRoundedImageView;
import com.sollevel.camerawonder.free.R;

/*
 * RecycleView on click callBack
 * */

class RecycleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Supplied by RecycleViewAdapter when the row is created.
     */
    private RecycleViewAdapter.onItemClickCallBack clickCallBack;
    private SelectableRoundedImageView imageView;
    private RelativeLayout rlImage;
    private ImageView imDelete;

    RecycleViewHolder(View itemView, RecycleViewAdapter.onItemClickCallBack clickCallBack) {
        super(itemView);
        imageView = (SelectableRoundedImageView) itemView.findViewById(R.id.im_choose);
        rlImage = (RelativeLayout) itemView.findViewById(R.id.rl_row_image_choose);
        imDelete = (ImageView) itemView.findViewById(R.id.im_delete);
        // The delete icon gets no listener here, so only image taps reach the callback.
        imageView.setOnClickListener(this);
        this.clickCallBack = clickCallBack;
    }

    SelectableRoundedImageView getImageView() {
        return imageView;
    }

    RelativeLayout getRlImage() {
        return rlImage;
    }

    ImageView getImDelete() {
        return imDelete;
    }

    @Override
    public void onClick(View v) {
        // Passes the holder's current position to the callback.
        clickCallBack.clickCallBack(getPosition());
    }
}
