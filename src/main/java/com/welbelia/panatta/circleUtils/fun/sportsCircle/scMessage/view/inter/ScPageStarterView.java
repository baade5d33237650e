/*
 * Navigation calls with no BaseView parent: a user's circle by id, the notice list for a visited
 * user, the editor, and a message's detail by id or by bean.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;

/**
 * Opens the circle's pages: one user's circle, the notice list, the editor and a message's detail.
 */
public interface ScPageStarterView {

    /** The logged-in user's own circle. */
    void startMyScList();

    void startUserScList(String userId);

    void startUserScNoticeList(String visitUserId);

    void startEditor();

    void startDetail(long messageId);

    void startDetail(ScMessageBean scMessageBean);
}
