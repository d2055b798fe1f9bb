// Stands in for SimpleCropView 1.1.x's com.isseiaoki.simplecropview.callback.SaveCallback (no registry serves it).
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
