/*
 * Wraps a Toolbar supplied by the caller and drives its title and five action text views through a
 * chainable interface. The constructor looks the views up inside the toolbar once. init sets the
 * title colour and then calls renew, which puts the bar into its default state: back icon shown,
 * every action hidden and submit enabled. Screens then configure the bar with show/click calls,
 * each of which changes one view and returns this.
 */
package com.welbelia.fun.feedback.impl.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.feedback.impl.R;
import com.welbelia.fun.feedback.view.inter.MalfunctionTitleBarView;

/**
 * 工单流程中的Toolbar管理器
 *
 */

public class MalfunctionTitleBarManager implements MalfunctionTitleBarView {
    /**
     * Used only for resources: the title colour in init and string lookup in setTitle(int).
     */
    private Context mContext;
    private Toolbar mToolbar;

    private TextView mTitleTv;

    private TextView mSave;
    private final TextView mConfirmTv;
    private final TextView mSubmit;
    private final TextView mNext;
    private final TextView mMyList;

    public MalfunctionTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;

        // Lookups search the toolbar's own view tree, so its layout must contain these ids;
        // findViewById returns null for a missing id, and the first call on that field then throws
        // NullPointerException.
        mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_malfunction_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.saveTv_malfunction_title_bar);
        mConfirmTv = (TextView) mToolbar.findViewById(R.id.Confirm_malfunction_title_bar);
        mSubmit = (TextView) mToolbar.findViewById(R.id.submit_malfunction_title_bar);
        mNext = (TextView) mToolbar.findViewById(R.id.next_malfunction_title_bar);
        mMyList = (TextView) mToolbar.findViewById(R.id.myList_malfunction_title_bar);
    }

    @Override
    public MalfunctionTitleBarManager init() {
        // Only the toolbar's built-in title gets the white colour; the separate title TextView
        // keeps its layout colour.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // Runs renew here so a freshly built bar starts from the same default state as one reset
        // later.
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        showSave(false);
        showConfirmTv(false);
        // Submit is re-enabled while hidden, so a later showSubmitTv(true) shows a clickable
        // button even if an earlier step called enableSubmit(false).
        enableSubmit(true);
        showSubmitTv(false);
        showNext(false);
        showMyList(false);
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

    }

    @Override
    public void dismissToolBarView() {

    }

    public void setToolBarManager() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void removeToolBarManager() {
        // GONE also frees the toolbar's layout space, unlike INVISIBLE.
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public MalfunctionTitleBarManager setTitle(int titleResId) {
        // Resolves the resource first, so an unknown id throws Resources.NotFoundException before
        // the title view changes.
        return this.setTitle(mContext.getString(titleResId));
    }

    @Override
    public MalfunctionTitleBarManager setTitle(@Nullable String title) {
        // Null hides the whole title view; an empty string keeps it visible with no text.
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
        // GONE rather than INVISIBLE, so the remaining actions close up in the toolbar.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public MalfunctionTitleBarView showHistory(boolean showHistory) {
        return this;
    }

    @Override
    public MalfunctionTitleBarView clickHistory(View.OnClickListener onClickListener) {
        return null;
    }

    @Override
    public MalfunctionTitleBarManager showConfirmTv(boolean show) {
        mConfirmTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickConfirmTv(View.OnClickListener clickListener) {
        mConfirmTv.setOnClickListener(clickListener);
        return this;
    }
    @Override
    public MalfunctionTitleBarManager showSubmitTv(boolean show) {
        mSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickSubmitTv(View.OnClickListener clickListener) {
        mSubmit.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public MalfunctionTitleBarView enableSubmit(boolean enable) {
        // Changes only the enabled state; visibility is left to showSubmitTv.
        mSubmit.setEnabled(enable);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager showNext(boolean show) {
        mNext.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickNext(View.OnClickListener clickListener) {
        mNext.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager showMyList(boolean show) {
        mMyList.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarManager clickMyList(View.OnClickListener clickListener) {
        mMyList.setOnClickListener(clickListener);
        return this;
    }
}
