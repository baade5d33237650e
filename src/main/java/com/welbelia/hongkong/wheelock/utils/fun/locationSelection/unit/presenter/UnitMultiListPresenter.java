/*
 * Pages a unit list from the server into the multi-page cache held by the static
 * UnitDataManager.sUnitDataModel, and reads the list, its size and single items back from that
 * cache instead of keeping a copy. checkRefresh loads page 1 only when idle with an empty cache.
 * reLoadFirstPage cancels any request, clears the cache and loads page 1, and loadNextPage
 * requests the cache's next page until the cache reports the end. Only one request runs at a time,
 * because getUnitList8Page returns while mSubscription is still active.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter.UnitMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class UnitMultiListPresenter
        extends BasePresenter<UnitMultiListView> {


    private Subscription mSubscription;
    private String mUnitId;


    public UnitMultiListPresenter(String pointId) {
        mUnitId = pointId;
    }

    /*top,reload*/
    public void checkRefresh() {
        // Skips while a request is active, and leaves a non-empty cache as it is.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            UnitDataModel.UnitMultiPageBuzObjCache lUnitMultiPageCache = UnitDataManager.sUnitDataModel.
                    getUnitMultiPageCache();

            boolean lEmpty = lUnitMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    public void reLoadFirstPage() {
        // Cancelling first is required: otherwise getUnitList8Page would see the active
        // subscription and return without loading page 1.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Clearing before the load makes getUnitList8Page see an empty cache, so page 1 gets the
        // background loading UI.
        UnitDataManager.sUnitDataModel.destroyBuzObjMultiCache();
        // getView() is called without a check, so a view must be attached.
        getView().showUnitListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getUnitList8Page(1);
    }

    /*bottom, load*/
    public void loadNextPage() {
        UnitDataModel.UnitMultiPageBuzObjCache lUnitMultiPageCache = UnitDataManager.sUnitDataModel.getUnitMultiPageCache();
        // Once the cache reports its end, calls here request nothing.
        if (!lUnitMultiPageCache.isReachEnd()) {
            Integer lNextPage = lUnitMultiPageCache.getNextPagination();
            getUnitList8Page(lNextPage);
        }

    }

    public void getUnitList8Page(int page) {
        if (!isViewAttached()) {
            return;
        }
        //如果此时提交任务不为null那么不进行加载
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // The same argument serves every page; the page number is passed separately.
        UnitServerInterface.GetUnitMultiListArg lArg = new UnitServerInterface.GetUnitMultiListArg(mUnitId);

        UnitDataModel.UnitMultiPageBuzObjCache lUnitMultiPageCache = UnitDataManager.sUnitDataModel.
                getUnitMultiPageCache();

        // True only when the cache is empty, for example on page 1 after a reload, so appending a
        // later page does not show the background loading UI.
        boolean lIsShowBgLoadingUi = lUnitMultiPageCache.isEmpty();
        // Only this start-of-load call passes true as the second flag; every other call passes
        // false, and the third flag is true only in the end-of-data branches below.
        getView().showLoadingUnitListUi(lIsShowBgLoadingUi, true, false);

        mSubscription = UnitDataManager.sUnitDataModel.
                getBuzObjMultiListObservable(
                        page,
                        lArg)
                .Observable()
                .subscribe(
                        new Action1_UpdateSucc_DisplayTeamList(),
                        new Action1_UpdateFail_DisplayFailUi()
                );
    }

    private class Action1_UpdateSucc_DisplayTeamList implements Action1<List<UnitBean>> {
        @Override
        public void call(List<UnitBean> result) {
            if (isViewAttached()) {
                // Success only ends the loading state; the page data is read back from the cache
                // through getUnitBeanList and getUnitBean8Position, not from result.
                getView().showLoadingUnitListUi(false, false, false);
                getView().showUnitListUi();
            }
        }
    }


    private class Action1_UpdateFail_DisplayFailUi implements Action1<Throwable> {
        @Override
        public void call(Throwable exception) {


            if (isViewAttached()) {
                // Errors for which dealCommonException returns true only end loading and show the
                // fail UI.
                boolean lHasCommException = ModelSourceExceptionUtils.dealCommonException(exception, getView());
                if (lHasCommException) {
                    getView().showLoadingUnitListUi(false, false, false);
                    getView().showFailUnitListUi();
                } else {
                    UnitDataModel.UnitMultiPageBuzObjCache lUnitMultiPageCache = UnitDataManager.sUnitDataModel.
                            getUnitMultiPageCache();
                    if (exception instanceof NoSuchElementException) {
                        // A NoSuchElementException counts as no more data: the third flag is set,
                        // and the empty UI is shown only when the cache holds nothing, for example
                        // when page 1 failed rather than page 3.
                        getView().showLoadingUnitListUi(false, false, true);
                        if (lUnitMultiPageCache.isEmpty()) {//首页刷新
                            getView().showEmptyUnitListUi();
                        }
                    } else {
                        // The fail UI is shown only after the state code is checked, so a 2003
                        // ends paging instead.
                        if (exception instanceof ErrorCodeException) {
                            ErrorCodeException lErrorCodeException = (ErrorCodeException) exception;
                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                            int lStateCode = lRequestStatus.getStateCode();
                            String lStateMsg = lRequestStatus.getStateMsg();
                            switch (lStateCode) {
                                case 2003:
                                    getView().showLoadingUnitListUi(false, false, true);
                                    if (lUnitMultiPageCache.isEmpty()) {//首页刷新
                                        getView().showEmptyUnitListUi();
                                    }
                                    break;
                                default:
                                    // Any other state code ends loading and shows the fail UI and
                                    // the server's message.
                                    getView().showLoadingUnitListUi(false, false, false);
                                    getView().showFailUnitListUi();
                                    showInfo(lStateMsg);
                            }
                        } else {
                            // Errors without a state code get a generic toast and a printed trace.
                            getView().showLoadingUnitListUi(false, false, false);
                            getView().showFailUnitListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            exception.printStackTrace();
                        }
                    }

                }
            }

        }
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels any running page request; the cache itself is kept.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<UnitBean> getUnitBeanList() {
        UnitDataModel.UnitMultiPageBuzObjCache lUnitMultiPageCache = UnitDataManager.sUnitDataModel.
                getUnitMultiPageCache();
        return lUnitMultiPageCache.getPageBuzObjList();
    }

    public UnitBean getUnitBean8Position(int position) {
        UnitDataModel.UnitMultiPageBuzObjCache lUnitMultiPageCache = UnitDataManager.sUnitDataModel.
                getUnitMultiPageCache();

        return lUnitMultiPageCache.getPageBuzObj8Position(position);
    }

    public void selectUnit(int position) {
        UnitBean lUnitBean8Position = getUnitBean8Position(position);
        // A null item from the cache is dropped, so the view never receives a null selection from
        // here.
        if (lUnitBean8Position != null) {
            getView().showSelectedUnitUiAction(lUnitBean8Position);
        }
    }
    public int getUnitBeanListSize() {
        UnitDataModel.UnitMultiPageBuzObjCache lUnitMultiPageCache = UnitDataManager.sUnitDataModel.
                getUnitMultiPageCache();
        return lUnitMultiPageCache.getPageBuzObjListSize();
    }

    public void clearCache() {
        // Empties the cache only; unlike reLoadFirstPage, it neither cancels a running request nor
        // touches the view.
        UnitDataManager.sUnitDataModel.destroyBuzObjMultiCache();
    }


}
