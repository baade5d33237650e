/*
 * Single-page address list callbacks: four display states, with the list drawn without an argument
 * so the view gets its rows elsewhere, plus one call reporting the address picked.
 */
package com.welbelia.ecommerce.function.addressManager.view.inter;

import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * <p>
 * 地址列表(单页)界面对应View.
 * </p>
 */
public interface AddressListView extends BaseView {

    void showLoadingAddressListUi();

    void showAddressListUi();

    void showEmptyAddressListUi();

    void showFailAddressListUi();

    void showSelectedAddressUiAction(AddressBean addressBean);
}
