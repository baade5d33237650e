package com.welbelia.ecommerce.function.e_commerce.product_detail.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * 商品详情页(新版)下半部分评价列表对应View.
 */
public interface EcPDBottomReviewListView extends BaseView {
}
