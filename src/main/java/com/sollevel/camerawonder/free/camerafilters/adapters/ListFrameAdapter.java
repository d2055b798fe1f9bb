/*
 * List adapter that shows frame thumbnails from the app's assets in circular image views, with one
 * row highlighted. The list holds asset-relative paths, which getView prefixes with the asset URI
 * before Glide loads them as bitmaps. positionClicked marks the highlighted row, and both
 * dataChange and setPositionClicked redraw the list through notifyDataSetChanged.
 */
package com.sollevel.camerawonder.free.camerafilters.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.sollevel.camerawonder.free.R;

import java.util.List;

public class ListFrameAdapter extends BaseAdapter {
    private List<String> listFrame;
    private Context mContext;
    /**
     * Index of the highlighted row; a value outside 0 to size-1, such as -1, highlights no row.
     */
    private int positionClicked;

    public ListFrameAdapter(List<String> listFrame, Context context, int positionClicked) {
        this.listFrame = listFrame;
        this.mContext = context;
        this.positionClicked = positionClicked;
    }

    @Override
    public int getCount() {
        return listFrame.size();
    }

    @Override
    public Object getItem(int position) {
        return listFrame.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items when dataChange swaps the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated only when no recycled view is offered; recycled views carry their
        // holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_frame, parent, false);
            holder.imgFrame = (CircularImageView) convertView.findViewById(R.id.imgFrame);
            holder.lnlFrame = (LinearLayout) convertView.findViewById(R.id.lnlFrame);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background on every call, because a recycled view may still carry
        // another row's highlight.
        if(positionClicked == position){
            holder.lnlFrame.setBackgroundColor(mContext.getResources().getColor(R.color.coloreca25d));
        }else{
            holder.lnlFrame.setBackgroundColor(mContext.getResources().getColor(R.color.colora1b3b3b3));
        }
        // asBitmap: CircularImageView draws only a BitmapDrawable, not Glide's own drawable.
        Glide.with(mContext).
                load("file:///android_asset/"+ listFrame.get(position)).asBitmap().
                into(holder.imgFrame);
        return convertView;

    }

    public void dataChange(List<String> listFrame) {
        // positionClicked is kept as is, so after the swap it highlights whatever item sits at
        // that index in the new list.
        this.listFrame = listFrame;
        notifyDataSetChanged();
    }

    public void setPositionClicked(int positionClicked) {
        this.positionClicked = positionClicked;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        CircularImageView imgFrame;
        LinearLayout lnlFrame;
    }
}
