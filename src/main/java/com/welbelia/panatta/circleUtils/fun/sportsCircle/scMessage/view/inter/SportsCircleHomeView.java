package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

/**
 * The circle's home page: the feed, the profile header with its cover photo and the new-notice
 * banner, all served by the child presenters of SportsCircleHomePresenter.
 */
public interface SportsCircleHomeView extends ScMessageMultiListView, ScMessageUserInfoView,
        ScMessageUpdateBgImgView, ScMessageNewNoticeView {
}
