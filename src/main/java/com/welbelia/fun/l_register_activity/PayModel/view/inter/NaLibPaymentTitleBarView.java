/*
 * Payment toolbar contract that redeclares the base setters with this type as their return type.
 */
package com.welbelia.fun.l_register_activity.PayModel.view.inter;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the payment pages.
 */
public interface NaLibPaymentTitleBarView extends CaBaseTitleBarView<NaLibPaymentTitleBarView> {

    /**
     * Each redeclared method returns a NaLibPaymentTitleBarView, so calls chain, for example init,
     * then setTitle, then showSave(false).
     */
    @Override
    NaLibPaymentTitleBarView init();

    @Override
    NaLibPaymentTitleBarView setTitle(@StringRes int titleResId);

    @Override
    NaLibPaymentTitleBarView setTitle(@Nullable String title);

    /**
     * Listeners for taps on the title and on the save button.
     */
    @Override
    NaLibPaymentTitleBarView clickTitle(View.OnClickListener onClickListener);

    @Override
    NaLibPaymentTitleBarView showSave(boolean show);

    @Override
    NaLibPaymentTitleBarView clickSave(View.OnClickListener onClickListener);
}
