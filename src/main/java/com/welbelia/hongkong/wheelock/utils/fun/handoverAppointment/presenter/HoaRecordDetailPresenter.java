/*
 * Loads one handover appointment record and hands it to the view, by one of two paths chosen by
 * the flag given to the constructor. In clerk mode, getApplySuccRecordDetail asks the view for the
 * user, then fetches the record from the server through HoaRecordDataModel using the id passed to
 * setHandoverHouseRecordId, so that setter must run first. Otherwise it reads the shared static
 * HoaDataManager.sCache and shows either the booked record or the pending selection. Both paths
 * need an attached view and keep the shown record for getHandoverAppointmentRecord. Attach and
 * detach are passed on to the cancel-booking and house-setting sub-presenters, which share the
 * same view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaRecordDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaRecordDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class HoaRecordDetailPresenter extends BasePresenter<HoaRecordDetailView> {

    /**
     * Request argument for the clerk path only; stays null until setHandoverHouseRecordId is
     * called.
     */
    private String mHandoverHouseRecordId;
    /**
     * Last record handed to showHoaRecordDetailUi on either path; null until a load succeeds.
     */
    private HandoverAppointmentRecord mHandoverAppointmentRecord;
    /**
     * Fixed at construction: true fetches from the server, false reads the shared cache.
     */
    private boolean mIsFromClerk;

    public HandoverAppointmentRecord getHandoverAppointmentRecord() {
        return mHandoverAppointmentRecord;
    }

    private HoaCancelBookPresenter mHoaCancelBookPresenter;
    private HoaHouseSettingPresenter mHoaHouseSettingPresenter;

    /**
     * The sub-presenters and the model are built here so attachView, detachView and the clerk
     * request can use them without null checks.
     */
    public HoaRecordDetailPresenter(boolean isFromClerk) {
        this.mIsFromClerk = isFromClerk;
        mHoaCancelBookPresenter = new HoaCancelBookPresenter();
        mHoaHouseSettingPresenter = new HoaHouseSettingPresenter();
        mHoaRecordDataModel = new HoaRecordDataModel();
    }

    public void setHandoverHouseRecordId(String handoverHouseRecordId) {
        this.mHandoverHouseRecordId = handoverHouseRecordId;
    }

    @Override
    public void attachView(HoaRecordDetailView view) {
        // The sub-presenters are attached to the same view before this presenter, so they are
        // ready when this presenter's view is live.
        mHoaCancelBookPresenter.attachView(view);
        mHoaHouseSettingPresenter.attachView(view);
        super.attachView(view);
    }

    /**
     * Formatted from the user's building, floor and unit on the cache path only; it is written
     * there and not read anywhere in this class.
     */
    private String mUnitAddr;

    public HoaCancelBookPresenter getHoaCancelBookPresenter() {
        return mHoaCancelBookPresenter;
    }

    public HoaHouseSettingPresenter getHoaHouseSettingPresenter() {
        return mHoaHouseSettingPresenter;
    }

    private HoaRecordDataModel mHoaRecordDataModel;
    /**
     * Copied from the static HoaDataManager.sCache at the start of each cache-path load;
     * showCommittedUi and showUnCommittedUi read it, so they must run only after that assignment.
     */
    private HoaDataManager.HandoverAppointmentCache mCache;
    private HoaUserInterface mHoaUserInterface;

    public void getApplySuccRecordDetail(){
        if (isViewAttached()){
            if (mIsFromClerk){
                // The user comes from the view; a null user ends the load without any UI change.
                getView().getHoaUser().subscribe(new Action1<HoaUserInterface>() {
                    @Override
                    public void call(HoaUserInterface hoaUserInterface) {
                        if (hoaUserInterface != null) {
                            HandoverAppointmentServerInterface.GetHandoverHouseBookedDetailsArg lArg =
                                    new HandoverAppointmentServerInterface.GetHandoverHouseBookedDetailsArg(
                                            hoaUserInterface.getUserId(), hoaUserInterface.getUserToken(),
                                            mHandoverHouseRecordId);

                            // The subscription is stored so detachView can cancel the request if
                            // the screen goes away mid-flight.
                            mSubscription = getHoaRecordDataModel().getBuzObjDetailObservable(lArg)
                                    .setMode(ModelSource.MODE_N)
                                    .Observable()
                                    .subscribe(new Action1<HandoverAppointmentRecord>() {
                                @Override
                                public void call(HandoverAppointmentRecord handoverAppointmentRecord) {
                                    // Checked again because the view may detach while the request
                                    // is running.
                                    if (isViewAttached()){
                                        mHandoverAppointmentRecord = handoverAppointmentRecord;
                                        getView().showHoaRecordDetailUi(handoverAppointmentRecord);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()){
                                        // The helper handles common exceptions itself and returns
                                        // true, leaving only the failure UI to show; a
                                        // NoSuchElementException means no record and shows the
                                        // empty UI; anything else shows the failure UI plus a
                                        // toast with the server's message for ErrorCodeException
                                        // or a generic string otherwise.
                                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())){
                                            getView().showFailHoaRecordDetailUi();
                                        } else if (throwable instanceof NoSuchElementException){
                                            getView().showEmptyHoaRecordDetailUi();
                                        } else {
                                            getView().showFailHoaRecordDetailUi();
                                            if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException lErrorCodeException =
                                                        (ErrorCodeException) throwable;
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
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            } else {
                // Cache path: no network request; the record and booking state are read
                // synchronously from the shared cache.
                getView().getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hoaUserInterface) {
                mCache = HoaDataManager.sCache;
                String lBuilding = hoaUserInterface.getBuilding();
                String lFloor = hoaUserInterface.getFloor();
                String lUnit = hoaUserInterface.getUnit();
                mUnitAddr = Helper_address
                        .getAddressFormatString(getContext(), lBuilding, lFloor, lUnit);

                HandoverHouseSettingBean lDateHoaResult = mCache.getDateHoaResult();
                // A booked result shows the stored record; otherwise the pending date and slot
                // decide what is shown.
                if (lDateHoaResult.isBooked()) {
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
    }

    private HoaRecordDataModel getHoaRecordDataModel() {
        return mHoaRecordDataModel;
    }

    /**
     * Shows the cached record and keeps it as the current record.
     */
    private void showCommittedUi() {
        HandoverAppointmentRecord lHandoverHouseRecord = mCache.getHandoverHouseRecord();
        mHandoverAppointmentRecord = lHandoverHouseRecord;
        getView().showHoaRecordDetailUi(lHandoverHouseRecord);
    }

    /**
     * Shows the cached record only when both a date and a slot have been selected; if either is
     * null the view is left unchanged and mHandoverAppointmentRecord is not updated.
     */
    private void showUnCommittedUi() {
        HandoverAppointmentRecord lHandoverHouseRecord = mCache.getHandoverHouseRecord();
        mCache.getHandoverAppointmentBookInfo();
        mCache.getHandoverHouseRecord();

        HoaDate lSelectedHoaDate = mCache.getSelectedHoaDate();
        HoaSlotBean lSelectedHoaSlotBean = mCache.getSelectedHoaSlotBean();

        if (lSelectedHoaDate != null && lSelectedHoaSlotBean != null) {
            getView().showHoaRecordDetailUi(lHandoverHouseRecord);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mHoaCancelBookPresenter.detachView(retainInstance);
        mHoaHouseSettingPresenter.detachView(retainInstance);
        // Only the clerk-path request is tracked; the cache path holds no subscription.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    /**
     * Holds only the most recent clerk-path request; a second load replaces the reference.
     */
    private Subscription mSubscription;
}
