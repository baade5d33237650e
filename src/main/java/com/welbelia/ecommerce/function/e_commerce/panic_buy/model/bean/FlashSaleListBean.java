/*
 * Empty marker type shared by rows of the flash-sale list, such as AdvertisementListBean.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean;

public interface FlashSaleListBean {
}
