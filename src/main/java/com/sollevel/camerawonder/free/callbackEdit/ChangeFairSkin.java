/*
 * Single-method callback that hands one int level to its implementer.
 */
package com.sollevel.camerawonder.free.callbackEdit;

public interface ChangeFairSkin {
    void setChangeFairSkin(int level);
}
