package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * Title bar shared by the "my points" pages: a title, the conversion-record entry and a save
 * button. renew() restores the defaults between pages.
 */
public interface EcIntegralTitleBarView {

    EcIntegralTitleBarView init();

    void renew();

    void showToolBarView();

    void dismissToolBarView();

    EcIntegralTitleBarView setTitle(@StringRes int title);

    /** A null title hides the title view. */
    EcIntegralTitleBarView setTitle(@Nullable String title);

    EcIntegralTitleBarView clickTitle(View.OnClickListener onClickListener);

    EcIntegralTitleBarView showRecordOfConversion(boolean show);

    EcIntegralTitleBarView clickRecordOfConversion(View.OnClickListener onClickListener);

    EcIntegralTitleBarView showSave(boolean showSave);

    EcIntegralTitleBarView clickSave(View.OnClickListener onClickListener);
}
