package com.welbelia.fun.lease.leaseobj.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjTitleBarView;

/**
 * Wraps a host-owned Toolbar to give lease-object pages a shared title bar. init colors the title,
 * looks up the title and save text views and resets the bar, after which the setters change the
 * title text, visibility and click handlers and return this for chaining. renew restores the
 * defaults, a back navigation icon and a hidden save button, and each base fragment calls it when
 * it takes over the bar.
 */
public class LeaseObjTitleBarManager implements LeaseObjTitleBarView {

    private Context mContext;
    private Toolbar mToolbar;

    /**
     * Both views stay null until init runs, so init must come before renew, setTitle, clickTitle,
     * showSave or clickSave.
     */
    TextView mTitleTv;
    TextView mSave;

    public LeaseObjTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
    }

    @Override
    public LeaseObjTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_leaseobj_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.saveTv_leaseobj_title_bar);
        // renew uses mSave, so it can only run after the lookups above.
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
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
    public LeaseObjTitleBarManager setTitle(int titleResId) {
        // Resolves the string resource and reuses the String overload, so a resource title always
        // makes the title view visible.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public LeaseObjTitleBarManager setTitle(@Nullable String title) {
        // A null title hides the title view; any non-null string, even an empty one, makes it
        // visible with that text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public LeaseObjTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }


    @Override
    public LeaseObjTitleBarManager showSave(boolean show) {
        // GONE rather than INVISIBLE, so the hidden save button takes no space in the bar.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return  this;
    }

    @Override
    public LeaseObjTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return  this;
    }

}
