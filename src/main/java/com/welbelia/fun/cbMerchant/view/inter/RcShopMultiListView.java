/*
 * Callbacks of one category's paged shop list: shown, loading with three indicator flags, empty,
 * failed, and the tapped shop.
 */
package com.welbelia.fun.cbMerchant.view.inter;

import com.welbelia.fun.cbMerchant.model.bean.ShopListBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The paged shops of one category (RcShopMultiListPresenter).
 */
public interface RcShopMultiListView extends BaseView {

    void showRcShopListUi();

    void showLoadingRcShopListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyRcShopListUi();

    void showFailRcShopListUi();

    void showSelectedRcShopUiAction(ShopListBean shopListBean);
}
