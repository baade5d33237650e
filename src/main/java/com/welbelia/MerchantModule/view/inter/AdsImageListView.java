/*
 * The four show*AdsImageListUi calls cover the banner's loading, filled, empty and failed states;
 * the last two open a merchant's detail or a web page by URL.
 */
package com.welbelia.MerchantModule.view.inter;

import com.welbelia.utils.mvp.BaseView;

import java.net.URL;

/**
 * The banner of a merchant list, driven by AdsImageListPresenter; the banners are read back from
 * the presenter.
 */
public interface AdsImageListView extends BaseView {
    void showLoadingAdsImageListUi();

    void showAdsImageListUi();

    void showEmptyAdsImageListUi();

    void showFailAdsImageListUi();

    void showMerchantDetailUi(String merchantId);

    void showO2OAdsWebUi(String title, URL o2oAdsUrl);
}
