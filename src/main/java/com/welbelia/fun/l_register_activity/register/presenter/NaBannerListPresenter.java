/*
 * Loads the promotion poster list for the home banner and hands it to the attached view. On
 * failure, request-status errors go first to the shared bad-authority handler. Only errors it does
 * not consume reach the view's failure callback. The pending request is cancelled on detach.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.bean.NaBannerListBean;
import com.welbelia.fun.l_register_activity.register.view.inter.NaHomeBannerListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class NaBannerListPresenter extends BasePresenter<NaHomeBannerListView> {
    private Subscription mSubscription;

    public void getBannerList() {
        if (isViewAttached()) {
            // Stored so detachView can cancel it. Without an attached view, nothing is requested.
            mSubscription = NaDataManager.sNaDataModel.getPromotionPosterListObservable()
                    .subscribe(new Action1<ArrayList<NaBannerListBean>>() {
                        @Override
                        public void call(ArrayList<NaBannerListBean> naBannerListBean) {
                            if (isViewAttached()) {
                                getView().showBannerSucc(naBannerListBean);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                //公用错误code 弹出框
                                if(throwable instanceof ErrorCodeException){
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
                                    if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),lErrorCodeException.getRequestStatus())){
                                        return;
                                    }
                                }
                                // Non-status errors, and status errors the handler did not
                                // consume, end up here.
                                getView().showBannerFail(throwable);
                            }
                        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the request so neither callback runs after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
