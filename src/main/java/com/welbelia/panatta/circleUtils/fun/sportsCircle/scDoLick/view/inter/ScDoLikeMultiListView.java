/*
 * Paged list of likers with user-authority callbacks. A presenter moves it through loaded,
 * loading, empty and failed states and reports the tapped entry.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean.ScDoLikeBean;

/**
 * Who liked a message, paged.
 */
public interface ScDoLikeMultiListView extends UserBadAuthorityView<UserInterface> {

    /**
     * Takes no data; the view reads the loaded likes elsewhere.
     */
    void showScDoLikeListUi();

    /** Same flags as the message list's loading UI. */
    void showLoadingScDoLikeListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyScDoLikeListUi();

    void showFailScDoLikeListUi();

    void showSelectedScDoLikeUiAction(ScDoLikeBean scDoLikeBean);
}
