package com.sollevel.camerawonder.free.callbackEdit;

/**
 * Passes a level plus an isPreview flag; implementers decide what each means.
 */
public interface FunctionFairSkin {
    void setFunctionFairSkin(boolean isPreview,int level);
}
