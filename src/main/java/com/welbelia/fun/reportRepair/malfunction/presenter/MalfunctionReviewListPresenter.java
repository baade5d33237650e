/*
 * Backs the same list view interface with one list fetched by getScoreClassObservable, which is
 * stored in mMalfunctionBeans and served by the position and size getters. Whether to load, and
 * whether to show the empty view, is still decided from the static model's multi-page cache, which
 * reLoadFirstPage and clearCache empty. mSubscription ensures only one fetch runs at a time and is
 * cancelled in detachView. Errors follow the common, end-of-data, error-code and generic branches.
 */
package com.welbelia.fun.reportRepair.malfunction.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionDataManager;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionDataModel;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface;
import com.welbelia.fun.reportRepair.malfunction.model.bean.MalfunctionBean;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionReviewListPresenter extends BasePresenter<MalfunctionMultiListView> {

    /**
     * Loads only when no fetch is active and the shared multi-page cache is empty.
     */
    public void checkRefresh() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            MalfunctionDataModel.MalfunctionMultiPageBuzObjCache lMalfunctionMultiPageCache = MalfunctionDataManager.sMalfunctionDataModel.getMalfunctionMultiPageCache();
            boolean lEmpty = lMalfunctionMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    /**
     * Unlike a cancel-first reload, this clears the cache and asks for a load while any running
     * fetch stays subscribed, in which case getMalfunctionList8Page returns without starting a new
     * one.
     */
    public void reLoadFirstPage() {
        MalfunctionDataManager.sMalfunctionDataModel.destroyBuzObjMultiCache();
        getView().showMalfunctionListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getMalfunctionList8Page(1);
    }

    /**
     * Uses the shared cache's end flag and next page number to decide whether to call
     * getMalfunctionList8Page again.
     */
    public void loadNextPage() {
        MalfunctionDataModel.MalfunctionMultiPageBuzObjCache lMalfunctionMultiPageCache = MalfunctionDataManager.sMalfunctionDataModel.getMalfunctionMultiPageCache();
        if (!lMalfunctionMultiPageCache.isReachEnd()) {
            Integer lNextPage = lMalfunctionMultiPageCache.getNextPagination();
            getMalfunctionList8Page(lNextPage);
        }
    }

    /**
     * Skipped when the view is detached or a fetch is still subscribed; a missing login shows the
     * no-user action and stops.
     */
    public void getMalfunctionList8Page(int page) {
        if (isViewAttached()) {
            if (mSubscription == null || mSubscription.isUnsubscribed()) {
                UserInterface lUserInterface;
                try {
                    lUserInterface = getView().getUser_2();
                } catch (UserNotLoginException e) {
                    getView().showUserNoExistUiAction();
                    return;
                }
                MalfunctionDataModel.MalfunctionMultiPageBuzObjCache lMalfunctionMultiPageCache = MalfunctionDataManager.sMalfunctionDataModel.getMalfunctionMultiPageCache();
                // The first loading flag is true only while the shared cache is empty.
                boolean lIsShowBgLoadingUi = lMalfunctionMultiPageCache.isEmpty();
                getView().showLoadingMalfunctionListUi(lIsShowBgLoadingUi, true, false);
                // The request is built from the user alone.
                MalfunctionServerInterface.GetScoreClassDetailArg lArg = new MalfunctionServerInterface.GetScoreClassDetailArg(lUserInterface);
                mSubscription = MalfunctionDataManager.sMalfunctionDataModel.getScoreClassObservable(lArg)
                        .Observable()
                        .subscribe(new Action1<List<MalfunctionBean>>() {
                            @Override
                            public void call(List<MalfunctionBean> malfunctionBeans) {
                                if (isViewAttached()) {
                                    // Each successful fetch replaces the stored list wholesale, so
                                    // the view reads the new items through getMalfunctionBeanList
                                    // and the position getter.
                                    mMalfunctionBeans = malfunctionBeans;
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
                                    MalfunctionDataModel.MalfunctionMultiPageBuzObjCache lMalfunctionMultiPageCache = MalfunctionDataManager.sMalfunctionDataModel.getMalfunctionMultiPageCache();
                                    // Treated as end of data, and the empty view is chosen by the
                                    // shared cache's emptiness, not by mMalfunctionBeans.
                                    if (throwable instanceof NoSuchElementException) {
                                        getView().showLoadingMalfunctionListUi(false, false, true);
                                        if (lMalfunctionMultiPageCache.isEmpty()) {
                                            getView().showEmptyMalfunctionListUi();
                                        }
                                    } else if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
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
                                            // Other codes mark the list failed and show the server
                                            // message.
                                            default: {
                                                getView().showFailMalfunctionListUi();
                                                showInfo(lStateMsg);
                                                break;
                                            }
                                        }
                                    } else {
                                        // Unrecognised errors get a generic failure toast and a
                                        // printed stack trace.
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
     * Non-null and still subscribed means a fetch is in flight; checked by checkRefresh and
     * getMalfunctionList8Page.
     */
    private Subscription mSubscription;
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Starts as an empty list so the getters work before the first fetch completes.
     */
    private List<MalfunctionBean> mMalfunctionBeans = new ArrayList<>();
    public List<MalfunctionBean> getMalfunctionBeanList() {
        // Falls back to a fresh empty list when a fetch delivered null.
        return mMalfunctionBeans != null ? mMalfunctionBeans : new ArrayList<MalfunctionBean>();
    }

    /**
     * The position must lie from 0 to size minus 1; List.get throws IndexOutOfBoundsException
     * outside that range.
     */
    public MalfunctionBean getMalfunctionBean8Position(int position) {
        return mMalfunctionBeans.get(position);
    }

    public void selectMalfunction(int position) {
        MalfunctionBean lMalfunctionBean8Position = getMalfunctionBean8Position(position);
        // The null check covers a null element stored in the list.
        if (lMalfunctionBean8Position != null) {
            getView().showSelectedMalfunctionUiAction(lMalfunctionBean8Position);
        }
    }

    public int getMalfunctionBeanListSize() {
        return mMalfunctionBeans.size();
    }

    /**
     * Clears only the shared multi-page cache; mMalfunctionBeans keeps the last fetched items
     * until the next successful fetch.
     */
    public void clearCache() {
        MalfunctionDataManager.sMalfunctionDataModel.destroyBuzObjMultiCache();
    }

}
