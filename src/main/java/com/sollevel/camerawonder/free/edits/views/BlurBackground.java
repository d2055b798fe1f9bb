package com.sollevel.camerawonder.free.edits.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain view placed in edit_activity (blurring_view); the editor only looks it up.
 */
public class BlurBackground extends View {
    public BlurBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
