/*
 * Holds whether the screen is portrait and two orientation values, with a way to snapshot them.
 */
package com.sollevel.camerawonder.free.camerafilters.cameraultils;

/**
 * Orientation state of the camera screen.
 */
public class ImageParameters {
    public boolean mIsPortrait;
    public int mDisplayOrientation;
    public int mLayoutOrientation;

    /**
     * Field-by-field copy; later edits to either object leave the other unchanged.
     */
    public ImageParameters createCopy() {
        ImageParameters copy = new ImageParameters();
        copy.mIsPortrait = mIsPortrait;
        copy.mDisplayOrientation = mDisplayOrientation;
        copy.mLayoutOrientation = mLayoutOrientation;
        return copy;
    }
}
