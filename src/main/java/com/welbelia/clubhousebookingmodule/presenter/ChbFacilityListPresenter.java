/*
 * Loads the estate's facility list for the clubhouse home page and drives the view through its
 * loading, list, empty and failure states. Only one request is in flight at a time. A new call
 * cancels the previous one, and detaching cancels the current one. The last successful result is
 * kept for later reads through getFacilityBeen.
 */
package com.welbelia.clubhousebookingmodule.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.view.inter.ChbFacilityListView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the facilities of the estate (GetFacilityNameList) for the clubhouse home page.
 */
public class ChbFacilityListPresenter extends BasePresenter<ChbFacilityListView> {

    /**
     * Replaced by the last successful result, not merged with it. It stays empty until the first
     * success.
     */
    private ArrayList<ChbFacilityBean> mFacilityBeen = new ArrayList<>();
    private Subscription mSubscription;

    public ArrayList<ChbFacilityBean> getFacilityBeen() {
        return mFacilityBeen;
    }

    /**
     * @param isReReq true reads the list from the backend again; false may answer the cached one
     */
    public void updateFacilityList(boolean isReReq) {
        // With no view attached, nothing is requested.
        if (!isViewAttached()) return;
        UserInterface lUser = ClubHouseMvpModule.getInstance().getUser();
        if (null == lUser) {
            // Without a user, no request is made and the view shows the expired-identity state.
            getView().showIdentityInvalidationUi("");
            return;
        }
        // Cancelling the earlier request keeps a slower, older response from overwriting a newer
        // one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingFacilityListUi();
        mSubscription = ClubHouseBookingDataManager.getFacilityListObservable(lUser, isReReq)
                .subscribe(new Action1<ArrayList<ChbFacilityBean>>() {
                    @Override
                    public void call(ArrayList<ChbFacilityBean> facilityBeen) {
                        // The view may have been detached while the request ran, so the result is
                        // dropped then.
                        if (!isViewAttached()) return;
                        mFacilityBeen = facilityBeen;
                        getView().showFacilityListUi(facilityBeen);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // An empty result is reported as a NoSuchElementException and shows the
                        // empty state, not the failure one.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyFacilityListUi();
                            return;
                        }
                        // The failure state is shown first; the steps below only add a message or
                        // a redirect on top of it.
                        getView().showFailFacilityListUi();
                        // Errors handled in common, such as network ones, end here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                            return;
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // Authority errors are handed to the view's own kick-out or permission
                            // UI.
                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), lRequestStatus)) {
                                return;
                            }
                            switch (lRequestStatus.getStateCode()) {
                                // This state code is shown as an empty list rather than as a
                                // failure toast.
                                case 2003:
                                    getView().showEmptyFacilityListUi();
                                    break;
                                default:
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                    break;
                            }
                        } else {
                            // Any other throwable is only printed; the view keeps its failure
                            // state.
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // After detaching, no callback can reach the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
