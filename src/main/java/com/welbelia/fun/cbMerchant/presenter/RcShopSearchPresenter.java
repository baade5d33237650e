/*
 * Searches shop classes by a text query and reports the result to the view in one of three ways: a
 * non-empty list, an empty result or a failure. Selecting a class passes the bean back to the view
 * so that it can navigate. The class is marked deprecated. The latest subscription is kept so that
 * detachView can cancel it.
 */
package com.welbelia.fun.cbMerchant.presenter;

import com.welbelia.fun.cbMerchant.model.CbMerchantDataManager;
import com.welbelia.fun.cbMerchant.model.RcServerInterface;
import com.welbelia.fun.cbMerchant.model.bean.ShopClassListBean;
import com.welbelia.fun.cbMerchant.view.inter.RcShopSearchView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 描述: 商店搜索页面的P层.
 */
@Deprecated
public class RcShopSearchPresenter extends BasePresenter<RcShopSearchView> {
    private Subscription mSubscription;

    /**
     * 得到店铺分类列表.
     * @param searchEt
     */
    public void getShopClassList(String searchEt) {
        // When no view is attached nothing is requested, and the search is not repeated later.
        if (isViewAttached()) {
            //设置参数
            RcServerInterface.SearchShopClassListArg lSearchShopClassListArg
                    = new RcServerInterface.SearchShopClassListArg(searchEt);
            //获取数据
            mSubscription = CbMerchantDataManager.sRcDataModel.searchShopClassListObservable(lSearchShopClassListArg)
                    .subscribe(new Action1<ArrayList<ShopClassListBean>>() {
                        @Override
                        public void call(ArrayList<ShopClassListBean> shopClassListBeen) {
                            if (isViewAttached()) {
                                // An empty list is reported through its own view method, so
                                // showShopClassListSucc only ever receives at least one class.
                                int lShopClassListSize = shopClassListBeen.size();
                                if (lShopClassListSize > 0) {
                                    getView().showShopClassListSucc(shopClassListBeen);
                                } else {
                                    getView().showShopClassListEmpty();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Every error maps to the single failure state, and the throwable is
                            // not inspected.
                            if (isViewAttached()) {
                                getView().showShopClassListFail();
                            }
                        }
                    });
        }
    }

    /**
     * 取消订阅，防止内存泄漏.
     * @param retainPresenterInstance
     */
    @Override
    public void detachView(boolean retainPresenterInstance) {
        super.detachView(retainPresenterInstance);
        // This cancels a search that is still pending, so no callback reaches the view after it
        // detaches.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 跳转至符合筛选情况的店铺列表页面.
     * @param shopClassListBean
     */
    public void selectShopClass(ShopClassListBean shopClassListBean) {
        // Navigation is left to the view and is skipped when no view is attached.
        if (isViewAttached()) {
            //通过view回调来执行跳转至店铺列表页面
            getView().jumpToShopListFragment(shopClassListBean);
        }
    }
}
