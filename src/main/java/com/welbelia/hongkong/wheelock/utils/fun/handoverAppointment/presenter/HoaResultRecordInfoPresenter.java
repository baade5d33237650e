/*
 * Fills the record-info screen with the chosen handover date, the slot start time, a formatted
 * unit address and the owner's contact details. All of these are read from the shared
 * HoaDataManager.sCache except the address, which is built from the view's user. attachView stores
 * the user and binds the cache, so it must run before updateInfoUI, which dereferences mCache.
 * updateInfoUI asks the view for the user again, builds both address forms, and only then renders.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.functions.Action1;

public class HoaResultRecordInfoPresenter extends BasePresenter<HoaResultRecordView> {
    /**
     * Public state codes for callers; none of this class's methods read them.
     */
    public static final int STATE_COMMITTED = 1;
    public static final int STATE_RESERVATION_SUCCESS = 2;
    public static final int STATE_HANDOVER_SUCCESS = 3;

    /**
     * Set asynchronously by the subscription in attachView and stays null until the user
     * observable emits; a failed emission is swallowed and leaves it null.
     */
    private HoaUserInterface mStaffBean;
    int mArgs;
    ArrayList<String> mDatas;
    /**
     * Both address strings stay null until updateInfoUI's subscription emits; getUnitAddrClerk
     * returns null before that.
     */
    private String mUnitAddr;
    private String mUnitAddrClerk;

    private HoaDataManager.HandoverAppointmentCache mCache;

    @Override
    public void attachView(HoaResultRecordView view) {
        super.attachView(view);

        getView().getHoaUser()
                .subscribe(new Action1<HoaUserInterface>() {
                    @Override
                    public void call(HoaUserInterface hoaUserInterface) {
                        mStaffBean = hoaUserInterface;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        mCache = HoaDataManager.sCache;
    }


    public void updateInfoUI() {
        getView().getHoaUser()
                .subscribe(new Action1<HoaUserInterface>() {
                    @Override
                    public void call(HoaUserInterface hoaUserInterface) {
                        String lBuilding = hoaUserInterface.getBuilding();
                        String lUnit = hoaUserInterface.getUnit();
                        String lFloor = hoaUserInterface.getFloor();

                        // The helpers take building, floor, unit in that order, which differs from
                        // the order the fields are read above.
                        mUnitAddr = Helper_address.getAddressFormatString(getContext(), lBuilding, lFloor, lUnit);
                        mUnitAddrClerk = Helper_address.getAddressClerkFormatString(lBuilding, lFloor, lUnit);
                        // Rendering is called inside the callback because mUnitAddr is only ready
                        // once the user has been received.
                        showUnCommittedUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void showUnCommittedUi() {
        HandoverAppointmentBookInfo lBookInfo = mCache.getHandoverAppointmentBookInfo();
        HoaDate lSelectedHoaDate = mCache.getSelectedHoaDate();
        HoaSlotBean lSelectedHoaSlotBean = mCache.getSelectedHoaSlotBean();

        // Nothing is rendered unless both a date and a slot were chosen. Missing book info renders
        // empty owner, phone and email strings instead of failing.
        if (lSelectedHoaDate != null && lSelectedHoaSlotBean != null) {
            String lHoaDateStr = getHandoverHouseDateTime().toString("yyyy-MM-dd");
            // Formatted as 24-hour time, so a slot starting at half past two in the afternoon
            // shows "14:30".
            String lHoaTimeStr = lSelectedHoaSlotBean.getStartTime().toString("HH:mm");
            String lOwnerName = lBookInfo == null ? "" : lBookInfo.getOwnerName();
            String lTel = lBookInfo == null ? "" : lBookInfo.getTel();
            String lEmail = lBookInfo == null ? "" : lBookInfo.getEmail();

            getView().setHoaRecordInfoUi(lHoaDateStr, lHoaTimeStr, mUnitAddr, lOwnerName, lTel, lEmail);
        }
    }

    public String getUnitAddrClerk() {
        return mUnitAddrClerk;
    }

    /**
     * Falls back to the current time when no date is selected, so callers always get a non-null
     * DateTime.
     */
    public DateTime getHandoverHouseDateTime() {
        HoaDate lSelectedHoaDate = mCache.getSelectedHoaDate();
        return lSelectedHoaDate == null ? DateTime.now() : lSelectedHoaDate.getHandoverHouseDateTime();
    }


}
