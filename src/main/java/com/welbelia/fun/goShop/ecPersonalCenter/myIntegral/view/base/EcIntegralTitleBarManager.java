/*
 * Wraps the shared toolbar and three text views inside it: the title, the conversion record and
 * the save button. init sets a white title color and runs renew; fragments call renew again when
 * their views are destroyed. The setters return this so calls can chain, as in
 * init().setTitle(...). If a view id is missing from the toolbar, its field stays null and the
 * matching setter throws a NullPointerException.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.goShop.R;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter.EcIntegralTitleBarView;
import com.welbelia.utils.resource.SysRes;

public class EcIntegralTitleBarManager implements EcIntegralTitleBarView {


    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    private final TextView mRecordOfConversion;

    private TextView mSave;

    public EcIntegralTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // All views are looked up inside the toolbar, so these ids must be part of the toolbar's
        // layout.
        mTitleTv = (TextView) mToolbar.findViewById(R.id.titleTv_ec_integral_title_bar);
       mRecordOfConversion= (TextView) mToolbar.findViewById(R.id.RecordOfConversionTv_ec_integral_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.saveTv_ec_integral_title_bar);
    }

    @Override
    public EcIntegralTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        // Resets only the navigation icon and the conversion record entry. The title, the save
        // button and any click listeners keep whatever the previous page set.
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
         showRecordOfConversion(false);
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
    public EcIntegralTitleBarManager setTitle(@StringRes int title) {
        // Resolves the resource through the context and then uses the String overload's visibility
        // handling.
        return setTitle(mContext.getString(title));
    }

    @Override
    public EcIntegralTitleBarManager setTitle(@Nullable String title) {
        // A null title hides the title view. An empty string keeps it visible with no text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public EcIntegralTitleBarView clickTitle(View.OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public EcIntegralTitleBarManager showRecordOfConversion(boolean show ) {
        // GONE rather than INVISIBLE, so the hidden entry takes no space in the toolbar.
        mRecordOfConversion.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }

    public EcIntegralTitleBarManager clickRecordOfConversion(View.OnClickListener onClickListener) {
        mRecordOfConversion.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public  EcIntegralTitleBarView showSave(boolean showSave) {
        // Shows or hides the save button through SysRes.setVisibleOrGone.
        SysRes.setVisibleOrGone(mSave, showSave);
        return this;
    }

    @Override
    public EcIntegralTitleBarView clickSave( View.OnClickListener onClickListener) {
        mSave.setOnClickListener(onClickListener);
        return this;
    }

}
