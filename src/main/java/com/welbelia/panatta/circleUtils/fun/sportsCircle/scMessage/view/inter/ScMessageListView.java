/*
 * Callbacks for a single-request message list: one per load state, plus the message the user
 * picked.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.utils.mvp.BaseView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;

/**
 * A message list loaded in one request.
 */
public interface ScMessageListView extends BaseView {

    void showScMessageListUi();

    void showLoadingScMessageListUi();

    void showEmptyScMessageListUi();

    void showFailScMessageListUi();

    void showSelectedScMessageUiAction(ScMessageBean scMessageBean);
}
