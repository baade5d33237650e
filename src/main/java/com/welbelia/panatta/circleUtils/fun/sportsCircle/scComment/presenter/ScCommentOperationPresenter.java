/*
 * Deletes one sports-circle comment through the shared comment data model and reports the result
 * to a listener and the attached view. deleteScComment builds the delete argument and subscribes
 * to the model's observable. Network hooks show the loading dialog before the request and dismiss
 * it after. A success hands the comment id to the listener, and every failure goes through the
 * handler built by getOnError. The latest subscription is kept in mSubscription so that detachView
 * can cancel it.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.presenter;

import android.support.annotation.NonNull;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ResultTypeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter.ScCommentOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScCommentOperationPresenter extends BasePresenter<ScCommentOperationsView> {
    private Subscription mSubscription;
    private ScCommentOperationListener mListener;

    /**
     * Does nothing unless a view is attached; each call overwrites mSubscription, so only the most
     * recent request can be cancelled by detachView.
     */
    public void deleteScComment(String userToken, final String scCommentId) {
        if (isViewAttached()) {
            int lUserType = 1;//登录用户
            int lClientType = 2;//Android系统
            // The argument bundles the caller's token and comment id with the fixed user type 1
            // and client type 2.
            final ScCommentServerInterface.DeleteScCommentArg lDeleteBuzObjArg = new ScCommentServerInterface.DeleteScCommentArg(
                    userToken, scCommentId, lUserType, lClientType);
            mSubscription = ScCommentDataManager.sScCommentDataModel
                    .deleteBuzObjResultObservable(lDeleteBuzObjArg)
                    .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                        @Override
                        public void call(HttpRequestable httpRequestable) {
                            showLoadingDialog();
                        }
                    })
                    .setAfterHook4Network(true, new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            dismissLoadingDialog();
                        }
                    })
                    .Observable()
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    })
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            // The view may have detached while the request was running, so this is
                            // checked again before touching the dialog or listener; scCommentId is
                            // captured final so the listener receives exactly the id that was
                            // requested.
                            if (isViewAttached()) {
                                dismissLoadingDialog();
                                if (mListener != null) mListener.deleteScCommentSucc(scCommentId);
                            }
                        }
                    }, getOnError());
        }
    }

    @NonNull
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isViewAttached()) {
                    // When the utility returns true, the error is left to it and only the dialog
                    // is closed here.
                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                        dismissLoadingDialog();
                    } else if (throwable instanceof NoSuchElementException) {
                        dismissLoadingDialog();
                    } else {
                        dismissLoadingDialog();
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                            lRequestStatus.getStateCode();
                            // The server's own state message from RequestStatus is shown to the
                            // user as-is.
                            String lStateMsg = lRequestStatus.getStateMsg();
                            showInfo(lStateMsg);
                        } else {
                            // Any other throwable gets the generic failure string, and its stack
                            // trace is printed.
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (null != mSubscription && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
    }

    /**
     * The listener may stay null; the success callback then just skips notifying it.
     */
    public void setListener(ScCommentOperationListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for completed operations; deleteScCommentSucc receives the same id that was passed
     * to deleteScComment.
     */
    public interface ScCommentOperationListener {
        void deleteScCommentSucc(String scCommentId);

        void setDefaultScCommentSucc(String scCommentId);
    }
}
