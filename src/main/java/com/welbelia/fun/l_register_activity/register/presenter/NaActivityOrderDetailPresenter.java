/*
 * Loads one registration order by id through the shared order data model, shows it on the view,
 * and keeps the order for the page to read through the getter. The image list and order status
 * helpers are attached and detached together with this presenter. A pay countdown helper is built
 * again after every successful load, and only while the order waits for payment. attachView must
 * come before updateNaActivityDetail, because without a view no request is sent. detachView
 * cancels the request that is running and detaches all three helpers.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NaOrderListBean;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivityOrderDetailView;
import com.welbelia.pay.payOrder.presenter.PayOrderCountDownPresenter;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

/**
 * One registration's detail (GetOrdersDetails), with the activity's pictures, the cancelling of the
 * order (OrdersStatusChange) and, for an order waiting for payment, the countdown of its payment
 * time. The three helpers are attached to the same view.
 */
public class NaActivityOrderDetailPresenter extends BasePresenter<NaActivityOrderDetailView> {
    /**
     * The running detail request. Each update cancels the one before it, so a late answer from an
     * older request can't overwrite the order.
     */
    private Subscription mSubscription;
    private final String mUserToken;
    /**
     * Set only from a successful load. A later failed load leaves the previous order in place.
     */
    private NaOrderListBean mNaOrderListBean;
    private final NaImageListPresenter mNaImageListPresenter = new NaImageListPresenter();
    private final NaOrderStatusChangePresenter mNaOrderStatusChangePresenter;
    /**
     * Non-null only after a load whose order waited for payment and had a creation time. It is
     * replaced on every successful load.
     */
    private PayOrderCountDownPresenter mPayOrderCountDownPresenter;

    public NaActivityOrderDetailPresenter(String userToken, String ordersId) {
        mUserToken = userToken;
        // The status change helper gets the id parsed once, here. A later updateNaActivityDetail
        // with another id does not change the order it acts on.
        mNaOrderStatusChangePresenter = new NaOrderStatusChangePresenter(userToken, parseOrdersId(ordersId));
    }

    /**
     * Trims and parses the id. A null id (NullPointerException) or a non-numeric one
     * (NumberFormatException) gives 0, for example " 1024 " gives 1024 and "abc" gives 0.
     */
    private static long parseOrdersId(String ordersId) {
        try {
            return Long.parseLong(ordersId.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public NaImageListPresenter getNaImageListPresenter() {
        return mNaImageListPresenter;
    }

    public NaOrderStatusChangePresenter getNaOrderStatusChangePresenter() {
        return mNaOrderStatusChangePresenter;
    }

    /**
     * @return the order once loaded, else null
     */
    public NaOrderListBean getNaOrderListBean() {
        return mNaOrderListBean;
    }

    @Override
    public void attachView(NaActivityOrderDetailView view) {
        // The helpers are attached to this same view object, which the compiler allows only
        // because this view type can be passed to their attachView.
        super.attachView(view);
        mNaImageListPresenter.attachView(view);
        mNaOrderStatusChangePresenter.attachView(view);
    }

    /**
     * Reads the order again from the backend and shows it.
     */
    public void updateNaActivityDetail(String ordersId) {
        // With no view attached the call does nothing, not even the request.
        if (!isViewAttached()) return;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // The loading state is shown before subscribing, and each result handler then replaces it
        // with the detail, empty or fail state.
        getView().showLoadingNaActivityOrderDetailUi();
        NaServerInterface.GetOrdersDetailsArg lArg = new NaServerInterface.GetOrdersDetailsArg(mUserToken, parseOrdersId(ordersId));
        mSubscription = NaDataManager.sNaActivityOrderDataModel.getBuzObjDetailObservable(lArg).Observable()
                .subscribe(new Action1<NaOrderListBean>() {
                    @Override
                    public void call(NaOrderListBean naOrderListBean) {
                        // An order that arrives after detach is neither stored nor shown.
                        if (!isViewAttached()) return;
                        mNaOrderListBean = naOrderListBean;
                        // Restarts the countdown from this order before the detail is shown.
                        startPayCountDown(naOrderListBean);
                        getView().showNaActivityOrderDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // Exceptions the common utility recognises are reported by it with the
                        // view. Here only the fail state is set.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailNaActivityOrderDetailUi();
                            return;
                        }
                        // No element and state code 2003 both count as an empty result, not a
                        // failure.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyNaActivityOrderDetailUi();
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            if (2003 == lRequestStatus.getStateCode()) {
                                getView().showEmptyNaActivityOrderDetailUi();
                                return;
                            }
                            // The fail state is always shown for other codes. The server's message
                            // is shown only when the authority utility did not take the code.
                            getView().showFailNaActivityOrderDetailUi();
                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                showInfo(lRequestStatus.getStateMsg());
                            }
                        } else {
                            // Any other error gets the fail state, a generic toast and a printed
                            // stack trace.
                            getView().showFailNaActivityOrderDetailUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * An order waiting for payment (status 1) counts down its payment time from its creation, by
     * the server's clock.
     */
    private void startPayCountDown(NaOrderListBean order) {
        // The previous countdown is detached first, so at most one runs.
        if (mPayOrderCountDownPresenter != null) {
            mPayOrderCountDownPresenter.detachView(false);
            mPayOrderCountDownPresenter = null;
        }
        if (order.getOrdersStatus() == NaOrderListBean.ORDER_STATUS_1_WAITING_PAY && order.getCreateTime() != null) {
            mPayOrderCountDownPresenter = new PayOrderCountDownPresenter(order.getCreateTime());
            mPayOrderCountDownPresenter.attachView(getView());
            String lServerTime = order.getCurrentServerTime();
            // Counts from the server time when the order carries one, parsed by Joda as an ISO
            // date-time string; otherwise it counts from the device clock.
            mPayOrderCountDownPresenter.startCount(lServerTime == null ? DateTime.now() : new DateTime(lServerTime));
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The helpers are detached with false whatever retainInstance is. The countdown field is
        // kept after being detached.
        super.detachView(retainInstance);
        mNaImageListPresenter.detachView(false);
        mNaOrderStatusChangePresenter.detachView(false);
        if (mPayOrderCountDownPresenter != null) {
            mPayOrderCountDownPresenter.detachView(false);
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
