package com.sollevel.camerawonder.free.collage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sollevel.camerawonder.free.R;

import java.util.ArrayList;

/**
 * Font list of the text panel: a sample text per asset font path, drawn in that font.
 */
public class AdapterTextFont extends ArrayAdapter<String> {
    private int resource;
    private Typeface[] typefaces;

    public AdapterTextFont(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
        this.resource = resource;
        typefaces = new Typeface[objects.size()];
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // Each font file is loaded once and kept for later rows.
        if (typefaces[position] == null) {
            typefaces[position] = Typeface.createFromAsset(getContext().getAssets(), getItem(position));
        }
        ((TextView) convertView.findViewById(R.id.tv_row_text)).setTypeface(typefaces[position]);
        return convertView;
    }
}
