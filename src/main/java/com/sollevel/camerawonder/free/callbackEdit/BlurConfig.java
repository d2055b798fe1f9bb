/*
 * Callback interface with two int setters, one for blur level and one for stroke.
 */
package com.sollevel.camerawonder.free.callbackEdit;

public interface BlurConfig {
    void setBlur(int level);
    void setStroke(int stroke);
}
