/*
 * Lists filter previews, each drawn by applying one filter type to a single sample bitmap. One
 * GPUImage, loaded once in the constructor with the ic_filter drawable, is shared by all rows.
 * Each bind swaps in that row's filter, renders, and takes the filtered bitmap, so previews are
 * made synchronously while binding. A null entry shows the "none" icon. Taps on a preview report
 * the position to OnItemClickCallBack.
 */
package com.sollevel.camerawonder.free.collage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.until.UntilFilter;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class RecycleViewFilter extends RecyclerView.Adapter<RecycleViewFilter.ViewHolderFilter> {
    private ArrayList<UntilFilter.FilterType> arrFilter;
    private Context context;
    private OnItemClickCallBack onItemClickCallBack;
    /**
     * Shared by all rows; it keeps the last filter set until the next bind replaces it.
     */
    private GPUImage mGPUImage;

    public RecycleViewFilter(ArrayList<UntilFilter.FilterType> arrFilter,
                             Context context,
                             OnItemClickCallBack onItemClickCallBack) {
        this.arrFilter = arrFilter;
        this.context = context;
        this.onItemClickCallBack = onItemClickCallBack;
        // Decoded once, so every preview uses the same source image.
        Bitmap bmFilter = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_filter);
        mGPUImage = new GPUImage(context);
        mGPUImage.setImage(bmFilter);
    }

    @Override
    public ViewHolderFilter onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowRecycleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new ViewHolderFilter(rowRecycleView, onItemClickCallBack);
    }

    @Override
    public void onBindViewHolder(ViewHolderFilter holder, int position) {
        // Width divided by 4.5 shows about four and a half previews across. On a 1080 px screen
        // that is 240 px square.
        int size = (int) (context.getResources().getDisplayMetrics().widthPixels / 4.5);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        holder.getRlImage().setLayoutParams(params);
        holder.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (arrFilter.get(position) != null) {
            // The filter has to be set before the bitmap is read, or the row would show the
            // previous row's filter. A new bitmap is produced on each bind.
            mGPUImage.setFilter(UntilFilter.createFilterForType(context, arrFilter.get(position)));
            mGPUImage.requestRender();
            holder.getImageView().setImageBitmap(mGPUImage.getBitmapWithFilterApplied());
        } else {
            holder.getImageView().setImageResource(R.drawable.ic_none);
        }
    }

    @Override
    public int getItemCount() {
        return arrFilter.size();
    }

    /**
     * Holds the preview views and forwards taps on the image to the adapter's callback.
     */
    class ViewHolderFilter extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickCallBack onItemClickCallBack;
        private ImageView imageView;
        private RelativeLayout rlImage;

        ViewHolderFilter(View itemView, OnItemClickCallBack onItemClickCallBack) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.im_choose);
            rlImage = (RelativeLayout) itemView.findViewById(R.id.rl_row_image_choose);
            // Only the image takes taps, not the rest of the row.
            imageView.setOnClickListener(this);
            this.onItemClickCallBack = onItemClickCallBack;
        }

        ImageView getImageView() {
            return imageView;
        }

        RelativeLayout getRlImage() {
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
