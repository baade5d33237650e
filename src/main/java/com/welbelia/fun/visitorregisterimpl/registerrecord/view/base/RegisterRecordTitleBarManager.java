/*
 * Wraps a Toolbar and five child views (title, save, submit, manager and share) to give
 * register-record screens setters for visibility and click listeners. The constructor looks up
 * each child by id once, so the toolbar layout must contain all five ids. init colors the toolbar
 * title and calls renew, which restores the back icon and hides save; the other buttons keep
 * whatever visibility they had. Setters return this for chaining, though the submit, manager and
 * share setters return the interface type.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordTitleBarView;
import com.welbelia.fun.visitorregisterimpl.R;

public class RegisterRecordTitleBarManager implements RegisterRecordTitleBarView {
    /**
     * These package-private child views are null if the toolbar lacks the matching id, and then
     * their setters throw NullPointerException.
     */
    TextView mTitleTv;
    TextView mSave;
    TextView mSubmitTv;
    TextView mManagerTv;
    ImageView mShareIv;

    private Context mContext;
    private Toolbar mToolbar;

    public RegisterRecordTitleBarManager(Context context, Toolbar toolbar) {
        this.mContext = context;
        this.mToolbar = toolbar;
        this.mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_registerrecord_title_bar);
        this.mSave = (TextView) toolbar.findViewById(R.id.saveTv_registerrecord_title_bar);
        this.mSubmitTv = (TextView) toolbar.findViewById(R.id.submitTv_registerrecord_title_bar);
        this.mManagerTv = (TextView) toolbar.findViewById(R.id.managerTv_registerrecord_title_bar);
        this.mShareIv = (ImageView) toolbar.findViewById(R.id.shareIv_registerrecord_title_bar);
    }

    @Override
    public RegisterRecordTitleBarManager init() {
        // Colors the Toolbar's built-in title text; the custom mTitleTv is a separate view and is
        // set through setTitle.
        this.mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));

        renew();
        return this;
    }

    @Override
    public void renew() {
        // 设置主页图标
        this.mToolbar.setNavigationIcon(R.drawable.pub_ic_back);


        this.showSave(false);
    }

    @Override
    public Toolbar getToolbar() {
        return this.mToolbar;
    }

    @Override
    public TextView getTitleView() {
        return this.mTitleTv;
    }

    @Override
    public void showToolBarView() {
        this.mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        this.mToolbar.setVisibility(View.GONE);
    }

    @Override
    public RegisterRecordTitleBarManager setTitle(int titleResId) {
        // Resolves the resource to a string and then shares the String overload's null handling.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public RegisterRecordTitleBarManager setTitle(@Nullable String title) {
        // Null hides the title view, but an empty string keeps it visible: setTitle(null) gives
        // GONE, while setTitle("") gives VISIBLE with blank text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public RegisterRecordTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public TextView getSubmitBtn() {
        return mSubmitTv;
    }

    @Override
    public RegisterRecordTitleBarManager showSave(boolean show) {
        // GONE rather than INVISIBLE, so a hidden button also gives up its space in the toolbar
        // layout.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public RegisterRecordTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public RegisterRecordTitleBarView showSubmit(boolean show) {
        mSubmitTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public RegisterRecordTitleBarView clickSubmit(View.OnClickListener clickListener) {
        mSubmitTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public RegisterRecordTitleBarView showManager(boolean show) {
        mManagerTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public RegisterRecordTitleBarView clickManager(View.OnClickListener clickListener) {
        mManagerTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public RegisterRecordTitleBarView showShare(boolean show) {
        mShareIv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public RegisterRecordTitleBarView clickShare(View.OnClickListener clickListener) {
        mShareIv.setOnClickListener(clickListener);
        return this;
    }

}
