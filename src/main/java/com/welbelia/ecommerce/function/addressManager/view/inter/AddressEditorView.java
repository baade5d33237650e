/*
 * View contract for adding or editing an address: it merges the detail, region-selection and
 * operator views and adds closing the page and switching between add and edit modes.
 */
package com.welbelia.ecommerce.function.addressManager.view.inter;

/**
 * <p>
 * 地址详情功能模块-添加/修改地址类界面对应View(包含地址类各子界面)
 * </p>
 */
public interface AddressEditorView extends
        AddressDetailView,
        RegionSelectionView,
        AddressOperatorView {

    void closePage();

    void showAddressAddModeUi();
    void showAddressEditModeUi(boolean isDefault,
                               String addrId,
                               boolean isEditEnabled);
}
