package com.welbelia.ecommerce.function.e_commerce.my_favorite.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * 我的收藏(商品/店铺两个标签)容器页对应View.
 */
public interface EcFavoriteView extends BaseView {
}
