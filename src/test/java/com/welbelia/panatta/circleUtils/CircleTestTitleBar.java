package com.welbelia.panatta.circleUtils;

import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScTitleBarView;

/**
 * The circle host's title bar over the views of sc_message_activity_main's toolbar, as the app's
 * SocialTitleBarManager drives them.
 */
public class CircleTestTitleBar implements ScTitleBarView {
    private final Toolbar mToolbar;
    private final TextView mTitleTv;
    private final TextView mSave;
    private final TextView mNoticeList;
    private final TextView mEmptyNoticeList;
    private final ImageView mAddImg;
    private final ImageView mCompanyList;

    public CircleTestTitleBar(Toolbar toolbar) {
        mToolbar = toolbar;
        mTitleTv = toolbar.findViewById(R.id.titleTv_sc_message_title_bar);
        mSave = toolbar.findViewById(R.id.saveTv_sc_message_title_bar);
        mNoticeList = toolbar.findViewById(R.id.notice_list_tv_sc_message_title_bar);
        mEmptyNoticeList = toolbar.findViewById(R.id.empty_notice_list_tv_sc_message_title_bar);
        mAddImg = toolbar.findViewById(R.id.add_sc_message_title_bar);
        mCompanyList = toolbar.findViewById(R.id.companyList_sc_message_title_bar);
    }

    @Override public ScTitleBarView init() { renew(); return this; }

    @Override public void renew() {
        showSave(false);
        showScAddImg(false);
        showNoticeList(false);
        showEmptyNoticeList(false);
    }

    @Override public Toolbar getToolbar() { return mToolbar; }
    @Override public TextView getTitleView() { return mTitleTv; }
    @Override public void showToolBarView() { mToolbar.setVisibility(View.VISIBLE); }
    @Override public void dismissToolBarView() { mToolbar.setVisibility(View.GONE); }
    @Override public ScTitleBarView setTitle(int titleResId) { return setTitle(mToolbar.getContext().getString(titleResId)); }

    @Override public ScTitleBarView setTitle(@Nullable String title) {
        mTitleTv.setVisibility(title == null ? View.GONE : View.VISIBLE);
        mTitleTv.setText(title);
        return this;
    }

    @Override public ScTitleBarView clickTitle(View.OnClickListener l) { mTitleTv.setOnClickListener(l); return this; }
    @Override public ScTitleBarView showSave(boolean show) { mSave.setVisibility(show ? View.VISIBLE : View.GONE); return this; }
    @Override public ScTitleBarView clickSave(View.OnClickListener l) { mSave.setOnClickListener(l); return this; }

    @Override public ScTitleBarView showScAddImg(boolean show) {
        mAddImg.setVisibility(show ? View.VISIBLE : View.GONE);
        mCompanyList.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override public ScTitleBarView clickScAddImg(View.OnClickListener l) { mAddImg.setOnClickListener(l); return this; }
    @Override public CaBaseTitleBarView showNoticeList(boolean show) { mNoticeList.setVisibility(show ? View.VISIBLE : View.GONE); return this; }
    @Override public CaBaseTitleBarView clickNoticeList(View.OnClickListener l) { mNoticeList.setOnClickListener(l); return this; }
    @Override public CaBaseTitleBarView showEmptyNoticeList(boolean show) { mEmptyNoticeList.setVisibility(show ? View.VISIBLE : View.GONE); return this; }
    @Override public CaBaseTitleBarView clickEmptyNoticeList(View.OnClickListener l) { mEmptyNoticeList.setOnClickListener(l); return this; }
}
