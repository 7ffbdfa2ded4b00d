package com.zalverix.sport.android.swipemenulistview;

/**
 * Implementations add their items to the SwipeMenu passed in.
 */
public interface SwipeMenuCreator {

    /**
     * create menu with the creator.
     *
     * @param menu
     *            SwipeMenu
     */
    void create(SwipeMenu menu);
}
