/*
 * One cell of a frame layout as parsed from JSON: its position, size, padding, data type and mask.
 */
package com.sollevel.camerawonder.free.collage.frame;

public class Item {

    public  float left;
    public float top;
    public float Width;
    public float Height;
    public float padding;
    public String DataType;
    public String mask;


}
