/*
 * Besides the four list states and the pick of one voucher, it inherits UserBadAuthorityView typed
 * with UserInterface, so any class that implements it must also handle those user callbacks.
 */
package com.welbelia.ecommerce.function.ecIntegral.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.function.e_commerce.bean.PointsMallVoucherBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * <p>
 * 可用积分兑换的购物券列表界面对应View. The user token is read through getUser_2.
 * </p>
 */
public interface EcVoucherListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingVoucherListUi();

    void showVoucherListUi();

    void showEmptyVoucherListUi();

    void showFailVoucherListUi();

    /**
     * Receives the chosen PointsMallVoucherBean.
     */
    void showSelectedVoucherListAction(PointsMallVoucherBean pointsMallVoucherBean);
}
