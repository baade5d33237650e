/*
 * Extends the banner view, so a single page answers both the banner callbacks and the
 * promoted-shop list callbacks.
 */
package com.welbelia.fun.cbMerchant.view.inter;

import com.welbelia.fun.cbMerchant.model.bean.ShopListBean;

/**
 * The promotions tab: the poster banner above the paged list of promoted shops
 * (RcPromMultiListPresenter, which attaches the same view to its banner presenter).
 */
public interface RcPromMultiListView extends RcPromBannerListView {

    void showRcPromListUi();

    /**
     * The three flags choose which loading indicators show: the full background one, the overlay
     * one and the end-of-list one.
     */
    void showLoadingRcPromListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyRcPromListUi();

    void showFailRcPromListUi();

    void showSelectedRcPromUiAction(ShopListBean shopListBean);
}
