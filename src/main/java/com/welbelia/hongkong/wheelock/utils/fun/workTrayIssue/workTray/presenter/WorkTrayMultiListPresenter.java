/*
 * Drives a paged list of work trays for a view, loading pages into a multi-page cache held by the
 * static WorkTrayDataManager.sWorkTrayDataModel and turning each load outcome into a view state.
 * Callers start with checkRefresh or reLoadFirstPage, then call loadNextPage to extend the list;
 * every page request goes through getWorkTrayList8Page, which lets only one subscription run at a
 * time. The presenter keeps no items of its own: list, item and size lookups all read the shared
 * cache, so reloading or clearing here empties it for any other user of that model. Detaching the
 * view cancels a running request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkTrayMultiListPresenter extends BasePresenter<WorkTrayMultiListView> {
    /**
     * The running request; null or unsubscribed means nothing is loading, which is the test
     * getWorkTrayList8Page and checkRefresh use before starting a load.
     */
    private Subscription mSubscription;
    /**
     * Id given to the constructor and placed in the argument of every list request.
     */
    private String mWorkTrayId;

    public WorkTrayMultiListPresenter(String patrolAreaId){
        this.mWorkTrayId = patrolAreaId;
    }

    /**
     * Starts a first-page load only when no request is running and the shared cache is empty, so
     * calling it while items are already cached leaves them as they are.
     */
    public void checkRefresh(){
        if(null==this.mSubscription || this.mSubscription.isUnsubscribed()){
            WorkTrayDataModel.WorkTrayMultiPageBuzObjCache lWorkTrayMultiPageCache =  WorkTrayDataManager.sWorkTrayDataModel.getWorkTrayMultiPageCache();
            boolean lEmpty = lWorkTrayMultiPageCache.isEmpty();
            if(lEmpty){
                this.reLoadFirstPage();
            }
        }
    }
    /**
     * The running request must be cancelled first, because getWorkTrayList8Page refuses to start
     * while a subscription is live and the reload would otherwise be silently dropped.
     */
    public void reLoadFirstPage(){
        if(null !=this.mSubscription && !this.mSubscription.isUnsubscribed()){
            this.mSubscription.unsubscribe();
        }
        // Emptying the cache before loading means page 1 starts a new list, and the empty-cache
        // check in getWorkTrayList8Page then asks for the background loading state.
        WorkTrayDataManager.sWorkTrayDataModel.destroyBuzObjMultiCache();
        this.getView().showWorkTrayListUi();
        this.loadFirstPage();
    }
    private void loadFirstPage(){
        this.getWorkTrayList8Page(1);
    }
    /**
     * The next page number comes from the cache, and only while it has not reached the end; a call
     * made while a load is running is ignored by getWorkTrayList8Page, so repeated calls do not
     * send duplicate requests.
     */
    public void loadNextPage(){
        WorkTrayDataModel.WorkTrayMultiPageBuzObjCache lWorkTrayMultiPageCache =  WorkTrayDataManager.sWorkTrayDataModel.getWorkTrayMultiPageCache();
        if(!lWorkTrayMultiPageCache.isReachEnd()){
            Integer lNextPage = lWorkTrayMultiPageCache.getNextPagination();
            this.getWorkTrayList8Page(lNextPage);
        }
    }
    public void getWorkTrayList8Page(int page){
        // Without an attached view nothing is requested; with a live subscription the new page
        // request is dropped rather than queued.
        if(this.isViewAttached() && (null==this.mSubscription || this.mSubscription.isUnsubscribed())){
            WorkTrayServerInterface.GetWorkTrayMultiListArg lArg = new WorkTrayServerInterface.GetWorkTrayMultiListArg(this.mWorkTrayId);
            WorkTrayDataModel.WorkTrayMultiPageBuzObjCache lWorkTrayMultiPageCache =  WorkTrayDataManager.sWorkTrayDataModel.getWorkTrayMultiPageCache();
            // True only while the cache holds no items, e.g. right after reLoadFirstPage; for page
            // 2 or later on a filled cache the first flag is false.
            boolean lIsShowBgLoadingUi = lWorkTrayMultiPageCache.isEmpty();
            this.getView().showLoadingWorkTrayListUi(lIsShowBgLoadingUi, true, false);
            // The list handed to this callback is not read here; items reach callers through
            // getWorkTrayBeanList, getWorkTrayBean8Position and getWorkTrayBeanListSize, which
            // read the shared cache.
            this.mSubscription = WorkTrayDataManager.sWorkTrayDataModel.getBuzObjMultiListObservable(page, lArg).Observable().subscribe(new Action1<List<WorkTrayBean>>() {
                @Override
                public void call(List<WorkTrayBean> WorkTrayBean) {
                    // The view may be gone by the time the result arrives, so the UI is touched
                    // only while it is still attached.
                    if(WorkTrayMultiListPresenter.this.isViewAttached()){
                        WorkTrayMultiListPresenter.this.getView().showLoadingWorkTrayListUi(false, false, false);
                        WorkTrayMultiListPresenter.this.getView().showWorkTrayListUi();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if(WorkTrayMultiListPresenter.this.isViewAttached()){
                        // When the common handler reports the error as handled, the presenter only
                        // clears the loading state and shows the failed list; other errors are
                        // sorted into end-of-list or real failure.
                        if(ModelSourceExceptionUtils.dealCommonException(throwable, WorkTrayMultiListPresenter.this.getView())){
                            WorkTrayMultiListPresenter.this.getView().showLoadingWorkTrayListUi(false, false, false);
                            WorkTrayMultiListPresenter.this.getView().showFailWorkTrayListUi();
                        }else {
                            WorkTrayDataModel.WorkTrayMultiPageBuzObjCache lWorkTrayMultiPageCache =  WorkTrayDataManager.sWorkTrayDataModel.getWorkTrayMultiPageCache();
                            // End of data: the third flag is set, and the empty state appears only
                            // if the cache has no items, so running out on page 3 keeps the rows
                            // already shown while an empty first page shows the empty view.
                            if(throwable instanceof NoSuchElementException){
                                WorkTrayMultiListPresenter.this.getView().showLoadingWorkTrayListUi(false, false, true);
                                if(lWorkTrayMultiPageCache.isEmpty()){
                                    WorkTrayMultiListPresenter.this.getView().showEmptyWorkTrayListUi();
                                }
                            }else{
                                if(throwable instanceof ErrorCodeException){
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    int lStateCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    switch (lStateCode){
                                        // State code 2003 gets the same end-of-list handling as
                                        // NoSuchElementException.
                                        case 2003:
                                            WorkTrayMultiListPresenter.this.getView().showLoadingWorkTrayListUi(false, false, true);
                                            if(lWorkTrayMultiPageCache.isEmpty()){
                                                WorkTrayMultiListPresenter.this.getView().showEmptyWorkTrayListUi();
                                            }
                                            break;
                                        // Any other server state code is a failure, and the
                                        // server's own message is shown to the user.
                                        default:
                                            WorkTrayMultiListPresenter.this.getView().showLoadingWorkTrayListUi(false, false, false);
                                            WorkTrayMultiListPresenter.this.getView().showFailWorkTrayListUi();
                                            WorkTrayMultiListPresenter.this.showInfo(lStateMsg);
                                            break;
                                    }
                                }else{
                                    // Errors that are neither end-of-list nor server codes get a
                                    // generic failure message, and their stack trace is printed.
                                    WorkTrayMultiListPresenter.this.getView().showLoadingWorkTrayListUi(false, false, false);
                                    WorkTrayMultiListPresenter.this.getView().showFailWorkTrayListUi();
                                    WorkTrayMultiListPresenter.this.showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Unsubscribing also resets the single-request guard, so a load can start again once a view is
     * attached.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(null !=this.mSubscription && !this.mSubscription.isUnsubscribed()){
            this.mSubscription.unsubscribe();
        }
    }

    public List<WorkTrayBean> getWorkTrayBeanList(){
        WorkTrayDataModel.WorkTrayMultiPageBuzObjCache lWorkTrayMultiPageCache =  WorkTrayDataManager.sWorkTrayDataModel.getWorkTrayMultiPageCache();
        return  lWorkTrayMultiPageCache.getPageBuzObjList();
    }

    public WorkTrayBean getWorkTrayBean8Position(int position){
        WorkTrayDataModel.WorkTrayMultiPageBuzObjCache lWorkTrayMultiPageCache =  WorkTrayDataManager.sWorkTrayDataModel.getWorkTrayMultiPageCache();
        return lWorkTrayMultiPageCache.getPageBuzObj8Position(position);
    }

    /**
     * The view is told only when the cache returns an item for the position; a null result is
     * ignored.
     */
    public void selectWorkTray(int position){
        WorkTrayBean lWorkTrayBean8Position = getWorkTrayBean8Position(position);
        if(null!=lWorkTrayBean8Position){
            this.getView().showSelectedWorkTrayUiAction(lWorkTrayBean8Position);
        }
    }

    public int getWorkTrayBeanListSize(){
        WorkTrayDataModel.WorkTrayMultiPageBuzObjCache lWorkTrayMultiPageCache =  WorkTrayDataManager.sWorkTrayDataModel.getWorkTrayMultiPageCache();
        return lWorkTrayMultiPageCache.getPageBuzObjListSize();
    }


    /**
     * Unlike reLoadFirstPage, this empties the shared cache without cancelling a running request
     * or updating the view.
     */
    public void clearCache() {
        WorkTrayDataManager.sWorkTrayDataModel.destroyBuzObjMultiCache();
    }

}
