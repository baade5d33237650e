/*
 * Drives a paged list of lease info entries for one status id. Pages are fetched through the
 * static sLeaseInfoDataModel, and the attached view is told which UI state to show. The items live
 * in the model's multi-page cache, so the list size, item lookups and end-of-data checks all read
 * that cache, and reLoadFirstPage clears it before asking for page 1. mSubscription marks a
 * request in flight, and getLeaseInfoList8Page starts nothing while one is still subscribed.
 * Errors are sorted into end-of-data, server error codes and generic failures, and detachView
 * cancels any pending load.
 */
package com.welbelia.fun.lease.leaseinfo.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoDataModel.LeaseInfoMultiPageBuzObjCache;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoServerInterface;
import com.welbelia.fun.lease.leaseinfo.model.bean.LeaseInfoBean;
import com.welbelia.fun.lease.leaseinfo.view.inter.LeaseInfoMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import static com.welbelia.fun.lease.leaseinfo.model.LeaseInfoDataManager.sLeaseInfoDataModel;

public class LeaseInfoMultiListPresenter extends BasePresenter<LeaseInfoMultiListView> {
    /**
     * Subscription of the most recent page request; null before the first load, and a live value
     * means a request is still running.
     */
    private Subscription mSubscription;
    /**
     * Status id set once in the constructor and put into every list request argument.
     */
    private String mLeaseInfoStatusId;


    public LeaseInfoMultiListPresenter(String leaseinfoStatusId) {
        mLeaseInfoStatusId = leaseinfoStatusId;
    }

    /**
     * Reloads only when no request is running and the cache holds nothing, so coming back to a
     * screen with cached pages does not fetch again.
     */
    public void checkRefresh() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            LeaseInfoMultiPageBuzObjCache lLeaseInfoMultiPageCache = sLeaseInfoDataModel.getLeaseInfoMultiPageCache();
            boolean lEmpty = lLeaseInfoMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    public void reLoadFirstPage() {
        // The running request must be cancelled first, otherwise getLeaseInfoList8Page would still
        // see it as live and skip loading page 1.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Emptying the cache first means the load that follows sees isEmpty true and asks the view
        // for the background loading state.
        sLeaseInfoDataModel.destroyBuzObjMultiCache();

        getView().showLeaseInfoListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getLeaseInfoList8Page(1);
    }

    /**
     * Does nothing once the cache reports the end was reached; otherwise the cache supplies the
     * page number to request, e.g. 2 after page 1 was loaded.
     */
    public void loadNextPage() {
        LeaseInfoMultiPageBuzObjCache lLeaseInfoMultiPageCache = sLeaseInfoDataModel.getLeaseInfoMultiPageCache();
        boolean lReachEnd = lLeaseInfoMultiPageCache.isReachEnd();
        if (lReachEnd == false) {

            Integer lNextPage = lLeaseInfoMultiPageCache.getNextPagination();
            getLeaseInfoList8Page(lNextPage);
        }
    }

