/*
 * Loads one shop's detail by id from the shared data model and passes the result or a failure to
 * the attached view. The subscription is kept so that detachView can cancel a request that is
 * still pending.
 */
package com.welbelia.fun.cbMerchant.presenter;

import com.welbelia.fun.cbMerchant.model.CbMerchantDataManager;
import com.welbelia.fun.cbMerchant.model.bean.ShopDetailBean;
import com.welbelia.fun.cbMerchant.view.inter.RcShopDetailView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 描述: 商店详情页面的P层.
 */
public class RcShopDetailPresenter extends BasePresenter<RcShopDetailView> {
    private Subscription mSubscription;

    /**
     * 通过shopId获取店铺信息.
     * @param shopId
     */
    public void getShopDetail(long shopId) {
        // When no view is attached the call does nothing, and the load is not retried later.
        if (isViewAttached()) {
            mSubscription = CbMerchantDataManager.sRcDataModel.getShopDetailObservable(shopId)
                    .subscribe(new Action1<ShopDetailBean>() {
                        @Override
                        public void call(ShopDetailBean shopDetailBean) {
                            // The view can detach while the request is pending, so each callback
                            // checks attachment again before it touches the view.
                            if (isViewAttached()) {
                                getView().showShopDetailSucc(shopDetailBean);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                getView().showShopDetailFail();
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
        // This runs after super.detachView and unsubscribes a request that is still running, so
        // neither callback fires for it.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
