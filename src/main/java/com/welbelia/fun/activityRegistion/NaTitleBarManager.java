/*
 * Drives a toolbar-based title bar made of a title text plus save, submit, next and my-order-list
 * text views, each shown or hidden and given its own click listener. The constructor binds these
 * views out of the passed toolbar, so that toolbar must contain all five ids. Callers then call
 * init, which styles the toolbar and calls renew to set the back icon and hide the four action
 * views. Later calls switch single views on. Setters return the same instance so calls chain, e.g.
 * init().setTitle(id).showSave(true).clickSave(listener).
 */
package com.welbelia.fun.activityRegistion;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.fun.l_register_activity.register.view.inter.NaTitleBarView;
import com.welbelia.sino.theMediterranean.R;

/**
 * 功能描述：title_bar_a的具体实现类
 */
public class NaTitleBarManager implements NaTitleBarView {


    /**
     * Package-private rather than private so the generated binder in this package can assign it;
     * the same holds for the other four bound views.
     */
    @Bind(R.id.titleTv_na_title_bar)
    TextView mTitleTv;
    @Bind(R.id.saveTv_na_title_bar)
    TextView mSave;
    @Bind(R.id.submit_na_title_bar)
    TextView mSubmit;
    @Bind(R.id.nextTv_na_title_bar)
    TextView mNext;
    @Bind(R.id.myOrderListTv_na_title_bar)
    TextView mMyOrderListTv;

    /**
     * The root the views are bound from, and the object getToolbar hands out, so changes made
     * through it affect this bar directly.
     */
    private Toolbar mToolbar;
    private Context mContext;

    public NaTitleBarManager(Context context, Toolbar natoolBar) {
        mContext = context;
        mToolbar = natoolBar;
        // Must complete before any other method runs, because every setter below dereferences the
        // bound fields.
        ButterKnife.bind(this, natoolBar);
    }

    /**
     * 初始化
     *
     */
    @Override
    public NaTitleBarManager init() {
        // The title text color is set only here; renew does not repeat it, so calling renew alone
        // keeps whatever color is current.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * 刷新
     *
     */
    @Override
    public void renew() {
        // Resets to the back icon and hides all four action views so a reused bar starts bare. The
        // title text, its visibility and all click listeners are left as they were.
        mToolbar.setNavigationIcon(com.welbelia.fun.cbNews.R.mipmap.pub_ic_back);
        showSave(false);
        showNext(false);
        showSubmit(false);
        showMyOrderList(false);
    }

    /**
     * 获取顶部导航条对象
     * @return 顶部导航条对象
     */
    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * 获取顶部标题
     * @return 顶部标题
     */
    @Override
    public TextView getTitleView() {
        return mTitleTv;
    }

    /**
     * 显示顶部导航条
     */
    @Override
    public void showToolBarView() {
        mToolbar.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * 隐藏顶部导航条
     */
    @Override
    public void dismissToolBarView() {
        mToolbar.setVisibility(android.view.View.GONE);
    }

    /**
     * 设置标题
     * @param strId 标题ID
     * @return  顶部导航条的实现对象
     */
    @Override
    public NaTitleBarManager setTitle(int strId) {
        // Resolves the string resource and goes through the String overload, so the same
        // visibility rule applies.
        return setTitle(mContext.getString(strId));
    }

    /**
     * 设置标题
     * @param title 标题
     * @return 顶部导航条的实现对象
     */
    @Override
    public NaTitleBarManager setTitle(@Nullable String title) {
        // A null title hides the text view with GONE, so it takes no space. Any non-null value
        // makes it visible again and replaces the text.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    /**
     * 标题点击事件
     *
     * @param clickListener 点击事件
     */
    @Override
    public NaTitleBarManager clickTitle(View.OnClickListener clickListener) {
        // Replaces any earlier listener; passing null removes it.
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 保存
     *
     * @param visibility true 显示，false 隐藏
     * @return 顶部导航条的实现对象
     */
    @Override
    public NaTitleBarManager showSave(boolean visibility) {
        // GONE rather than INVISIBLE, so a hidden action frees its space in the toolbar;
        // showSubmit, showNext and showMyOrderList follow the same rule.
        mSave.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }


    /**
     * 保存功能的点击事件
     *
     * @param clickListener 点击事件
     */
    @Override
    public NaTitleBarManager clickSave(View.OnClickListener clickListener) {
        // Hiding the view with showSave(false) does not drop this listener, so it works again once
        // the view is shown.
        mSave.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 查询历史消息
     * @param visibility true 显示，false 隐藏
     * @return 顶部导航条的实现对象
     */
    @Override
    public NaTitleBarManager showMessageHistory(boolean visibility) {
        return this;
    }

    /**
     * 历史消息查询点击事件
     * @param clickListener 点击事件
     * @return 顶部导航条的实现对象
     */
    @Override
    public NaTitleBarManager clickMessageHistory(View.OnClickListener clickListener) {
        return this;
    }

    /**
     * 设置未读消息数量
     * @param alarmCnt1 未读消息数量
     * @return 顶部导航条的实现对象
     */
    @Override
    public NaTitleBarManager setMessageHistoryCnt(String alarmCnt1){
        return this;
    }

    /**
     * 设置历史消息数量的显示、隐藏
     * @param visible true 显示，false 隐藏
     * @return 顶部导航条的实现对象
     */
    @Override
    public NaTitleBarManager setMessageHistoryCntLyVisible(boolean visible){
        return this;
    }

    /**
     * 提交
     * @param visibility true 显示，false 隐藏
     * @return 顶部导航条的实现对象
     */
    @Override
    public NaTitleBarManager showSubmit(boolean visibility) {
        mSubmit.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 提交的点击事件
     *
     * @param clickListener 点击事件
     */
    @Override
    public NaTitleBarManager clickSubmit(View.OnClickListener clickListener) {
        mSubmit.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 下一步
     * @param visibility true 显示，false 隐藏
     * @return 顶部导航条的实现对象
     */
    @Override
    public NaTitleBarManager showNext(boolean visibility) {
        mNext.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 下一步的点击事件
     *
     * @param clickListener 点击事件
     */
    @Override
    public NaTitleBarManager clickNext(View.OnClickListener clickListener) {
        mNext.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 我的订单
     * @param visibility true 显示，false 隐藏
     * @return 顶部导航条的实现对象
     */
    @Override
    public NaTitleBarManager showMyOrderList(boolean visibility){
        mMyOrderListTv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 我的订单的点击事件
     *
     * @param clickListener 点击事件
     */
    @Override
    public NaTitleBarManager clickMyOrderList(View.OnClickListener clickListener) {
        mMyOrderListTv.setOnClickListener(clickListener);
        return this;
    }
}
