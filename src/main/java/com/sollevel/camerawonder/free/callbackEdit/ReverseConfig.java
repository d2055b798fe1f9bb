/*
 * Single-method callback that hands an int radius to its implementer.
 */
package com.sollevel.camerawonder.free.callbackEdit;

public interface ReverseConfig {
    void setRadius(int radius);
}
