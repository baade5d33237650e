/*
 * Wraps the sport circle toolbar. The constructor binds its child views from the toolbar. init
 * sets the title colour and calls renew, which restores the back icon and hides the save, add,
 * company list and both notice list views. The show and click methods then toggle visibility or
 * attach listeners and return the manager so calls chain, as SocialActivity does with init,
 * clickCompanyList and setTitle.
 */
package com.welbelia.fun.social;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScTitleBarView;
import com.welbelia.socialimpl.R;

public class SocialTitleBarManager implements ScTitleBarView {
    /**
     * Package-private so the binder in this package can assign them; they stay null until the
     * constructor's bind call.
     */
    @Bind(R.id.saveTv_sc_message_title_bar)
    TextView mSave;
    @Bind(R.id.notice_list_tv_sc_message_title_bar)
    TextView mNoticeList;
    @Bind(R.id.empty_notice_list_tv_sc_message_title_bar)
    TextView mEmptyNoticeList;
    @Bind(R.id.titleTv_sc_message_title_bar)
    TextView mTitleTv;
    @Bind(R.id.add_sc_message_title_bar)
    ImageView mAddImg;
    @Bind(R.id.companyList_sc_message_title_bar)
    ImageView mCompanyList;


    private Context mContext;
    private Toolbar mToolbar;

    //构造函数
    public SocialTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // Binding must happen here, before init or any show or click call, since all of them use
        // the bound fields.
        ButterKnife.bind(this, mToolbar);

    }

    //初始化 Toolbar
    @Override
    public SocialTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        //更新数据
        renew();
        return this;
    }

    //更新
    @Override
    public void renew() {
        mToolbar.setNavigationIcon(com.welbelia.ecommerce.R.drawable.pub_ic_back);
        // Hides all four optional buttons and the empty notice view, the company list included
        // through showScAddImg(false).
        showSave(false);
        showScAddImg(false);
        showNoticeList(false);
        showEmptyNoticeList(false);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }

    //显示标题栏View
    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    //隐藏标题栏View
    @Override
    public void dismissToolBarView() {
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * Same effect as showToolBarView, but not part of the interface.
     */
    public void setToolBarManager() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void removeToolBarManager() {
        mToolbar.setVisibility(View.GONE);
    }

    //设置title
    @Override
    public SocialTitleBarManager setTitle(int titleResId) {
        // Resolves the resource to text, then applies the null and visibility rules of the string
        // overload.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public SocialTitleBarManager setTitle(@Nullable String title) {
        // Null hides the title view. Any other string, even an empty one, shows it.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public SocialTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public SocialTitleBarManager showSave(boolean show) {
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public SocialTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public SocialTitleBarManager clickScAddImg(View.OnClickListener onClickListener) {
        mAddImg.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public CaBaseTitleBarView showNoticeList(boolean show) {
        mNoticeList.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public CaBaseTitleBarView clickNoticeList(View.OnClickListener onClickListener) {
        mNoticeList.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public CaBaseTitleBarView showEmptyNoticeList(boolean show) {
        mEmptyNoticeList.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public CaBaseTitleBarView clickEmptyNoticeList(View.OnClickListener onClickListener) {
        mEmptyNoticeList.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public SocialTitleBarManager showScAddImg(boolean show) {
        mAddImg.setVisibility(show ? View.VISIBLE : View.GONE);
        // The add image and company list share visibility here; calling showCompanyList afterwards
        // can set them apart.
        showCompanyList(show);
        return this;
    }

    public SocialTitleBarManager showCompanyList(boolean show) {
        mCompanyList.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Sets only the listener. Visibility stays as the last show call left it, so after renew the
     * button stays hidden until showScAddImg(true) or showCompanyList(true).
     */
    public SocialTitleBarManager clickCompanyList(View.OnClickListener onClickListener) {
        mCompanyList.setOnClickListener(onClickListener);
        return this;
    }
}
