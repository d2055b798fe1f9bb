package com.sollevel.camerawonder.free.callbackEdit;

/**
 * Callback receiving the size bar's new value as an int.
 */
public interface ChangeSizeCallback {
    void changeSizeCallbackListenner(int size);

}
