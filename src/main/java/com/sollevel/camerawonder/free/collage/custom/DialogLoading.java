/*
 * A non-cancelable dialog whose whole content is a default ProgressBar.
 */
package com.sollevel.camerawonder.free.collage.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * Modal spinner shown while a background task runs.
 */
public class DialogLoading extends Dialog {

    public DialogLoading(Context context, int themeResId) {
        super(context, themeResId);
        // The back key can't close it, so callers must hide it themselves.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }

    public void hideDialog() {
        // Can be called whether or not the dialog is showing; when it is hidden this does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
