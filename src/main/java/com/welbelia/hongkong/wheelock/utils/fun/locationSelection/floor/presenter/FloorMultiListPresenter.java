/*
 * Loads floors page by page for one floor id and keeps them in the page cache of the static
 * FloorDataManager.sFloorDataModel, which every user of that model shares. reLoadFirstPage and
 * checkRefresh start from page 1, and loadNextPage asks the cache for the following page.
 * getFloorList8Page issues the request and turns its result or error into view states. The list,
 * item and size getters all read that shared cache rather than a field here. At most one request
 * runs at a time: while mSubscription is active, new page requests are ignored.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter.FloorMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 过滤出楼层的视图及操作
 *
 */

public class FloorMultiListPresenter extends BasePresenter<FloorMultiListView> {

    /**
     * Handle of the page request in flight; while it is active, further requests are skipped until
     * it finishes or is unsubscribed.
     */
    private Subscription mSubscription;
    /**
     * Sent with every page request through GetFloorMultiListArg.
     */
    private String mFloorId;


    public FloorMultiListPresenter(String floorId) {
        mFloorId=floorId;
    }

    /**
     * Loads page 1 only when no request is running and the shared cache holds nothing, so calling
     * it again after data has arrived does nothing.
     */
    public void checkRefresh(){
        if ((mSubscription == null) || (mSubscription.isUnsubscribed())) {
            FloorDataModel.FloorMultiPageBuzObjCache lFloorMultiPageCache= FloorDataManager.sFloorDataModel.getFloorMultiPageCache();
            boolean lEmpty = lFloorMultiPageCache.isEmpty();
            if(lEmpty){
                reLoadFirstPage();
            }
        }
    }

    /**
     * Clearing first leaves the cache empty, so the load below shows the background loading state
     * and page 1 starts a fresh list. A request still running is cancelled first, so the new load
     * is not dropped. Needs an attached view.
     */
    public void reLoadFirstPage(){
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        FloorDataManager.sFloorDataModel.destroyBuzObjMultiCache();
        getView().showFloorListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getFloorList8Page(1);
    }

    /**
     * The cache decides the next page number and whether the end was reached; if a request is
     * already running, the guard in getFloorList8Page drops this call.
     */
    public void loadNextPage() {
        FloorDataModel.FloorMultiPageBuzObjCache lFloorMultiPageCache=FloorDataManager.sFloorDataModel.getFloorMultiPageCache();
        //load the next page unless the last page was already reached
        if (!lFloorMultiPageCache.isReachEnd()) {

            Integer lNextPagination = lFloorMultiPageCache.getNextPagination();
            getFloorList8Page(lNextPagination);
        }
    }

