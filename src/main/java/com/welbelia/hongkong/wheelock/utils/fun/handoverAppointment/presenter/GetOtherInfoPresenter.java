/*
 * Loads one piece of other-info text for a given type and moves a view through its loading, shown,
 * empty and failed states. getOtherInfo subscribes to HoaDataManager's observable, and the success
 * callback caches the bean. When the view is told showOtherInfoUi, it can read that bean through
 * getOtherInfoBean. The type is passed back to every view callback, so one view can tell which
 * request a result belongs to. detachView cancels the pending subscription.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class GetOtherInfoPresenter extends BasePresenter<GetOtherInfoView> {
  /**
   * Null until the first successful load; each later success replaces it, whatever type that load
   * was for.
   */
  OtherInfoBean mOtherInfoBean;

  private Subscription mSubscription;

  /**
   * Does nothing when no view is attached. mSubscription holds only the latest request, so
   * detachView cancels only that one.
   */
  public void getOtherInfo(final int otherInfoType) {
    if (!isViewAttached()) {
      return;
    }
    getView().showLoadingOtherInfoUi(otherInfoType);
    HandoverAppointmentServerInterface.GetOtherInfoArg lArg = new HandoverAppointmentServerInterface.GetOtherInfoArg(otherInfoType);
    mSubscription = HoaDataManager.getOtherInfoObservable(lArg).subscribe(new Action1<OtherInfoBean>() {
      @Override
      public void call(OtherInfoBean otherInfoBean) {
        // Drops the result if the view went away while the request ran.
        if (!isViewAttached()) {
          return;
        }
        mOtherInfoBean = otherInfoBean;
        getView().showOtherInfoUi(otherInfoType);
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        if (!isViewAttached()) {
          return;
        }
        // When the shared handler reports that it has dealt with the error, only the fail UI is
        // shown and no toast follows.
        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
          GetOtherInfoPresenter.this.getView().showFailOtherInfoUi(otherInfoType);
          return;
        }
        // A NoSuchElementException is treated as no data and shown as the empty state, not as a
        // failure.
        if (throwable instanceof NoSuchElementException) {
          GetOtherInfoPresenter.this.getView().showEmptyOtherInfoUi(otherInfoType);
        } else {
          GetOtherInfoPresenter.this.getView().showFailOtherInfoUi(otherInfoType);
          // An ErrorCodeException carries a RequestStatus whose message is toasted as it stands;
          // any other error gets a generic toast and a printed stack trace.
          if (throwable instanceof ErrorCodeException) {
            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
            int lStateCode = lRequestStatus.getStateCode();
            String lStateMsg = lRequestStatus.getStateMsg();
            showInfo(lStateMsg);
          } else {
            showInfo(R.string.util_toast_failed_get_data);
            throwable.printStackTrace();
          }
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

  public OtherInfoBean getOtherInfoBean() {
    return mOtherInfoBean;
  }
}
