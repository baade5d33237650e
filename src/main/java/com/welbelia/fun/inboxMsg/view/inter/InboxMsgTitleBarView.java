/*
 * Contract for the title bar that the inbox host shares among its pages. Setters return the bar so
 * calls can be chained, and a page only needs to set what it uses because renew has reset the
 * rest.
 */
package com.welbelia.fun.inboxMsg.view.inter;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Title bar shared by the inbox pages: a title and the Save, Edition and Finish buttons.
 * renew() restores the defaults (back icon, buttons hidden) between pages.
 */
public interface InboxMsgTitleBarView {

    InboxMsgTitleBarView init();

    /**
     * Called from InboxMsgBaseFragment.onDestroyView, so each new page starts from the defaults.
     */
    void renew();

    Toolbar getToolbar();

    TextView getTitleView();

    void showToolBarView();

    void dismissToolBarView();

    InboxMsgTitleBarView setTitle(@StringRes int titleResId);

    /** A null title hides the title view. */
    InboxMsgTitleBarView setTitle(@Nullable String title);

    InboxMsgTitleBarView clickTitle(View.OnClickListener clickListener);

    InboxMsgTitleBarView showSave(boolean show);

    InboxMsgTitleBarView clickSave(View.OnClickListener clickListener);

    InboxMsgTitleBarView showEdition(boolean show);

    InboxMsgTitleBarView clickEdition(View.OnClickListener clickListener);

    InboxMsgTitleBarView showFinish(boolean show);

    InboxMsgTitleBarView clickFinish(View.OnClickListener clickListener);
}
