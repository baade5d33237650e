/*
 * Loads one facility's detail by its id and keeps the result, so the booking and detail pages can
 * read its rules, title and contact number. Each update cancels the earlier request and always
 * reads from the backend. Success stores the bean and shows it. Failure shows the empty or failed
 * state and then the matching message or authority UI. Detaching cancels the request.
 */
package com.welbelia.clubhousebookingmodule.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.view.inter.ChbFacilityDetailView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads one facility's detail (GetFacilityDetails) for the booking page and the detail page, and
 * keeps it for them: the booking rules of the day picker, the title, the contact number.
 */
public class ClubHouseDetailPresenter extends BasePresenter<ChbFacilityDetailView> {

    /**
     * Fixed at construction, so one instance serves one facility for its whole life.
     */
    private final long mFacilityId;
    /**
     * Stays null until a load succeeds. A later failure keeps the last loaded value.
     */
    private ChbFacilityBean mChbFacilityBean;
    private Subscription mSubscription;

    public ClubHouseDetailPresenter(long facilityId) {
        mFacilityId = facilityId;
    }

    public long getFacilityId() {
        return mFacilityId;
    }

    /**
     * @return the facility once loaded, else null
     */
    public ChbFacilityBean getChbFacilityBean() {
        return mChbFacilityBean;
    }

    /**
     * Reads the detail again from the backend and shows it.
     */
    public void updateFacilityDetail() {
        if (!isViewAttached()) return;
        UserInterface lUser = ClubHouseMvpModule.getInstance().getUser();
        if (null == lUser) {
            getView().showIdentityInvalidationUi("");
            return;
        }
        // Cancelling the earlier request keeps an older response from replacing a newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingChbFacilityDetailUi();
        // true asks for a fresh read instead of a cached one.
        mSubscription = ClubHouseBookingDataManager.getFacilityDetailObservable(mFacilityId, lUser, true)
                .subscribe(new Action1<ChbFacilityBean>() {
                    @Override
                    public void call(ChbFacilityBean chbFacilityBean) {
                        // A response that arrives after detaching is dropped.
                        if (!isViewAttached()) return;
                        mChbFacilityBean = chbFacilityBean;
                        getView().showChbFacilityDetailUi(chbFacilityBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // No detail is treated as the empty state.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyChbFacilityDetailUi();
                            return;
                        }
                        // The failure state is shown before the error-specific handling below.
                        getView().showFailChbFacilityDetailUi();
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                            return;
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // Authority errors go to the view's own handling and stop here.
                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), lRequestStatus)) {
                                return;
                            }
                            switch (lRequestStatus.getStateCode()) {
                                // This state code is shown as empty rather than as a failure
                                // toast.
                                case 2003:
                                    getView().showEmptyChbFacilityDetailUi();
                                    break;
                                default:
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                    break;
                            }
                        } else {
                            // Any other throwable is only printed.
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops callbacks from reaching a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
