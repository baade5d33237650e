/*
 * Loads work logs for one malfunction and staff role into the multi-page cache held by the static
 * data model, so the data outlives this presenter and is shared through WorkLogDataManager.
 * getWorkLogList8Page first gets the user from the view's login action and then flatMaps into the
 * list request built from that user, the malfunction id and the role. The success handler ignores
 * the emitted list; the view reads items back through the cache accessors. Only one request runs
 * at a time, because the loader refuses to start while mSubscription is active. reLoadFirstPage
 * cancels first and clears the cache, so a reload always starts from an empty cache.
 */
package com.welbelia.fun.reportRepair.workLog.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.reportRepair.workLog.model.WorkLogDataManager;
import com.welbelia.fun.reportRepair.workLog.model.WorkLogDataModel;
import com.welbelia.fun.reportRepair.workLog.model.WorkLogServerInterface;
import com.welbelia.fun.reportRepair.workLog.model.bean.WorkLogBean;
import com.welbelia.fun.reportRepair.workLog.view.inter.WorkLogMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class WorkLogMultiListPresenter extends BasePresenter<WorkLogMultiListView> {
    private Subscription mSubscription;

    private String mMalfunctionId;
    /**
     * Both constructor values are sent unchanged with every list request.
     */
    private String mAppStaffRole;

    public WorkLogMultiListPresenter(String malfunctionId, String appStaffRole) {
        mMalfunctionId = malfunctionId;
        mAppStaffRole = appStaffRole;
    }

    public void checkRefresh() {
        // Reloads only when no request is running and the shared cache is empty. A cache that
        // already holds pages is left alone.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            WorkLogDataModel.WorkLogMultiPageBuzObjCache lWorkLogMultiPageCache = WorkLogDataManager.sWorkLogDataModel.getWorkLogMultiPageCache();
            boolean lEmpty = lWorkLogMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    public void reLoadFirstPage() {
        // Cancelling first is required. Otherwise getWorkLogList8Page would see an active
        // subscription and skip the load, leaving the cache cleared and empty.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // The cache is shared through the static model, so this also empties what any other user
        // of sWorkLogDataModel sees.
        WorkLogDataManager.sWorkLogDataModel.destroyBuzObjMultiCache();
        // The view redraws against the emptied cache before the new request starts, and it is used
        // with no attach check.
        getView().showWorkLogListUi(); //界面重置
        loadFirstPage();
    }

    private void loadFirstPage() {
        getWorkLogList8Page();
    }

    //region 领域对象请求
    public void getWorkLogList8Page() {
        // A request is started only with a view attached and no request still running. Extra calls
        // while a page is loading do nothing.
        if (isViewAttached() && (mSubscription == null || mSubscription.isUnsubscribed())) {
            WorkLogDataModel.WorkLogMultiPageBuzObjCache lWorkLogMultiPageCache = WorkLogDataManager.sWorkLogDataModel.getWorkLogMultiPageCache();
            // The first loading flag is true only when the cache is empty, which means it is true
            // for the first page and false for later pages.
            boolean lIsShowBgLoadingUi = lWorkLogMultiPageCache.isEmpty();
            getView().showLoadingWorkLogListUi(lIsShowBgLoadingUi, true, false);

            // The request depends on the view's login observable. If that observable emits no
            // user, no list request is made.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<List<WorkLogBean>>>() {
                        @Override
                        public Observable<List<WorkLogBean>> call(UserInterface userInterface) {

                            WorkLogServerInterface.GetWorkLogMultiListArg lArg = new WorkLogServerInterface.GetWorkLogMultiListArg(userInterface, mMalfunctionId, mAppStaffRole);
                            return WorkLogDataManager.sWorkLogDataModel.getBuzObjSingleListObservable(lArg).Observable();
                        }
                    })
                    .subscribe(new Action1<List<WorkLogBean>>() {
                                   @Override
                                   public void call(List<WorkLogBean> workLogBeanList) {
                                       if (isViewAttached()) {
                                           // Resets all three loading flags to false and redraws
                                           // from the cache.
                                           getView().showLoadingWorkLogListUi(false, false, false);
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
                                            // Helper-handled errors clear the loading flags and
                                            // show the fail state.
                                            getView().showLoadingWorkLogListUi(false, false, false);
                                            //显示 数据获取失败 ui
                                            getView().showFailWorkLogListUi();
                                        } else {
                                            WorkLogDataModel.WorkLogMultiPageBuzObjCache lWorkLogMultiPageCache = WorkLogDataManager.sWorkLogDataModel.getWorkLogMultiPageCache();
                                            // A NoSuchElementException and code 2003 are both
                                            // handled as "no more data". The third flag is set
                                            // true in both cases, and the empty state appears only
                                            // if the cache holds nothing. For example, an empty
                                            // second page leaves the first page's items on screen.
                                            if (throwable instanceof NoSuchElementException) {
                                                getView().showLoadingWorkLogListUi(false, false, true);
                                                //显示 数据为空 ui
                                                if (lWorkLogMultiPageCache.isEmpty()) {
                                                    getView().showEmptyWorkLogListUi();
                                                }
                                            } else {
                                                if (throwable instanceof ErrorCodeException) {
                                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                    int lStateCode = lRequestStatus.getStateCode();
                                                    String lStateMsg = lRequestStatus.getStateMsg();
                                                    switch (lStateCode) {
                                                        case 2003:
                                                            //数据为空
                                                            getView().showLoadingWorkLogListUi(false, false, true);
                                                            if (lWorkLogMultiPageCache.isEmpty()) {
                                                                getView().showEmptyWorkLogListUi();
                                                            }
                                                            break;
                                                        default:
                                                            // Any other state code clears the flags, shows the
                                                            // fail state and shows the server's message.
                                                            getView().showLoadingWorkLogListUi(false, false, false);
                                                            getView().showFailWorkLogListUi();
                                                            showInfo(lStateMsg);
                                                            break;
                                                    }
                                                } else {
                                                    // Errors without a server status also show the fail
                                                    // state and the generic text, and print the trace.
                                                    getView().showLoadingWorkLogListUi(false, false, false);
                                                    getView().showFailWorkLogListUi();
                                                    showInfo(com.welbelia.fun.reportRepair.R.string.util_toast_failed_get_data);
                                                    //其它错误
                                                    throwable.printStackTrace();
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                    );
        }
    }
    //endregion

    @Override
    public void detachView(boolean retainPresenterInstance) {
        super.detachView(retainPresenterInstance);
        // Cancelling frees the loading guard and stops late callbacks to the detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    //region 数据管理事务
    public List<WorkLogBean> getWorkLogBeanList() {
        // All data accessors read the shared cache, so they return whatever the model has stored,
        // including pages loaded before this presenter existed.
        WorkLogDataModel.WorkLogMultiPageBuzObjCache lWorkLogMultiPageCache = WorkLogDataManager.sWorkLogDataModel.getWorkLogMultiPageCache();
        return lWorkLogMultiPageCache.getPageBuzObjList();
    }

    public WorkLogBean getWorkLogBean8Position(int position) {
        WorkLogDataModel.WorkLogMultiPageBuzObjCache lWorkLogMultiPageCache = WorkLogDataManager.sWorkLogDataModel.getWorkLogMultiPageCache();
        return lWorkLogMultiPageCache.getPageBuzObj8Position(position);
    }

    public void selectWorkLog(int position) {
        WorkLogBean lWorkLogBean8Position = getWorkLogBean8Position(position);
        // A null result from the cache is skipped, so no selection reaches the view.
        if (lWorkLogBean8Position != null) {
            getView().showSelectedWorkLogUiAction(lWorkLogBean8Position);
        }
    }

    public int getWorkLogBeanListSize() {
        WorkLogDataModel.WorkLogMultiPageBuzObjCache lWorkLogMultiPageCache = WorkLogDataManager.sWorkLogDataModel.getWorkLogMultiPageCache();
        return lWorkLogMultiPageCache.getPageBuzObjListSize();
    }
    //endregion


    public void clearCache() {
        // Empties the shared cache but does not cancel a running request and does not redraw the
        // view.
        WorkLogDataManager.sWorkLogDataModel.destroyBuzObjMultiCache();
    }
}
