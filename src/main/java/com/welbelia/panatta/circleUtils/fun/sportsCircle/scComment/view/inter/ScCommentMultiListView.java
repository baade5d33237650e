/*
 * Paged comment list contract that also takes user-authority callbacks. A presenter moves it
 * through loaded, loading, empty and failed states and reports the tapped comment.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ScCommentBean;

/**
 * A message's comments, paged.
 */
public interface ScCommentMultiListView extends UserBadAuthorityView<UserInterface> {

    /**
     * Takes no data; the view reads the loaded list elsewhere.
     */
    void showScCommentListUi();

    /** Same flags as the message list's loading UI. */
    void showLoadingScCommentListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyScCommentListUi();

    void showFailScCommentListUi();

    void showSelectedScCommentUiAction(ScCommentBean scCommentBean);

    /** The comment's author was tapped. */
    void showUserPcUiAction(String userId);
}
