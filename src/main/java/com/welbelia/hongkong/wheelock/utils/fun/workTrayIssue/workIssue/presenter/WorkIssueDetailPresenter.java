/*
 * Loads the details of one issue, identified by the id given at construction, through the shared
 * WorkIssueDataModel observable. A successful result is stored and announced to an optional
 * listener and to the attached view. A failure is sorted into common, empty or failed outcomes,
 * and the view is told which. The listener hears every outcome, whether or not a view is attached.
 * Detaching cancels the pending request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkIssueDetailPresenter extends BasePresenter<WorkIssueDetailView> {
    /**
     * Fixed for the life of the presenter and used as the only argument to every detail request.
     */
    private String mWorkIssueId;
    private Subscription mSubscription;
    /**
     * Stays null until a request succeeds while a view is attached. It is read back through
     * getWorkIssueBean.
     */
    WorkIssueBean mWorkIssueBean;

    /**
     * Optional and may stay null, so each use is null-checked.
     */
    private OnWorkIssueDetailListener mListener;

    public WorkIssueDetailPresenter(String WorkIssueId) {
        mWorkIssueId = WorkIssueId;
    }

    /**
     * Does nothing if no view is attached. Otherwise it shows the loading state, then subscribes,
     * and the result arrives in one of the two actions below.
     */
    public void updateWorkIssueDetail() {

        if (isViewAttached()) {
            getView().showLoadingWorkIssueDetailUi();
            WorkIssueServerInterface.GetWorkIssueDetailArg lArg = new WorkIssueServerInterface.GetWorkIssueDetailArg(mWorkIssueId);
            mSubscription = WorkIssueDataManager.sWorkIssueDataModel.getBuzObjDetailObservable(lArg)
                    .Observable()
                    .subscribe(new Action1<WorkIssueBean>() {
                        @Override
                        public void call(WorkIssueBean workIssueBean) {
                            // The listener runs before the bean is stored and even when no view is
                            // attached. While it runs, getWorkIssueBean still returns the previous
                            // value.
                            if (mListener != null) {
                                mListener.onGetWorkIssueDetailSucc(workIssueBean);
                            }
                            if (isViewAttached()) {
                                // The bean is stored before showWorkIssueDetailUi so that the view
                                // can pull it through getWorkIssueBean from inside that call.
                                mWorkIssueBean=workIssueBean;
                                getView().showWorkIssueDetailUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mListener != null) {
                                mListener.onGetWorkIssueDetailFail(throwable);
                            }
                            if (isViewAttached()) {
                                // The checks run in a set order. First the shared utility handles
                                // common exceptions and returns true if it did. Next,
                                // NoSuchElementException counts as an empty result. Anything else
                                // is a failure, with a message added.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailWorkIssueDetailUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyWorkIssueDetailUi();
                                } else {
                                    getView().showFailWorkIssueDetailUi();
                                    // An ErrorCodeException carries the server's RequestStatus,
                                    // and that status message is shown. Any other failure shows
                                    // the generic failed-to-get-data text.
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
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling the subscription stops late callbacks, including the listener call, which
        // does not check for an attached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public WorkIssueBean getWorkIssueBean() {
        return mWorkIssueBean;
    }

    /**
     * Returns this, so it can be chained straight after the constructor.
     */
    public WorkIssueDetailPresenter setListener(OnWorkIssueDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnWorkIssueDetailListener {
        void onGetWorkIssueDetailSucc(WorkIssueBean workIssueBean);

        void onGetWorkIssueDetailFail(Throwable throwable);
    }
}
