/*
 * Wraps a Toolbar together with the title, save and manager text views found inside it; its
 * setters return the manager so calls can chain. init colours the toolbar title white and then
 * calls renew. renew restores the back icon and hides the save button, and leaves the manager
 * button's visibility to callers.
 */
package com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementTitleBarView;
import com.welbelia.fun.visitorregisterimpl.R;

public class VisitorManagementTitleBarManager implements VisitorManagementTitleBarView {

    private Context mContext;
    private Toolbar mToolbar;

    TextView mTitleTv;

    TextView mSave;

    TextView mManager;

    @Override
    public TextView getSave() {
        return mSave;
    }

    /**
     * Child views are looked up inside the given toolbar, so its layout must contain these ids or
     * the fields stay null.
     */
    public VisitorManagementTitleBarManager(Context pContext, Toolbar pToolbar) {
       mContext = pContext;
       mToolbar = pToolbar;
       mTitleTv = (TextView) pToolbar.findViewById(R.id.titleTv_visitormanagement_title_bar);
       mSave = (TextView) pToolbar.findViewById(R.id.saveTv_visitormanagement_title_bar);
        mManager = (TextView) pToolbar.findViewById(R.id.manageTv_visitormanagement_title_bar);
    }

    @Override
    public VisitorManagementTitleBarManager init() {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));
        renew();
        return this;
    }

    @Override
    public void renew() {
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        // Only save is hidden; the title text and the manager's visibility keep whatever a
        // previous page set.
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
    public VisitorManagementTitleBarManager setTitle(int titleResId) {
        // Resolves the string resource and then uses the String overload.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public VisitorManagementTitleBarManager setTitle(@Nullable String title) {
        // A null title hides the text view; any other string, including an empty one, makes it
        // visible.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    @Override
    public VisitorManagementTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public VisitorManagementTitleBarManager showSave(boolean show) {
        // Uses GONE rather than INVISIBLE, so a hidden button takes no space in the bar.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public VisitorManagementTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Returns the interface type, so a chain continued after this call offers only
     * VisitorManagementTitleBarView methods.
     */
    @Override
    public VisitorManagementTitleBarView showManager(boolean show) {
        mManager.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public VisitorManagementTitleBarView clickManager(View.OnClickListener clickListener) {
        mManager.setOnClickListener(clickListener);
        return this;
    }
}
