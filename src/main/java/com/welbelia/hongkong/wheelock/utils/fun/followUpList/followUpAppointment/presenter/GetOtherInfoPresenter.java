/*
 * Fetches extra information of a given type from FoaDataManager and moves the view through
 * loading, shown, empty or failed states for that type. getOtherInfo starts the request and keeps
 * its subscription. The success callback stores the result so getOtherInfoBean can return it, and
 * detachView cancels the pending request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 公共的presenter
 */
public class GetOtherInfoPresenter extends BasePresenter<GetOtherInfoView> {

    /**
     * Holds only the latest request. Each getOtherInfo call overwrites it, so detachView can
     * cancel only the most recent one.
     */
    private Subscription mSubscription;
    /**
     * Null until the first successful load. A later failure leaves the previous value in place.
     */
    OtherInfoBean mOtherInfoBean;

    public void getOtherInfo(final int otherInfoType) {
        // When no view is attached, nothing is shown and no request is made.
        if (isViewAttached()) {
            getView().showLoadingOtherInfoUi(otherInfoType);
            FoaServerInterface.GetOtherInfoArg lArg = new FoaServerInterface.GetOtherInfoArg(otherInfoType);
            mSubscription = FoaDataManager.getOtherInfoObservable(lArg)
                    .subscribe(new Action1<OtherInfoBean>() {
                        @Override
                        public void call(OtherInfoBean otherInfoBean) {
                            if (isViewAttached()) {
                                // Stored before showOtherInfoUi is called, so the view can read it
                                // through getOtherInfoBean while drawing.
                                mOtherInfoBean = otherInfoBean;
                                getView().showOtherInfoUi(otherInfoType);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // If the shared helper reports that it handled the error, only the
                                // failed state is shown. Otherwise a NoSuchElementException means
                                // there is no data and shows the empty state.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable,
                                        getView())) {
                                    getView().showFailOtherInfoUi(otherInfoType);
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyOtherInfoUi(otherInfoType);
                                } else {
                                    getView().showFailOtherInfoUi(otherInfoType);
                                    // A server error code shows the server's own state message.
                                    // Any other error shows a generic failed-to-load message and
                                    // prints the stack trace.
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException
                                                = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);
                                    } else {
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
        // The field is null when no request was ever made. The isUnsubscribed check skips a
        // request that has already ended.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public OtherInfoBean getOtherInfoBean() {
        return mOtherInfoBean;
    }
}
