/*
 * Pages through the sample list for one id, with the rows kept in the multi-page cache of the
 * shared data model rather than in this presenter. Only one page request runs at a time:
 * getSampleList8Page and checkRefresh return early while the subscription is live, and
 * reLoadFirstPage cancels it before clearing the cache and asking for page 1. loadNextPage takes
 * the next page number from the cache and stops once the cache reports its end. Each response only
 * toggles the loading indicators and redraws, and every accessor reads the cache, so whatever
 * clears or fills that cache changes what this presenter shows.
 */
package com.welbelia.fun.l_register_activity.sample.presenter;

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.sample.model.SampleDataManager;
import com.welbelia.fun.l_register_activity.sample.model.SampleDataModel;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;
import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class SampleMultiListPresenter extends BasePresenter<SampleMultiListView> {

    //---------------------------------------------------------------------------------------------//
    private String mSampleId;

    //---------------------------------------------------------------------------------------------//
    public SampleMultiListPresenter(String pSampleId) {
        mSampleId = pSampleId;
    }

    /**
     * Live while a page request runs, and also the guard that keeps page requests from
     * overlapping.
     */
    private Subscription mSubscription;

    public void checkRefresh() {
        // Does nothing while a request is live, so a refresh never interrupts a page in flight.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        SampleDataModel.SampleMultiPageBuzObjCache lSampleMultiPageCache = SampleDataManager.sSampleDataModel.getSampleMultiPageCache();
        boolean lEmpty = lSampleMultiPageCache.isEmpty();
        // Loads only when the cache is empty; a cache that already holds rows is shown as it is.
        if (lEmpty) {
            reLoadFirstPage();
        }
    }

    public void reLoadFirstPage() {
        // Clears the shared cache so that page 1 starts a fresh list; the list UI is refreshed at
        // once and so shows the cleared cache. A request still running is cancelled first, so
        // getSampleList8Page does not drop page 1.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        SampleDataManager.sSampleDataModel.destroyBuzObjMultiCache();

        getView().showSampleListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        // The first page is number 1.
        getSampleList8Page(1);
    }

    public void loadNextPage() {
        SampleDataModel.SampleMultiPageBuzObjCache lSampleMultiPageCache = SampleDataManager.sSampleDataModel.getSampleMultiPageCache();
        // Once the cache reports its end no request is made, so asking past the last page does
        // nothing.
        if (lSampleMultiPageCache.isReachEnd()) {
            return;
        }

        // The Integer is unboxed for the call, so the cache must return a non-null number whenever
        // it is not at its end.
        Integer lNextPage = lSampleMultiPageCache.getNextPagination();
        getSampleList8Page(lNextPage);
    }

    public void getSampleList8Page(int pPage) {
        if (!isViewAttached()) {
            return;
        }

        // A call made while another page is loading is dropped rather than queued.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        SampleServerInterface.GetSampleMultiListArg lArg = new SampleServerInterface.GetSampleMultiListArg(mSampleId);

        SampleDataModel.SampleMultiPageBuzObjCache lSampleMultiPageCache = SampleDataManager.sSampleDataModel.getSampleMultiPageCache();
        // The first flag is true only when the cache holds no rows yet.
        boolean lIsShowBgLoadingUi = lSampleMultiPageCache.isEmpty();
        getView().showLoadingSampleListUi(lIsShowBgLoadingUi, true, false);

        // The delivered page list is not kept here; the view redraws from the cache, which the
        // accessors below read.
        mSubscription = SampleDataManager.sSampleDataModel.getBuzObjMultiListObservable(pPage, lArg)
                .Observable()
                .subscribe(
                        new Action1<List<SampleBean>>() {
                            @Override
                            public void call(List<SampleBean> pSampleBeanList) {
                                if (isViewAttached()) {
                                    // All three flags false clears the loading indicators before
                                    // the redraw.
                                    getView().showLoadingSampleListUi(false, false, false);
                                    getView().showSampleListUi();
                                }
                            }
                        },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }

                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showLoadingSampleListUi(false, false, false);
                                    getView().showFailSampleListUi();

                                } else {
                                    SampleDataModel.SampleMultiPageBuzObjCache lSampleMultiPageCache = SampleDataManager.sSampleDataModel.getSampleMultiPageCache();

                                    if (throwable instanceof NoSuchElementException) {
                                        // The only place the third flag is set; the empty state is
                                        // added only when no earlier page is cached, so rows
                                        // already shown stay.
                                        getView().showLoadingSampleListUi(false, false, true);
                                        if (lSampleMultiPageCache.isEmpty()) {
                                            getView().showEmptySampleListUi();
                                        }

                                    } else {
                                        getView().showLoadingSampleListUi(false, false, false);
                                        getView().showFailSampleListUi();
                                        if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();

                                            switch (lStateCode) {
                                                // Code 2003 shows the empty state after the fail
                                                // state whether or not rows are cached, unlike the
                                                // NoSuchElementException branch.
                                                case 2003:
                                                    getView().showEmptySampleListUi();
                                                    break;
                                                default:
                                                    showInfo(lStateMsg);
                                                    break;
                                            }

                                        } else {
                                            showInfo(R.string.util_toast_failed_get_data);
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                );
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Only a live subscription is cancelled; a finished or never-started request needs
        // nothing.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

//---------------------------------------------------------------------------------------------//

    public List<SampleBean> getSampleBeanList() {
        // Reads the shared cache on every call, so the result follows any reload or clearCache.
        SampleDataModel.SampleMultiPageBuzObjCache lSampleMultiPageCache = SampleDataManager.sSampleDataModel.getSampleMultiPageCache();
        return lSampleMultiPageCache.getPageBuzObjList();
    }

    public SampleBean getSampleBean8Position(int pPosition) {
        SampleDataModel.SampleMultiPageBuzObjCache lSampleMultiPageCache = SampleDataManager.sSampleDataModel.getSampleMultiPageCache();
        // selectSample treats a null from here as no row.
        return lSampleMultiPageCache.getPageBuzObj8Position(pPosition);
    }

    public void selectSample(int pPosition) {
        SampleBean lSampleBean8Position = getSampleBean8Position(pPosition);
        // A null bean makes the selection a no-op instead of reaching the view.
        if (lSampleBean8Position == null) {
            return;
        }

        getView().showSelectedSampleUiAction(lSampleBean8Position);
    }

    public int getSampleBeanListCount() {
        SampleDataModel.SampleMultiPageBuzObjCache lSampleMultiPageCache = SampleDataManager.sSampleDataModel.getSampleMultiPageCache();
        return lSampleMultiPageCache.getPageBuzObjListSize();
    }

    public void clearCache() {
        // Clears the shared cache without cancelling a running request or redrawing;
        // reLoadFirstPage does both.
        SampleDataManager.sSampleDataModel.destroyBuzObjMultiCache();
    }
}
