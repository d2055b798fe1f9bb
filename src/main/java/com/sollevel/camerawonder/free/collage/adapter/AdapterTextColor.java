/*
 * Fills each row of the given layout with the colour parsed from the string at that position.
 */
package com.sollevel.camerawonder.free.collage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sollevel.camerawonder.free.R;

import java.util.ArrayList;

/**
 * Colour list of the text panel: one swatch per "#RRGGBB" string.
 */
public class AdapterTextColor extends ArrayAdapter<String> {
    /**
     * Row layout id; that layout must contain a view with id v_text_color.
     */
    private int resource;

    public AdapterTextColor(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Recycled rows are reused as they are; only the background colour changes per position.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, such as
        // one without the leading '#'.
        convertView.findViewById(R.id.v_text_color).setBackgroundColor(Color.parseColor(getItem(position)));
        return convertView;
    }
}
