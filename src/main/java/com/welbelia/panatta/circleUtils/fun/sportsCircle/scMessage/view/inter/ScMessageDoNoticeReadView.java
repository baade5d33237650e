/*
 * Three callbacks for a mark-as-read request: started, succeeded and failed.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Marking a notice as read.
 */
public interface ScMessageDoNoticeReadView extends BaseView {

    void doReadLoading();

    void doReadSucc();

    void doReadFail();
}
