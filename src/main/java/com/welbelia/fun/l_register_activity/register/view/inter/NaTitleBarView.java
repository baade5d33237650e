/*
 * Fluent title-bar contract: every method returns NaTitleBarView, so a page can chain calls such
 * as init().setTitle(...).showSave(true). The overrides narrow CaBaseTitleBarView's methods to
 * this type. Each show method toggles one button, and each click method attaches that button's
 * listener.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the registration pages: title, save, submit, next and the "my registrations"
 * button (the message-history ones are kept for hosts that have them).
 */
public interface NaTitleBarView extends CaBaseTitleBarView<NaTitleBarView> {

    /**
     * Overridden only to fix the return type, so chaining after init stays on this interface.
     */
    @Override
    NaTitleBarView init();

    @Override
    NaTitleBarView setTitle(@StringRes int titleResId);

    @Override
    NaTitleBarView setTitle(@Nullable String title);

    @Override
    NaTitleBarView clickTitle(View.OnClickListener onClickListener);

    @Override
    NaTitleBarView showSave(boolean show);

    @Override
    NaTitleBarView clickSave(View.OnClickListener onClickListener);

    NaTitleBarView showMessageHistory(boolean visibility);

    NaTitleBarView clickMessageHistory(View.OnClickListener clickListener);

    /**
     * The count arrives as text, so the caller formats it, e.g. "3".
     */
    NaTitleBarView setMessageHistoryCnt(String alarmCnt);

    NaTitleBarView setMessageHistoryCntLyVisible(boolean visible);

    NaTitleBarView showSubmit(boolean visibility);

    NaTitleBarView clickSubmit(View.OnClickListener clickListener);

    NaTitleBarView showNext(boolean visibility);

    NaTitleBarView clickNext(View.OnClickListener clickListener);

    /**
     * The "my registrations" button pairs with clickMyOrderList below.
     */
    NaTitleBarView showMyOrderList(boolean visibility);

    NaTitleBarView clickMyOrderList(View.OnClickListener clickListener);
}
