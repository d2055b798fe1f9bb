package com.sollevel.camerawonder.free.camerafilters.callbacks;

import android.support.v4.view.ViewPager;

/**
 * The indicator is itself the OnPageChangeListener for the ViewPager it is bound to.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     */
    void setViewPager(ViewPager view, boolean isSwipe, int totalCategory);

    /**
     * Binds like the overload above and also starts the indicator at initialPosition.
     */
    void setViewPager(ViewPager view, int initialPosition, boolean isSwipe, int totalCategory);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
