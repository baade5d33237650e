/*
 * Fetches shop classes and the floor plan for one screen and routes the results to the view. Each
 * fetch subscribes to an observable from the shared data model and keeps its own subscription, so
 * the two can run at the same time and both are cancelled on detach. Selecting a class hands it to
 * the view to open the shop list.
 */
package com.welbelia.fun.cbMerchant.presenter;

import com.welbelia.fun.cbMerchant.model.CbMerchantDataManager;
import com.welbelia.fun.cbMerchant.model.RcServerInterface;
import com.welbelia.fun.cbMerchant.model.bean.FloorPlanListBean;
import com.welbelia.fun.cbMerchant.model.bean.ShopClassListBean;
import com.welbelia.fun.cbMerchant.view.inter.RcShopClassListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class RcShopClassListPresenter extends BasePresenter<RcShopClassListView> {
    /**
     * Class-list and floor-plan fetches use separate fields, so detaching can cancel each one.
     */
    private Subscription mSubscription;
    private Subscription mGetFloorPlanSubscription;

    public void getShopClassList() {
        if (!isViewAttached()) {
            return;
        }
        // The keyword is always empty here, so the query never carries search text.
        String lKeyword = "";
        RcServerInterface.SearchShopClassListArg lSearchShopClassListArg = new RcServerInterface.SearchShopClassListArg(lKeyword);
        mSubscription = CbMerchantDataManager.sRcDataModel.getShopClassListObservable(lSearchShopClassListArg)
                .subscribe(
                        new Action1<ArrayList<ShopClassListBean>>() {
                            @Override
                            public void call(ArrayList<ShopClassListBean> shopClassListBeen) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // An empty list gets its own empty-state callback instead of the
                                // success one.
                                int lShopClassListSize = shopClassListBeen.size();
                                if (lShopClassListSize > 0) {
                                    getView().showShopClassListSucc(shopClassListBeen);
                                } else {
                                    getView().showShopClassListEmpty();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                               getView().showShopClassListFail();
                            }
                        });
    }
    /**
     * Unlike getShopClassList, this starts the request whether or not a view is attached; each
     * callback checks attachment before touching the view.
     */
    public void getFloorPlan() {
        RcServerInterface.GetFloorPlanListArg lArg = new RcServerInterface.GetFloorPlanListArg();
        mGetFloorPlanSubscription = CbMerchantDataManager.sRcDataModel.getFloorPlanListObservable(lArg)
                .subscribe(
                        new Action1<ArrayList<FloorPlanListBean>>() {
                            @Override
                            public void call(ArrayList<FloorPlanListBean> floorPlanListBeen) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // The floor plan list is forwarded as it is; unlike the class
                                // list, an empty result still goes to the success callback.
                                getView().showFloorPlanSucc(floorPlanListBeen);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                getView().showFloorPlanFail();
                            }
                        });
    }

    /**
     * Both fetches are cancelled independently; a null field means that fetch was never started.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mGetFloorPlanSubscription != null && !mGetFloorPlanSubscription.isUnsubscribed()) {
            mGetFloorPlanSubscription.unsubscribe();
        }
    }

    /**
     * Passes the chosen class to the view for navigation only when a view is attached; no data is
     * loaded here.
     */
    public void selectShopClass(ShopClassListBean shopClassListBean) {
        if (!isViewAttached()) {
            return;
        }
        getView().jumpToShopListFragment(shopClassListBean);
    }
}
