/*
 * Message detail contract that also takes ScMessageRelatedView and user-authority callbacks.
 * Unlike the comment and like detail views, the loaded state receives the message bean directly.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;

/**
 * One message's detail.
 */
public interface ScMessageDetailView extends ScMessageRelatedView, UserBadAuthorityView<UserInterface> {

    void showScMessageDetailUi(ScMessageBean messageBean);

    void showLoadingScMessageDetailUi();

    void showEmptyScMessageDetailUi();

    void showFailScMessageDetailUi();
}
