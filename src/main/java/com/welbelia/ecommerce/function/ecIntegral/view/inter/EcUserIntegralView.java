/*
 * One method for each state of the score display; the score reaches the view as a String.
 */
package com.welbelia.ecommerce.function.ecIntegral.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * <p>
 * 用户积分(分数)界面对应View: loading, shown, empty or failed.
 * </p>
 */
public interface EcUserIntegralView extends BaseView {

    void showLoadingUserIntegralUi();

    void showUserIntegralUi(String scoreStr);

    void showEmptyUserIntegralUi();

    void showFailUserIntegralUi();
}
