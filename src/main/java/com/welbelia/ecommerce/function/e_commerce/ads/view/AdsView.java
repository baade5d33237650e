/*
 * Contract an ad-click handler drives. It exposes the host activity and one method per
 * destination, each taking the id, URL, phone number or text that destination needs.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.view;

import android.app.Activity;

import com.welbelia.utils.mvp.BaseView;

/**
 * 广告点击对应View. AdsPresenter decides from the ad's type which of these opens: a merchant, a
 * product, an external web page, an app download or the investment (call) dialog.
 */
public interface AdsView extends BaseView {

    Activity getAdsViewContext();

    void showMerchantAdsView(long shopId);

    void showProductAdsView(long productId);

    /**
     * The URL comes with the ad's pointId and name.
     */
    void showAdsExternalLinksWebView(String adExternalLinksWebURL, long pointId, String name);

    void showAdsDownLoadAppUi(String androidDownLoadURL, long pointId, String name);

    void showAdsInvestmentDialogUi(String tel, String content);
}
