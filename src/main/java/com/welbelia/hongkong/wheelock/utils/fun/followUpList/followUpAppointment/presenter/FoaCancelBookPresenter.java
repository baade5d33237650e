/*
 * Cancels a booking and reports the outcome to an optional listener and, while a view is attached,
 * to the view. cancelBookFoa builds the cancel argument from the token, user id and booking id. It
 * then shows both the view's loading UI and a loading dialog and subscribes to FoaDataManager's
 * static cancel observable. A result type of 1 counts as success and passes the booking id back to
 * the view; any other value, or an error, leads to a failure UI. detachView drops the pending
 * subscription so its callbacks stop after the view goes away.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaCancelBookView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FoaCancelBookPresenter extends BasePresenter<FoaCancelBookView> {

  private OnCancelBookListener mListener;
  private Subscription mSubscription;
  ResultTypeBean mResultTypeBean;

  /**
   * 取消预约
   */
  public void cancelBookFoa(String UserToken, String userId, String malfunctionBookId) {
    // With no view attached the method returns at once, and neither the loading dialog nor the
    // request is started.
    if (isViewAttached()) {
      getView().showLoadingFoaCancelBookUi();
      // The token goes first and the user id second, matching this method's own parameter order.
      FoaServerInterface.CancelBookHandoverHouseArg lArg = new FoaServerInterface.CancelBookHandoverHouseArg(UserToken, userId, malfunctionBookId);
      showLoadingDialog();
      mSubscription = FoaDataManager.cancelBookHandoverHouseObservable(lArg)
          .subscribe(new Action1<ResultTypeBean>() {
            @Override
            public void call(ResultTypeBean SampleBean) {
              // Both callbacks dismiss the dialog before the attachment check, so it is closed
              // even when the view has gone.
              dismissLoadingDialog();
              if (mListener != null) {
                mListener.onCancelBookSucc(SampleBean);
              }
              if (isViewAttached()) {
                mResultTypeBean = SampleBean;
                ResultTypeBean resultTypeBean = SampleBean;
                int resultType = resultTypeBean.getResultType();
                // Only a result type of exactly 1 counts as success. For example, 0 or 2 shows the
                // cancel-failed message and the failure UI, even though the listener has already
                // received the bean through onCancelBookSucc.
                if (1 == resultType) {
                  getView().showFoaCancelBookUi(malfunctionBookId);
                } else {
                  showInfo(R.string.hoa_record_detail_cancel_fail);
                  getView().showFailFoaCancelBookUi();
                }
              }
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              dismissLoadingDialog();
              if (mListener != null) {
                mListener.onCancelBookFail(throwable);
              }
              if (isViewAttached()) {
                // When the shared helper reports the error as handled, only the failure UI is
                // shown. A NoSuchElementException maps to the empty UI instead.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                  getView().showFailFoaCancelBookUi();
                } else if (throwable instanceof NoSuchElementException) {
                  getView().showEmptyFoaCancelBookUi();
                } else {
                  getView().showFailFoaCancelBookUi();
                  // A server error code shows the server's state message. Other errors show the
                  // generic failure text and print their stack trace.
                  if (throwable instanceof ErrorCodeException) {
                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                    int stateCode = lRequestStatus.getStateCode();
                    String lStateMsg = lRequestStatus.getStateMsg();
                    showInfo(lStateMsg);
                  }
                  else {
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
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }

  public interface OnCancelBookListener {
    public void onCancelBookSucc(ResultTypeBean SampleBean);

    public void onCancelBookFail(Throwable t);
  }

  /**
   * Returns the last result delivered while a view was attached, or null before any such result.
   */
  public ResultTypeBean getResultTypeBean() {
    return mResultTypeBean;
  }

  public FoaCancelBookPresenter setListener(OnCancelBookListener listener) {
    mListener = listener;
    return this;
  }
}
