/*
 * Wraps a Toolbar and four of its child views (title, save text, menu icon, clear text), which the
 * constructor looks up by id. Most setters return this, so a page can chain calls such as
 * setTitle(...).showSave(true).clickSave(...). init sets a white title colour and then calls
 * renew, which puts back the back-arrow navigation icon and hides save, menu and clear. A page can
 * call renew again to get back that bare state. One query-type popup is built per manager and
 * shown anchored below the menu icon.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.QueryTypePopupWindow;

public class MalfunctionTitleBarManager implements MalfunctionTitleBarView {
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private TextView mSave;
    private ImageView mMenuIv;
    private Context mContext;
    private TextView mClear;
    private QueryTypePopupWindow mQueryTypePopupWindow;

    public MalfunctionTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // findViewById returns null for an id missing from the toolbar's layout, so a later call
        // that touches that view would throw a NullPointerException.
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_malfunction_title_bar);
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_malfunction_title_bar);
        mMenuIv = (ImageView) toolbar.findViewById(R.id.MenuTv_malfunction_title_bar);
        // Built once here and reused on every showQueryTypePopupWindow call rather than rebuilt
        // each time.
        mQueryTypePopupWindow = new QueryTypePopupWindow(mContext);
        mClear = (TextView) toolbar.findViewById(R.id.clearTv_malfunction_title_bar);
    }

    @Override
    public MalfunctionTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.back_arrow_bg);
        showSave(false);
        showMenu(false);
        showClear(false);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }

    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public MalfunctionTitleBarManager setTitle(int titleResId) {
        // Resolves the resource to a string and delegates, so both overloads share the null-hides
        // rule below.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public MalfunctionTitleBarManager setTitle(@Nullable String title) {
        // Only null hides the title; an empty string keeps the view visible with no text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager showSave(boolean show) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the toolbar layout.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    public MalfunctionTitleBarManager showMenu(boolean showHistory) {
        mMenuIv.setVisibility(showHistory ? View.VISIBLE : View.GONE);
        return this;
    }

    public MalfunctionTitleBarManager clickMenu(View.OnClickListener onClickListener) {
        mMenuIv.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Each call replaces both listeners on the shared popup, so only the most recent caller
     * receives selections and dismiss events.
     */
    public void showQueryTypePopupWindow(QueryTypePopupWindow.Listener listener,
                                         PopupWindow.OnDismissListener onDismissListener) {
        // Anchored to the menu icon, so the dropdown appears directly below it.
        mQueryTypePopupWindow.showAsDropDown(mMenuIv);
        mQueryTypePopupWindow.setListener(listener);
        mQueryTypePopupWindow.setOnDismissListener(onDismissListener);
    }

    public MalfunctionTitleBarManager showClear(boolean show) {
        mClear.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }

    public MalfunctionTitleBarManager clickClear(View.OnClickListener clickListener) {
        mClear.setOnClickListener(clickListener);
        return this;
    }
}
