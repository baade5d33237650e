/*
 * Callback that adds the buttons of one row's swipe menu to the given SwipeMenu.
 */
package com.welbelia.AnnounceModule.Util;

import com.welbelia.AnnounceModule.gui.SwipeMenu;

/**
 * Fills the swipe menu of one list row. PullToRefreshSwipeMenuListView calls it once for every row
 * view it builds.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
