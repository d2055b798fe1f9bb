/*
 * Maps whiten function entries, one ItemFunctionModel each, to item_lv_function rows with an image
 * and a FontsanTextView label. getView checks each index against positionClicked: the match gets
 * getIconClicked and the rest get getImgItem. The caller refreshes the rows with dataChange for a
 * new list or setPositionClicked for a new highlight. Both end in notifyDataSetChanged so the list
 * view redraws.
 */
package com.sollevel.camerawonder.free.edits.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.models.ItemFunctionModel;
import com.sollevel.camerawonder.free.views.FontsanTextView;

import java.util.List;

public class ListFunctionWhitenAdapter extends BaseAdapter {
    private Context context;
    private List<ItemFunctionModel> listItem;
    private LayoutInflater layoutInflater;
    /**
     * Row index with the clicked icon. Any value outside the list's range leaves all rows plain.
     */
    private int positionClicked;

    public ListFunctionWhitenAdapter(List<ItemFunctionModel> listItem, Context context, int positionClicked) {
        this.listItem = listItem;
        this.context = context;
        this.positionClicked = positionClicked;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so ids are not stable across dataChange.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewHolder holder = new viewHolder();

        // Only a null convertView leads to inflation and view lookup. A recycled view hands back
        // its viewHolder from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_lv_function, parent, false);
            holder.imgItem =(ImageView) convertView.findViewById(R.id.imgItem);
            holder.tvNameItem =(FontsanTextView) convertView.findViewById(R.id.tvNameItem);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // Setting the icon in both branches stops a reused view from keeping a highlight that
        // belongs to another row. With positionClicked 1, only row 1 shows getIconClicked.
        if (positionClicked == position) {
            holder.imgItem.setImageResource(listItem.get(position).getIconClicked());
        }else {
            holder.imgItem.setImageResource(listItem.get(position).getImgItem());
        }
        holder.tvNameItem.setText(listItem.get(position).getNameItem());

        return convertView;
    }

    class viewHolder {

        private ImageView imgItem;
        private FontsanTextView tvNameItem;

    }

    public void dataChange(List<ItemFunctionModel> listItem) {
        // Keeps the passed list itself, not a copy, and leaves positionClicked as it was.
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    public void setPositionClicked(int positionClicked) {
        this.positionClicked = positionClicked;
        notifyDataSetChanged();
    }

}