    /**
     * Page numbers start at 1, as loadFirstPage shows. The call is silently dropped when no view
     * is attached or a request is still live, so a scroll that fires loadNextPage twice starts
     * only one request.
     */
    public void getLeaseInfoList8Page(int page) {
        if (isViewAttached()) {
            if (mSubscription == null || mSubscription.isUnsubscribed()) {
                LeaseInfoMultiPageBuzObjCache lLeaseInfoMultiPageCache = sLeaseInfoDataModel.getLeaseInfoMultiPageCache();
                // The first flag is true only while nothing is cached, e.g. on page 1 right after
                // reLoadFirstPage, and false when page 2 is added to existing items.
                boolean lIsShowBgLoadingUi = lLeaseInfoMultiPageCache.isEmpty();

                getView().showLoadingLeaseInfoListUi(lIsShowBgLoadingUi, true, false);

                LeaseInfoServerInterface.GetLeaseInfoMultiListArg lArg = new LeaseInfoServerInterface.GetLeaseInfoMultiListArg(mLeaseInfoStatusId);

                // The success callback ignores the delivered list; the view reads items back
                // through getLeaseInfoBeanList, getLeaseInfoBean8Position and
                // getLeaseInfoListSize, which all read the model's cache.
                mSubscription = sLeaseInfoDataModel.getBuzObjMultiListObservable(page,
                        lArg)
                        .setDefaultCreator(new Func1<MutiPageRequester, Observable<List<LeaseInfoBean>>>() {
                            @Override
                            public Observable<List<LeaseInfoBean>> call(MutiPageRequester mutiPageRequester) {
                                // The default creator builds 20 beans with ids "0" to "19" and
                                // names "LeaseInfo 0" to "LeaseInfo 19"; the second function turns
                                // such a list into JSON with Gson.
                                List<LeaseInfoBean> lValue = new ArrayList<>();
                                for (int lI = 0; lI < 20; lI++) {
                                    lValue.add(new LeaseInfoBean("" + lI, "LeaseInfo " + lI));
                                }
                                return Observable.just(lValue);
                            }
                        }, new Func1<List<LeaseInfoBean>, String>() {
                            @Override
                            public String call(List<LeaseInfoBean> leaseinfoBeans) {
                                return new Gson().toJson(leaseinfoBeans);
                            }
                        })
                        .setMode(ModelSource.MODE_MC)
                        .Observable()
                        .subscribe(new Action1<List<LeaseInfoBean>>() {
                            @Override
                            public void call(List<LeaseInfoBean> leaseinfoBeans) {
                                // A response can arrive after the view was detached, so every
                                // callback checks isViewAttached before touching the view.
                                if (isViewAttached()) {
                                    getView().showLoadingLeaseInfoListUi(false, false, false);

                                    getView().showLeaseInfoListUi();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (isViewAttached()) {

                                    // When the common handler has already dealt with the
                                    // throwable, only the loading state is reset and the failure
                                    // UI shown.
                                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                        // 処理したところ
                                        getView().showLoadingLeaseInfoListUi(false, false, false);
                                        getView().showFailLeaseInfoListUi();
                                    } else {
                                        LeaseInfoMultiPageBuzObjCache lLeaseInfoMultiPageCache = sLeaseInfoDataModel.getLeaseInfoMultiPageCache();

                                        // NoSuchElementException means no further data: loading
                                        // ends with the third flag true, and the empty UI appears
                                        // only when nothing was cached, e.g. when page 1 itself
                                        // returned nothing.
                                        if (throwable instanceof NoSuchElementException) {
                                            // 最後までデータ読み込んでいる
                                            getView().showLoadingLeaseInfoListUi(false, false, true);

                                            if (lLeaseInfoMultiPageCache.isEmpty()) {
                                                getView().showEmptyLeaseInfoListUi();
                                            }
                                        } else if (throwable instanceof ErrorCodeException) {

                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                            // The cast needs the attached view to also implement
                                            // UserBadAuthorityView, or a ClassCastException is
                                            // thrown inside this error callback.
                                            boolean lIsUserBadStatusDeal = CommonBadAuthorityErrorCodeViewUtils
                                                    .dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus);


                                            if (!lIsUserBadStatusDeal) {

                                                int lStateCode = lRequestStatus.getStateCode();

                                                String lStateMsg = lRequestStatus.getStateMsg();

                                                switch (lStateCode) {

                                                    // State code 2003 is handled exactly like the
                                                    // end-of-data branch above.
                                                    case 2003:
                                                        getView().showLoadingLeaseInfoListUi(false, false, true);

                                                        if (lLeaseInfoMultiPageCache.isEmpty()) {
                                                            getView().showEmptyLeaseInfoListUi();
                                                        }
                                                        break;


                                                    // Any other code resets loading, shows the failure
                                                    // UI and toasts the server's state message.
                                                    default:
                                                        // デフォルトーで処理します
                                                        getView().showLoadingLeaseInfoListUi(false, false, false);
                                                        getView().showFailLeaseInfoListUi();
                                                        showInfo(lStateMsg);
                                                        break;
                                                }
                                            }
                                            // endif of it is user status
                                        } else {
                                            // Throwables of any other type get the generic failure
                                            // string, and their stack trace is printed.
                                            getView().showLoadingLeaseInfoListUi(false, false, false);
                                            getView().showFailLeaseInfoListUi();
                                            showInfo(R.string.util_toast_failed_get_data);

                                            throwable.printStackTrace();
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

        // Cancelling here stops a pending page request from calling back after the view is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * Returns the list held by the cache, in its order; the presenter keeps no copy of its own.
     */
    public List<LeaseInfoBean> getLeaseInfoBeanList() {

        LeaseInfoMultiPageBuzObjCache lLeaseInfoMultiPageCache = sLeaseInfoDataModel.getLeaseInfoMultiPageCache();

        return lLeaseInfoMultiPageCache.getPageBuzObjList();
    }


    public LeaseInfoBean getLeaseInfoBean8Position(int position) {
        LeaseInfoMultiPageBuzObjCache lLeaseInfoMultiPageCache = sLeaseInfoDataModel.getLeaseInfoMultiPageCache();

        return lLeaseInfoMultiPageCache.getPageBuzObj8Position(position);
    }

    /**
     * A null bean from the cache lookup is ignored, so the view gets no selection call for that
     * position.
     */
    public void selectLeaseInfo(int position) {
        LeaseInfoBean lLeaseInfoBean8Position = getLeaseInfoBean8Position(position);

        if (lLeaseInfoBean8Position != null) {
            getView().showSelectedLeaseInfoUiAction(lLeaseInfoBean8Position);
        }
    }

    public int getLeaseInfoListSize() {
        LeaseInfoMultiPageBuzObjCache lLeaseInfoMultiPageCache = sLeaseInfoDataModel.getLeaseInfoMultiPageCache();

        return lLeaseInfoMultiPageCache.getPageBuzObjListSize();
    }


    /**
     * Clears the cache held by the static model without cancelling a running request or updating
     * the view, and every reader of sLeaseInfoDataModel then sees it empty.
     */
    public void clearCache() {

        sLeaseInfoDataModel.destroyBuzObjMultiCache();
    }
}
