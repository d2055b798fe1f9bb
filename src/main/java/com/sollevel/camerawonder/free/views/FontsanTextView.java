/*
 * Builds a TextView whose typeface is loaded from an asset file the first time any instance is
 * constructed, kept in a static field shared by every later instance, and applied in the
 * constructor.
 */
package com.sollevel.camerawonder.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the app's font from assets/fonts.
 */
public class FontsanTextView extends TextView {
    private static Typeface typeface;

    public FontsanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
        }
        setTypeface(typeface);
    }
}
