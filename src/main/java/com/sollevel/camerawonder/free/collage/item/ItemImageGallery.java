/*
 * Holds one gallery image's URI string and whether it is selected; ActivityChooseOneImage matches
 * entries across its lists by comparing these URIs.
 */
package com.sollevel.camerawonder.free.collage.item;

public class ItemImageGallery {
    private String uri;
    private boolean choose;

    public ItemImageGallery(String uri, boolean choose) {
        this.uri = uri;
        this.choose = choose;
    }

    public String getUri() {
        return uri;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
