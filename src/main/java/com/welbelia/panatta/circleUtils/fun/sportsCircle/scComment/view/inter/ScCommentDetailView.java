/*
 * One callback per load state of a comment's detail, loaded, loading, empty or failed, for a
 * presenter to call as the request goes.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * One comment's detail; the bean is read back from the detail presenter.
 */
public interface ScCommentDetailView extends BaseView {

    void showScCommentDetailUi();

    void showLoadingScCommentDetailUi();

    void showEmptyScCommentDetailUi();

    void showFailScCommentDetailUi();
}
