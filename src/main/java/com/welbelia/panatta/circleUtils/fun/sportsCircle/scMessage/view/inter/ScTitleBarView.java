/*
 * Each method shows or hides one button, or sets its click listener, and returns a title bar so
 * calls can be chained.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * The circle container's title bar: the common title bar plus the add-message button and the
 * notice-list and clear-notice-list actions.
 */
public interface ScTitleBarView extends CaBaseTitleBarView<ScTitleBarView> {

    ScTitleBarView showScAddImg(boolean show);

    ScTitleBarView clickScAddImg(View.OnClickListener onClickListener);

    /**
     * These three return the common title bar type, so a chain that goes on after them reaches
     * only the common methods.
     */
    CaBaseTitleBarView showNoticeList(boolean show);

    CaBaseTitleBarView clickNoticeList(View.OnClickListener onClickListener);

    CaBaseTitleBarView showEmptyNoticeList(boolean show);

    CaBaseTitleBarView clickEmptyNoticeList(View.OnClickListener onClickListener);
}
