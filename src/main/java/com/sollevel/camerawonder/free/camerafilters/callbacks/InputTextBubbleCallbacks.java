/*
 * Callback that hands one entered text value back to its caller.
 */
package com.sollevel.camerawonder.free.camerafilters.callbacks;

public interface InputTextBubbleCallbacks {

    void inputText(String value);

}
