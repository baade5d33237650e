/*
 * Wraps an inbox-message Toolbar so screens can set its title and show or wire its save, edition
 * and finish buttons through chained calls. The constructor binds the four text views from the
 * toolbar, so the toolbar must contain their ids. init colours the title white and calls renew,
 * which restores the back icon and hides all three buttons; screens then show the ones they need.
 * The title and save setters return the manager itself, while the edition and finish ones return
 * the InboxMsgTitleBarView interface.
 */
package com.welbelia.basic.fun.inboxMsg.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.fun.inboxMsg.view.inter.InboxMsgTitleBarView;
import com.welbelia.sino.theMediterranean.R;

public class InboxMsgTitleBarManager implements InboxMsgTitleBarView {
    @Bind(R.id.saveTv_inbox_msg_title_bar)
    TextView mSave;
    @Bind(R.id.EditionTv_inbox_msg_title_bar)
    TextView mEdition;
    @Bind(R.id.FinishTv_inbox_msg_title_bar)
    TextView mFinish;
    @Bind(R.id.titleTv_inbox_msg_title_bar)
    TextView mTitleTv;
    private Toolbar mToolbar;
    private Context mContext;

    public InboxMsgTitleBarManager(Context context, Toolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;

        // Looks the text views up inside the toolbar only, so it must already contain them when
        // the manager is built.
        ButterKnife.bind(this, toolbar);
    }

    @Override
    public InboxMsgTitleBarManager init() {
        // 设置标题颜色
        mToolbar.setTitleTextColor(mContext.getResources().getColor(android.R.color.white));

        // Because of renew, both init and renew leave every button hidden.
        renew();

        return this;
    }

    @Override
    public void renew() {
        // Sets the back icon again on every renew, so any icon set in between is replaced.
        mToolbar.setNavigationIcon(com.welbelia.fun.lease.impl.R.mipmap.pub_back);

        showSave(false);
        showEdition(false);
        showFinish(false);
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
    public InboxMsgTitleBarManager setTitle(int titleResId) {
        // Resolves the id to text and goes through the String overload, so a resource id behaves
        // the same as its string.
        return setTitle(mContext.getString(titleResId));
    }

    @Override
    public InboxMsgTitleBarManager setTitle(@Nullable String title) {
        // A null title hides the title view rather than showing empty text, and a later non-null
        // title shows it again.
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            // 设置标题
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }

        return this;
    }

    @Override
    public InboxMsgTitleBarManager clickTitle(View.OnClickListener clickListener) {
        mTitleTv.setOnClickListener(clickListener);

        return this;
    }

    @Override
    public InboxMsgTitleBarManager showSave(boolean show) {
        // Uses GONE rather than INVISIBLE, so a hidden button takes no space in the toolbar.
        mSave.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public InboxMsgTitleBarManager clickSave(View.OnClickListener clickListener) {
        mSave.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public InboxMsgTitleBarView showEdition(boolean show) {
        // Returns the interface type, so a chain that continues after this call only sees
        // InboxMsgTitleBarView methods.
        mEdition.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public InboxMsgTitleBarView clickEdition(View.OnClickListener clickListener) {
        mEdition.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public InboxMsgTitleBarView showFinish(boolean show) {
        mFinish.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public InboxMsgTitleBarView clickFinish(View.OnClickListener clickListener) {
        mFinish.setOnClickListener(clickListener);
        return this;
    }
}
