/*
 * Wraps a Toolbar together with a title TextView and a save TextView looked up by id inside that
 * toolbar. Every setter returns this, so calls can be chained. init sets the white title colour
 * and then calls renew. renew puts back the back-arrow navigation icon and hides save, so a save
 * button shown by one screen does not carry over when renew is called again.
 */
package com.welbelia.fun.weather.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.weather.impl.R;
import com.welbelia.fun.weather.view.inter.WeatherTitleBarView;

public class WeatherTitleBarManager implements WeatherTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;

    TextView mTitleTv;
    TextView mSave;

    /**
     * The toolbar must contain both view ids; otherwise the fields are null and the title and save
     * methods throw a NullPointerException.
     */
    public WeatherTitleBarManager(Context context, Toolbar toolbar){
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_weather_title_bar);
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_weather_title_bar);
    }

    @Override
    public WeatherTitleBarManager init() {
        // Uses Resources.getColor(int) to set the title colour to white before the reset in renew.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));

        renew();

        return this;
    }

    @Override
    public void renew() {
        // Restores the back icon and hides save, which undoes any changes a previous screen made
        // to them.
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
    public WeatherTitleBarManager setTitle(int titleResId) {
        // Resolves the string resource and delegates, so a resource title is never null and is
        // always shown.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public WeatherTitleBarManager setTitle(@Nullable String title) {
        // A null title hides the view instead of clearing its text; a later non-null title makes
        // it visible again.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public WeatherTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public WeatherTitleBarManager showSave(boolean show) {
        // Hidden uses GONE rather than INVISIBLE, so save takes up no space in the toolbar while
        // hidden.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public WeatherTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }
}
