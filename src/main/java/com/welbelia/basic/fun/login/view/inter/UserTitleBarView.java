/*
 * Title bar contract for the user pages. The setters return a UserTitleBarView so calls can be
 * chained, and each button has a show switch and its own click listener.
 */
package com.welbelia.basic.fun.login.view.inter;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Title bar shared by the user pages of one host: a title and Save and Pass text buttons. Every
 * page gets it renewed (back icon shown, buttons hidden) when its view is created.
 */
public interface UserTitleBarView {

    /**
     * Prepares the bar and returns it, so setters can follow in the same chain.
     */
    UserTitleBarView init();

    void renew();

    Toolbar getToolbar();

    TextView getTitleView();

    void showToolBarView();

    void dismissToolBarView();

    UserTitleBarView setTitle(@StringRes int stringId);

    /**
     * A null title hides the title view.
     */
    UserTitleBarView setTitle(@Nullable String title);

    UserTitleBarView clickTitle(View.OnClickListener onClickListener);

    UserTitleBarView showSave(boolean isShow);

    UserTitleBarView clickSave(View.OnClickListener onClickListener);

    UserTitleBarView showPass(boolean isShow);

    UserTitleBarView clickPass(View.OnClickListener onClickListener);

    /**
     * Returns the bar so further setters can be chained.
     */
    UserTitleBarView setTransparentTitleBar();
}
