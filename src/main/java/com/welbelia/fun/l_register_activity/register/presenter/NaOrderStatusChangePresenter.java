/*
 * Sends a status-change request for the order whose token and id were fixed at construction, and
 * reports the outcome both to an optional listener and, when attached, to the view. On success the
 * returned status string decides the UI: "2" shows success and any other value shows failure.
 * Errors go first to ModelSourceExceptionUtils, then map to an empty, message or generic failure
 * UI. The status received last while a view was attached is kept for getOrderStatus.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.view.inter.NaOrderStatusChangeView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class NaOrderStatusChangePresenter extends BasePresenter<NaOrderStatusChangeView> {
    private Subscription mSubscription;
    private OnSampleDetailListener mListener;
    private long mOrdersId;
    private String mUserToken;
    /**
     * Null until a success callback arrives while a view is attached; it is not set if the view
     * was detached at that moment.
     */
    String mOrderStatus;

    public NaOrderStatusChangePresenter(String userToken, long ordersId) {
        mUserToken = userToken;
        mOrdersId = ordersId;
    }

    /**
     * No in-flight check is made here, unlike the list presenter: each call sends a new request
     * and replaces mSubscription, and detachView cancels only the one stored last.
     */
    public void cancelOrder() {
        if (isViewAttached()) {
            getView().showLoadingOrderStatusChangeUi();
            NaServerInterface.OrdersStatusChangeArg lArg = new NaServerInterface.OrdersStatusChangeArg(mUserToken, mOrdersId);
            mSubscription = NaDataManager.sNaActivityOrderDataModel.orderStatusChangeObservable(lArg)
                    .subscribe(new Action1<String>() {
                               @Override
                               public void call(String orderStatus) {
                                   // The listener is told before the attachment check, so it hears
                                   // the result even after the view is gone.
                                   if (mListener != null) {
                                       mListener.onGetSampleDetailSucc(orderStatus);
                                   }
                                   if (isViewAttached()) {
                                       mOrderStatus = orderStatus;
                                       // The status is compared as text; e.g. a returned "2" gives
                                       // the success UI, while "1" or "3" gives the failure UI.
                                       if (orderStatus.equals(String.valueOf(2))) {
                                           getView().showOrderStatusChangeSuccUi();
                                       } else {
                                           getView().showFailOrderStatusChangeUi();
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   if (mListener != null) {
                                       mListener.onGetSampleDetailFail(throwable);
                                   }
                                   if (isViewAttached()) {
                                       if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                           getView().showFailOrderStatusChangeUi();
                                           return;
                                       }
                                       // NoSuchElementException gives the empty UI with no toast;
                                       // an ErrorCodeException shows the server's state message;
                                       // any other error shows the generic failed-to-get-data
                                       // toast.
                                       if (throwable instanceof NoSuchElementException) {
                                           getView().showEmptyOrderStatusChangeUi();
                                       } else {
                                           getView().showFailOrderStatusChangeUi();
                                           if (throwable instanceof ErrorCodeException) {
                                               ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                               RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                               lRequestStatus.getStateCode();
                                               String lStateMsg = lRequestStatus.getStateMsg();

                                               showInfo(lStateMsg);
                                           } else {
                                               showInfo(R.string.util_toast_failed_get_data);
                                               throwable.printStackTrace();
                                           }
                                       }
                                   }
                               }
                           }
                    );
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    /**
     * Returns this so the listener can be attached in the same expression that builds the
     * presenter.
     */
    public NaOrderStatusChangePresenter setListener(OnSampleDetailListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Receives the raw outcome of cancelOrder: the status string on success or the throwable on
     * error, whether or not a view is attached.
     */
    public interface OnSampleDetailListener {
        void onGetSampleDetailSucc(String orderStatus);

        void onGetSampleDetailFail(Throwable throwable);
    }
}
