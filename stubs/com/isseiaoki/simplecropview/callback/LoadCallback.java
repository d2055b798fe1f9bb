// Stands in for SimpleCropView 1.1.x's com.isseiaoki.simplecropview.callback.LoadCallback (no registry serves it).
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError();
}
