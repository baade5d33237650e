/*
 * Wraps a Toolbar that holds a title TextView and a save TextView, and exposes chainable setters
 * for the title text, click listeners and save visibility. init applies the white title colour and
 * then calls renew. renew restores the default back icon and hides save, so fragments that share
 * one bar can reset it when they leave.
 */
package com.welbelia.fun.l_register_activity.sample_model_framework.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.sample_model_framework.view.inter.SampleFwTitleBarView;

public class SampleFwTitleBarManager implements SampleFwTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;

    //标题栏返回键暂不命名
    TextView mTitleTv;
    TextView mSave;

    /**
     * Both lookups search only inside the toolbar; if its layout lacks these ids the fields stay
     * null and later setters throw NullPointerException.
     */
    public SampleFwTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;

        // 暂不做控件的命名：std_nav_back
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_sample_fw_title_bar);
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_sample_fw_title_bar);
    }

    @Override
    public SampleFwTitleBarManager init(){
        // 有空可以考虑不要在SampleFwTitleBarManager写死getResources().getColor(android.R.color.white)
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew(){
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
    public SampleFwTitleBarManager setTitle(int titleResId){
        // Resolves the resource to a string and reuses the String overload.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public SampleFwTitleBarManager setTitle(@Nullable String title){
        if(title == null){
            mTitleTv.setVisibility(View.GONE);
        }else{
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public SampleFwTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public SampleFwTitleBarManager showSave(boolean show) {
        // Uses GONE rather than INVISIBLE, so a hidden save button takes no space in the bar.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public SampleFwTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }
}
