/*
 * Pairs a parsed FrameInfo with the folder path it was read from and a mutable selected flag.
 */
package com.sollevel.camerawonder.free.collage.item;

import com.sollevel.camerawonder.free.collage.frame.FrameInfo;

public class ItemFrame {
    private FrameInfo frameInfo;
    private String path;
    private boolean choose;

    public ItemFrame(String path,FrameInfo frameInfo, boolean choose) {
        this.path = path ;
        this.frameInfo = frameInfo;
        this.choose = choose;
    }

    public FrameInfo getFrameInfo() {
        return frameInfo;
    }

    public String getPath() {
        return path;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
