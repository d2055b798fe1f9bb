/*
 * Shows gallery images as square cells in a four-column grid, marking chosen images with a check
 * overlay. Views are reused through a ViewHolder stored as the row's tag, so lookups and sizing
 * run only when a row is first inflated. Every later call to getView only rebinds the colour, the
 * overlay and the image load.
 */
package com.sollevel.camerawonder.free.collage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.item.ItemImageGallery;

import java.util.List;

public class AdapterImage extends ArrayAdapter<ItemImageGallery> {
    private Context context;
    /**
     * Background colours, picked in turn by position so that neighbouring cells differ while their
     * images load.
     */
    private String[] color;

    public AdapterImage(Context context, int resource, List<ItemImageGallery> objects) {
        super(context, resource, objects);
        this.context = context;
        color = new String[]{"#FFFDC5D1", "#FF91E5F5", "#b1ea82", "#FFEAB268", "#FFD77898"};
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ItemImageGallery itemImageGallery = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
            viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_item_image);
            viewHolder.imImage = (ImageView) convertView.findViewById(R.id.im_item_image);
            viewHolder.imChoose = (ImageView) convertView.findViewById(R.id.im_item_choose);
            // The screen width minus five paddings, for four cells and five gaps, split four ways.
            // For example, 1080 px wide with a 12 px padding gives (1080 - 60) / 4 = 255 px per
            // side.
            int w = (int) (context.getResources().getDisplayMetrics().widthPixels
                    - context.getResources().getDimension(R.dimen.padding_grid_view) * 5)
                    / 4;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);
            viewHolder.rl.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, since a reused view keeps its old colour. Position 7 gives 7 % 5 = 2,
        // so "#b1ea82".
        viewHolder.rl.setBackgroundColor(Color.parseColor(color[position % 5]));
        // A null item keeps the reused view's old overlay state and image.
        if (itemImageGallery != null) {
            if (itemImageGallery.isChoose()) {
                viewHolder.imChoose.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imChoose.setVisibility(View.GONE);
            }
            // Glide is given the target view, so a newer load replaces an older one that is still
            // pending for a reused cell.
            Glide.with(context).load(itemImageGallery.getUri()).placeholder(0).into(viewHolder.imImage);
        }
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout rl;
        ImageView imImage;
        ImageView imChoose;
    }
}
