/*
 * Wraps a Toolbar and its title, save and history child views so that one object can serve both
 * the malfunction and the repair-state title-bar interfaces. The constructor looks the child views
 * up inside the toolbar. init sets a white title colour and then calls renew, which restores the
 * back icon and hides save and history. Each setter returns the manager for chaining, but
 * showHistory and clickHistory return MalfunctionTitleBarView, so a chain continued after them
 * sees only that interface's methods.
 */
package com.welbelia.fun.reportRepair.impl.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.reportRepair.impl.R;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionTitleBarView;
import com.welbelia.fun.reportRepair.state.view.inter.RepairReqStateTitleBarView;

public class RepairRequestTitleBarManager implements MalfunctionTitleBarView, RepairReqStateTitleBarView {
    private Context mContext;
    private Toolbar mToolbar;
    TextView mTitleTv;
    TextView mSave;
    ImageView mHistory;

    public RepairRequestTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        // The ids must exist inside the toolbar's hierarchy; otherwise findViewById returns null
        // and the later show and click methods throw NullPointerException.
        ButterKnife.bind(this, mToolbar);
        mTitleTv = (TextView) toolbar.findViewById(R.id.titleTv_repairRequest_title_bar);
        mSave = (TextView) toolbar.findViewById(R.id.saveTv_repairRequest_title_bar);
        mHistory = (ImageView) toolbar.findViewById(R.id.HistoryTv_repairRequest_title_bar);
    }

    @Override
    public RepairRequestTitleBarManager init() {
        // Colour is set once here, and renew does not touch it.
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    /**
     * Resets the bar to its default look: back icon shown, save and history hidden. It can be
     * called again to clear a previous page's settings.
     */
    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.mipmap.pub_ic_back);
        showSave(false);
        showHistory(false);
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

    /**
     * Resolves the resource and delegates, so the null and visibility rules of the String overload
     * apply to both overloads.
     */
    @Override
    public RepairRequestTitleBarManager setTitle(int titleResId) {
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public RepairRequestTitleBarManager setTitle(@Nullable String str) {
        // A null title hides the view, while an empty string keeps it visible with no text.
        if (str == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(str);
        }
        return this;
    }

    @Override
    public RepairRequestTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public RepairRequestTitleBarManager showSave(boolean isShow) {
        // Uses GONE rather than INVISIBLE so a hidden button gives up its space in the toolbar.
        mSave.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public RepairRequestTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    /**
     * The return type is the narrower MalfunctionTitleBarView even though this object implements
     * both interfaces.
     */
    @Override
    public MalfunctionTitleBarView showHistory(boolean isShow) {
        mHistory.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public MalfunctionTitleBarView clickHistory(View.OnClickListener onClickListener) {
        mHistory.setOnClickListener(onClickListener);
        return this;
    }

}
