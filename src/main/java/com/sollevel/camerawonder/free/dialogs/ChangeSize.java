/*
 * Wires a DiscreteSeekBar and a cancel ImageView that are passed in to size callbacks, instead of
 * inflating content of its own. Only the constructor that takes those views sets the bar's range
 * and listeners; the other constructors do neither. A value is reported once per drag, when the
 * finger lifts, and cancel is reported through a separate callback.
 */
package com.sollevel.camerawonder.free.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollevel.camerawonder.free.callbackEdit.CancelChangeSizeCallback;
import com.sollevel.camerawonder.free.callbackEdit.ChangeSizeCallback;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ChangeSize extends RelativeLayout {

    /**
     * True only between a touch start and a touch stop on the bar, so progress set from code does
     * not overwrite values.
     */
    private boolean isTracking;
    /**
     * Last value seen during a drag. It starts at 0 and keeps the previous drag's value if a drag
     * ends without movement.
     */
    private int values;
    private int maxValues;
    private int minValues;
    private DiscreteSeekBar mDiscreteSeekBar;
    private Context mContext;
    private ImageView tv_Cancel;
    private CancelChangeSizeCallback cancelChangeSizeCallback;
    private ChangeSizeCallback changeSizeCallback;

    public ChangeSize(Context context) {
        super(context);
    }

    public ChangeSize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeSize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The seek bar and cancel view must be non-null, since setView calls them right away.
     */
    public ChangeSize(Context context,
                      DiscreteSeekBar mDiscreteSeekBar,
                      ImageView tv_Cancel,
                      ChangeSizeCallback changeSizeCallback,
                      CancelChangeSizeCallback cancelChangeSizeCallback,
                      int maxValues, int minValues) {
        super(context);
        this.mContext = context;
        this.mDiscreteSeekBar = mDiscreteSeekBar;
        this.cancelChangeSizeCallback = cancelChangeSizeCallback;
        this.tv_Cancel = tv_Cancel;
        this.changeSizeCallback = changeSizeCallback;
        this.maxValues = maxValues;
        this.minValues = minValues;
        isTracking = false;
        setView();

    }

    private void setView() {
        mDiscreteSeekBar.setMax(maxValues);
        mDiscreteSeekBar.setMin(minValues);

        mDiscreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (isTracking == true) {
                    values = value;
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                isTracking = false;
                // Example: dragging from 10 to 25 fires progress changes ending at 25, so the
                // callback receives 25 once, on release.
                changeSizeCallback.changeSizeCallbackListenner(values);
            }
        });
        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelChangeSizeCallback.setCancelChangeSizeListenner();
            }
        });
    }
}
