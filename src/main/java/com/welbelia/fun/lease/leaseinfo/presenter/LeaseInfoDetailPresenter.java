/*
 * Loads the detail of one item by id. updateLeaseInfoDetail shows the loading UI and waits for the
 * view's login observable to emit a user. It stores that user in the request argument, then
 * switches through flatMap to the data model's detail observable. A successful result is kept for
 * getLeaseInfoBean only while a view is attached. An optional listener hears of both success and
 * failure whether or not a view is attached. The subscription is cancelled in detachView.
 */
package com.welbelia.fun.lease.leaseinfo.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoDataManager;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoServerInterface;
import com.welbelia.fun.lease.leaseinfo.model.bean.LeaseInfoBean;
import com.welbelia.fun.lease.leaseinfo.view.inter.LeaseInfoDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 *
 * 设备 详情
 */
public class LeaseInfoDetailPresenter extends BasePresenter<LeaseInfoDetailView> {

    private String mLeaseInfoId;
    private Subscription mSubscription;

    /**
     * Null until a load succeeds while a view is attached; getLeaseInfoBean returns it as is.
     */
    LeaseInfoBean mLeaseInfoBean;

    public LeaseInfoDetailPresenter(String leaseinfoId) {
        mLeaseInfoId = leaseinfoId;
    }

    public void updateLeaseInfoDetail() {
        if (isViewAttached()) {
            getView().showLoadingLeaseInfoDetailUi();
            // Declared final so the anonymous function can capture it. If the login observable
            // emits more than once, the same argument gets each new user and a new detail request
            // is made.
            final LeaseInfoServerInterface.GetLeaseInfoDetailArg lArg = new LeaseInfoServerInterface.GetLeaseInfoDetailArg(mLeaseInfoId);
            mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<LeaseInfoBean>>() {
                @Override
                public Observable<LeaseInfoBean> call(UserInterface userInterface) {
                    lArg.setUser(userInterface);
                    return LeaseInfoDataManager.sLeaseInfoDataModel.getBuzObjDetailObservable(lArg).Observable();
                }
            }).subscribe(new Action1<LeaseInfoBean>() {
                @Override
                public void call(LeaseInfoBean leaseinfoBean) {
                    // The listener runs before the attachment check, so it is notified even after
                    // the view has gone.
                    if (mListener != null) {
                        mListener.onGetLeaseInfoDetailSucc(leaseinfoBean);
                    }
                    if (isViewAttached()) {
                        mLeaseInfoBean = leaseinfoBean;
                        getView().showLeaseInfoDetailUi();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (mListener != null) {
                        mListener.onGetLeaseInfoDetailFail(throwable);
                    }
                    if (isViewAttached()) {
                        // Unlike the creator presenter, a commonly handled error still shows the
                        // failure UI here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailLeaseInfoDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            // An error with no element maps to the empty state rather than to
                            // failure.
                            getView().showEmptyLeaseInfoDetailUi();
                        } else {
                            getView().showFailLeaseInfoDetailUi();
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                //服务器错误
                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                // Needs the view to implement UserBadAuthorityView. The server's
                                // state message is shown only if the authority helper did not
                                // handle the status.
                                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    showInfo(lStateMsg);
                                }
                            } else {
                                // Any other error shows the generic fetch-failure text and prints
                                // the stack trace.
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops both the login wait and the detail request, so no callback fires after detach.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public LeaseInfoBean getLeaseInfoBean() {
        return mLeaseInfoBean;
    }

    private OnLeaseInfoDetailListener mListener;

    /**
     * Returns this so it can be chained, as in new
     * LeaseInfoDetailPresenter(id).setListener(listener).
     */
    public LeaseInfoDetailPresenter setListener(OnLeaseInfoDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Callbacks fired from updateLeaseInfoDetail, even when no view is attached.
     */
    public static interface OnLeaseInfoDetailListener {

        void onGetLeaseInfoDetailSucc(LeaseInfoBean userInfo);

        void onGetLeaseInfoDetailFail(Throwable t);

    }
}
