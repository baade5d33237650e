/*
 * Loads the promotion poster list for the banner and forwards the result to the view.
 * getBannerList asks the shared promotion data model for an observable and subscribes to it. On
 * success the whole list goes to showBannerSucc, and any error calls showBannerFail. Each step
 * checks that a view is still attached, since the reply may arrive after the view has gone.
 */
package com.welbelia.fun.cbMerchant.presenter;

import com.welbelia.fun.cbMerchant.model.CbMerchantDataManager;
import com.welbelia.fun.cbMerchant.model.RcServerInterface;
import com.welbelia.fun.cbMerchant.model.bean.PromotionPosterListBean;
import com.welbelia.fun.cbMerchant.view.inter.RcPromBannerListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class RcPromBannerListPresenter extends BasePresenter<RcPromBannerListView> {
    private Subscription mSubscription;

    public void getBannerList() {
        // No request is made without a view to report to.
        if (!isViewAttached()) {
            return;
        }
        RcServerInterface.GetPromotionPosterListArg lArg = new RcServerInterface.GetPromotionPosterListArg();
        CbMerchantDataManager.sRcPromDataModel.getPromotionPosterListObservable(lArg)
                .subscribe(
                        new Action1<ArrayList<PromotionPosterListBean>>() {
                            @Override
                            public void call(ArrayList<PromotionPosterListBean> promotionPosterListBean) {
                                // Checked again because the view may detach while the request is
                                // in flight.
                                if (!isViewAttached()) {
                                    return;
                                }
                                getView().showBannerSucc(promotionPosterListBean);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                               getView().showBannerFail();
                            }
                        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
