/*
 * Drives the owner-details form that submits a booking for the slot already selected and cached in
 * FoaDataManager. It owns two child presenters, for house settings and other info, and forwards
 * attach and detach to them before its own call, so one view serves all three. commitReservation
 * checks phone lengths and email formats and shows a message for the first check that fails. It
 * then waits for the view's login observable, books through FoaDataManager and branches on the
 * returned result type. The shuttle-bus address and arrival time are plain state held for the
 * caller.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaResultType;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.CommitOwnerInformationView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FoaCommitOwnerInformationPresenter extends BasePresenter<CommitOwnerInformationView> {

  private String mShuttleBusAdd;
  private String mShuttleBusArriveTime;
  /**
   * Both child presenters are created eagerly and exposed through getters so the view can drive
   * them directly.
   */
  FoaHouseSettingPresenter mFoaHouseSettingPresenter = new FoaHouseSettingPresenter();
  GetOtherInfoPresenter mGetOtherInfoPresenter = new GetOtherInfoPresenter();
  int mArgs;
  ArrayList<String> mDatas;

  public String getShuttleBusAdd() {
    return mShuttleBusAdd;
  }

  public void setShuttleBusAdd(String shuttleBusAdd) {
    this.mShuttleBusAdd = shuttleBusAdd;
  }

  public String getShuttleBusArriveTime() {
    return mShuttleBusArriveTime;
  }

  public void setShuttleBusArriveTime(String shuttleBusArriveTime) {
    this.mShuttleBusArriveTime = shuttleBusArriveTime;
  }

  public FoaHouseSettingPresenter getFoaHouseSettingPresenter() {
    return mFoaHouseSettingPresenter;
  }

  public GetOtherInfoPresenter getGetOtherInfoPresenter() {
    return mGetOtherInfoPresenter;
  }

  @Override
  public void attachView(CommitOwnerInformationView view) {
    // Children are attached and detached before the base call, so their attachment always changes
    // together with this presenter's.
    mFoaHouseSettingPresenter.attachView(view);
    mGetOtherInfoPresenter.attachView(view);
    super.attachView(view);
  }

  @Override
  public void detachView(boolean retainInstance) {
    mFoaHouseSettingPresenter.detachView(retainInstance);
    mGetOtherInfoPresenter.detachView(retainInstance);
    super.detachView(retainInstance);
  }

  /**
   * Returns true only when all three strings are non-null and non-empty. Whitespace-only text
   * passes, because TextUtils.isEmpty does not trim.
   */
  public boolean isDataValid(String name, String phoneNumber, String emailAddr) {
    return (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(emailAddr));
  }

  /**
   * Returns false at the first null or empty item. With no arguments the loop never runs and the
   * result is true.
   */
  public boolean isDataValid(String... dataItem) {
    for (String item : dataItem) {
      if (TextUtils.isEmpty(item)) {
        return false;
      }
    }
    return true;
  }

  public void commitReservation(final String name, final String phoneNumber1, final String email1,
                                String tel2, final String email2, final String malfunctionId) {
    // Reads the first cached owner-info row through LitePal and saves it back before any
    // validation runs.
    FoaOwnerInfoCacheBean lFoaOwnerInfoCacheBean = DataSupport.findFirst(FoaOwnerInfoCacheBean.class);
    lFoaOwnerInfoCacheBean.save();
    // The primary phone must be 8 to 15 characters long, inclusive: 7 characters fails and 15
    // passes. The second phone and both emails are checked only when non-empty, so they are
    // optional.
    if (phoneNumber1.length() < 8 || phoneNumber1.length() > 15) {
      showInfo(R.string.ful_phone);
    } else if (!TextUtils.isEmpty(tel2) && (tel2.length() < 8 || tel2.length() > 15)) {
      showInfo(R.string.ful_phone2);
    } else if (!TextUtils.isEmpty(email1) && !SysRes.isEmailStrValid(email1)) {
      showInfo(R.string.handover_Please_enter_a_correct_email);
    } else if (!TextUtils.isEmpty(email2) && !SysRes.isEmailStrValid(email2)) {
      showInfo(R.string.handover_Please_enter_a_correct_email2);
    } else {
      // The booking info and the selected slot are captured as finals at submit time. The
      // callbacks therefore use these values even if the cache changes later.
      final FoaBookInfo lHabi = new FoaBookInfo(name, phoneNumber1, email1);
      final FoaSlotBean lSelectedFoaSlotBean = FoaDataManager.sCache.getSelectedFoaSlotBean();
      // Booking starts only after the view's login observable emits a user. Because the loading
      // dialog is shown inside flatMap, it appears only once a user is available.
      getView().showUserLoginUiAction()
          .flatMap(new Func1<UserInterface, Observable<FoaResultType>>() {
            @Override
            public Observable<FoaResultType> call(UserInterface userInterface) {
              showLoadingDialog();
              return FoaDataManager.BookHandoverHouse(userInterface, lSelectedFoaSlotBean, malfunctionId);
            }
          })
          .subscribe(new Action1<FoaResultType>() {
            @Override
            public void call(FoaResultType foaResultType) {
              dismissLoadingDialog();
              if (isViewAttached()) {
                // Result 1 caches the booking info, sets the record-page dialog flag and navigates
                // to the result record UI. Result 2 means the chosen period has no places left,
                // and any other value shows a generic try-again message.
                switch (foaResultType.getResultType()) {
                  case 1:
                    FoaDataManager.sCache.setFoaBookInfo(lHabi);
                    FoaDataManager.sCache.setIfShowDialogInRecordStatePage(true);
                    getView().go2FoaResultRecordUi();
                    break;
                  case 2:
                    String lResourceString = getView().getResourceString(R.string.handover_The_surplus_places_is_0_please_re_select_period);
                    getView().showInfo(lResourceString);
                    break;
                  default:
                    String lResourceStringFailed = getView().getResourceString(R.string.handover_Reservation_failed_please_try_again_later);
                    getView().showInfo(lResourceStringFailed);
                    break;
                }
              }
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              dismissLoadingDialog();
              // When the common helper has already handled the error, nothing more is shown.
              // Missing-data, network and server-format errors share the network-failure message,
              // and any other error is only printed.
              if (isViewAttached() && !ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                if (throwable instanceof NoSuchElementException ||
                    throwable instanceof ModelSource.NetworkException ||
                    throwable instanceof ServerResultFormatException) {
                  getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                } else {
                  throwable.printStackTrace();
                }
              }
            }
          });
    }
  }
}
