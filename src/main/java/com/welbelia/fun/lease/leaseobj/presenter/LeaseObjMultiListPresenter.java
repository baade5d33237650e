/*
 * Drives a paged list of lease objects for one view: it requests one page at a time through the
 * data model reached via LeaseObjDataManager, and maps each outcome to loading, list, empty or
 * failure UI states. At most one request runs at a time, tracked by mSubscription. Loaded items
 * are not kept in the presenter; size, item and position lookups all read the model's multi-page
 * cache. reLoadFirstPage clears that cache and starts again from page 1, loadNextPage continues
 * from the cache's next pagination until it reports the end, and detaching the view cancels any
 * running request.
 */
package com.welbelia.fun.lease.leaseobj.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjDataManager;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjDataModel;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjServerInterface;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjMultiListView;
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

public class LeaseObjMultiListPresenter extends BasePresenter<LeaseObjMultiListView> {

    /**
     * The running page request; null or unsubscribed means idle, and getLeaseObjList8Page refuses
     * to start a new request while this one is active.
     */
    private Subscription mSubscription;
    /**
     * Fixed for the life of the presenter and passed into every page request argument.
     */
    private String mLeaseObjStatusId;


    public LeaseObjMultiListPresenter(String leaseobjStatusId) {
        mLeaseObjStatusId = leaseobjStatusId;
    }

