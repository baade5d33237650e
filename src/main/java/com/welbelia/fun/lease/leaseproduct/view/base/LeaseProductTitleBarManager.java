/*
 * Wraps a Toolbar and four of its child views (the title text and the save, lease-record and
 * product-info buttons) behind the LeaseProductTitleBarView contract. The constructor looks up the
 * children once by id. init sets a white title colour and then calls renew, which restores the
 * back icon and hides the save button. Every show and click setter returns this, so calls can be
 * chained after init.
 */
package com.welbelia.fun.lease.leaseproduct.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductTitleBarView;

public class LeaseProductTitleBarManager implements LeaseProductTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;

    TextView mTitleTv;

    TextView mSave;

    View mLeaseRecord;

    View mProductInfo;

    public LeaseProductTitleBarManager(final Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        ButterKnife.bind(this, toolbar);
        // Each lookup returns null if the toolbar layout lacks that id, and the matching setter
        // below would then fail with a NullPointerException.
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_leaseproduct_title_bar);
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_leaseproduct_title_bar);
        mLeaseRecord = (TextView) toolbar.findViewById(R.id.LeaseRecordTv_leaseproduct_title_bar);
        mProductInfo = (TextView) toolbar.findViewById(R.id.product_info_tv_leaseproduct_title_bar);
    }

    @Override
    public LeaseProductTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        // Base fragments call renew when their view is created, but it resets only the navigation
        // icon and the save button. The title text, click listeners and the lease-record and
        // product-info visibility carry over from the previous page.
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);

        // Save is hidden on every renew, so a page that needs it must call showSave(true) after
        // its view is created.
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
    public LeaseProductTitleBarManager setTitle(int titleResId) {
        // Resolves the string resource with the stored context and delegates, so both overloads
        // share the null handling below.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public LeaseProductTitleBarManager setTitle(@Nullable String title) {
        // Null hides the title entirely; any non-null value makes it visible and replaces its
        // text.
        if (title == null)
            mTitleTv.setVisibility(View.GONE);
        else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public LeaseProductTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public LeaseProductTitleBarManager showSave(boolean show) {
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public LeaseProductTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public LeaseProductTitleBarView showLeaseRecord(boolean show) {
        mLeaseRecord.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public LeaseProductTitleBarView clickLeaseRecord(View.OnClickListener clickListener) {
        mLeaseRecord.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public LeaseProductTitleBarView showProductInfo(boolean show) {
        mProductInfo.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public LeaseProductTitleBarView clickProductInfo(View.OnClickListener clickListener) {
        mProductInfo.setOnClickListener(clickListener);
        return this;
    }

}
