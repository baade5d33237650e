/*
 * Delete contract with user-authority callbacks: one method per stage of the delete request, with
 * the server's reply passed on success.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * Deleting the user's own message.
 */
public interface ScMessageDeleteMessageView extends UserBadAuthorityView<UserInterface> {

    /** @param result the server's answer to the delete */
    void showDeleteScMessageSuccUi(String result);

    /**
     * The delete request has started.
     */
    void showLoadingDeleteScMessageUi();

    /** No message to delete (no id, or the server has none). */
    void showEmptyDeleteScMessageUi();

    /**
     * The delete request failed.
     */
    void showFailDeleteScMessageUi();
}
