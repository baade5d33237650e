/*
 * Holds, in insertion order, the items of one swipe menu together with the Context it was built
 * with and an int view type the caller sets. The item list is created once and never replaced, so
 * the list returned by getMenuItems stays live and shows later adds and removes.
 */
package com.welbelia.AnnounceModule.gui;

import android.content.Context;

import com.welbelia.AnnounceModule.bean.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown when a row of PullToRefreshSwipeMenuListView is swiped open.
 */
public class SwipeMenu {
    private Context mContext;
    private List<SwipeMenuItem> mItems = new ArrayList<>();
    private int mViewType;

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public void removeMenuItem(SwipeMenuItem item) {
        mItems.remove(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return mItems.get(index);
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }
}
