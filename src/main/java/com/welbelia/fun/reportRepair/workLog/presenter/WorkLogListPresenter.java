/*
 * Loads the list of work logs for one id through the shared data model and keeps the result in the
 * presenter. updateWorkLogList fetches the list and, while a view is attached, replaces
 * mWorkLogBeanList and asks the view to redraw. The view then reads items back through the
 * position and size accessors. Errors go to fail or empty states. detachView cancels any request
 * still running.
 */
package com.welbelia.fun.reportRepair.workLog.presenter;

import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.workLog.model.WorkLogDataManager;
import com.welbelia.fun.reportRepair.workLog.model.WorkLogServerInterface;
import com.welbelia.fun.reportRepair.workLog.model.bean.WorkLogBean;
import com.welbelia.fun.reportRepair.workLog.view.inter.WorkLogListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkLogListPresenter extends BasePresenter<WorkLogListView> {
    private Subscription mSubscription;

    private String mWorkLogId;
    /**
     * Stays null until the first successful load while a view is attached. The accessors below
     * depend on it.
     */
    List<WorkLogBean> mWorkLogBeanList;

    public WorkLogListPresenter(String msg_notificationId) {
        mWorkLogId = msg_notificationId;
    }

    public void updateWorkLogList() {
        if (isViewAttached()) {
            // The loading state appears only before the first list arrives. A refresh keeps the
            // current list on screen.
            if (mWorkLogBeanList == null) {
                getView().showLoadingWorkLogListUi();
            }

            WorkLogServerInterface.GetWorkLogListArg lGetBuzObjListArg = new WorkLogServerInterface.GetWorkLogListArg(mWorkLogId);
            // Each call replaces the stored subscription without cancelling a request that is
            // still running.
            mSubscription = WorkLogDataManager.sWorkLogDataModel.getBuzObjListObservable(lGetBuzObjListArg).Observable().subscribe(
                    new Action1<List<WorkLogBean>>() {
                        @Override
                        public void call(final List<WorkLogBean> workLogBeanList) {
                            if (isViewAttached()) {
                                // The whole list is swapped for the new one, not merged into it.
                                mWorkLogBeanList = workLogBeanList;
                                getView().showWorkLogListUi();
                            }
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                //判断是否是网络错误
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    //显示 数据获取失败 ui
                                    getView().showFailWorkLogListUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    //显示 数据为空 ui
                                    getView().showEmptyWorkLogListUi();
                                } else {
                                    // The fail state is shown before the code is checked. Code
                                    // 2003 then switches the view to the empty state, so that code
                                    // ends as "no data" rather than as a failure.
                                    getView().showFailWorkLogListUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        switch (lStateCode) {
                                            case 2003:
                                                //数据为空
                                                getView().showEmptyWorkLogListUi();
                                                break;
                                            default:
                                                showInfo(lStateMsg);
                                                break;
                                        }
                                    } else {
                                        // Non-server errors show the generic failure string and
                                        // print the stack trace.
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
        // Cancelling here stops a late response from updating a view that has been detached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    //region 数据管理事务
    public List<WorkLogBean> getWorkLogBeanList() {
        return mWorkLogBeanList;
    }

    public WorkLogBean getWorkLogBean8Position(int position) {
        // Throws NullPointerException before the first load and IndexOutOfBoundsException when the
        // position is out of range.
        return mWorkLogBeanList.get(position);
    }

    public void selectWorkLog(int position) {
        // Needs an attached view, because getView() is used with no check.
        WorkLogBean lWorkLogBean8Position = getWorkLogBean8Position(position);
        getView().showSelectedWorkLogUiAction(lWorkLogBean8Position);
    }

    public int getWorkLogListSize() {
        // Like the position lookup, this fails while the list is still null.
        return mWorkLogBeanList.size();
    }
    //endregion
}
