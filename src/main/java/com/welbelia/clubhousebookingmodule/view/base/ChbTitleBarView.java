/*
 * Declares the clubhouse title bar: the common setters re-declared to return T, so calls can
 * chain, plus the booking-rules icon.
 */
package com.welbelia.clubhousebookingmodule.view.base;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the clubhouse pages: the common title bar plus the booking-rules icon. T is the
 * implementing type; the setters are declared again here so that chains also work on a plain
 * ChbTitleBarView (as ChbBaseFragment hands it out).
 */
public interface ChbTitleBarView<T extends ChbTitleBarView> extends CaBaseTitleBarView<T> {

    @Override
    T init();

    @Override
    T setTitle(@StringRes int titleResId);

    @Override
    T setTitle(@Nullable String title);

    @Override
    T clickTitle(View.OnClickListener onClickListener);

    @Override
    T showSave(boolean show);

    @Override
    T clickSave(View.OnClickListener onClickListener);

    /** Shows or hides the booking-rules icon. */
    T showBookingRuleImg(boolean show);

    /**
     * Returns T, like the other setters, so it can chain after showBookingRuleImg.
     */
    T clickBookingRuleImg(View.OnClickListener onClickListener);
}
