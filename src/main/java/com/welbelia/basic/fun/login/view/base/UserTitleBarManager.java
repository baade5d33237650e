/*
 * Puts the login screen's toolbar behind UserTitleBarView: the constructor binds its title, save
 * and pass text views, and chainable setters show, hide, relabel or attach click listeners to
 * them. UserLoginActivity calls init right after construction, which makes the title text white
 * and calls renew. renew restores the back icon and hides save and pass, so calling it again
 * resets the bar.
 */
package com.welbelia.basic.fun.login.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.basic.fun.login.view.inter.UserTitleBarView;
import com.welbelia.sino.theMediterranean.R;

public class UserTitleBarManager implements UserTitleBarView {
    @Bind(R.id.titleTv_user_title_bar)
    TextView mTitleTv;
    @Bind(R.id.saveTv_user_title_bar)
    TextView mSave;
    @Bind(R.id.passTv_user_title_bar)
    TextView mPass;

    private Context mContext;
    private Toolbar mToolbar;

    public UserTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // Binding against the toolbar means the three views are looked up inside the toolbar
        // rather than the whole activity.
        ButterKnife.bind(this, mToolbar);
    }

    @Override
    public UserTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * Called when access any sub-page.
     * 进入任何子页面都会被调用
     */
    @Override
    public void renew() {
        mToolbar.setNavigationIcon(com.welbelia.fun.lease.impl.R.mipmap.pub_back);
        showSave(false);
        showPass(false);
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
    public UserTitleBarManager setTitle(int stringId) {
        // Resolves the string resource and then reuses the String overload, so null handling lives
        // in one place.
        return setTitle(mContext.getString(stringId));
    }

    @Override
    public UserTitleBarManager setTitle(@Nullable String userTitleBarManagerName) {
        // A null title hides the view instead of showing empty text: setTitle(null) makes it GONE,
        // while setTitle("") leaves it visible and blank.
        if (userTitleBarManagerName == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(userTitleBarManagerName);
        }
        return this;
    }

    @Override
    public UserTitleBarManager clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public UserTitleBarManager showSave(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden button takes up no space in the toolbar.
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public UserTitleBarManager clickSave(View.OnClickListener onClickListener) {
        mSave.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public UserTitleBarManager showPass(boolean isShow) {
        mPass.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public UserTitleBarManager clickPass(View.OnClickListener onClickListener) {
        mPass.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public UserTitleBarView setTransparentTitleBar() {
        return this;
    }
}
