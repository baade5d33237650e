/*
 * Wraps a Toolbar together with the title, submit and save text views found inside it, and exposes
 * them through FoaTitleBarView with setters that return the manager so calls can be chained. init
 * sets a white title colour and calls renew. renew restores the default state: back icon, submit
 * hidden and disabled, save hidden. Each page then sets its title and shows or enables the buttons
 * it needs. The three views are looked up once in the constructor, so the toolbar must already
 * contain views with those ids.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaTitleBarView;

public class FoaToolBarManager
        implements FoaTitleBarView {

    private Toolbar mToolbar;
    private Context mContext;

    private TextView mTitleTv;
    private final TextView mSubmit;
    private TextView mSave;

    public FoaToolBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;

        // findViewById returns null for an id that is not in the toolbar, and later calls on that
        // field would then fail.
        mTitleTv = (TextView) mToolbar.findViewById(R.id.pageTitle_fua_title_bar);
        mSubmit = (TextView) mToolbar.findViewById(R.id.submit_fua_title_bar);
        mSave = (TextView)mToolbar.findViewById(R.id.save);
    }

    @Override
    @SuppressWarnings("deprecation")
    public FoaToolBarManager init() {
        // Resources.getColor(int) is deprecated, which is why the deprecation warning is
        // suppressed on this method.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        // renew resets both the visibility and the enabled state of submit, so a page that needs
        // submit must show it and enable it again after each renew.
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
        showSubmitTv(false);
        setSubmitEnable(false);
        showSave(false);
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
    public FoaToolBarManager setTitle(int titleResId) {
        // Resolves the resource to a string and delegates, so both variants share the visibility
        // handling below.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public FoaToolBarManager setTitle(@Nullable String title) {
        // A null title hides the title view completely instead of showing empty text; any non-null
        // title makes it visible again.
        if(title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public FoaToolBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public FoaToolBarManager showSubmitTv(boolean show) {
        mSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FoaToolBarManager setSubmitEnable(boolean enabled) {
        // Enabled state is kept separately from visibility, so a button can be visible but not
        // clickable.
        mSubmit.setEnabled(enabled);
        return this;
    }

    @Override
    public FoaTitleBarView clickReport(View.OnClickListener onClickListener) {
        return this;
    }

    @Override
    public FoaTitleBarView showReport(boolean b) {
        return this;
    }

    @Override
    public FoaToolBarManager clickSubmitTv(View.OnClickListener clickListener) {
        mSubmit.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public FoaToolBarManager showSave(boolean show) {
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FoaToolBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }
}
