/*
 * Answers of a category search by keyword: the matching categories, none or a failure, and the
 * jump to the chosen category's shops.
 */
package com.welbelia.fun.cbMerchant.view.inter;

import com.welbelia.fun.cbMerchant.model.bean.ShopClassListBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * Searching the shop categories by keyword (RcShopSearchPresenter).
 */
public interface RcShopSearchView extends BaseView {

    void showShopClassListSucc(ArrayList<ShopClassListBean> shopClassListBeen);

    void showShopClassListEmpty();

    void showShopClassListFail();

    void jumpToShopListFragment(ShopClassListBean shopClassListBean);
}
