/*
 * Sends a mark-arrived request for one handover record and reports the outcome to an optional
 * listener and, while a view is attached, to the view. The constructor keeps the user id and token
 * and creates the data model. hoaArrive packs the id, token and record id into the request
 * argument and subscribes to the model's observable. On success the result is stored for
 * getResultTypeBean and the success UI is shown. On failure the error is sorted into the common,
 * empty or general failure path, and detachView cancels the pending subscription so its callbacks
 * stop.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaRecordDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaArriveView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FoaArrivePresenter extends BasePresenter<FoaArriveView> {

  private String mUserId;
  private String mUserToken;
  private OnFoaArriveListener mListener;
  private Subscription mSubscription;
  private FoaRecordDataModel mFoaRecordDataModel;
  ResultTypeBean mResultTypeBean;

  /**
   * Stores the credentials that every arrive request carries and creates the model that issues the
   * request.
   */
  public FoaArrivePresenter(String userId, String userToken) {
    this.mUserId = userId;
    this.mUserToken = userToken;
    mFoaRecordDataModel = new FoaRecordDataModel();
  }

  /**
   * 标记到达
   *
   * @param handoverHouseRecordId 手续记录id
   */
  public void hoaArrive(String handoverHouseRecordId) {
    // Nothing happens when no view is attached: no request is made and the listener is not
    // notified.
    if (isViewAttached()) {
      getView().showLoadingFoaArriveUi();
      FoaServerInterface.HandoverHouseBookedArrivedArg lArg = new FoaServerInterface.HandoverHouseBookedArrivedArg(mUserId, mUserToken, handoverHouseRecordId);
      mSubscription = getFoaRecordDataModel().hoaArriveObservable(lArg)
          .subscribe(new Action1<ResultTypeBean>() {
            @Override
            public void call(ResultTypeBean SampleBean) {
              // The listener is notified whether or not a view is attached.
              if (mListener != null) {
                mListener.onGetSampleDetailSucc(SampleBean);
              }
              if (isViewAttached()) {
                // The result is stored only while a view is attached, so otherwise
                // getResultTypeBean keeps its previous value, which is null at first.
                mResultTypeBean = SampleBean;
                getView().showFoaArriveUi();
              }
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              if (mListener != null) {
                mListener.onGetSampleDetailFail(throwable);
              }
              if (isViewAttached()) {
                // When the shared helper handles the error and returns true, only the failure UI
                // is shown here. A NoSuchElementException means there is no data and maps to the
                // empty UI.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                  getView().showFailFoaArriveUi();
                } else if (throwable instanceof NoSuchElementException) {
                  getView().showEmptyFoaArriveUi();
                } else {
                  getView().showFailFoaArriveUi();
                  // An ErrorCodeException shows the server's own state message. Any other error
                  // shows the generic failed-to-get-data text and prints its stack trace.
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

  private FoaRecordDataModel getFoaRecordDataModel() {
    return mFoaRecordDataModel;
  }

  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    // Each hoaArrive call overwrites mSubscription, so only the latest request is cancelled. The
    // null check covers a detach that happens before any request.
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }

  public interface OnFoaArriveListener {
    public void onGetSampleDetailSucc(ResultTypeBean SampleBean);

    public void onGetSampleDetailFail(Throwable t);
  }

  public ResultTypeBean getResultTypeBean() {
    return mResultTypeBean;
  }

  /**
   * Returns this so the listener can be set in a chain right after construction.
   */
  public FoaArrivePresenter setListener(OnFoaArriveListener listener) {
    mListener = listener;
    return this;
  }
}
