/*
 * Chainable title-bar contract for the address pages. AddressTitleBarManager implements it, and
 * each setter returns the bar so calls can follow one another.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.inter;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * Title bar shared by the address pages: a title and the Manage, Add and Save buttons. renew()
 * restores the defaults (buttons hidden) between pages.
 */
public interface AddressTitleBarView {

    /**
     * Called once by the host; in AddressTitleBarManager it also applies the renew defaults.
     */
    AddressTitleBarView init();

    void renew();

    AddressTitleBarView setTitle(@StringRes int title);

    /** A null title hides the title view. */
    AddressTitleBarView setTitle(@Nullable String title);

    AddressTitleBarView showManager(boolean show);

    /**
     * In AddressTitleBarManager a listener set here survives renew; only visibility is reset.
     */
    AddressTitleBarView clickManager(View.OnClickListener onClickListener);

    AddressTitleBarView showAdd(boolean show);

    AddressTitleBarView clickAdd(View.OnClickListener onClickListener);

    AddressTitleBarView showSave(boolean show);

    AddressTitleBarView clickSave(View.OnClickListener onClickListener);
}
