/*
 * Marks a booked handover-house record as arrived, using the user id and token fixed at
 * construction. hoaArrive builds the request argument and subscribes to the presenter's own
 * HoaRecordDataModel observable. It sends the ResultTypeBean or the error both to an optional
 * OnHoaArriveListener and to the attached HoaArriveView, which shows a loading, done, empty or
 * failed state. detachView cancels the pending request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaRecordDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaArriveView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class HoaArrivePresenter extends BasePresenter<HoaArriveView> {
  /**
   * Last successful result; null until hoaArrive succeeds, and meant to be read through
   * getResultTypeBean after showHoaArriveUi.
   */
  ResultTypeBean mResultTypeBean;

  private HoaRecordDataModel mHoaRecordDataModel;
  private Subscription mSubscription;
  private OnHoaArriveListener mListener;

  private String mUserId, mUserToken;

  /**
   * These credentials are reused by every hoaArrive call, and each presenter creates its own data
   * model.
   */
  public HoaArrivePresenter(String userId, String userToken) {
    this.mUserId = userId;
    this.mUserToken = userToken;
    this.mHoaRecordDataModel = new HoaRecordDataModel();
  }

  public void hoaArrive(final String handoverHouseRecordId) {
    if (!isViewAttached()) {
      return;
    }
    getView().showLoadingHoaArriveUi();
    // The argument order is user id, token, record id, unlike the cancel request, which takes the
    // token first.
    HandoverAppointmentServerInterface.HandoverHouseBookedArrivedArg lArg = new HandoverAppointmentServerInterface.HandoverHouseBookedArrivedArg(mUserId, mUserToken, handoverHouseRecordId);
    mSubscription = getHoaRecordDataModel().hoaArriveObservable(lArg).subscribe(new Action1<ResultTypeBean>() {
      @Override
      public void call(ResultTypeBean resultTypeBean) {
        // The listener is told before the attach check, so it hears the outcome even when the view
        // has gone; only the view update is skipped.
        if (mListener != null) {
          mListener.onGetSampleDetailSucc(resultTypeBean);
        }
        if (!isViewAttached()) {
          return;
        }
        mResultTypeBean = resultTypeBean;
        getView().showHoaArriveUi();
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        if (mListener != null) {
          mListener.onGetSampleDetailFail(throwable);
        }
        if (!isViewAttached()) {
          return;
        }
        // Errors that the shared utility handles end with the fail UI alone. A
        // NoSuchElementException becomes the empty state. Any other error shows the fail UI plus a
        // toast with the server message or a generic text.
        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
          HoaArrivePresenter.this.getView().showFailHoaArriveUi();
          return;
        }
        if (throwable instanceof NoSuchElementException) {
          HoaArrivePresenter.this.getView().showEmptyHoaArriveUi();
        } else {
          HoaArrivePresenter.this.getView().showFailHoaArriveUi();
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

  private HoaRecordDataModel getHoaRecordDataModel() {
    return mHoaRecordDataModel;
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

  /**
   * Returns this so the call can be chained after the constructor.
   */
  public HoaArrivePresenter setListener(OnHoaArriveListener listener) {
    mListener = listener;
    return this;
  }

  public interface OnHoaArriveListener {

    /**
     * Called with the raw result on success, whether or not a view is attached.
     */
    void onGetSampleDetailSucc(ResultTypeBean resultTypeBean);

    void onGetSampleDetailFail(Throwable throwable);
  }
}
