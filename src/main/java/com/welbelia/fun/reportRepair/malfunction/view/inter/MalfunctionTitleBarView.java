/*
 * Extends the shared title bar with two calls for the history button: one sets whether the button
 * shows, and the other sets what a tap on it runs.
 */
package com.welbelia.fun.reportRepair.malfunction.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the repair pages: the common title bar plus the button that opens the request
 * history. T is the implementing type, returned by the setters for chaining.
 */
public interface MalfunctionTitleBarView<T extends CaBaseTitleBarView> extends CaBaseTitleBarView<T> {

    MalfunctionTitleBarView showHistory(boolean isShow);

    MalfunctionTitleBarView clickHistory(View.OnClickListener onClickListener);
}
