package com.sollevel.camerawonder.free.callbackEdit;

/**
 * Passes a level plus an isBefore flag; implementers decide what each means.
 */
public interface FunctionFairSkin {
    void setFunctionFairSkin(boolean isBefore,int level);
}
