/*
 * Clears the user's whole notice list on the server through the shared data model and reports the
 * result. emptyNoticeList shows a loading state, subscribes with success and error actions, and
 * keeps the Subscription for detachView to cancel. The listener gets every result, while the view
 * is told only when attached. The listener's methods are named onDoReadSucc and onDoReadFail here
 * too, even though they report the empty-list request.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.presenter;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageEmptyUserNoticeListView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.ScMessageNoticeListDataManager;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import rx.Subscription;
import rx.functions.Action1;

public class ScMessageEmptyNoticeListPresenter extends BasePresenter<ScMessageEmptyUserNoticeListView> {

    private Subscription mSubscription;

    private OnSampleDetailListener mListener;

    /**
     * Sends no request while no view is attached. Only the user token goes to the server, so the
     * whole list is cleared rather than single notices.
     */
    public void emptyNoticeList(String userToken) {
        if (isViewAttached()) {
            getView().emptyNoticeListLoading();

            mSubscription = ScMessageNoticeListDataManager.sScMessageNoticeDataModel.emptyNSUserNoticeListObservable(userToken)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            // The server's result string is handed to the listener as it arrives,
                            // before the view is checked.
                            if (mListener != null) {
                                mListener.onDoReadSucc(result);
                            }
                            if (isViewAttached()) {
                                getView().emptyNoticeListSucc();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mListener != null) {
                                mListener.onDoReadFail(throwable);
                            }
                            if (isViewAttached()) {
                                // When the common handler takes the error, the view only gets
                                // emptyNoticeListFail and no toast.
                                boolean isConnectException = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                if (isConnectException) {
                                    getView().emptyNoticeListFail();
                                } else {
                                    // Both branches fail the view the same way; they differ only
                                    // in which toast, if any, follows.
                                    getView().emptyNoticeListFail();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        // An ErrorCodeException carries a RequestStatus whose
                                        // message is shown as the toast.
                                        showInfo(lStateMsg);
                                    } else {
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
        // Unsubscribing stops the success and error actions, so the view is not touched after
        // detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public interface OnSampleDetailListener {
        void onDoReadSucc(String result);

        void onDoReadFail(Throwable throwable);
    }

    public ScMessageEmptyNoticeListPresenter setListener(OnSampleDetailListener listener) {
        this.mListener = listener;
        return this;
    }
}
