/*
 * Holds one frame description that Gson fills from a frame folder's frame_json.txt, matching JSON
 * keys to these field names.
 */
package com.sollevel.camerawonder.free.collage.frame;

import java.util.ArrayList;

public class FrameInfo {
    public String name;
    public String GroupName;
    public String LayoutType;
    public String Frame;
    public String BackgroundColor;
    public String Background;
    public  float Width;
    public float Height;
    public int PhotoCount;
    public boolean edit_image;
    public String font;
    /**
     * Per-photo cells of the layout, each parsed as an Item.
     */
    public ArrayList<Item> ItemFrame;

}
