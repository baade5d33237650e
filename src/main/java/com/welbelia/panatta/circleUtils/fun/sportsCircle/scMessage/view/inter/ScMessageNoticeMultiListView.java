/*
 * Paged notice list that also takes the mark-read and clear-list callbacks. A presenter drives its
 * load states and reports the notice the user tapped.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.bean.UserNoticeInfoListBean;

/**
 * The paged notice list, where a notice can be read and the list cleared.
 */
public interface ScMessageNoticeMultiListView extends ScMessageDoNoticeReadView, ScMessageEmptyUserNoticeListView {

    void showScMessageNoticeListUi();

    /** Same flags as ScMessageMultiListView.showLoadingScMessageListUi. */
    void showLoadingScMessageNoticeListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyScMessageNoticeListUi();

    void showFailScMessageNoticeListUi();

    /**
     * Hands over the tapped notice's bean.
     */
    void showSelectedScMessageNoticeUiAction(UserNoticeInfoListBean userNoticeInfoListBean);
}
