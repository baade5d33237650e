/*
 * Sends a status change for the order id given to the constructor and reports the outcome to an
 * optional listener and to the attached view. cancelOrder flat-maps the view's login observable
 * into EmDataManager.sEmDataModel.orderStatusChangeObservable, using the user's token. The
 * returned status string decides between the success and failure UI. The listener is told first on
 * each result, even when no view is attached, while the view and mOrderStatus change only while a
 * view is attached. detachView cancels the stored subscription.
 */
package com.welbelia.fun.easyMeeting.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.easyMeeting.R;
import com.welbelia.fun.easyMeeting.model.EmDataManager;
import com.welbelia.fun.easyMeeting.model.EmServerInterface;
import com.welbelia.fun.easyMeeting.view.inter.EmOrderStatusChangeView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class EmOrderStatusChangePresenter extends BasePresenter<EmOrderStatusChangeView> {

    private OnSampleDetailListener mListener;
    private long mOrdersId;
    /**
     * Last status string returned by the server; null until a result arrives while a view is
     * attached.
     */
    String mOrderStatus;
    /**
     * Holds the latest cancelOrder request so that detachView can cancel it.
     */
    private Subscription mSubscription;

    public EmOrderStatusChangePresenter(long ordersId) {
        mOrdersId = ordersId;
    }

    public void cancelOrder() {
        // There is no running-request check here, so each call starts a new request.
        if (isViewAttached() == true
                ) {
            getView().showLoadingOrderStatusChangeUi();
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<String>>() {
                        @Override
                        public Observable<String> call(UserInterface userInterface) {
                            EmServerInterface.OrdersStatusChangeArg lArg1
                                    = new EmServerInterface.OrdersStatusChangeArg(
                                    userInterface.getUserToken(),mOrdersId);
                            return EmDataManager.sEmDataModel.orderStatusChangeObservable(lArg1);
                        }
                    })
                    .subscribe(new Action1<String>() {

                        @Override
                        public void call(String orderStatus) {
                            // The listener hears the result before the view check, so it is
                            // notified even after the view has detached.
                            if (mListener != null) {
                                mListener.onGetSampleDetailSucc(orderStatus);
                            }
                            if (isViewAttached() == true) {
                                mOrderStatus=orderStatus;
                                // Only the status "2" counts as success. For example, a returned
                                // "3" is kept in mOrderStatus but shows the failure UI.
                                if(orderStatus.equals(String.valueOf(2)))
                                    getView().showOrderStatusChangeSuccUi();
                                else
                                    getView().showFailOrderStatusChangeUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable throwable) {
                            if (mListener != null) {
                                mListener.onGetSampleDetailFail(throwable);
                            }
                            if (isViewAttached() == true) {
                                // If dealCommonException returns true, only the failure state is
                                // set and no message is added here.
                                if (ModelSourceExceptionUtils
                                        .dealCommonException(throwable, getView())) {
                                    getView().showFailOrderStatusChangeUi();
                                } else {
                                    // NoSuchElementException shows the empty state with no
                                    // message. Every other error shows the failure state and then
                                    // a toast: the server's message for an ErrorCodeException, or
                                    // a generic text otherwise.
                                    if (throwable instanceof NoSuchElementException == true) {
                                        getView().showEmptyOrderStatusChangeUi();
                                    } else {
                                        getView().showFailOrderStatusChangeUi();
                                        if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException
                                                    = ((ErrorCodeException) throwable);
                                            RequestStatus lRequestStatus
                                                    = lErrorCodeException.getRequestStatus();

                                            int lStateCode = lRequestStatus.getStateCode();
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
                    });

        }

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Cancelled after the base detach so that a late response no longer reaches the callbacks.
        if (mSubscription != null
                && mSubscription.isUnsubscribed() == false) {
            mSubscription.unsubscribe();
        }


    }

    /**
     * May be null, and can hold a status other than "2" after a failed change.
     */
    public String getOrderStatus() {
        return mOrderStatus;
    }

    public interface OnSampleDetailListener {
        void onGetSampleDetailFail(Throwable throwable);

        void onGetSampleDetailSucc(String orderStatus);
    }

    /**
     * Returns this so the call can be chained after the constructor. A null listener turns off the
     * listener callbacks.
     */
    public EmOrderStatusChangePresenter setListener(OnSampleDetailListener listener) {
        mListener = listener;
        return this;
    }


}
