/*
 * One callback per load state of a like's detail: loaded, loading, empty or failed.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * One like's detail; the bean is read back from the detail presenter.
 */
public interface ScDoLikeDetailView extends BaseView {

    void showScDoLikeDetailUi();

    void showLoadingScDoLikeDetailUi();

    void showEmptyScDoLikeDetailUi();

    void showFailScDoLikeDetailUi();
}
