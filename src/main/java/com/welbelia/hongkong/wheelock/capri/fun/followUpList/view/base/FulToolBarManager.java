/*
 * Wraps a Toolbar and the title, submit, confirm, save, guidance and floor-plan views found inside
 * it, so pages can set the title and show, enable or wire each action through FulTitleBarView.
 * init colours the toolbar title white and calls renew, which puts back the back icon and hides
 * and disables every action view; a page then turns on only the actions it needs. The setters
 * return the manager so calls chain, for example showConfirmTv(true).setConfirmEnable(true).
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulTitleBarView;

public class FulToolBarManager implements FulTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;

    private TextView mTitleTv;

    private final TextView mSubmit;
    private final TextView mConfirmTv;
    private TextView mSave;
    private ImageView mGuidancePage;
    private ImageView mFloorPlan;


    /**
     * Every child view is looked up once by id inside the given toolbar; an id missing from the
     * toolbar layout leaves its field null, and the matching setters then throw a
     * NullPointerException.
     */
    public FulToolBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) mToolbar.findViewById(R.id.app_title);
        mSubmit = (TextView) mToolbar.findViewById(R.id.submit_ful_title_bar);
        mConfirmTv = (TextView) mToolbar.findViewById(R.id.Confirm_ful_title_bar);
        mSave = (TextView) mToolbar.findViewById(R.id.save);
        mGuidancePage = (ImageView) mToolbar.findViewById(R.id.GuidancePage_ful_title_bar);
        mFloorPlan = (ImageView) mToolbar.findViewById(R.id.FloorPlan_ful_title_bar);
    }

    @Override
    public FulToolBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * Resets every action view to hidden and disabled whatever earlier calls did, so calling it
     * again returns the actions to the state they had right after init; the title text is left as
     * it is.
     */
    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.mipmap.pub_back);

        showSubmitTv(false);
        setSubmitEnable(false);
        showSave(false);

        showConfirmTv(false);
        setConfirmEnable(false);

        // image buttons
        showGuidancePage(false);
        showFloorPlan(false);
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
    public FulToolBarManager setTitle(int titleResId) {
        // Resolves the string resource through the stored context and delegates, so both overloads
        // share the null handling below.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public FulToolBarManager setTitle(@Nullable String title) {
        // A null title hides the title view entirely instead of showing empty text; any non-null
        // title, even an empty one, makes it visible again.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public FulTitleBarView clickTitle(View.OnClickListener clickListener) {
        return null;
    }

    /**
     * Sets the click listener on the title TextView itself and returns the manager, so it can sit
     * in a chain with the other setters.
     */
    public FulToolBarManager clickTitleTx(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }


    @Override
    public FulToolBarManager showSubmitTv(boolean show) {
        // Visibility and enabled state are separate: after renew, showing the submit view does not
        // enable it, so a page also needs setSubmitEnable(true) before it can be used.
        mSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FulToolBarManager setSubmitEnable(boolean enabled) {
        mSubmit.setEnabled(enabled);
        return this;
    }

    @Override
    public FulToolBarManager clickSubmitTv(View.OnClickListener clickListener) {
        mSubmit.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Returns the interface type, so a chain continuing after this call sees only FulTitleBarView
     * methods, not clickTitleTx.
     */
    @Override
    public FulTitleBarView showGuidancePage(boolean show) {
        mGuidancePage.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FulTitleBarView clickGuidancePage(View.OnClickListener onClickListener) {
        mGuidancePage.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public FulTitleBarView showFloorPlan(boolean show) {
        mFloorPlan.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FulTitleBarView clickFloorPlan(View.OnClickListener onClickListener) {
        mFloorPlan.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public FulToolBarManager showSave(boolean show) {
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FulToolBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public FulToolBarManager showConfirmTv(boolean show) {
        mConfirmTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public FulToolBarManager setConfirmEnable(boolean enabled) {
        mConfirmTv.setEnabled(enabled);
        return this;
    }

    @Override
    public FulToolBarManager clickConfirmTv(View.OnClickListener clickListener) {
        mConfirmTv.setOnClickListener(clickListener);
        return this;
    }

}