    /**
     * to get floor list information according to page number
     */
    public void getFloorList8Page(int page) {
        if (isViewAttached()) {
            //if mSubscription for Subscription null or Subscription has unSubscription
            if ((mSubscription == null) || (mSubscription.isUnsubscribed())) {
                FloorServerInterface.GetFloorMultiListArg lArg=new FloorServerInterface.GetFloorMultiListArg(mFloorId);
                FloorDataModel.FloorMultiPageBuzObjCache lFloorMultiPageCache= FloorDataManager.sFloorDataModel.getFloorMultiPageCache();
                // The first flag passed to showLoadingFloorListUi is true only when nothing is
                // cached yet, for example page 1 after a clear, and false when appending page 2 or
                // later.
                boolean lIsShowBgLoadingUi = lFloorMultiPageCache.isEmpty();

                //show task loading ui
                getView().showLoadingFloorListUi(lIsShowBgLoadingUi, true,false);
                mSubscription = FloorDataManager.sFloorDataModel.getBuzObjMultiListObservable(page, lArg)
                        .Observable()
                        .subscribe(new Action1<List<FloorBean>>() {
                            // The emitted list is not used here; after showFloorListUi the view
                            // reads floors through the cache-backed getters below.
                            @Override
                            public void call(List<FloorBean> shopList) {
                                if (isViewAttached()) {
                                    //task loading dialog dismiss,show task loaded view
                                    getView().showLoadingFloorListUi(false, false, false);
                                    getView().showFloorListUi();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (isViewAttached()) {
                                    // Checks run in order: exceptions the shared utility handles,
                                    // then end of data, then server error codes, then any other
                                    // throwable.
                                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                        //task loading dialog dismiss,show task Load fail ui
                                        getView().showLoadingFloorListUi(false, false, false);
                                        getView().showFailFloorListUi();
                                    } else {
                                        // The cache is read at error time, so the empty check
                                        // covers everything loaded so far: end of data on page 3
                                        // keeps the list, while on page 1 with nothing cached it
                                        // shows the empty UI.
                                        FloorDataModel.FloorMultiPageBuzObjCache lFloorMultiPageCache =FloorDataManager.sFloorDataModel.getFloorMultiPageCache();
                                        //if java.util.NoSuchElementException
                                        if (throwable instanceof NoSuchElementException) {
                                            //update load next page task loading show data loaded(no or all)
                                            getView().showLoadingFloorListUi(false, false, true);

                                            //if is empty data(show Empty Ui)
                                            if (lFloorMultiPageCache.isEmpty()) {
                                                getView().showEmptyFloorListUi();
                                            }

                                        } else {
                                            //网络数据获取失败
                                            //if network exception(error code,)
                                            if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();
                                                // Code 2003 gets the same end-of-data handling as
                                                // NoSuchElementException. Any other code shows the
                                                // fail UI and the server message.
                                                switch (lStateCode) {
                                                    //if NETWORK_REQUEST_NULL_EXCEPTION(next page don't have data)
                                                    case 2003: {
                                                        //update load next page task loading show data loaded(no or all)
                                                        getView().showLoadingFloorListUi(false, false, true);
                                                        //if is empty data(show Empty Ui)
                                                        if (lFloorMultiPageCache.isEmpty()) {
                                                            getView().showEmptyFloorListUi();
                                                        }
                                                        break;
                                                    }
                                                    default: {
                                                        getView().showLoadingFloorListUi(false, false, false);
                                                        getView().showFailFloorListUi();
                                                        showInfo(lStateMsg);
                                                        break;
                                                    }
                                                }

                                            } else {
                                                // Other throwables leave the cache as it is and show
                                                // a generic string resource.
                                                getView().showLoadingFloorListUi(false, false, false);
                                                getView().showFailFloorListUi();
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
        // Unsubscribing the running request lets the guard in getFloorList8Page start a new load
        // once a view is attached again.
        super.detachView(retainInstance);
        //if Subscription is not null,then unsubscribe Subscription
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<FloorBean> getFloorBeanList() {
        FloorDataModel.FloorMultiPageBuzObjCache lFloorMultiPageCache=FloorDataManager.sFloorDataModel.getFloorMultiPageCache();
        // The cache's list spans all pages loaded since the last clear.
        return lFloorMultiPageCache.getPageBuzObjList();
    }

    public  FloorBean getFloorBean8Position(int position) {
        FloorDataModel.FloorMultiPageBuzObjCache lFloorMultiPageCache=FloorDataManager.sFloorDataModel.getFloorMultiPageCache();
        // Position indexes the combined list of all loaded pages, not one page.
        return lFloorMultiPageCache.getPageBuzObj8Position(position);
    }

    /**
     * Nothing is shown when the cache returns null for the position.
     */
    public void selectFloor(int position) {
        FloorBean lFloorBean8Position = getFloorBean8Position(position);
        if(lFloorBean8Position!=null){
            getView().showSelectedFloorUiAction(lFloorBean8Position);
        }
    }

    public int getFloorBeanListSize(){
        FloorDataModel.FloorMultiPageBuzObjCache lFloorMultiPageCache=FloorDataManager.sFloorDataModel.getFloorMultiPageCache();
        return lFloorMultiPageCache.getPageBuzObjListSize();
    }
    public void clearCache(){
        // Clears the shared cache without touching the view or a running request; a later
        // checkRefresh reloads page 1 if no request is active.
        FloorDataManager.sFloorDataModel.destroyBuzObjMultiCache();
    }
}
