/*
 * Loads the detail of one work log by id through the shared static data model and reports the
 * outcome to an optional listener and to the attached view. updateWorkLogDetail shows the loading
 * state and then subscribes. On success it notifies the listener and keeps the bean for
 * getWorkLogBean. On failure it sorts the throwable into a fail state or an empty state.
 * detachView cancels the pending request so no callback reaches a view that has gone.
 */
package com.welbelia.fun.reportRepair.workLog.presenter;

import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.workLog.model.WorkLogDataManager;
import com.welbelia.fun.reportRepair.workLog.model.WorkLogServerInterface;
import com.welbelia.fun.reportRepair.workLog.model.bean.WorkLogBean;
import com.welbelia.fun.reportRepair.workLog.view.inter.WorkLogDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkLogDetailPresenter extends BasePresenter<WorkLogDetailView> {
    /**
     * Holds only the latest request. Calling updateWorkLogDetail again replaces it without
     * cancelling the earlier one.
     */
    private Subscription mSubscription;
    private OnWorkLogDetailListener mListener;

    private String mWorkLogId;
    WorkLogBean mWorkLogBean;

    public WorkLogDetailPresenter(String msg_notificationId) {
        // The id passed in is kept as mWorkLogId and sent with every detail request.
        mWorkLogId = msg_notificationId;
    }

    public void updateWorkLogDetail() {
        // With no view attached nothing is loaded and no request is made.
        if (isViewAttached()) {
            getView().showLoadingWorkLogDetailUi();

            WorkLogServerInterface.GetWorkLogDetailArg lArg = new WorkLogServerInterface.GetWorkLogDetailArg(mWorkLogId);
            mSubscription = WorkLogDataManager.sWorkLogDataModel.getBuzObjDetailObservable(lArg).Observable().subscribe(
                    new Action1<WorkLogBean>() {
                        @Override
                        public void call(final WorkLogBean workLogBean) {
                            // The listener is told before the view check, so it gets the result
                            // even when no view is attached at that moment.
                            if (mListener != null) {
                                mListener.onGetWorkLogDetailSucc(workLogBean);
                            }
                            if (isViewAttached()) {
                                // The bean is stored only while a view is attached. getWorkLogBean
                                // therefore stays null until such a load succeeds.
                                mWorkLogBean = workLogBean;
                                getView().showWorkLogDetailUi();
                            }
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mListener != null) {
                                mListener.onGetWorkLogDetailFail(throwable);
                            }
                            if (isViewAttached()) {
                                //判断是否是网络错误
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    //显示 数据获取失败 ui
                                    getView().showFailWorkLogDetailUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    //显示 数据为空 ui
                                    getView().showEmptyWorkLogDetailUi();
                                } else {
                                    getView().showFailWorkLogDetailUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        // Only a default branch exists, so every state code shows
                                        // the server's own message.
                                        switch (lStateCode) {
                                            default:
                                                showInfo(lStateMsg);
                                                break;
                                        }
                                    } else {
                                        // Errors without a server status show the generic failure
                                        // text, and the stack trace is printed.
                                        showInfo(R.string.util_toast_failed_get_data);
                                        //其它错误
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
    public void detachView(boolean retainPresenterInstance) {
        super.detachView(retainPresenterInstance);
        // Unsubscribing after super.detachView stops a late response from calling into the
        // detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public WorkLogBean getWorkLogBean() {
        return mWorkLogBean;
    }

    //region 回调事务
    public interface OnWorkLogDetailListener {
        void onGetWorkLogDetailSucc(WorkLogBean workLogBean);

        void onGetWorkLogDetailFail(Throwable throwable);
    }

    public WorkLogDetailPresenter setListener(OnWorkLogDetailListener listener) {
        // Returns this so the listener can be set in the same expression as construction.
        mListener = listener;
        return this;
    }
    //endregion

}
