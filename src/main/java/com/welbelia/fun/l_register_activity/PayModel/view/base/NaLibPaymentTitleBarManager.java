/*
 * Wraps a Toolbar and its title and save TextViews, which are looked up by id in the constructor.
 * init sets the white title colour once and then calls renew. renew restores the per-page
 * defaults, and the base payment fragment calls it for every new page view. Setters return this so
 * calls can be chained, as in init().setTitle(...).
 */
package com.welbelia.fun.l_register_activity.PayModel.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.l_register_activity.PayModel.view.inter.NaLibPaymentTitleBarView;
import com.welbelia.fun.l_register_activity.R;

public class NaLibPaymentTitleBarManager implements NaLibPaymentTitleBarView {

    private Context mContext;
    private Toolbar mToolbar;
    /**
     * Assigned by findViewById in the constructor; ButterKnife.bind is also run against the same
     * toolbar.
     */
    TextView mTitleTv;
    TextView mSave;

    public NaLibPaymentTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_payment_title_bar);
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_payment_title_bar);
        ButterKnife.bind(this, toolbar);
    }

    @Override
    public NaLibPaymentTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        // init ends with renew, so first setup and the per-page reset leave the same defaults.
        renew();

        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.btn_back);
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
    public NaLibPaymentTitleBarManager setTitle(int titleResId) {
        // The resource id is resolved to text and handled by the String overload.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public NaLibPaymentTitleBarManager setTitle(@Nullable String title) {
        // A null title hides the view rather than showing blank text; a non-null title makes it
        // visible again in case an earlier page hid it.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public NaLibPaymentTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public NaLibPaymentTitleBarManager showSave(boolean show) {
        // GONE rather than INVISIBLE, so a hidden save button takes no toolbar space.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public NaLibPaymentTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

}
