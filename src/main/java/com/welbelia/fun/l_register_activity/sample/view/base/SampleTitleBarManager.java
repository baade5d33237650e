/*
 * Controls a toolbar holding a title TextView and a save TextView, both found by id in the
 * constructor. init sets the title text color to white and calls renew. renew restores the back
 * navigation icon and hides the save button, and the base fragment also calls it when a fragment's
 * view is destroyed. The setters return this so calls can be chained.
 */
package com.welbelia.fun.l_register_activity.sample.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleTitleBarView;

public class SampleTitleBarManager implements SampleTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;
    TextView mTitleTv;
    TextView mSave;

    /**
     * The toolbar must contain both ids. Otherwise findViewById returns null and later calls on
     * the title or save view fail.
     */
    public SampleTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;

        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_sample_title_bar);
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_sample_title_bar);
    }

    @Override
    public SampleTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // Calling renew here makes the initial state the same one that each fragment's
        // onDestroyView restores.
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.mipmap.pub_ic_back);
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
    public SampleTitleBarManager setTitle(int titleResId) {
        // Resolves the string resource and delegates, so a resource title follows the same
        // visibility rules as a string title.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public SampleTitleBarManager setTitle(@Nullable String title) {
        // A null title hides the title view rather than showing empty text. Any non-null title,
        // even an empty one, makes it visible again.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public SampleTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public SampleTitleBarManager showSave(boolean show) {
        // Uses GONE rather than INVISIBLE, so a hidden save button takes no space in the toolbar.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public SampleTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }
}
