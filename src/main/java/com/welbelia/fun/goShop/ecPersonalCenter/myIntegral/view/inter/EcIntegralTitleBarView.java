/*
 * Chainable title-bar contract for the points pages, wider than AddressTitleBarView. Besides the
 * title and buttons, it exposes the Toolbar and the title view themselves and can show or hide the
 * whole bar.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Title bar shared by the "my points" pages: a title, the conversion-record entry and a save
 * button. renew() restores the defaults between pages.
 */
public interface EcIntegralTitleBarView {

    EcIntegralTitleBarView init();

    void renew();

    /**
     * Gives pages the raw Toolbar for changes the chainable setters do not cover.
     */
    Toolbar getToolbar();

    TextView getTitleView();

    /**
     * Acts on the whole bar, unlike the show... setters, which each act on one button.
     */
    void showToolBarView();

    void dismissToolBarView();

    EcIntegralTitleBarView setTitle(@StringRes int title);

    /** A null title hides the title view. */
    EcIntegralTitleBarView setTitle(@Nullable String title);

    /**
     * The title itself can take a click listener, which the address bar cannot.
     */
    EcIntegralTitleBarView clickTitle(View.OnClickListener onClickListener);

    EcIntegralTitleBarView showRecordOfConversion(boolean show);

    EcIntegralTitleBarView clickRecordOfConversion(View.OnClickListener onClickListener);

    EcIntegralTitleBarView showSave(boolean showSave);

    EcIntegralTitleBarView clickSave(View.OnClickListener onClickListener);
}
