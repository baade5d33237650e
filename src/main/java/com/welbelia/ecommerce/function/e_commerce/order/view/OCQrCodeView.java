/*
 * Callbacks the QR code presenter uses to show loaded top and bottom ads, or empty images when a
 * load fails; each ad update gets a non-null bean.
 */
package com.welbelia.ecommerce.function.e_commerce.order.view;

import android.support.annotation.NonNull;

import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleAdsBean;
import com.welbelia.utils.mvp.BaseView;

public interface OCQrCodeView extends BaseView {


    void updateTopImgUI4Ads(@NonNull FlashSaleAdsBean flashSaleAdsListBeen);


    void updateEmptyImgUI4TopAds();


    void updateBottomImgUI4Ads(@NonNull FlashSaleAdsBean flashSaleAdsListBeen);


    void updateEmptyImgUI4BottomAds();

}
