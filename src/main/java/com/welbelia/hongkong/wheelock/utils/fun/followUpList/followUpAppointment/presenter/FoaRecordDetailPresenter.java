/*
 * Shows the details of one handover booking, getting the record in one of two ways chosen at
 * construction. For a clerk it requests the record from the server using the id given through
 * setHandoverHouseRecordId, so that setter must be called first. Otherwise it reads the record
 * from the shared FoaDataManager cache, showing it when the cached settings say the house is
 * booked, or when a date and slot are selected. It also owns a cancel presenter and a
 * house-setting presenter, attaching and detaching them with itself so all three drive the same
 * view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaRecordDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FuaRecordSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaRecordDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FoaRecordDetailPresenter extends BasePresenter<FoaRecordDetailView> {

  /**
   * Last record shown; set by either path in getApplySuccRecordDetail and read through
   * getFoaRecord.
   */
  private FoaRecord mFoaRecord;

  /**
   * Holds only the clerk's detail request, which detachView cancels.
   */
  private Subscription mSubscription;

  private FulUserInterface mFulUserInterface;

  private boolean mIsFromClerk;

  /**
   * Taken from FoaDataManager.sCache on the non-clerk path before showCommittedUi or
   * showUnCommittedUi read it.
   */
  private FoaDataManager.FoaCache mCache;

  /**
   * Formatted from the user's building, floor and unit on the non-clerk path.
   */
  private String mUnitAddr;

  private String mHandoverHouseRecordId;

  /**
   * These children share this presenter's view and are reached through getFoaCancelBookPresenter
   * and getFoaHouseSettingPresenter.
   */
  private FoaCancelBookPresenter mFoaCancelBookPresenter;
  private FoaHouseSettingPresenter mFoaHouseSettingPresenter;
  private FoaRecordDataModel mFoaRecordDataModel;

  public FoaRecord getFoaRecord() {
    return mFoaRecord;
  }

  /**
   * The child presenters are built here, so the getters below never return null.
   */
  public FoaRecordDetailPresenter(boolean pIsFromClerk) {
    mIsFromClerk = pIsFromClerk;
    mFoaCancelBookPresenter = new FoaCancelBookPresenter();
    mFoaHouseSettingPresenter = new FoaHouseSettingPresenter();
    mFoaRecordDataModel = new FoaRecordDataModel();
  }

  public void setHandoverHouseRecordId(String pHandoverHouseRecordId) {
    mHandoverHouseRecordId = pHandoverHouseRecordId;
  }

  @Override
  public void attachView(FoaRecordDetailView view) {
    // Children attach before this presenter, so all three hold the same view.
    mFoaCancelBookPresenter.attachView(view);
    mFoaHouseSettingPresenter.attachView(view);
    super.attachView(view);
  }

  public FoaCancelBookPresenter getFoaCancelBookPresenter() {
    return mFoaCancelBookPresenter;
  }

  public FoaHouseSettingPresenter getFoaHouseSettingPresenter() {
    return mFoaHouseSettingPresenter;
  }

  /**
   * 基于保修申请单Id来获取查询记录详情
   */
  public void getApplySuccRecordDetail() {
    if (!isViewAttached()) return;

    // The flag from the constructor picks the path; both start from the user the view supplies,
    // and errors from getFoaUser are ignored.
    if (mIsFromClerk) {
      getView().getFoaUser()
          .subscribe(new Action1<FulUserInterface>() {
            @Override
            public void call(FulUserInterface pFulUserInterface) {
              // A null user ends here with no request and no UI change.
              if (pFulUserInterface != null) {
                final FoaServerInterface.GetHandoverHouseBookedDetailsArg lArg = new FoaServerInterface.GetHandoverHouseBookedDetailsArg(pFulUserInterface.getUserId(), pFulUserInterface.getUserToken(), mHandoverHouseRecordId);
                mSubscription = getFoaRecordDataModel().getBuzObjDetailObservable(lArg)
                    .setMode(ModelSource.MODE_N)
                    .Observable()
                    .subscribe(new Action1<FoaRecord>() {
                      @Override
                      public void call(FoaRecord pFoaRecord) {
                        if (!isViewAttached()) return;

                        mFoaRecord = pFoaRecord;
                        getView().showFoaRecordDetailUi(pFoaRecord);
                      }
                    }, new Action1<Throwable>() {
                      @Override
                      public void call(Throwable pThrowable) {
                        if (!isViewAttached()) return;

                        // Same order as in FoaHouseSettingPresenter: common errors, then the empty
                        // state on NoSuchElementException, then the failed state with either the
                        // server message or a generic toast.
                        if (ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())) {
                          getView().showFailFoaRecordDetailUi();
                          return;
                        }
                        if (pThrowable instanceof NoSuchElementException) {
                          getView().showEmptyFoaRecordDetailUi();
                          return;
                        }
                        getView().showFailFoaRecordDetailUi();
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
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
          });
    } else {
      getView().getFoaUser()
          .subscribe(new Action1<FulUserInterface>() {
            @Override
            public void call(FulUserInterface pFulUserInterface) {
              // The cache is read again on each call rather than kept from the constructor.
              mCache = FoaDataManager.sCache;

              final String lBuilding = pFulUserInterface.getBuilding();
              final String lFloor = pFulUserInterface.getFloor();
              final String lUnit = pFulUserInterface.getUnit();
              mUnitAddr = Helper_address.getAddressFormatString(getContext(), lBuilding, lFloor, lUnit);
              // isBooked on the cached settings picks which of the two record views to show.
              FuaRecordSettingBean lDateFoaResult = mCache.getDateFoaResult();
              if (lDateFoaResult.isBooked()) {
                showCommittedUi();
              } else {
                showUnCommittedUi();
              }
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
          });
    }
  }

  private FoaRecordDataModel getFoaRecordDataModel() {
    return mFoaRecordDataModel;
  }

  /**
   * 显示已提交的Ui
   */
  private void showCommittedUi() {
    // Booked case: the cached record is shown as is and kept in mFoaRecord.
    FoaRecord lHandoverHouseRecord = mCache.getHandoverHouseRecord();
    mFoaRecord = lHandoverHouseRecord;
    getView().showFoaRecordDetailUi(lHandoverHouseRecord);
  }

  /**
   * 显示未提交的Ui
   */
  private void showUnCommittedUi() {
    // Unbooked case: the cached record is shown only when both a date and a slot are selected; if
    // either is null nothing is shown and mFoaRecord is left unchanged.
    FoaRecord lHandoverHouseRecord = mCache.getHandoverHouseRecord();
    mCache.getFoaBookInfo();
    mCache.getHandoverHouseRecord();
    FoaDate selectedFoaDate = mCache.getSelectedFoaDate();
    FoaSlotBean selectedFoaSlotBean = mCache.getSelectedFoaSlotBean();
    if (selectedFoaDate == null) {
      return;
    }
    if (selectedFoaSlotBean == null) {
      return;
    }

    getView().showFoaRecordDetailUi(lHandoverHouseRecord);
  }

  @Override
  public void detachView(boolean retainInstance) {
    // Detaches itself, then both children, then cancels the clerk request so its callbacks stop.
    super.detachView(retainInstance);
    mFoaCancelBookPresenter.detachView(retainInstance);
    mFoaHouseSettingPresenter.detachView(retainInstance);
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }
}
