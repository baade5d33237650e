/*
 * View contract for the flash-sale page without products. Each section has a pair of calls, one
 * with data and one for its empty state, so a presenter picks exactly one of the two for each
 * result.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view;

import com.welbelia.ecommerce.function.e_commerce.ads.view.AdsView;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleAdsBean;

import java.util.ArrayList;

/**
 * 限时购无商品页面对应View: top banner, ad preview, bottom ads and the flash-sale rule text.
 */
public interface FlashSaleNoProductView extends AdsView {

    void updateUI4BannerPager(ArrayList<AdvertisementListBean> flashSaleImageBannerBeen);

    void updateEmptyUI4BannerPager();

    void updateUI4AdsPreview(ArrayList<AdvertisementListBean> flashSaleImageBannerBeen);

    void updateEmptyUI4AdsPreview();

    void updateUI4BottomAdsList(FlashSaleAdsBean flashSaleAdsListBeen);

    void updateEmptyUI4BottomAdsList();

    /**
     * Receives rule text that FlashSpeakerInfoPresenter has found non-empty;
     * updateEmptyUI4RuleInfo covers empty answers and failures.
     */
    void updateUI4RuleInfo(String ruleInfo);

    void updateEmptyUI4RuleInfo();
}
