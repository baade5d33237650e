/*
 * Wraps a Toolbar that holds a title text, a save button and a product-info view, and hides the
 * layout's view ids behind fluent setters that each return this for chaining. The constructor
 * looks up those child views once. init() then sets the title colour and calls renew(), which
 * restores the default state: back icon shown and save button hidden. The base fragments call
 * renew() again whenever a page's view is created, so each page starts from that default and then
 * turns on what it needs.
 */
package com.welbelia.fun.lease.leaserecord.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordTitleBarView;

/**
 * <pre>
 *  用于整合及封装当前场景用到的关于LeaseRecordTitleBarManager，在没有封装的情况下必须要了解当前布局文件的构造才能有效操作，
 *  因此对于泛型操作将使用场景的方法封装在这里，避免误操作发生的异常
 * </pre>
 */
public class LeaseRecordTitleBarManager implements LeaseRecordTitleBarView {

    /**
     * Used to resolve colour and string resources, and kept for the lifetime of the manager.
     */
    private Context mContext;
    private Toolbar mToolbar;

    TextView mTitleTv;
    TextView mSave;
    View mLeaseRecord;
    View mProductInfo;

    public LeaseRecordTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // Child views are resolved from the toolbar itself, so the toolbar layout must contain
        // these ids. A missing id leaves that field null.
        ButterKnife.bind(this, toolbar);
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_leaserecord_title_bar);
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_leaserecord_title_bar);
        mLeaseRecord = toolbar.findViewById(R.id.LeaseRecordTv_leaseproduct_title_bar);
        mProductInfo = toolbar.findViewById(R.id.product_info_tv_leaserecord_title_bar);
    }

    @Override
    public LeaseRecordTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        // Hides the save button but leaves title and product-info visibility as they were.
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
    public LeaseRecordTitleBarManager setTitle(int titleResId) {
        // Resolves the resource string and goes through the String overload, so title visibility
        // is handled in one place.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public LeaseRecordTitleBarManager setTitle(@Nullable String title) {
        // Null hides the title view. Any non-null string, including an empty one, shows it.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public LeaseRecordTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public LeaseRecordTitleBarManager showSave(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the toolbar.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public LeaseRecordTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public LeaseRecordTitleBarView showRentInfo(boolean show) {
        // Toggles the product-info view; the rent naming refers to this same view.
        mProductInfo.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public LeaseRecordTitleBarView clickRentInfo(View.OnClickListener clickListener) {
        mProductInfo.setOnClickListener(clickListener);
        return this;
    }

}
