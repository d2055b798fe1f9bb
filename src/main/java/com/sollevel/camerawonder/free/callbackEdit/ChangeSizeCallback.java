package com.sollevel.camerawonder.free.callbackEdit;

/**
 * Callback receiving the new sticker size as an int.
 */
public interface ChangeSizeCallback {
    void changeSizeCallbackListenner(int sizeOfSticker);

}
