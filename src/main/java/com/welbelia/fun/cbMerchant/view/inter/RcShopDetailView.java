/*
 * Two answers to one detail request: the shop on success, nothing on failure; RcShopDetailFragment
 * implements both.
 */
package com.welbelia.fun.cbMerchant.view.inter;

import com.welbelia.fun.cbMerchant.model.bean.ShopDetailBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * One shop's detail (RcShopDetailPresenter).
 */
public interface RcShopDetailView extends BaseView {

    void showShopDetailSucc(ShopDetailBean shopDetailBean);

    void showShopDetailFail();
}
