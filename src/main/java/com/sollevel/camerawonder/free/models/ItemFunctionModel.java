/*
 * Holds its three values from construction on, with getters and no setters, so an entry never
 * changes after it is built.
 */
package com.sollevel.camerawonder.free.models;

/**
 * A tool list entry: normal icon, highlighted icon and label.
 */
public class ItemFunctionModel {
    private int imgItem;
    private int iconClicked;
    private String nameItem;

    public ItemFunctionModel(int imgItem, int iconClicked, String nameItem) {
        this.imgItem = imgItem;
        this.iconClicked = iconClicked;
        this.nameItem = nameItem;
    }

    public int getImgItem() {
        return imgItem;
    }

    public int getIconClicked() {
        return iconClicked;
    }

    public String getNameItem() {
        return nameItem;
    }
}
