package com.welbelia.ecommerce.function.e_commerce.product_detail.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * 商品详情页(新版)上半部分商品信息对应View.
 */
public interface EcPDTopInfoView extends BaseView {
}
