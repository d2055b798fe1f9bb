// Stands in for SimpleCropView 1.1.x's com.isseiaoki.simplecropview.callback.CropCallback (no registry serves it).
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
