package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A view that runs operations on comments (delete); results go to the operation presenter's
 * listener.
 */
public interface ScCommentOperationsView extends BaseView {
}
