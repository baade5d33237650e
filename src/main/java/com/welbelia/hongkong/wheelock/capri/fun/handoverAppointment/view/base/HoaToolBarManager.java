/*
 * Wraps a Toolbar and finds its title, submit and save text views once, in the constructor. Pages
 * drive the bar through the HoaTitleBarView setters, which return this so calls can be chained.
 * init() sets the title colour to white and then calls renew(), which puts the bar back to a
 * default state: back icon shown, submit and save hidden, submit disabled. A page then switches on
 * only the controls it needs.
 */
package com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTitleBarView;

public class HoaToolBarManager implements HoaTitleBarView {

    private Context mContext;
    private Toolbar mToolbar;
    private TextView mTitleTv;
    /**
     * Looked up once in the constructor. Every submit method works on this view.
     */
    private final TextView mSubmit;
    private TextView mSave;
    public HoaToolBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar=toolbar;
        mTitleTv = (TextView) mToolbar.findViewById(R.id.pageTitle_hoa_title_bar);
        mSubmit = (TextView) mToolbar.findViewById(R.id.submit_hoa_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.save);
    }

    @Override
    public HoaToolBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.mipmap.pub_back);
        showSubmitTv(false);
        // Submit is disabled as well as hidden here. A page that only calls showSubmitTv(true)
        // afterwards shows a disabled button until it calls setSubmitEnable(true).
        setSubmitEnable(false);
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
    public HoaToolBarManager setTitle(int titleResId) {
        // Resolves the string resource and then delegates, so the null handling lives only in the
        // String overload.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public HoaToolBarManager setTitle(@Nullable String title) {
        // A null title hides the view instead of showing blank text. An empty string still leaves
        // the view visible.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public HoaToolBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public HoaToolBarManager showSubmitTv(boolean show) {
        // Uses GONE rather than INVISIBLE, so a hidden submit button takes no space in the bar
        // layout. The save setter below works the same way.
        mSubmit.setVisibility(show? View.VISIBLE: View.GONE);
        return this;
    }

    @Override
    public HoaToolBarManager setSubmitEnable(boolean enabled) {
        mSubmit.setEnabled(enabled);
        return this;
    }

    @Override
    public HoaTitleBarView clickReport(View.OnClickListener onClickListener) {
        return this;
    }

    @Override
    public HoaTitleBarView showReport(boolean show) {
        return this;
    }

    @Override
    public HoaToolBarManager clickSubmitTv(View.OnClickListener clickListener) {
        mSubmit.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public HoaToolBarManager showSave(boolean show) {
        mSave.setVisibility(show? View.VISIBLE: View.GONE);
        return this;
    }

    @Override
    public HoaToolBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

}
