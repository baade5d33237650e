/*
 * Shows the handover state label on the record-state page and, at most once per result type, a tip
 * dialog containing the appointment date and time. The result type is fixed when the presenter is
 * created: 2 if the cached date result is booked, otherwise 1. HoaResult.getObj8HoaState picks one
 * of five values by that type. mCache.getObj8ResultType chooses between strings from the locally
 * selected date and slot and strings from the server record. For some types it also refreshes the
 * user's info through the UpdateUserInfoPresenter base and shows the evaluation UI.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaResult;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordStateView;

import java.util.ArrayList;

/**
 *
 * desc   :判断当前状态，显示相应的Ui
 */

public class HoaResultRecordStatePresenter extends UpdateUserInfoPresenter<HoaResultRecordStateView> {
    int mArgs;
    ArrayList<String> mDatas;

    private final int mResultType;
    private HoaDataManager.HandoverAppointmentCache mCache;

    {
        // The instance initializer runs before any constructor body, so a date result must already
        // be cached when this presenter is created; calling isBooked on a null result would throw.
        mCache = HoaDataManager.sCache;

        // mResultType is final, so later changes to the cached booked flag do not affect this
        // instance.
        mResultType = mCache.getDateHoaResult().isBooked() ? 2 : 1;
    }


    public void updateDetailUI() {
        mCache.getHandoverAppointmentBookInfo();
        // The first three arguments are the same resource, so the first three state positions all
        // yield the reservation-success label.
        int lResId = HoaResult.getObj8HoaState(mResultType,
                R.string.handover_Reservation_success,
                R.string.handover_Reservation_success,
                R.string.handover_Reservation_success,
                R.string.handover_Handover_is_successful,
                R.string.handover_evaluation_succ);
        String lStateString = getView().getResourceString(lResId);
        getView().setHoaStateUi(lStateString);

        // The dialog appears only when the cache flag is set, for example by HoaResultPresenter's
        // constructor, and only if this result type has not been marked shown.
        if (!mCache.isShowed(mResultType)) {
            if (mCache.isIfShowDialogInRecordStatePage()) {
                // Each getter below returns "" when its source is missing, so the dialog text
                // never contains "null".
                String lHoaDateStr = mCache.getObj8ResultType(getUnCommittedDialogDateStr(),
                        getCommittedDialogDateStr()
                );
                String lHoaTimeStr = mCache.getObj8ResultType(getUnCommittedDialogTimeStr(),
                        getCommittedDialogTimeStr()
                );

                String lCommittedObj = null;
                String lReservationSuccessObj =
                        getView().getResourceString(R.string.handover_You_have_successfully_handover_appointment);
                // The template is filled with the date first and then the time.
                lReservationSuccessObj = String.format(lReservationSuccessObj, lHoaDateStr, lHoaTimeStr);

                String lHandoverSuccessObj = getView().getResourceString(R.string.handover_You_have_completed_the_handover);
                lHandoverSuccessObj = String.format(lHandoverSuccessObj, lHoaDateStr);

                // The uncommitted and committed states reuse the reservation-success text.
                String lUnCommittedObj = lReservationSuccessObj;
                lCommittedObj = lReservationSuccessObj;

                String lEvaluateSuccessObj = getView().getResourceString(R.string.handover_evaluation_succ);

                String lHoaTip = HoaResult.getObj8HoaState(mResultType, lUnCommittedObj, lCommittedObj, lReservationSuccessObj, lHandoverSuccessObj, lEvaluateSuccessObj);
                // The confirm button does nothing for any result type other than 4.
                HoaAndFulTipDialogView.HoaAndFulTipDialogListener lHoaAndFulTipDialogListener = new HoaAndFulTipDialogView.HoaAndFulTipDialogListener() {
                    @Override
                    public void onConfirmBanClick() {
                        switch (mResultType) {
                            case 4:
                                getView().callPhone("00000000");
                                break;
                        }
                    }
                };
                getView().showHoaAndFulTipDialog(lHoaTip, lHoaAndFulTipDialogListener);


                // Marked after showing, so reopening the page skips the dialog for this type for
                // as long as sCache keeps the mark.
                mCache.setShowed(mResultType);
            }
        }

        // Types 3 and 4 refresh the current user's info, and type 4 also shows the evaluation UI;
        // other types do nothing here.
        switch (mResultType) {

            case 3:
                updateCurrentUserInfo();
                break;
            case 4:
                updateCurrentUserInfo();
                getView().showHoaEvaluateUi();
                break;
        }
    }

    /**
     * The committed strings come preformatted from the server record.
     */
    private String getCommittedDialogDateStr() {
        HandoverAppointmentRecord lHandoverHouseRecord = mCache.getHandoverHouseRecord();
        return lHandoverHouseRecord == null ? "" : lHandoverHouseRecord.getHoaDateStr();

    }

    private String getCommittedDialogTimeStr() {
        HandoverAppointmentRecord lHandoverHouseRecord = mCache.getHandoverHouseRecord();
        return lHandoverHouseRecord == null ? "" : lHandoverHouseRecord.getHoaTimeStr();
    }

    /**
     * Uncommitted strings are formatted from the local selection as yyyy-MM-dd and 24-hour HH:mm.
     */
    private String getUnCommittedDialogDateStr() {
        HoaDate lSelectedHoaDate = mCache.getSelectedHoaDate();
        return lSelectedHoaDate == null ? "" : lSelectedHoaDate.getHandoverHouseDateTime().toString("yyyy-MM-dd");
    }

    private String getUnCommittedDialogTimeStr() {
        HoaSlotBean lSelectedHoaSlotBean = mCache.getSelectedHoaSlotBean();
        return lSelectedHoaSlotBean == null ? "" : lSelectedHoaSlotBean.getStartTime().toString("HH:mm");
    }


}
