package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A view that runs operations on likes; results go to the operation presenter's listener.
 */
public interface ScDoLikeOperationsView extends BaseView {
}
