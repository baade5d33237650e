/*
 * Loads the facility booking rules for the rules page behind a loading dialog. The dialog is
 * dismissed on success and on failure, before the view-attached check. A success hands the rules
 * to the view. A failure ends silently on an empty result; otherwise it goes to common error
 * handling, then to authority handling, then to a failure toast. Detaching cancels the request.
 */
package com.welbelia.clubhousebookingmodule.presenter;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.clubhousebookingmodule.view.inter.ClubHouseFacilityNoticeView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the booking rules (GetFacilityRemark) for the rules page.
 */
public class ClubHouseNoticePresenter extends BasePresenter<ClubHouseFacilityNoticeView> {

    /**
     * Only the latest request is kept; detachView cancels it.
     */
    private Subscription mSubscription;

    /**
     * A second call while one is still running starts another request, and the earlier request is
     * not cancelled.
     */
    public void GetFacilityRemark(Context context) {
        if (!isViewAttached()) return;
        UserInterface lUser = ClubHouseMvpModule.getInstance().getUser();
        // Without a user, nothing is loaded and the expired-identity UI is shown.
        if (null == lUser) {
            getView().showIdentityInvalidationUi("");
            return;
        }
        showLoadingDialog();
        mSubscription = ClubHouseBookingDataManager.getFacilityRemarkObservable(lUser)
                .subscribe(new Action1<ClubHouseBookingNoticeBean>() {
                    @Override
                    public void call(ClubHouseBookingNoticeBean noticeBean) {
                        // The dialog is dismissed before the attachment check, so it never stays
                        // open after the response arrives.
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        getView().updateNoticeDetail(noticeBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        // An empty result shows nothing and leaves the page as it is.
                        if (throwable instanceof NoSuchElementException) {
                            return;
                        }
                        // Common errors, such as network ones, are handled here and end the
                        // handler.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                            return;
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // The toast appears only when the authority handler did not take the
                            // error.
                            if (!HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), lRequestStatus)) {
                                getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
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
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
