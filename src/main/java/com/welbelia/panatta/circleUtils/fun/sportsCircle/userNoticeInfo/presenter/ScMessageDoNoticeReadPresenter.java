/*
 * Marks one notice as read on the server and reports the result to an attached view and an
 * optional listener. doNoticeReaded shows the loading state, subscribes to the shared data model's
 * read observable and keeps the Subscription so that detachView can cancel it. The listener is
 * told of every result, but the view is updated only while it is still attached. Common and
 * connection errors are handed to ModelSourceExceptionUtils first, and other errors show a toast.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.presenter;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageDoNoticeReadView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.ScMessageNoticeListDataManager;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import rx.Subscription;
import rx.functions.Action1;

public class ScMessageDoNoticeReadPresenter extends BasePresenter<ScMessageDoNoticeReadView> {

    private Subscription mSubscription;

    private OnSampleDetailListener mListener;

    /**
     * Does nothing at all, not even a request, when no view is attached, so attachView must come
     * first.
     */
    public void doNoticeReaded(String userToken, long userNoticeInfoId) {
        if (isViewAttached()) {
            getView().doReadLoading();

            // Held in a field so detachView can cancel the request; a second call replaces the
            // reference without cancelling the first.
            mSubscription = ScMessageNoticeListDataManager.sScMessageNoticeDataModel.doUserNoticeInfoReadedObservable(userToken, userNoticeInfoId)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            // Called before the attached check, so a listener still hears the
                            // result after the view has gone.
                            if (mListener != null) {
                                mListener.onDoReadSucc(result);
                            }
                            if (isViewAttached()) {
                                getView().doReadSucc();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mListener != null) {
                                mListener.onDoReadFail(throwable);
                            }
                            if (isViewAttached()) {
                                // Returns true when the shared utility has already handled the
                                // error for the view, in which case no toast is shown here.
                                boolean isConnectException = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                if (isConnectException) {
                                    getView().doReadFail();
                                } else {
                                    getView().doReadFail();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        // Shows the server's own state message to the user.
                                        showInfo(lStateMsg);
                                    } else {
                                        // Any error that is neither common nor an
                                        // ErrorCodeException gets the generic failed-to-get-data
                                        // toast, and its stack trace is printed.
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
        // Cancels a request still in flight so its callbacks do not run against a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public interface OnSampleDetailListener {
        void onDoReadSucc(String result);

        void onDoReadFail(Throwable throwable);
    }

    public ScMessageDoNoticeReadPresenter setListener(OnSampleDetailListener listener) {
        this.mListener = listener;
        return this;
    }
}
