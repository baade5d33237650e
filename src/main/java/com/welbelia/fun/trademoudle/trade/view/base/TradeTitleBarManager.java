/*
 * Wraps a Toolbar and four views found inside it: a title text, a save text, an invalidate text
 * and a trade record image. Its setters show or hide these views or attach click listeners to
 * them. init applies a white title colour and then calls renew. renew restores the back navigation
 * icon and hides save, but leaves the title, invalidate and trade record views as they are. Every
 * setter returns the manager itself, so calls can be chained.
 */
package com.welbelia.fun.trademoudle.trade.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.trade.impl.R;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeTitleBarView;

public class TradeTitleBarManager implements TradeTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;
    TextView mTitleTv;
    TextView mSave;
    TextView mInvalidateTv;
    ImageView tradeRecordIV;

    /**
     * Looks up the child views once by ID. The toolbar's layout must contain all four, because
     * findViewById returns null for a missing ID and the setters use these fields without checks.
     */
    public TradeTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_trade_title_bar);
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_trade_title_bar);
        mInvalidateTv = (TextView) toolbar.findViewById(R.id.invalidateTv_trade_title_bar);
        tradeRecordIV = (ImageView) toolbar.findViewById(R.id.tradeRecordIV_title_bar);
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public TradeTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    public void renew() {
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

    public TradeTitleBarManager setTitle(int titleResId) {
        return setTitle(mContext.getString(titleResId));
    }

    /**
     * A null title hides the view with GONE, which also removes it from the layout. Any non-null
     * title makes the view visible and sets its text, e.g. setTitle("Sell") shows Sell.
     */
    public TradeTitleBarManager setTitle(@Nullable String title) {
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    public TradeTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Returning TradeTitleBarManager rather than the interface type keeps manager-only methods
     * such as init available further along a chain.
     */
    public TradeTitleBarManager showSave(boolean show) {
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public TradeTitleBarManager showmInvalidateTv(boolean show) {
        mInvalidateTv.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public TradeTitleBarView clickInvalidate(View.OnClickListener clickListener) {
        mInvalidateTv.setOnClickListener(clickListener);
        return this;
    }

    public TradeTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public TradeTitleBarView showTradeRecord(boolean show) {
        tradeRecordIV.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public TradeTitleBarView clickTradeRecord(View.OnClickListener clickListener) {
        tradeRecordIV.setOnClickListener(clickListener);
        return this;
    }
}
