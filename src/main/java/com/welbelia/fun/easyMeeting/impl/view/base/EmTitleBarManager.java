/*
 * Controls the meeting-room toolbar. The constructor looks up the title view and five action views
 * once. init makes the toolbar title white and calls renew, and pages then show actions and attach
 * listeners through chained calls. renew only resets the navigation icon and hides the actions.
 * Toolbar visibility, the title text and every click listener stay as the last page left them.
 */
package com.welbelia.fun.easyMeeting.impl.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.easyMeeting.impl.R;
import com.welbelia.fun.easyMeeting.view.inter.EmTitleBarView;

/**
 * Wraps the meeting-room toolbar and its actions. Setters return this so calls can be chained.
 */
public class EmTitleBarManager implements EmTitleBarView {
    /**
     * Used only to read strings and colors.
     */
    private Context mContext;
    private Toolbar mToolbar;
    /**
     * All six views are found by id in the constructor. If the toolbar layout lacks an id,
     * findViewById returns null and the matching calls later throw.
     */
    TextView mTitleTv;
    TextView mSaveTv;
    TextView mNextTv;
    TextView mSubmitTv;
    TextView mServiceIntroTv;
    TextView mMyOrderListTv;

    public EmTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_em_title_bar);
        mSaveTv = (TextView) toolbar.findViewById(R.id.saveTv_em_title_bar);
        mNextTv = (TextView) toolbar.findViewById(R.id.nextTv_em_title_bar);
        mSubmitTv = (TextView) toolbar.findViewById(R.id.submitTv_em_title_bar);
        mServiceIntroTv = (TextView) toolbar.findViewById(R.id.serviceIntroTv_em_title_bar);
        mMyOrderListTv = (TextView) toolbar.findViewById(R.id.myOrderListTv_em_title_bar);
    }

    /**
     * White title, then the default state through renew().
     */
    @Override
    public EmTitleBarManager init() {
        // This colors the Toolbar's own title. mTitleTv is a separate child view and keeps the
        // color set in its layout.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * Default state: back icon shown, every action hidden. Each page calls it (through
     * EmBaseFragment), so an action shown by one page does not carry over to the next.
     */
    @Override
    public void renew() {
        // Only the icon is set here. The navigation click listener is left as it was.
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        // Hiding an action keeps its click listener. A page that shows the action again should set
        // its own listener too.
        showSave(false);
        showNext(false);
        showSubmit(false);
        showServiceIntro(false);
        showMyOrderList(false);
    }

    @Override
    public Toolbar getToolbar() {
        // Changes made directly on the returned toolbar are not undone by renew, except the
        // navigation icon.
        return mToolbar;
    }

    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }

    @Override
    public void showToolBarView() {
        // renew does not restore visibility. A page that dismissed the toolbar leaves it hidden
        // until some page calls this.
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public EmTitleBarManager setTitle(int titleResId) {
        // Resolved through the String overload, so the visibility handling stays in one place.
        return setTitle(mContext.getString(titleResId));
    }

    /**
     * Null hides the title view.
     */
    @Override
    public EmTitleBarManager setTitle(@Nullable String title) {
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public EmTitleBarManager clickTitle(View.OnClickListener clickListener) {
        // This listener survives renew, so a page that set one should replace or clear it.
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public EmTitleBarManager showSave(boolean show) {
        // GONE, not INVISIBLE, so hidden actions take no space in the toolbar.
        mSaveTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public EmTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSaveTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public EmTitleBarManager showNext(boolean show) {
        mNextTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public EmTitleBarManager clickNext(View.OnClickListener onClickListener) {
        mNextTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public EmTitleBarManager showSubmit(boolean show) {
        mSubmitTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public EmTitleBarManager clickSubmit(View.OnClickListener onClickListener) {
        mSubmitTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public EmTitleBarManager showServiceIntro(boolean show) {
        mServiceIntroTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public EmTitleBarManager clickServiceIntro(View.OnClickListener onClickListener) {
        mServiceIntroTv.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public EmTitleBarManager showMyOrderList(boolean show) {
        mMyOrderListTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public EmTitleBarManager clickMyOrderList(View.OnClickListener onClickListener) {
        mMyOrderListTv.setOnClickListener(onClickListener);
        return this;
    }
}
