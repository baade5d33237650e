package com.welbelia.ecommerce.function.ecIntegral.view.inter;

/**
 * <p>
 * 我的积分页面对应View. AppUserEcIntegralPresenter attaches this one view to its three child
 * presenters, so it serves all three of them.
 * </p>
 */
public interface AppUserEcIntegralView extends EcUserIntegralView,
        EcVoucherListView,
        EcIntegralScaleListView {
}
