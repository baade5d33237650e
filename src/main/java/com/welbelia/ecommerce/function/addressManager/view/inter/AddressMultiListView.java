/*
 * Paged address list that runs in a selection mode or an edit mode, each entered through its own
 * call. The loading call's three flags choose between a background loader, an overlay loader and
 * the end-of-list marker. Selecting, editing and adding an address are separate calls, and the
 * operations dialog receives its item texts, the preselected index and a listener from
 * AddressMultiListPresenter.
 */
package com.welbelia.ecommerce.function.addressManager.view.inter;

import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.ecommerce.function.addressManager.presenter.AddressMultiListPresenter;

/**
 * <p>
 * 地址列表(分页,选择/管理两种模式)界面对应View. The same view is attached to the
 * AddressOperationPresenter, so it is also an AddressOperatorView.
 * </p>
 */
public interface AddressMultiListView extends AddressOperatorView {

    void showSelectionModeUi();

    void showEditionModeUi();

    void showLoadingAddressListUi(boolean isShowBgLoadingUi,
                                  boolean isShowOverLoadingUi,
                                  boolean isShowReachListEndUi);

    void showAddressListUi();

    void showEmptyAddressListUi();

    void showFailAddressListUi();

    void showSelectAddressUiAction(AddressBean addressBean);

    void showEditAddressUiAction(AddressBean addressBean);

    void showAddAddressUi();

    void showAddressOperationsUi(String title,
                                 CharSequence[] operationItemTexts,
                                 int defaultSelectedIndex,
                                 AddressMultiListPresenter.AddressOperationsViewListener addressOperationsViewListener);
}
