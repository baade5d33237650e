/*
 * Fills the booking info screen with a date, a time slot, a unit address and contact details,
 * taken from the static FoaDataManager.sCache and the user the view supplies. For a booked result
 * it shows the selected date and slot with the user's own name, phone and email. Otherwise it
 * shows the pending selection with the details from FoaBookInfo. attachView must run before
 * updateInfoUI, because it sets mCache.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FuaRecordSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultRecordView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.functions.Action1;

public class FoaResultRecordInfoPresenter extends BasePresenter<FoaResultRecordView> {

    int mArgs;
    /**
     * The user whose name, phone and email the booked screen shows. It is set when attachView's
     * user arrives and again in updateInfoUI before showCommittedUi reads it.
     */
    private FulUserInterface mStaffBean;
    /**
     * Points at the shared static cache. It is assigned in attachView, and every other method
     * reads it.
     */
    private FoaDataManager.FoaCache mCache;
    //已提交
    public static final int STATE_COMMITTED = 1;
    //tab已预约
    public static final int STATE_RESERVATION_SUCCESS = 2;
    //已交屋
    public static final int STATE_HANDOVER_SUCCESS = 3;
    ArrayList<String> mDatas;
    /**
     * Formatted in updateInfoUI before either screen is built, and used by both.
     */
    private String mUnitAddr;

    @Override
    public void attachView(FoaResultRecordView view) {
        super.attachView(view);
        // mStaffBean is set asynchronously. updateInfoUI also sets it from the user it receives
        // before a booked record is shown, since showCommittedUi reads it.
        getView().getFoaUser()
                .subscribe(new Action1<FulUserInterface>() {
                    @Override
                    public void call(FulUserInterface fulUserInterface) {
                        mStaffBean = fulUserInterface;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mCache = FoaDataManager.sCache;
    }

    /**
     * Once the user arrives, it builds the unit address and then fills the booked or the pending
     * screen, depending on the cached setting's isBooked.
     */
    public void updateInfoUI() {
        getView().getFoaUser()
                .subscribe(new Action1<FulUserInterface>() {
                    @Override
                    public void call(FulUserInterface fulUserInterface) {

                        String lBuilding = fulUserInterface.getBuilding();
                        String lFloor = fulUserInterface.getFloor();
                        String lUnit = fulUserInterface.getUnit();
                        mUnitAddr = Helper_address.getAddressFormatString(getContext(), lBuilding, lFloor, lUnit);

                        // The cached setting must already be present, because isBooked is called
                        // on it without a null check.
                        FuaRecordSettingBean lDateFoaResult  = mCache.getDateFoaResult();
                        if (lDateFoaResult.isBooked()) {
                            mStaffBean = fulUserInterface;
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

    private void showCommittedUi() {
        // Parses the booked date with Joda and keeps only its day as yyyy-MM-dd. The time text
        // comes ready-made from the selected slot.
        String lBookDate = mCache.getSelectedFoaDate().getBookDate();
        String lFoaDateStr = new DateTime(lBookDate).toString("yyyy-MM-dd");
        String lFoaTimeStr = mCache.getSelectedFoaSlotBean().getStartEndTimePeriod();
        String lOwnerName = mStaffBean.getUserName();
        String lTel = mStaffBean.getMobilePhone();
        String lEmail = mStaffBean.getEmail();
        getView().setFoaRecordInfoUi(lFoaDateStr, lFoaTimeStr, mUnitAddr, lOwnerName, lTel, lEmail);
    }

    private void showUnCommittedUi() {
        FoaBookInfo lBookInfo = mCache.getFoaBookInfo();
        FoaDate lSelectedFoaDate = mCache.getSelectedFoaDate();
        FoaSlotBean lSelectedFoaSlotBean = mCache.getSelectedFoaSlotBean();
        // Without both a selected date and a selected slot the view is left unchanged.
        if(lSelectedFoaDate == null || lSelectedFoaSlotBean == null) {
            return;
        }
        String lFoaDateStr = getHandoverHouseDateTime().toString("yyyy-MM-dd");
        // Joins the slot's start and end as HH:mm, so 09:00 and 10:30 become "09:00-10:30".
        String lFoaTimeStr = String.format("%1$s-%2$s", lSelectedFoaSlotBean.getStartTime().toString("HH:mm"), lSelectedFoaSlotBean.getEndTime().toString("HH:mm"));
        // When there is no FoaBookInfo, the owner, phone and email are shown as empty strings.
        String lOwnerName = lBookInfo == null ? "" : lBookInfo.getOwnerName();
        String lTel = lBookInfo == null ? "" : lBookInfo.getTel();
        String lEmail = lBookInfo == null ? "" : lBookInfo.getEmail();
        getView().setFoaRecordInfoUi(lFoaDateStr, lFoaTimeStr, mUnitAddr, lOwnerName, lTel, lEmail);
    }

    /**
     * Falls back to the current time when no date is selected. showUnCommittedUi calls this only
     * after it has checked that a date is selected.
     */
    public DateTime getHandoverHouseDateTime() {
        FoaDate lSelectedFoaDate = mCache.getSelectedFoaDate();
        return lSelectedFoaDate == null ? DateTime.now() : lSelectedFoaDate.getHandoverHouseDateTime();
    }
}
