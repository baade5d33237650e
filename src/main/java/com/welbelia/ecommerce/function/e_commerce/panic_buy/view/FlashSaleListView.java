/*
 * View contract for one time slot's product list: the list or its empty state, the bottom ads or
 * their empty state, and the outcome of turning a product's reminder on or off. Each data call has
 * a matching call for the empty or failed case.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view;

import com.welbelia.ecommerce.function.e_commerce.ads.view.AdsView;
import com.welbelia.ecommerce.function.e_commerce.bean.PanicBuyListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleAdsBean;

/**
 * 限时购某一时间段的商品列表对应View. Its ads go through AdsPresenter, so it is an AdsView too.
 */
public interface FlashSaleListView extends AdsView {

    void updateUI4FlashSaleList(PanicBuyListBean panicBuyListBean);

    void updateEmptyUI4FlashSaleList();

    void updateUI4BottomAdsList(FlashSaleAdsBean flashSaleAdsListBeen);

    void updateEmptyUI4BottomAdsList();

    /**
     * resultData is the server's reminder count for the product after the change.
     */
    void changeRemindPushStateSucc(boolean isRemindMe, String resultData);

    void changeRemindPushStateFail();
}
