/*
 * Wraps the activity's toolbar, binds its title and save text views through ButterKnife, and
 * offers chained setters for the title text, visibility and click handlers. init sets white title
 * text and calls renew, which puts back the back icon and hides the save button. Fragments call
 * renew again when their view is destroyed, so each page starts from that state.
 */
package com.welbelia.fun.estate.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.sino.theMediterranean.R;

public class EstateTitleBarManager {

    private Context mContext;
    private Toolbar mToolbar;

    @Bind(R.id.titleTv_estate_title_bar)
    TextView mTitleTv;

    @Bind(R.id.saveTv_estate_title_bar)
    TextView mSave;

    public EstateTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // Binding against the toolbar view means both bound ids must be inside the toolbar layout;
        // the fields are set only here.
        ButterKnife.bind(this, toolbar);
    }


    public EstateTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    public void renew() {
        mToolbar.setNavigationIcon(com.welbelia.fun.lease.impl.R.mipmap.pub_back);
        showSave(false);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public TextView getTitleView() {
        return mTitleTv;
    }

    /**
     * Shows the whole toolbar; removeToolBarManager hides it with GONE, which also frees its
     * space.
     */
    public void setToolBarManager() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void removeToolBarManager() {
        mToolbar.setVisibility(View.GONE);
    }


    public EstateTitleBarManager setTitle(@StringRes int titleResId) {
        return setTitle(mContext.getString(titleResId));
    }

    /**
     * A null title hides the view instead of showing empty text; any non-null string, including an
     * empty one, makes the view visible again.
     */
    public EstateTitleBarManager setTitle(@Nullable String title) {
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);

        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    public EstateTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden save button takes no space in the toolbar.
     */
    public EstateTitleBarManager showSave(boolean show) {
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public EstateTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }
}
