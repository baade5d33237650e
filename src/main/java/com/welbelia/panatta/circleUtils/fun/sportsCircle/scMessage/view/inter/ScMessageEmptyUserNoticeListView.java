/*
 * Three callbacks for clearing the notice list: started, succeeded and failed.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Clearing the user's notice list.
 */
public interface ScMessageEmptyUserNoticeListView extends BaseView {

    void emptyNoticeListLoading();

    void emptyNoticeListSucc();

    void emptyNoticeListFail();
}
