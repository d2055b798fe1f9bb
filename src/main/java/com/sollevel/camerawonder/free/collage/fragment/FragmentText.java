/*
 * Text-sticker panel with a color list, a font list, an alpha seek bar and add and close buttons,
 * all forwarding to the hosting ActivityLayout. Fonts and the fixed color strings are loaded in
 * onCreate and indexed by list position when an item is tapped. One listener serves both lists and
 * tells them apart by view id.
 */
package com.sollevel.camerawonder.free.collage.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.ActivityLayout;
import com.sollevel.camerawonder.free.collage.adapter.AdapterTextColor;
import com.sollevel.camerawonder.free.collage.adapter.AdapterTextFont;
import com.sollevel.camerawonder.free.collage.custom.VerticalSeekBar;
import com.sollevel.camerawonder.free.collage.until.FileController;

import java.util.ArrayList;

public class FragmentText extends Fragment implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private ArrayList<String> arrText;
    private ArrayList<String> arrColor;
    private ActivityLayout activityLayout;

    public FragmentText() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be an ActivityLayout.
        activityLayout = (ActivityLayout) getActivity();
        // Each entry is later passed to Typeface.createFromAsset as an asset path.
        arrText = FileController.getFontsFromAssets(getContext(), "fonts");
        arrColor = new ArrayList<>();
        // Hex strings in #rrggbb form, parsed with Color.parseColor when tapped; their order is
        // the order shown in the color list.
        arrColor.add("#565656");
        arrColor.add("#ffffff");
        arrColor.add("#ffbdc8");
        arrColor.add("#fa8d8d");
        arrColor.add("#f9a74c");
        arrColor.add("#ffc663");
        arrColor.add("#a2be7e");
        arrColor.add("#8dc1d0");
        arrColor.add("#5a95b2");
        arrColor.add("#988ac4");


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView lvColor = (ListView) view.findViewById(R.id.lv_color);
        AdapterTextColor adapterTextColor = new AdapterTextColor(getContext(), R.layout.item_text_color, arrColor);
        lvColor.setAdapter(adapterTextColor);
        lvColor.setOnItemClickListener(this);
        lvColor.setDividerHeight(0);
        ListView lvFont = (ListView) view.findViewById(R.id.lv_font);
        lvFont.setOnItemClickListener(this);
        lvFont.setDividerHeight(0);
        lvFont.setAdapter(new AdapterTextFont(getContext(), R.layout.row_rv_text, arrText));
        VerticalSeekBar verticalSeekBar = (VerticalSeekBar) view.findViewById(R.id.sb_alpha);
        // Set before the listener is attached, so this starting value is not reported.
        verticalSeekBar.setProgress(255);
        verticalSeekBar.setOnSeekBarChangeListener(this);
        ImageView imAdd = (ImageView) view.findViewById(R.id.im_add_text_sticker);
        imAdd.setOnClickListener(this);
        ImageView imClose = (ImageView) view.findViewById(R.id.im_close_text_sticker);
        imClose.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.lv_font:
                // i indexes arrText, so the third font row loads the font at arrText.get(2); the
                // typeface is created again on every tap.
                activityLayout.setTextFont(Typeface.createFromAsset(getContext().getAssets(), arrText.get(i)));
                break;
            case R.id.lv_color:
                activityLayout.setTextColor(Color.parseColor(arrColor.get(i)));
                break;

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only values strictly between 0 and 255 are forwarded: 128 reaches setTextAlpha, while 0
        // and 255 are dropped, so the two end positions leave the last forwarded alpha in place.
        if (progress > 0 && progress < 255) {
            activityLayout.setTextAlpha(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_add_text_sticker:
                activityLayout.addBubble();
                break;
            case R.id.im_close_text_sticker:
                // Closing reuses the activity's back handling.
                activityLayout.onBackPressed();
                break;
        }
    }
}
