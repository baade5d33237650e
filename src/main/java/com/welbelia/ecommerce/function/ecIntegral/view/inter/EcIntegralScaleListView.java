/*
 * The presenter calls one of the loading, shown, empty or failed methods to match the state of the
 * rules list, and calls showSelectedIntegralScaleAction with the bean when a single rule is
 * picked.
 */
package com.welbelia.ecommerce.function.ecIntegral.view.inter;

import com.welbelia.ecommerce.function.ecIntegral.model.bean.IntegralScaleBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * <p>
 * 积分规则(积分比例)列表界面对应View.
 * </p>
 */
public interface EcIntegralScaleListView extends BaseView {

    void showLoadingIntegralScaleListUi();

    /**
     * The expand button is shown only when the list holds more rules than the folded view shows.
     */
    void showIntegralScaleListUi(boolean isShowExpandBtn, String expandBtnText);

    void showEmptyIntegralScaleListUi();

    void showFailIntegralScaleListUi();

    void showSelectedIntegralScaleAction(IntegralScaleBean integralScaleBean);
}
