package com.sollevel.camerawonder.free.camerafilters.callbacks;

/**
 * Pager adapter that also supplies an icon for each page index.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    Object getIconResId(int index);

    int getCount();
}
