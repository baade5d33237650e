/*
 * Drives a toolbar that holds a title TextView and a save TextView, giving pages chainable setters
 * for them. The constructor looks up both views by id. init sets the white title colour and then
 * calls renew, which restores the back icon and hides save. Because fragments call renew each time
 * a page's view is created, a page must show save again after that if it needs it.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoTitleBarView;
import com.welbelia.fun.interestclass.impl.R;

public class CourseRegisterOtherInfoTitleBarManager implements CourseRegisterOtherInfoTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;
    // toolbar view
    TextView mTitleTv;
    TextView mSave;

    public CourseRegisterOtherInfoTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;

        // toolbar view
        mTitleTv = (TextView)toolbar.findViewById(R.id.titleTv_courseregisterotherinfo_title_bar);
        // Both ids must exist in the toolbar's layout: findViewById returns null for a missing id,
        // and the setters would then fail when first called.
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_courseregisterotherinfo_title_bar);
    }

    @Override
    public CourseRegisterOtherInfoTitleBarManager init() {
        // Set only in init, while renew leaves the colour alone, so repeated renew calls keep it.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        // Save starts hidden on every renew; a page enables it with showSave(true) after its view
        // is created.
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
    public CourseRegisterOtherInfoTitleBarManager setTitle(int titleResId) {
        // A resolved string resource is never null, so this overload always takes the visible
        // branch of the String overload.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public CourseRegisterOtherInfoTitleBarManager setTitle(@Nullable String title) {
        // A null title removes the view with GONE, while an empty string keeps the view visible
        // but blank.
        if (title==null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public CourseRegisterOtherInfoTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public CourseRegisterOtherInfoTitleBarManager showSave(boolean show) {
        // GONE rather than INVISIBLE, so a hidden save frees its space in the toolbar.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public CourseRegisterOtherInfoTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }
}
