/*
 * Wraps a toolbar and four text views found inside it by id (title, save, history and search), and
 * exposes setters for their visibility, text and click listeners. Most setters return this, so
 * callers can chain them. The constructor must run first so the view fields are filled. Then
 * init() sets the title colour and calls renew(), which resets the back icon and hides the three
 * action texts.
 */
package com.welbelia.fun.cbMerchant.impl.activity;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.cbMerchant.impl.R;
import com.welbelia.fun.cbMerchant.view.inter.CbMerchantTitleBarView;

public class RcTitleBarManager implements CbMerchantTitleBarView {

    private Toolbar mToolbar;
    private Context mContext;

    TextView mTitleTv;
    TextView mSave;
    TextView mHistory;
    TextView mSearchShopTv;

    public RcTitleBarManager(Context context, Toolbar tb) {
        mContext = context;
        mToolbar = tb;

        // Each view is looked up once here. If the toolbar layout lacks one of these ids,
        // findViewById returns null, and later calls on that field throw a NullPointerException.
        mTitleTv = (TextView) tb.findViewById(R.id.titleTv_rc_title_bar);
        mSave = (TextView) tb.findViewById(R.id.saveTv_rc_title_bar);
        mHistory = (TextView) tb.findViewById(R.id.historyTv_rc_title_bar);
        mSearchShopTv = (TextView) tb.findViewById(R.id.search_tv_rc_title_bar);
    }

    @Override
    public RcTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // Delegating to renew() makes a freshly initialised bar start in the same default state as
        // one that is reset later.
        renew();
        return this;
    }

    @Override
    public void renew() {
        // Callers can use this between pages, so buttons shown by one page do not carry over to
        // the next.
        mToolbar.setNavigationIcon(R.mipmap.pub_ic_back);
        showSave(false);
        showHistory(false);
        showSearch(false);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * This has the same effect as showToolBarView/dismissToolBarView, but it takes a flag and
     * returns this for chaining.
     */
    public RcTitleBarManager showToolBar(boolean sIsShow) {
        mToolbar.setVisibility(sIsShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public TextView getTitleView(){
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
    public RcTitleBarManager setTitle(int resId) {
        // The resource is resolved to a String first, so the null and visibility rules of the
        // String overload apply.
        return setTitle(mContext.getString(resId));
    }

    @Override
    public RcTitleBarManager setTitle(@Nullable String sTitle) {
        // A null title hides the view. An empty string keeps it visible with no text, and the
        // title shows again on the next non-null call.
        if (sTitle == null)
            mTitleTv.setVisibility(View.GONE);
        else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(sTitle);
        }
        return this;
    }

    @Override
    public RcTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public RcTitleBarManager showSave(boolean sIsShow) {
        mSave.setVisibility(sIsShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public RcTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    public RcTitleBarManager showHistory(boolean sIsShow) {
        mHistory.setVisibility(sIsShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public RcTitleBarManager clickHistory(View.OnClickListener clickListener) {
        mHistory.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public RcTitleBarManager showSearch(boolean sIsShow) {
        // renew() hides this, so a page that wants search has to turn it on again after each
        // reset.
        mSearchShopTv.setVisibility(sIsShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public RcTitleBarManager clickSearch(View.OnClickListener clickListener) {
        mSearchShopTv.setOnClickListener(clickListener);
        return this;
    }
}
