/*
 * Drives the toolbar shared by the address pages. The constructor finds the title and the Manage,
 * Add and Save text views inside the given toolbar once, and every setter changes them and returns
 * this so a page can chain calls. init sets the title colour and applies the defaults. renew
 * restores the back icon and hides the three buttons, but leaves the title and the click listeners
 * as the last page set them.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.goShop.R;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.inter.AddressTitleBarView;
import com.welbelia.utils.resource.SysRes;

/**
 * One instance belongs to AddressManagerActivity and is handed to every address page. Changes made
 * by one page persist until renew resets them.
 */
public class AddressTitleBarManager implements AddressTitleBarView {

    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private final TextView mManagerTv;
    private final TextView mAddTv;
    private final TextView mSaveTv;

    public AddressTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // All views are looked up inside the toolbar, so these ids must be part of its layout.
        mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_address_manager_title_bar);
        mManagerTv = (TextView) mToolbar.findViewById(R.id.managerTv_address_manager_title_bar);
        mAddTv = (TextView) mToolbar.findViewById(R.id.addTv_address_manager_title_bar);
        mSaveTv = (TextView) mToolbar.findViewById(R.id.saveTv_address_manager_title_bar);
    }

    @Override
    public AddressTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // init applies the same defaults that renew later restores between pages.
        renew();
        return this;
    }

    @Override
    public void renew() {
        // Reset on every page change, so a page that sets a different icon affects only itself.
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showManager(false);
        showAdd(false);
        showSave(false);
    }

    @Override
    public AddressTitleBarManager setTitle(@StringRes int title) {
        // Resolves the resource and goes through the String overload, so the null handling lives
        // in one place.
        return setTitle(mContext.getString(title));
    }

    @Override
    public AddressTitleBarManager setTitle(@Nullable String title) {
        // A null title hides the view rather than showing blank text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public AddressTitleBarManager showManager(boolean show) {
        SysRes.setVisibleOrGone(mManagerTv, show);
        return this;
    }

    @Override
    public AddressTitleBarManager clickManager(View.OnClickListener onClickListener) {
        // Replaces any earlier listener. renew does not clear listeners, so a button keeps the
        // last page's listener until another page sets its own; the same holds for Add and Save.
        mManagerTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public AddressTitleBarManager showAdd(boolean show) {
        SysRes.setVisibleOrGone(mAddTv, show);
        return this;
    }

    @Override
    public AddressTitleBarManager clickAdd(View.OnClickListener onClickListener) {
        mAddTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public AddressTitleBarManager showSave(boolean show) {
        SysRes.setVisibleOrGone(mSaveTv, show);
        return this;
    }

    @Override
    public AddressTitleBarManager clickSave(View.OnClickListener onClickListener) {
        mSaveTv.setOnClickListener(onClickListener);
        return this;
    }
}
