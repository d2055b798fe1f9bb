package com.sollevel.camerawonder.free.models;

/**
 * One sticker image, by its asset-relative path (folder + "/" + file name).
 */
public class EmojiObject {
    private String path;

    public EmojiObject(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
