/*
 * Callbacks for a single-request comment list: one per load state, plus the comment the user
 * picked.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter;

import com.welbelia.utils.mvp.BaseView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ScCommentBean;

/**
 * A comment list loaded in one request.
 */
public interface ScCommentListView extends BaseView {

    void showScCommentListUi();

    void showLoadingScCommentListUi();

    void showEmptyScCommentListUi();

    void showFailScCommentListUi();

    /**
     * Hands over the comment bean the user tapped.
     */
    void showSelectedScCommentUiAction(ScCommentBean scCommentBean);
}
