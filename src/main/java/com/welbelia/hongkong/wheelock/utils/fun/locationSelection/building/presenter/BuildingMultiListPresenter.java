/*
 * Drives a paged building list for one building id, keeping the loaded pages in a cache reached
 * through the static BuildingDataManager.sBuildingDataModel field. A request starts only when no
 * request is running: reLoadFirstPage cancels any running request, wipes the cache and fetches
 * page 1, while loadNextPage asks the cache for the next page number until it reports the end. The
 * success callback ignores the list it receives and only refreshes the view. The view then reads
 * items back through the size, list and position getters, which go straight to the same cache.
 * Errors are sorted into empty, failed or common cases, each setting its own loading, empty or
 * fail UI.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter.BuildingMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class BuildingMultiListPresenter extends BasePresenter<BuildingMultiListView
        >{

    /**
     * The one running page request; null or unsubscribed means idle, and getBuildingList8Page
     * starts nothing while it is active, so two pages can never load at once.
     */
    private Subscription mSubscription;
    /**
     * Fixed at construction and put into every GetBuildingMultiListArg this presenter builds.
     */
    private String mBuildingId;

    public BuildingMultiListPresenter(String buildingId) {
        super();
        mBuildingId = buildingId;
    }

    /**
     * Fetches only when idle and the shared cache holds nothing, so coming back to a list that
     * already has pages does not reload it.
     */
    public void checkRefresh(){
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            BuildingDataModel.BuildingMultiPageBuzObjCache lBuildingMultiPageCache = BuildingDataManager.sBuildingDataModel.getBuildingMultiPageCache();
            boolean lEmpty = lBuildingMultiPageCache.isEmpty();
            if(lEmpty){
                reLoadFirstPage();
            }
        }
    }
    
    /**
     * The order matters: unsubscribing first makes the idle check in getBuildingList8Page pass,
     * and destroying the cache next makes isEmpty true, so the page 1 request shows the full
     * background loading UI.
     */
    public void reLoadFirstPage(){
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        BuildingDataManager.sBuildingDataModel.destroyBuzObjMultiCache();
        getView().showBuildingListUi();
        loadFirstPage();
    }
    
    private void loadFirstPage(){
        getBuildingList8Page(1);
    }

    public void loadNextPage(){
        BuildingDataModel.BuildingMultiPageBuzObjCache lBuildingMultiPageCache = BuildingDataManager.sBuildingDataModel.getBuildingMultiPageCache();
        // Once the cache reports the end, further calls do nothing, so scroll-triggered calls are
        // harmless.
        if(!lBuildingMultiPageCache.isReachEnd()){
            Integer lNextPage = lBuildingMultiPageCache.getNextPagination();
            getBuildingList8Page(lNextPage);
        }
    }

    /**
     * Does nothing if the view is detached or a request is already running. The first loading flag
     * is true only for an empty cache: after reLoadFirstPage it is true, but a page 3 load with 20
     * cached items passes false.
     */
    public void getBuildingList8Page(int page){
        if(isViewAttached()) {
            if (mSubscription == null || mSubscription.isUnsubscribed()) {
                BuildingServerInterface.GetBuildingMultiListArg lArg = new BuildingServerInterface.GetBuildingMultiListArg(mBuildingId);

                BuildingDataModel.BuildingMultiPageBuzObjCache lBuildingMultiPageCache = BuildingDataManager.sBuildingDataModel.getBuildingMultiPageCache();
                boolean lIsShowBgLoadingUi = lBuildingMultiPageCache.isEmpty();
                getView().showLoadingBuildingListUi(lIsShowBgLoadingUi, true, false);
                mSubscription = BuildingDataManager.sBuildingDataModel.getBuzObjMultiListObservable(page, lArg)
                        .Observable()
                        .subscribe(new Action1<List<BuildingBean>>() {
                            @Override
                            public void call(List<BuildingBean> BuildingBeen) {
                                if(isViewAttached()) {
                                    getView().showLoadingBuildingListUi(false, false, false);
                                    getView().showBuildingListUi();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (isViewAttached()) {
                                    // When the common handler returns true, only the loading UI is
                                    // cleared and the fail UI shown, with no message from this
                                    // presenter.
                                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                        getView().showLoadingBuildingListUi(false, false, false);
                                        getView().showFailBuildingListUi();
                                    } else {
                                        BuildingDataModel.BuildingMultiPageBuzObjCache lBuildingMultiPageCache = BuildingDataManager.sBuildingDataModel.getBuildingMultiPageCache();
                                        // This is handled like the empty-result code below: the
                                        // third loading flag is true, and the empty UI appears
                                        // only if no page is cached, so running out on a later
                                        // page keeps the existing list on screen.
                                        if (throwable instanceof NoSuchElementException) {
                                            getView().showLoadingBuildingListUi(false, false, true);
                                            if (lBuildingMultiPageCache.isEmpty()) {
                                                getView().showEmptyBuildingListUi();
                                            }
                                        } else {
                                            // The fail UI is shown for every remaining error
                                            // except the empty-result code handled below.
                                            if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();

                                                switch (lStateCode) {
                                                    // server reports an empty result
                                                    case 2003:
                                                        getView().showLoadingBuildingListUi(false, false, true);
                                                        if (lBuildingMultiPageCache.isEmpty()) {
                                                            getView().showEmptyBuildingListUi();
                                                        }
                                                        break;
                                                    // Any other server code shows the fail UI plus the
                                                    // server's own state message.
                                                    default:
                                                        getView().showLoadingBuildingListUi(false, false, false);
                                                        getView().showFailBuildingListUi();
                                                        showInfo(lStateMsg);
                                                        break;
                                                }
                                            } else {
                                                // Non-server errors get a generic failure string,
                                                // and the stack trace is printed.
                                                getView().showLoadingBuildingListUi(false, false, false);
                                                getView().showFailBuildingListUi();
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

    /**
     * Cancels the running request so its callbacks stop; the callbacks also check isViewAttached
     * for anything that arrives before this runs.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    /**
     * This getter and the two below read the shared cache directly, so they reflect whatever is
     * cached, including pages loaded before this presenter was created.
     */
    public List<BuildingBean> getBuildingBeanList() {
        BuildingDataModel.BuildingMultiPageBuzObjCache lBuildingMultiPageCache = BuildingDataManager.sBuildingDataModel.getBuildingMultiPageCache();
        return lBuildingMultiPageCache.getPageBuzObjList();
    }

    public BuildingBean getBuildingBean8Position(int position) {
        BuildingDataModel.BuildingMultiPageBuzObjCache lBuildingMultiPageCache = BuildingDataManager.sBuildingDataModel.getBuildingMultiPageCache();
        return lBuildingMultiPageCache.getPageBuzObj8Position(position);
    }

    /**
     * Positions with no cached bean are ignored and the view is not notified.
     */
    public void selectBuilding(int position) {
        BuildingBean lBuildingBean8Position = getBuildingBean8Position(position);
        if(lBuildingBean8Position != null){
            getView().showSelectedBuildingUiAction(lBuildingBean8Position);
        }
    }

    public int getBuildingBeanListSize() {
        BuildingDataModel.BuildingMultiPageBuzObjCache lBuildingMultiPageCache = BuildingDataManager.sBuildingDataModel.getBuildingMultiPageCache();
        return lBuildingMultiPageCache.getPageBuzObjListSize();
    }

    /**
     * Unlike reLoadFirstPage, this replaces the cache without cancelling a running request or
     * touching the view.
     */
    public void clearCache() {
        BuildingDataManager.sBuildingDataModel.destroyBuzObjMultiCache();
    }
}
