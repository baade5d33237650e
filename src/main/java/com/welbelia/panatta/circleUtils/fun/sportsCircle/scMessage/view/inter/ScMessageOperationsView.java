package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A view that runs operations on messages; results go to the operation presenter's listener.
 */
public interface ScMessageOperationsView extends BaseView {
}
