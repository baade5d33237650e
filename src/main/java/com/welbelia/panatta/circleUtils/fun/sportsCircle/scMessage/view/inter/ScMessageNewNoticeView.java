/*
 * Four callbacks for the new-notice check: found, loading, none and failed.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The new-notice banner; the count is read back from the presenter in showNewNoticeUi.
 */
public interface ScMessageNewNoticeView extends BaseView {

    void showNewNoticeUi();

    void showLoadingNewNoticeUi();

    void showEmptyNewNoticeUi();

    void showFailNewNoticeUi();
}
