/*
 * Loads the malfunction list for one repair-request state page by page and drives the list view's
 * loading, empty, failure and selection states. The data model comes from MalfunctionDataManager,
 * keyed by the state bean. The presenter's getters read items back from that model's multi-page
 * cache. Only one page request runs at a time, tracked by mSubscription: checkRefresh loads only
 * when idle and the cache is empty, reLoadFirstPage cancels any request and clears the cache
 * before asking for page 1, and loadNextPage asks the cache which page comes next. Failures are
 * split into common, end-of-data, error-code and other cases, each setting its own view state.
 */
package com.welbelia.fun.reportRepair.malfunction.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionDataManager;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionDataModel;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface;
import com.welbelia.fun.reportRepair.malfunction.model.bean.MalfunctionBean;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionMultiListView;
import com.welbelia.fun.reportRepair.state.model.bean.RepairReqStateBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionMultiListPresenter extends BasePresenter<MalfunctionMultiListView> {

    /**
     * State bean whose id filters the staff-side request and which selects the data model in
     * getMalfunctionDataModel.
     */
    private RepairReqStateBean mRepairReqStateBean;
    /**
     * Role id sent as the staff role on the non-owner side only.
     */
    private String mRoleId;

    public MalfunctionMultiListPresenter(RepairReqStateBean repairReqStateBean, String roleId) {
        mRepairReqStateBean = repairReqStateBean;
        mRoleId = roleId;
    }

    /**
     * Loads only when no request is in flight and nothing is cached, so a view that is shown again
     * keeps its loaded pages.
     */
    public void checkRefresh() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            MalfunctionDataModel.MalfunctionMultiPageBuzObjCache lMalfunctionMultiPageCache = getMalfunctionDataModel().getMalfunctionMultiPageCache();
            boolean lEmpty = lMalfunctionMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    /**
     * Cancels before clearing, because getMalfunctionList8Page does nothing while mSubscription is
     * still subscribed, so a running request would otherwise block the new first-page load.
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Emptying the cache makes the following load treat itself as a first load, which turns on
        // the first loading flag.
        getMalfunctionDataModel().destroyBuzObjMultiCache();
        getView().showMalfunctionListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getMalfunctionList8Page(1);
    }

    /**
     * Once the cache reports its end, nothing is requested; otherwise the cache supplies the page
     * number to fetch.
     */
    public void loadNextPage() {
        MalfunctionDataModel.MalfunctionMultiPageBuzObjCache lMalfunctionMultiPageCache = getMalfunctionDataModel().getMalfunctionMultiPageCache();
        if (!lMalfunctionMultiPageCache.isReachEnd()) {
            Integer lNextPage = lMalfunctionMultiPageCache.getNextPagination();
            getMalfunctionList8Page(lNextPage);
        }
    }

    /**
     * Does nothing if the view is detached or a request is still subscribed, so overlapping calls
     * are dropped rather than queued.
     */
    public void getMalfunctionList8Page(int page) {
        if (isViewAttached()) {
            if (mSubscription == null || mSubscription.isUnsubscribed()) {
                UserInterface lUserInterface;
                try {
                    // A missing login ends the load before any loading UI is shown.
                    lUserInterface = getView().getUser_2();
                } catch (UserNotLoginException e) {
                    getView().showUserNoExistUiAction();
                    return;
                }
                MalfunctionServerInterface.GetMalfunctionMultiListArg lArg = new MalfunctionServerInterface.GetMalfunctionMultiListArg(lUserInterface);
                // The owner side sends only the user; other sides add the role and the state id as
                // search filters.
                if (!ReportRepairModule.getInstance().isOwnerSide()) {
                    lArg.setAppStaffRole(mRoleId);
                    lArg.setSearchStatus(mRepairReqStateBean.getRepairReqStateId());
                }
                MalfunctionDataModel.MalfunctionMultiPageBuzObjCache lMalfunctionMultiPageCache = getMalfunctionDataModel().getMalfunctionMultiPageCache();
                // True only while the cache is empty, for example on page 1 after reLoadFirstPage,
                // and false when appending page 2 to items already shown.
                boolean lIsShowBgLoadingUi = lMalfunctionMultiPageCache.isEmpty();
                getView().showLoadingMalfunctionListUi(lIsShowBgLoadingUi, true, false);
                ModelSource<List<MalfunctionBean>, MutiPageRequester> lModelSource = getMalfunctionDataModel().getBuzObjMultiListObservable(page, lArg);
                // The success callback ignores the emitted list and only resets the view; the view
                // reads items through the cache-backed getters below.
                mSubscription = lModelSource.Observable()
                        .subscribe(new Action1<List<MalfunctionBean>>() {
                            @Override
                            public void call(List<MalfunctionBean> malfunctionBeans) {
                                if (isViewAttached()) {
                                    getView().showLoadingMalfunctionListUi(false, false, false);
                                    getView().showMalfunctionListUi();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (isViewAttached()) {
                                    // When the shared utility handles the error itself, the list
                                    // is marked failed and no further checks run.
                                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                        getView().showLoadingMalfunctionListUi(false, false, false);
                                        getView().showFailMalfunctionListUi();
                                        return;
                                    }
                                    MalfunctionDataModel.MalfunctionMultiPageBuzObjCache lMalfunctionMultiPageCache = getMalfunctionDataModel().getMalfunctionMultiPageCache();
                                    // Treated as the end of data: the third loading flag is set,
                                    // and the empty view appears only when no earlier page was
                                    // cached, so a later page that runs out keeps the items
                                    // already shown.
                                    if (throwable instanceof NoSuchElementException) {
                                        getView().showLoadingMalfunctionListUi(false, false, true);
                                        if (lMalfunctionMultiPageCache.isEmpty()) {
                                            getView().showEmptyMalfunctionListUi();
                                        }
                                    } else if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // If this utility handles the request status, the method
                                        // returns with nothing else done here.
                                        if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            return;
                                        }
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        switch (lStateCode) {
                                            // State code 2003 takes the same path as
                                            // NoSuchElementException.
                                            case 2003: {
                                                getView().showLoadingMalfunctionListUi(false, false, true);
                                                if (lMalfunctionMultiPageCache.isEmpty()) {
                                                    getView().showEmptyMalfunctionListUi();
                                                }
                                                break;
                                            }
                                            // Any other code shows the server's own message along
                                            // with the failed-list state.
                                            default: {
                                                getView().showLoadingMalfunctionListUi(false, false, false);
                                                showInfo(lStateMsg);
                                                getView().showFailMalfunctionListUi();
                                                break;
                                            }
                                        }
                                    } else {
                                        // Unrecognised errors get a generic failure toast and a
                                        // printed stack trace.
                                        getView().showLoadingMalfunctionListUi(false, false, false);
                                        getView().showFailMalfunctionListUi();
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Looked up on every call from the state bean rather than kept in a field, so every method
     * here works on the model that MalfunctionDataManager returns for that bean.
     */
    private MalfunctionDataModel getMalfunctionDataModel() {
        return MalfunctionDataManager.getMalfunctionDataModel(mRepairReqStateBean);
    }

    /**
     * Non-null and still subscribed means a page request is in flight; it is the guard used by
     * checkRefresh and getMalfunctionList8Page.
     */
    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        // Unsubscribing stops any pending callbacks; the callbacks also check isViewAttached
        // before touching the view.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<MalfunctionBean> getMalfunctionBeanList() {
        MalfunctionDataModel.MalfunctionMultiPageBuzObjCache lMalfunctionMultiPageCache = getMalfunctionDataModel().getMalfunctionMultiPageCache();
        return lMalfunctionMultiPageCache.getPageBuzObjList();
    }

    /**
     * Returns whatever the cache gives for the position; selectMalfunction treats null as nothing
     * to select.
     */
    public MalfunctionBean getMalfunctionBean8Position(int position) {
        MalfunctionDataModel.MalfunctionMultiPageBuzObjCache lMalfunctionMultiPageCache = getMalfunctionDataModel().getMalfunctionMultiPageCache();
        return lMalfunctionMultiPageCache.getPageBuzObj8Position(position);
    }

    public void selectMalfunction(int position) {
        MalfunctionBean lMalfunctionBean8Position = getMalfunctionBean8Position(position);
        if (lMalfunctionBean8Position != null) {
            getView().showSelectedMalfunctionUiAction(lMalfunctionBean8Position);
        }
    }


    public int getMalfunctionBeanListCount() {
        MalfunctionDataModel.MalfunctionMultiPageBuzObjCache lMalfunctionMultiPageCache = getMalfunctionDataModel().getMalfunctionMultiPageCache();
        return lMalfunctionMultiPageCache.getPageBuzObjListSize();
    }

    /**
     * Clears cached pages without cancelling an in-flight request.
     */
    public void clearCache() {
        getMalfunctionDataModel().destroyBuzObjMultiCache();
    }

}
