/*
 * Paged message list with ScMessageRelatedView and user-authority callbacks. A presenter moves it
 * through loaded, loading, empty and failed states and reports taps on a message or its like box.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;

/**
 * A paged list of messages (the circle feed or one user's circle).
 */
public interface ScMessageMultiListView extends ScMessageRelatedView, UserBadAuthorityView<UserInterface> {

    /**
     * Takes no data; the view reads the loaded messages elsewhere.
     */
    void showScMessageListUi();

    /**
     * @param isShowBgLoadingUi    the whole list area shows loading (nothing loaded yet)
     * @param isShowOverLoadingUi  the pull-to-refresh spinner keeps turning
     * @param isShowReachListEndUi the last page has been loaded
     */
    void showLoadingScMessageListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyScMessageListUi();

    void showFailScMessageListUi();

    /**
     * Hands over the message bean that was tapped.
     */
    void showSelectedScMessageUiAction(ScMessageBean scMessageBean);

    /** The like box of a message was tapped: wantToLike is the state asked for. */
    void changeDoLikeUiAction(ScMessageBean scMessageBean8Position, boolean wantToLike);
}
