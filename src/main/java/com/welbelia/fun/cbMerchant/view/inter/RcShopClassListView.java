/*
 * Receives the two loads of the shops tab separately, so the floor plans and the categories each
 * succeed or fail on their own.
 */
package com.welbelia.fun.cbMerchant.view.inter;

import com.welbelia.fun.cbMerchant.model.bean.FloorPlanListBean;
import com.welbelia.fun.cbMerchant.model.bean.ShopClassListBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * The shops tab: the shop categories and the floor plans (RcShopClassListPresenter).
 */
public interface RcShopClassListView extends BaseView {

    void showFloorPlanSucc(ArrayList<FloorPlanListBean> floorPlanListBeen);

    void showFloorPlanFail();

    void showShopClassListSucc(ArrayList<ShopClassListBean> shopClassListBeen);

    /**
     * An empty result has its own call, apart from a failure.
     */
    void showShopClassListEmpty();

    void showShopClassListFail();

    /**
     * Called with the chosen category to open its shops.
     */
    void jumpToShopListFragment(ShopClassListBean shopClassListBean);
}
