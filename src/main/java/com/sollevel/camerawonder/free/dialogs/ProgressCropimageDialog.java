/*
 * An indeterminate, non-cancelable ProgressDialog showing the cropping string.
 */
package com.sollevel.camerawonder.free.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;

import com.sollevel.camerawonder.free.R;

/**
 * Spinner shown while the crop tool works.
 */
public class ProgressCropimageDialog extends ProgressDialog {

    public ProgressCropimageDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.cropping));
        setIndeterminate(true);
        // The back key can't close it, so the crop code must dismiss it.
        setCancelable(false);
    }
}
