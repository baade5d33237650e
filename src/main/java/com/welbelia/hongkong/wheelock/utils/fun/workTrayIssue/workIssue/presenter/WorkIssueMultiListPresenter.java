/*
 * Drives a paged list of work issues for the issue id given at construction, keeping the loaded
 * pages in the static multi-page cache of WorkIssueDataManager rather than in the presenter.
 * checkRefresh and reLoadFirstPage start from page 1, and loadNextPage continues from the cache's
 * next pagination. Both paths end in getWorkIssueList8Page, which runs at most one request at a
 * time through mSubscription and maps its outcome onto the view's loading, list, empty and fail
 * states. The getters read items straight from the same cache, so they return whatever the latest
 * request stored there.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkIssueMultiListPresenter extends BasePresenter<WorkIssueMultiListView> {
    /**
     * The current list request. Null or unsubscribed means no request is in flight, which is the
     * condition checkRefresh and getWorkIssueList8Page test before starting another.
     */
    private Subscription mSubscription;
    /**
     * The issue id goes into every list request argument, while the page number is passed
     * separately.
     */
    private String mWorkIssueId;

    public WorkIssueMultiListPresenter(String workIssueId) {
        super();
        mWorkIssueId = workIssueId;
    }

    public void checkRefresh() {
        // Refreshes only when idle and when the cache holds nothing, so data already loaded is
        // kept and a running request is not disturbed.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            //判断缓存数据
            //缓存空，重新加载第一页数据
            WorkIssueDataModel.WorkIssueMultiPageBuzObjCache
                    lWorkIssueMultiPageCache = WorkIssueDataManager.sWorkIssueDataModel.getWorkIssueMultiPageCache();
            boolean lEmpty = lWorkIssueMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    public void reLoadFirstPage() {
        // The in-flight request must be cancelled first, because getWorkIssueList8Page ignores
        // calls while mSubscription is active and page 1 would otherwise never be requested.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Dropping the cache before loading makes getWorkIssueList8Page see an empty cache, so it
        // asks for the background loading UI.
        WorkIssueDataManager.sWorkIssueDataModel.destroyBuzObjMultiCache();
        getView().showWorkIssueListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Pages are numbered from 1.
        int lFirstPage = 1;
        getWorkIssueList8Page(lFirstPage);
    }

    public void loadNextPage() {
        WorkIssueDataModel.WorkIssueMultiPageBuzObjCache lWorkIssueMultiPageCache = WorkIssueDataManager.sWorkIssueDataModel.getWorkIssueMultiPageCache();
        boolean lIsReachEnd = lWorkIssueMultiPageCache.isReachEnd();
        // Once the cache reports the end, further calls send no request.
        if (!lIsReachEnd) {
            Integer lNextPagination = lWorkIssueMultiPageCache.getNextPagination();
            getWorkIssueList8Page(lNextPagination);
        }
    }

    public void getWorkIssueList8Page(int page) {
        if (isViewAttached()) {
            // Calls made while a request is running are dropped rather than queued. A caller that
            // needs a fresh load must cancel first, as reLoadFirstPage does.
            if (mSubscription == null || mSubscription.isUnsubscribed()) {
                final WorkIssueServerInterface.GetWorkIssueMultiListArg lArg = new WorkIssueServerInterface.GetWorkIssueMultiListArg(mWorkIssueId);
                WorkIssueDataModel.WorkIssueMultiPageBuzObjCache lWorkIssueMultiPageCache = WorkIssueDataManager.sWorkIssueDataModel.getWorkIssueMultiPageCache();
                // The background loading UI is requested only for a first load. With nothing
                // cached, for example after reLoadFirstPage, the first flag is true; while page 2
                // is loaded onto cached rows it is false.
                boolean lIsShowBgLoadingUi = lWorkIssueMultiPageCache.isEmpty();
                getView().showLoadingWorkIssueListUi(lIsShowBgLoadingUi, true, false);
                mSubscription = WorkIssueDataManager.sWorkIssueDataModel.getBuzObjMultiListObservable(page, lArg)
                        .Observable()
                        .subscribe(new Action1<List<WorkIssueBean>>() {
                            @Override
                            public void call(List<WorkIssueBean> workIssueList) {
                                // The view may have detached while the request ran, so each
                                // callback checks again before touching it.
                                if (isViewAttached()) {
                                    getView().showLoadingWorkIssueListUi(false, false, false);
                                    getView().showWorkIssueListUi();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (isViewAttached()) {
                                    // A true result means the shared utility has already handled
                                    // the error against the view, leaving only the fail state to
                                    // show.
                                    boolean lDealCommonException = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                    if (lDealCommonException) {
                                        getView().showLoadingWorkIssueListUi(false, false, false);
                                        getView().showFailWorkIssueListUi();
                                    } else {
                                        WorkIssueDataModel.WorkIssueMultiPageBuzObjCache
                                                lWorkIssueMultiPageCache = WorkIssueDataManager.sWorkIssueDataModel.getWorkIssueMultiPageCache();
                                        // NoSuchElementException takes the same path as state code
                                        // 2003: loading ends with the third flag set, and the
                                        // empty UI appears only when no earlier page is cached.
                                        // Hitting this on a later page therefore keeps the rows
                                        // already shown.
                                        if (throwable instanceof NoSuchElementException) {
                                            getView().showLoadingWorkIssueListUi(false, false, true);
                                            boolean lEmpty = lWorkIssueMultiPageCache.isEmpty();
                                            if (lEmpty) {
                                                getView().showEmptyWorkIssueListUi();
                                            }
                                        } else {
                                            if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();
                                                switch (lStateCode) {
                                                    case 2003:
                                                        getView().showLoadingWorkIssueListUi(false, false, true);
                                                        boolean lEmpty = lWorkIssueMultiPageCache.isEmpty();
                                                        if (lEmpty) {
                                                            getView().showEmptyWorkIssueListUi();
                                                        }
                                                        break;
                                                    // Any other server state shows the fail UI and the
                                                    // server's own message.
                                                    default:
                                                        getView().showLoadingWorkIssueListUi(false, false, false);
                                                        getView().showFailWorkIssueListUi();
                                                        showInfo(lStateMsg);
                                                        break;
                                                }
                                            } else {
                                                // Errors without a state code fall back to a generic
                                                // string resource and print the stack trace.
                                                getView().showLoadingWorkIssueListUi(false, false, false);
                                                getView().showFailWorkIssueListUi();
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
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling on detach stops the request from delivering later. The cache is not destroyed
        // here, so checkRefresh can find it filled on a later call.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<WorkIssueBean> getWorkIssueBeanList() {
        WorkIssueDataModel.WorkIssueMultiPageBuzObjCache lWorkIssueMultiPageCache = WorkIssueDataManager.sWorkIssueDataModel.getWorkIssueMultiPageCache();
        return lWorkIssueMultiPageCache.getPageBuzObjList();
    }

    public WorkIssueBean getWorkIssueBean8Position(int position) {
        WorkIssueDataModel.WorkIssueMultiPageBuzObjCache lWorkIssueMultiPageCache = WorkIssueDataManager.sWorkIssueDataModel.getWorkIssueMultiPageCache();
        return lWorkIssueMultiPageCache.getPageBuzObj8Position(position);
    }

    public void selectWorkIssue(int position) {
        WorkIssueBean lWorkIssueBean = getWorkIssueBean8Position(position);
        // A null item from the cache is ignored, so the view only receives a real selection.
        if (lWorkIssueBean != null) {
            getView().showSelectedWorkIssueUiAction(lWorkIssueBean);
        }
    }

    public int getWorkIssueBeanListSize() {
        WorkIssueDataModel.WorkIssueMultiPageBuzObjCache lWorkIssueMultiPageCache = WorkIssueDataManager.sWorkIssueDataModel.getWorkIssueMultiPageCache();
        return lWorkIssueMultiPageCache.getPageBuzObjListSize();
    }

    public void clearCache() {
        // Clears the shared cache without cancelling any running request.
        WorkIssueDataManager.sWorkIssueDataModel.destroyBuzObjMultiCache();
    }

}
