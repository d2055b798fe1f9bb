/*
 * Single no-argument callback; the implementer decides what the notification triggers.
 */
package com.sollevel.camerawonder.free.callbackEdit;

public interface CancelChangeSizeCallback {
    void setCancelChangeSizeListenner();
}
