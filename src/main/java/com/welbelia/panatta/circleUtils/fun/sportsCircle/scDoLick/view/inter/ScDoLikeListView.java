/*
 * Single-request list of likers with user-authority callbacks: one method per load state, plus the
 * like entry the user picked.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean.ScDoLikeBean;

/**
 * Who liked a message, loaded in one request.
 */
public interface ScDoLikeListView extends UserBadAuthorityView<UserInterface> {

    void showScDoLikeListUi();

    void showLoadingScDoLikeListUi();

    void showEmptyScDoLikeListUi();

    void showFailScDoLikeListUi();

    /**
     * Hands over the like bean that was tapped.
     */
    void showSelectedScDoLikeUiAction(ScDoLikeBean scDoLikeBean);
}
