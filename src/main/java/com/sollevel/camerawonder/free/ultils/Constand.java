/*
 * Groups string constants in a holder class with no behaviour: key names for path and blur
 * settings, names for editing tools, filter and frame families, a folder name, and a set of effect
 * names. At runtime only the string values matter. Renaming a field is harmless, but editing a
 * value changes the text every caller receives.
 */
package com.sollevel.camerawonder.free.ultils;

public class Constand {
    public static final String NAME_SHARE = "facetune_share";
    public static final String PATH = "path";
    public static final String LEVEL_BLUR = "level_blur";
    public static final String SIZE_BLUR = "size_blur";


    public static final String TEXT_BUBBLE = "text_bubble";
    public static final String TYPE_COLOR = "type_color";
    public static final String TYPE_BACKGROUND = "type_background";
    public static final String DECORATE = "decorate";
    public static final String STICKER = "sticker";
    public static final String CANVAS = "canvas";
    public static final String TYPE_STICKER = "type_sticker";
    public static final String SMOOTH = "smooth";
    public static final String WHITEN = "whiten";
    public static final String PATCH = "patch";
    public static final String TONES = "tones";
    public static final String RESHAPE = "reshape";
    public static final String DEFOCUS = "defocus";
    public static final String BRUSH = "brush";

    public static final String FILTER = "filter";
    /**
     * Unlike most entries here, this value does not echo its field name, so code that matches on
     * the text must use add_filter.
     */
    public static final String SAVE_WITH_FILTER = "add_filter";
    public static final String FILTER_1977 = "filter_1977";
    public static final String FRAMES = "frames";
    public static final String FRAMES_ARTISTIC = "frames_artistic";
    public static final String FRAMES_MYSTERY = "frames_mystery";
    public static final String FRAME_CLASSIC = "frame_classic";

    public static final String FILTER_LIGHTING = "filter_lighting";
    public static final String FILTER_TEXTURE = "filter_texture";
    public static final String FILTER_PAPER = "filter_paper";
    public static final String MYFOLDER = "FaceTune";

    /**
     * The effect names keep their capitalisation in the value, and Balackboard's value begins in
     * lower case, so any case-sensitive comparison must use these exact spellings.
     */
    public static final String Transfer = "Transfer";
    public static final String None = "None";
    public static final String Blue = "Blue";
    public static final String Posterize = "Posterize";
    public static final String Negative = "Negative";
    public static final String Chrome = "Chrome";
    public static final String White_board = "White_board";
    public static final String Balackboard = "balackboard";

}
