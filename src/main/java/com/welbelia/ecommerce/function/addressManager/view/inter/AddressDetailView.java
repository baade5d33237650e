/*
 * Callbacks the address detail presenter uses to switch the page between four states, with only
 * the shown state carrying the address bean; the page also takes the user bad-authority callbacks
 * typed on UserInterface.
 */
package com.welbelia.ecommerce.function.addressManager.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * <p>
 * 地址详情功能模块-地址详情界面对应View: loading, shown, empty or failed.
 * </p>
 */
public interface AddressDetailView extends BaseView,
        UserBadAuthorityView<UserInterface> {

    void showLoadingAddressDetailUi();

    void showAddressDetailUi(AddressBean addressBean);

    void showEmptyAddressDetailUi();

    void showFailAddressDetailUi();
}
