/*
 * Deletes a work issue through the shared data model and reports success to a registered listener.
 * deleteWorkIssue builds the request, wraps the network call with hooks that show and dismiss a
 * loading dialog, and subscribes with a success action that notifies the listener and with the
 * error action from getOnError. The subscription is kept so detachView can cancel it. setListener
 * must be called before a delete for the success to reach anyone.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter;

import android.support.annotation.NonNull;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkIssueOperationPresenter extends BasePresenter<WorkIssueOperationsView> {
    /**
     * The latest delete request, kept so detachView can cancel it.
     */
    private Subscription mSubscription;
    /**
     * Receives delete success. It may be null, in which case a success is not reported.
     */
    private WorkIssueOperationListener mListener;

    public void deleteWorkIssue(final String workIssueId) {
        if (isViewAttached()) {
            final WorkIssueServerInterface.DeleteWorkIssueArg lArg = new WorkIssueServerInterface.DeleteWorkIssueArg(workIssueId);
            mSubscription = WorkIssueDataManager.sWorkIssueDataModel.deleteBuzObjResultObservable(lArg)
                    .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                        @Override
                        public void call(HttpRequestable httpRequestable) {
                            showLoadingDialog();
                        }
                    })
                    .setAfterHook4Network(true, new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean aResultTypeBean) {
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
                            if (isViewAttached()) {
                                // The dialog is also dismissed here and in every error branch, so
                                // while the view is attached it is closed however the request
                                // ends.
                                dismissLoadingDialog();
                                if (mListener != null) {
                                    // The captured workIssueId tells the listener which issue was
                                    // deleted.
                                    mListener.deleteWorkIssueSucc(workIssueId);
                                }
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
                    boolean lDealCommonException = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                    if (lDealCommonException) {
                        dismissLoadingDialog();
                    } else {
                        // A NoSuchElementException closes the dialog without any message.
                        if (throwable instanceof NoSuchElementException) {
                            dismissLoadingDialog();
                        } else {
                            dismissLoadingDialog();
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                int lStateCode = lRequestStatus.getStateCode();
                                String lStateMsg = lRequestStatus.getStateMsg();
                                // Server errors show the server's own message.
                                showInfo(lStateMsg);
                            } else {
                                // Other failures show the generic string resource and print the
                                // stack trace.
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling on detach keeps the callbacks from running after the view is gone; they also
        // check isViewAttached themselves.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void setListener(WorkIssueOperationListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for finished operations; this presenter calls only deleteWorkIssueSucc.
     */
    public interface WorkIssueOperationListener {
        void setDefaultWorkIssueSucc(String workIssueId);
        void deleteWorkIssueSucc(String workIssueId);
    }

}
