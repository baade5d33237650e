/*
 * Loads the booking settings for one handover house and reports the outcome two ways: to an
 * optional listener, and to the attached view as loading, loaded, empty or failed states. A
 * successful result received while a view is attached is kept for getFuaRecordSettingBean.
 * detachView cancels the pending request, so neither the listener nor the view hears from it
 * afterwards.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FuaRecordSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaHouseSettingView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FoaHouseSettingPresenter extends BasePresenter<FoaHouseSettingView> {

  /**
   * Filled only when a result arrives while a view is attached; null before then.
   */
  FuaRecordSettingBean mFuaRecordSettingBean;

  private Subscription mSubscription;
  private OnHouseSettingListener mListener;

  /**
   * Returns at once without a view; otherwise shows the loading state and builds the request from
   * the user's id and token plus the house id.
   */
  public void getHouseSetting(FulUserInterface pUserInterface, String handoverHouseId) {
    if (!isViewAttached()) return;

    getView().showLoadingHouseSettingUi();
    final FoaServerInterface.GetMalfunctionBookSettingArg lArg = new FoaServerInterface.GetMalfunctionBookSettingArg(pUserInterface.getUserId(), pUserInterface.getUserToken(), handoverHouseId);
    mSubscription = FoaDataManager.getHandoverHouseSettingObservable(lArg)
        .subscribe(new Action1<FuaRecordSettingBean>() {
          @Override
          public void call(FuaRecordSettingBean fuaRecordSettingBean) {
            // The listener hears the result before the view check, so it is told even when no view
            // is attached.
            if (mListener != null) {
              mListener.onGetHouseSettingSucc(fuaRecordSettingBean);
            }
            if (!isViewAttached()) return;
            mFuaRecordSettingBean = fuaRecordSettingBean;
            getView().showHouseSettingUi();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable pThrowable) {
            // The listener is told of every error before any view handling, whatever its type.
            if (mListener != null) {
              mListener.onGetHouseSettingFail(pThrowable);
            }
            if (!isViewAttached()) return;

            // Order matters: common errors first, then NoSuchElementException as the empty state,
            // then any other error as failed; an ErrorCodeException shows the server's message,
            // anything else a generic toast and a stack trace.
            if (ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())) {
              getView().showFailHouseSettingUi();
              return;
            }
            if (pThrowable instanceof NoSuchElementException) {
              getView().showEmptyHouseSettingUi();
              return;
            }
            getView().showFailHouseSettingUi();
            if (pThrowable instanceof ErrorCodeException) {
              // 这里区分 Logcat 系统出错与信息错误
              ErrorCodeException lErrorCodeException = (ErrorCodeException) pThrowable;
              final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
              lRequestStatus.getStateCode();
              final String errorMessage = lRequestStatus.getStateMsg();
              showInfo(errorMessage);
              return;
            }
            showInfo(R.string.util_toast_failed_get_data);
            pThrowable.printStackTrace();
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

  public FuaRecordSettingBean getFuaRecordSettingBean() {
    return mFuaRecordSettingBean;
  }

  /**
   * Returns this so it can be chained after construction.
   */
  public FoaHouseSettingPresenter setListener(OnHouseSettingListener pListener) {
    mListener = pListener;
    return this;
  }

  public interface OnHouseSettingListener {

    void onGetHouseSettingSucc(FuaRecordSettingBean pFuaRecordSettingBean);

    void onGetHouseSettingFail(Throwable pThrowable);
  }
}
