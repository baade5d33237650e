/*
 * Wraps an activity and its toolbar: init styles the bar, and the setters return the manager so
 * calls chain.
 */
package com.welbelia.fun.l_register_activity.pub;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;

import com.welbelia.fun.l_register_activity.R;

/**
 * Plain title bar of the module's own pages (the map page): a back arrow and the title on the
 * toolbar itself.
 */
public class ToolBarManager {

    private final Activity mActivity;
    private final Toolbar mToolbar;

    public ToolBarManager(Activity activity, Toolbar toolbar) {
        mActivity = activity;
        mToolbar = toolbar;
    }

    public ToolBarManager init() {
        // Sets a white title and the module's back arrow; the arrow's click handling is left to
        // callers, who reach the bar through getToolbar.
        mToolbar.setTitleTextColor(mActivity.getResources().getColor(android.R.color.white));
        mToolbar.setNavigationIcon(R.mipmap.pub_ic_back);
        return this;
    }

    public ToolBarManager setTitle(@Nullable String title) {
        // A null title is shown as an empty title instead of being passed on.
        mToolbar.setTitle(title == null ? "" : title);
        return this;
    }

    public ToolBarManager setTitle(@StringRes int titleResId) {
        return setTitle(mActivity.getString(titleResId));
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }
}
