/*
 * Cancels a handover-house booking and reports the result to a HoaCancelBookView and to an
 * optional OnCancelBookListener. cancelBookHoa takes the credentials on each call, shows both the
 * view's loading UI and a loading dialog, and then subscribes to HoaDataManager's cancel
 * observable. Each callback closes the dialog first, then tells the listener, and touches the view
 * only if it is still attached. A result counts as a successful cancel only when its result type
 * is 1.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaCancelBookView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class HoaCancelBookPresenter extends BasePresenter<HoaCancelBookView> {
  /**
   * Last result delivered on success, kept even when its result type is not 1.
   */
  ResultTypeBean mResultTypeBean;

  private Subscription mSubscription;
  private OnCancelBookListener mListener;

  public void cancelBookHoa(final String userToken, final String userId, final String handoverHouseRecordId) {
    if (!isViewAttached()) {
      return;
    }
    getView().showLoadingHoaCancelBookUi();
    // The argument order here is token, user id, record id.
    HandoverAppointmentServerInterface.CancelBookHandoverHouseArg lArg = new HandoverAppointmentServerInterface.CancelBookHandoverHouseArg(userToken, userId, handoverHouseRecordId);
    showLoadingDialog();
    mSubscription = HoaDataManager.cancelBookHandoverHouseObservable(lArg).subscribe(new Action1<ResultTypeBean>() {
      @Override
      public void call(ResultTypeBean resultTypeBean) {
        // Dismissed before the attach check, so the dialog closes even if the view was detached in
        // the meantime.
        dismissLoadingDialog();

        if (mListener != null) {
          // The listener gets the result whatever its result type, so it must check for 1 itself
          // to know whether the cancel went through.
          mListener.onCancelBookSucc(resultTypeBean);
        }
        if (!isViewAttached()) {
          return;
        }
        mResultTypeBean = resultTypeBean;
        // Example: a result type of 1 shows the success UI with the record id, so the view can
        // update that record; 0 or any other value toasts the cancel failure and shows the fail
        // UI.
        if (1 == resultTypeBean.getResultType()) {
          getView().showHoaCancelBookUi(handoverHouseRecordId);
        } else {
          showInfo(R.string.hoa_record_detail_cancel_fail);
          getView().showFailHoaCancelBookUi();
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        dismissLoadingDialog();
        if (mListener != null) {
          mListener.onCancelBookFail(throwable);
        }
        if (!isViewAttached()) {
          return;
        }
        // The error path uses the same order as the other presenters: the shared handler first,
        // then the empty state for NoSuchElementException, then the fail UI with a server or
        // generic toast.
        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
          HoaCancelBookPresenter.this.getView().showFailHoaCancelBookUi();
          return;
        }
        if (throwable instanceof NoSuchElementException) {
          HoaCancelBookPresenter.this.getView().showEmptyHoaCancelBookUi();
        } else {
          HoaCancelBookPresenter.this.getView().showFailHoaCancelBookUi();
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

  public ResultTypeBean getResultTypeBean() {
    return mResultTypeBean;
  }

  public HoaCancelBookPresenter setListener(OnCancelBookListener listener) {
    mListener = listener;
    return this;
  }

  public interface OnCancelBookListener {

    void onCancelBookSucc(ResultTypeBean resultTypeBean);

    void onCancelBookFail(Throwable throwable);
  }
}