    /**
     * Starts a load only when idle and the cache is empty, so a view coming back with items
     * already cached keeps them instead of fetching again.
     */
    public void checkRefresh() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            final LeaseObjDataModel.LeaseObjMultiPageBuzObjCache lLeaseObjMultiPageCache = LeaseObjDataManager.sLeaseObjDataModel.getLeaseObjMultiPageCache();
            boolean isEmpty = lLeaseObjMultiPageCache.isEmpty();
            if (isEmpty) {
                reLoadFirstPage();
            }
        }
    }


    /**
     * The running request is cancelled first because getLeaseObjList8Page ignores calls while one
     * is active, so without this a reload during a pending load would be dropped. Destroying the
     * cache next makes the following load see an empty cache and pick the background loading
     * state.
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        LeaseObjDataManager.sLeaseObjDataModel.destroyBuzObjMultiCache();
        getView().showLeaseObjListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getLeaseObjList8Page(1);
    }

    /**
     * Does nothing once the cache reports the end; otherwise the page number comes from the cache,
     * so the caller never tracks pages itself.
     */
    public void loadNextPage() {
        final LeaseObjDataModel.LeaseObjMultiPageBuzObjCache lLeaseObjMultiPageCache = LeaseObjDataManager.sLeaseObjDataModel.getLeaseObjMultiPageCache();
        boolean isReachEnd = lLeaseObjMultiPageCache.isReachEnd();
        if (!isReachEnd) {
            Integer lNextPagination = lLeaseObjMultiPageCache.getNextPagination();
            getLeaseObjList8Page(lNextPagination);
        }

    }


    /**
     * Silently does nothing when the view is detached or a request is pending. For example, two
     * quick loadNextPage calls start only one request, and the second call is lost rather than
     * queued.
     */
    public void getLeaseObjList8Page(int page) {
        if (isViewAttached() && (mSubscription == null || mSubscription.isUnsubscribed())) {
            final LeaseObjDataModel.LeaseObjMultiPageBuzObjCache lLeaseObjMultiPageCache = LeaseObjDataManager.sLeaseObjDataModel.getLeaseObjMultiPageCache();
            // True only when nothing is cached yet, which is the first page, so later pages use
            // the lighter loading state above the existing rows.
            boolean lIsShowBgLoadingUi = lLeaseObjMultiPageCache.isEmpty();
            getView().showLoadingLeaseObjListUi(lIsShowBgLoadingUi, true, false);
            LeaseObjServerInterface.GetLeaseObjMultiListArg lArg = new LeaseObjServerInterface.GetLeaseObjMultiListArg(mLeaseObjStatusId);

            // The model's observable is configured with a default creator, a serializer for its
            // output and a mode before it is turned into an Observable and subscribed.
            mSubscription = LeaseObjDataManager.sLeaseObjDataModel.getBuzObjMultiListObservable(page, lArg)
                    .setDefaultCreator(new Func1<MutiPageRequester, Observable<List<LeaseObjBean>>>() {
                        @Override
                        public Observable<List<LeaseObjBean>> call(MutiPageRequester mutiPageRequester) {
                            // Builds 20 beans with ids "0" to "19" and names "LeaseObj 0" to
                            // "LeaseObj 19", emitted as one list.
                            List<LeaseObjBean> lValue = new ArrayList<LeaseObjBean>();
                            for (int lI = 0; lI < 20; lI++) {
                                lValue.add(new LeaseObjBean("" + lI, "LeaseObj " + lI));
                            }
                            return Observable.just(lValue);
                        }
                    }, new Func1<List<LeaseObjBean>, String>() {
                        @Override
                        public String call(List<LeaseObjBean> leaseobjBeans) {
                            // Turns the creator's list into a JSON string with Gson.
                            return new Gson().toJson(leaseobjBeans);
                        }
                    })
                    .setMode(ModelSource.MODE_NMD)
                    .Observable()
                    .subscribe(new Action1<List<LeaseObjBean>>() {
                        // The emitted list is not used here; the view is only told to refresh and
                        // then reads items back through getLeaseObjBeanList and the other cache
                        // getters.
                        @Override
                        public void call(List<LeaseObjBean> leaseobjBeans) {
                            if (isViewAttached()) {
                                getView().showLoadingLeaseObjListUi(false, false, false);
                                getView().showLeaseObjListUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // The shared handler gets the first chance at the error; when it
                                // reports it handled it, the presenter only clears loading and
                                // shows the failure state.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showLoadingLeaseObjListUi(false, false, false);
                                    getView().showFailLeaseObjListUi();
                                } else {
                                    final LeaseObjDataModel.LeaseObjMultiPageBuzObjCache lLeaseObjMultiPageCache = LeaseObjDataManager.sLeaseObjDataModel.getLeaseObjMultiPageCache();
                                    // Treated as end of data: the third loading flag is set, and
                                    // the empty state appears only when nothing was ever loaded.
                                    // Page 3 coming back with nothing, for example, keeps the rows
                                    // from pages 1 and 2 on screen.
                                    if (throwable instanceof NoSuchElementException) {
                                        getView().showLoadingLeaseObjListUi(false, false, true);
                                        if (lLeaseObjMultiPageCache.isEmpty()) {
                                            getView().showEmptyLeaseObjListUi();
                                        }

                                    } else if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // Authority-related codes are handled by the view helper
                                        // first; the state code is examined only when that helper
                                        // declines.
                                        if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            switch (lStateCode) {
                                                // Handled exactly like NoSuchElementException above.
                                                case 2003://没有可以获取的数据啦
                                                    getView().showLoadingLeaseObjListUi(false, false, true);
                                                    if (lLeaseObjMultiPageCache.isEmpty()) {
                                                        getView().showEmptyLeaseObjListUi();
                                                    }
                                                    break;
                                                // Any other server code shows the failure state
                                                // along with the server's own message.
                                                default:
                                                    getView().showLoadingLeaseObjListUi(false, false, false);
                                                    getView().showFailLeaseObjListUi();
                                                    showInfo(lStateMsg);
                                                    break;
                                            }
                                        }
                                    } else {
                                        // Errors of any other type fall back to a generic failure
                                        // toast and a printed stack trace.
                                        getView().showLoadingLeaseObjListUi(false, false, false);
                                        getView().showFailLeaseObjListUi();
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }


                    });

        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling here keeps callbacks from reaching a detached view and leaves the presenter
        // idle, so the next load is not blocked.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Read from the model's cache on every call; the presenter keeps no list of its own.
     */
    public List<LeaseObjBean> getLeaseObjBeanList() {
        final LeaseObjDataModel.LeaseObjMultiPageBuzObjCache lLeaseObjMultiPageCache = LeaseObjDataManager.sLeaseObjDataModel.getLeaseObjMultiPageCache();
        return lLeaseObjMultiPageCache.getPageBuzObjList();
    }

    public LeaseObjBean getLeaseObjBean8Position(int position) {
        final LeaseObjDataModel.LeaseObjMultiPageBuzObjCache lLeaseObjMultiPageCache = LeaseObjDataManager.sLeaseObjDataModel.getLeaseObjMultiPageCache();
        return lLeaseObjMultiPageCache.getPageBuzObj8Position(position);
    }

    public void selectLeaseObj(int position) {
        LeaseObjBean lLeaseObjBean8Position = getLeaseObjBean8Position(position);
        // A null lookup means the position has no item, and the view is not notified.
        if (lLeaseObjBean8Position != null) {
            getView().showSelectedLeaseObjUiAction(lLeaseObjBean8Position);
        }
    }

    public int getLeaseObjListSize() {
        final LeaseObjDataModel.LeaseObjMultiPageBuzObjCache lLeaseObjMultiPageCache = LeaseObjDataManager.sLeaseObjDataModel.getLeaseObjMultiPageCache();
        return lLeaseObjMultiPageCache.getPageBuzObjListSize();
    }

    /**
     * Unlike reLoadFirstPage, this drops the cache without cancelling a running request or
     * touching the UI.
     */
    public void clearCache() {
        LeaseObjDataManager.sLeaseObjDataModel.destroyBuzObjMultiCache();
    }
}
