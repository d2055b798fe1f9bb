/*
 * Connects a DiscreteSeekBar and done and cancel ImageViews that are passed in to a
 * FunctionFairSkin callback, without adding child views of its own. Only the constructor that
 * takes those views configures them. Releasing the bar reports the current value with true. Done
 * reports it with false, and cancel reports 0 with false.
 */
package com.sollevel.camerawonder.free.dialogs;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollevel.camerawonder.free.callbackEdit.FunctionFairSkin;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class FairSkinLayout extends LinearLayout {
    private ImageView imgCancel;
    private ImageView imgDone;
    private DiscreteSeekBar discreteSeekBar;
    private Context context;
    private int max;
    private int min;
    private FunctionFairSkin functionFairSkin;
    /**
     * Records every progress change, including ones not made by the user, unlike ChangeSize, which
     * records only during a drag. Starts at 0.
     */
    private int valueSkin;

    public FairSkinLayout(Context context) {
        super(context);
    }

    public FairSkinLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FairSkinLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FairSkinLayout(Context context,
                          DiscreteSeekBar mDiscreteSeekBar,
                          ImageView imgDone, ImageView imgCancel,
                          FunctionFairSkin functionFairSkin,
                          int max, int min) {
        super(context);
        this.context = context;
        this.discreteSeekBar = mDiscreteSeekBar;
        this.imgCancel = imgCancel;
        this.imgDone = imgDone;
        this.max = max;
        this.min = min;
        this.functionFairSkin = functionFairSkin;

        exeFairSkin();
    }

    private void exeFairSkin() {
        discreteSeekBar.setMax(max);
        discreteSeekBar.setMin(min);
        discreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                valueSkin=value;
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // Called once per release; e.g. dragging to 40 calls setFunctionFairSkin(true,
                // 40).
                functionFairSkin.setFunctionFairSkin(true, valueSkin);
            }
        });

        imgDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the last value seen, which is 0 if the bar never changed.
                functionFairSkin.setFunctionFairSkin(false, valueSkin);
            }
        });
        imgCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores valueSkin and always sends 0.
                functionFairSkin.setFunctionFairSkin(false, 0);
            }
        });
    }

}
