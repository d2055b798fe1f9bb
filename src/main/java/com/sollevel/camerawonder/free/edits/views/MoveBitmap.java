/*
 * Callback that gets the down, move and up phases of a touch as coordinates.
 */
package com.sollevel.camerawonder.free.edits.views;

/**
 * Interface callback vẽ
 *
 */
public interface MoveBitmap {
    public void locationTouchDown(int x,int y);
    public void locationTouchMove(int x,int y);
    public void locationTouchUp(int x,int y);

}
