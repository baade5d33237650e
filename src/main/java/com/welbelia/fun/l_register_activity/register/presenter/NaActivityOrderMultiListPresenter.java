/*
 * Pages through the user's orders. checkRefresh, reLoadFirstPage and loadNextPage all end in
 * getOrderList8Page, which sends at most one request at a time. A successful page only updates the
 * view state. The rows are read straight from the static cache in
 * NaDataManager.sNaActivityOrderDataModel, which anything else using that model also sees.
 * Clearing that cache in reLoadFirstPage empties it for every one of them.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.NaActivityOrderDataModel;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NaOrderListBean;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivityOrderMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The user's registrations, paged (GetOrdersList). Like NaMultiListPresenter, the pages live in the
 * shared NaDataManager.sNaActivityOrderDataModel cache and the getters read that cache.
 */
public class NaActivityOrderMultiListPresenter extends BasePresenter<NaActivityOrderMultiListView> {
    /**
     * The one page request. Null, or unsubscribed (RxJava 1 unsubscribes a subscriber once it
     * finishes), means no request is running.
     */
    private Subscription mSubscription;
    /** The order status the list is filtered on (the page passes it; the request lists them all). */
    private final String mStatusId;

    public NaActivityOrderMultiListPresenter(String statusId) {
        mStatusId = statusId;
    }

    public String getStatusId() {
        return mStatusId;
    }

    /**
     * Loads page 1 only when no request is running and the cache is empty.
     */
    public void checkRefresh() {
        // Both conditions must hold, so coming back to a page that already has orders does not
        // fetch again.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            if (NaDataManager.sNaActivityOrderDataModel.getNaOrderMultiPageCache().isEmpty()) {
                reLoadFirstPage();
            }
        }
    }

    public void reLoadFirstPage() {
        // The running request is cancelled first. Otherwise getOrderList8Page would drop the page
        // 1 call while the old request still runs.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // The cache is cleared before page 1 is asked for, so the new page is not added after the
        // old pages.
        NaDataManager.sNaActivityOrderDataModel.destroyBuzObjMultiCache();
        if (isViewAttached()) {
            // Redraws the list from the now empty cache before the new page arrives.
            getView().showSampleListUi();
        }
        getOrderList8Page(1);
    }

    public void loadNextPage() {
        NaActivityOrderDataModel.NaOrderDataCache lCache = NaDataManager.sNaActivityOrderDataModel.getNaOrderMultiPageCache();
        // Once the cache has reached its end, nothing is requested.
        if (!lCache.isReachEnd()) {
            Integer lNextPage = lCache.getNextPagination();
            getOrderList8Page(lNextPage);
        }
    }

    /**
     * At most one request at a time; calls made while one runs, or with no view attached, are
     * dropped.
     */
    public void getOrderList8Page(int page) {
        if (isViewAttached() && (mSubscription == null || mSubscription.isUnsubscribed())) {
            // The token stays an empty string when the module or login bean can't give one, and
            // the request is still sent with it.
            String lUserToken = "";
            try {
                lUserToken = ActivityRegisterModule.getInstance().getUserLoginBean().getUserToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
            NaServerInterface.GetOrdersListArg lArg = new NaServerInterface.GetOrdersListArg(lUserToken);
            final NaActivityOrderDataModel.NaOrderDataCache lCache = NaDataManager.sNaActivityOrderDataModel.getNaOrderMultiPageCache();
            // The first flag is whether the cache is empty at the start. For example, page 1 after
            // a reload passes true and page 2 passes false.
            getView().showLoadingSampleListUi(lCache.isEmpty(), true, false);
            mSubscription = NaDataManager.sNaActivityOrderDataModel.getBuzObjMultiListObservable(page, lArg).Observable()
                    .subscribe(new Action1<List<NaOrderListBean>>() {
                        @Override
                        public void call(List<NaOrderListBean> naOrderListBeen) {
                            // The list passed in is not used; the view reads the orders from the
                            // cache through the getters below.
                            if (isViewAttached()) {
                                getView().showLoadingSampleListUi(false, false, false);
                                getView().showSampleListUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (!isViewAttached()) return;
                            // Reads the cache again at failure time, to decide whether anything is
                            // left to show.
                            NaActivityOrderDataModel.NaOrderDataCache lCurrentCache = NaDataManager.sNaActivityOrderDataModel.getNaOrderMultiPageCache();
                            if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                getView().showLoadingSampleListUi(false, false, false);
                                getView().showFailSampleListUi();
                                return;
                            }
                            // No element and code 2003 set the third flag to true, and they show
                            // the empty state only when the cache is empty. For example, if page 3
                            // comes back empty with 20 orders cached, those 20 stay on screen.
                            if (throwable instanceof NoSuchElementException) {
                                getView().showLoadingSampleListUi(false, false, true);
                                if (lCurrentCache.isEmpty()) {
                                    getView().showEmptySampleListUi();
                                }
                            } else if (throwable instanceof ErrorCodeException) {
                                RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                switch (lRequestStatus.getStateCode()) {
                                    case 2003:
                                        getView().showLoadingSampleListUi(false, false, true);
                                        if (lCurrentCache.isEmpty()) {
                                            getView().showEmptySampleListUi();
                                        }
                                        break;
                                    default:
                                        // Unlike the detail presenter, the fail state and the
                                        // server's message are shown only when the authority
                                        // utility did not take the code.
                                        getView().showLoadingSampleListUi(false, false, false);
                                        if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            getView().showFailSampleListUi();
                                            showInfo(lRequestStatus.getStateMsg());
                                        }
                                        break;
                                }
                            } else {
                                // Any other error gets the fail state, a generic toast and a
                                // printed stack trace.
                                getView().showLoadingSampleListUi(false, false, false);
                                getView().showFailSampleListUi();
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelled so no handler runs for this presenter after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * These getters read the shared cache directly, so they show whatever it holds now, whoever
     * filled it.
     */
    public List<NaOrderListBean> getSampleBeanList() {
        return NaDataManager.sNaActivityOrderDataModel.getNaOrderMultiPageCache().getPageBuzObjList();
    }

    public NaOrderListBean getSampleBean8Position(int position) {
        return NaDataManager.sNaActivityOrderDataModel.getNaOrderMultiPageCache().getPageBuzObj8Position(position);
    }

    public int getSampleBeanListCount() {
        return NaDataManager.sNaActivityOrderDataModel.getNaOrderMultiPageCache().getPageBuzObjListSize();
    }

    /**
     * A position with no order gives null and is ignored.
     */
    public void selectSample(int position) {
        NaOrderListBean lOrder = getSampleBean8Position(position);
        if (lOrder != null && isViewAttached()) {
            getView().showSelectedSampleUiAction(lOrder);
        }
    }
}
