/*
 * Shows the outcome of a follow-up appointment: a state label, a one-time tip dialog and,
 * depending on the result type, a refresh of the current user's info. The constructor fixes the
 * result type from the shared FoaDataManager cache, and updateDetailUI uses it to pick labels and
 * texts. Date and time strings for the dialog come from the cache in one of two ways: from the
 * booked handover record, or from the date and slot selected before committing. The cache also
 * records whether a dialog was already shown for a type, so the dialog appears at most once per
 * type.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import android.support.annotation.StringRes;

import com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaResult;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultRecordStateView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.HoaAndFulTipDialogView;

import java.util.ArrayList;

public class FoaResultRecordStatePresenter extends UpdateUserInfoPresenter<FoaResultRecordStateView> {
    /**
     * Points at the static cache shared with the other presenters, so values stored there
     * elsewhere are read here, such as the date and slot saved by
     * FoaSelectionPresenter.startReservation.
     */
    private FoaDataManager.FoaCache mCache = FoaDataManager.sCache;
    private final int mResultType;

    public FoaResultRecordStatePresenter() {
        // Fixed once at construction: 2 when the cached date result is booked, otherwise 1. A
        // later change in the cache does not alter it.
        mResultType = mCache.getDateFoaResult().isBooked() ? 2 : 1;
    }

    public void updateDetailUI() {
        mCache.getFoaBookInfo();
        // getObj8FoaState receives five candidates and returns the one that matches mResultType.
        // Here the first three are the same reservation-success label.
        @StringRes int lStateResId = FoaResult.getObj8FoaState(mResultType,
                R.string.handover_Reservation_success,
                R.string.handover_Reservation_success,
                R.string.handover_Reservation_success,
                R.string.handover_Handover_is_successful,
                R.string.handover_evaluation_succ);

        String lStateString = getView().getResourceString(lStateResId);
        getView().setFoaStateUi(lStateString);
        // Both conditions are needed. The cache must allow dialogs on this page, and no dialog may
        // have been shown yet for this result type.
        if (!mCache.isShowed(mResultType) && mCache.isIfShowDialogInRecordStatePage()) {
            // getObj8ResultType picks between the uncommitted text (built from the selected date
            // and slot) and the committed text (built from the handover record). All four helpers
            // return "" when their source is null, so the format below never receives null.
            String lFoaDateStr = mCache.getObj8ResultType(
                    getUnCommittedDialogDateStr(),
                    getCommittedDialogDateStr());

            String lFoaTimeStr = mCache.getObj8ResultType(
                    getUnCommittedDialogTimeStr(),
                    getCommittedDialogTimeStr());
            String committedStr = null;
            String reservationSuccessStr = String.format(getView().getResourceString(R.string.handover_You_have_successfully_handover_appointment),
                    lFoaDateStr,
                    lFoaTimeStr);
            String handoverSuccessStr = String.format(getView().getResourceString(R.string.handover_You_have_completed_the_handover),
                    lFoaDateStr);
            // The uncommitted, committed and reservation candidates all hold the same reservation
            // text. Only the handover and evaluation candidates give a different tip.
            String lUnCommittedObj = reservationSuccessStr;
            committedStr = reservationSuccessStr;
            String lEvaluateSuccessObj = getView().getResourceString(R.string.handover_evaluation_succ);
            String lFoaTip = FoaResult.getObj8FoaState(mResultType, lUnCommittedObj, committedStr, reservationSuccessStr, handoverSuccessStr, lEvaluateSuccessObj);

            HoaAndFulTipDialogView.FoaAndFulTipDialogListener lFoaAndFulTipDialogListener = new HoaAndFulTipDialogView.FoaAndFulTipDialogListener() {
                @Override
                public void onConfirmBanClick() {
                    switch (mResultType) {
                        case 4:// 评分页面 客服联系起来
                            getView().callPhone("12345678");
                            break;
                        default:
                            break;
                    }
                }
            };

            getView().showFoaAndFulTipDialog(lFoaTip, lFoaAndFulTipDialogListener);
            // Marked only after the dialog is shown, so a later call to updateDetailUI for the
            // same type skips the dialog.
            mCache.setShowed(mResultType);
        }

        switch (mResultType) {
            case 3:// 交房完成后
                updateCurrentUserInfo();
                break;
            case 4:// 评分页面
                updateCurrentUserInfo();

                getView().showFoaEvaluateUi();
                break;
        }
    }

    private String getCommittedDialogDateStr() {
        FoaRecord lHandoverHouseRecord = mCache.getHandoverHouseRecord();
        return lHandoverHouseRecord == null ? "" : lHandoverHouseRecord.getFoaDateStr();
    }

    private String getCommittedDialogTimeStr() {
        FoaRecord lHandoverHouseRecord = mCache.getHandoverHouseRecord();
        return lHandoverHouseRecord == null ? "" : lHandoverHouseRecord.getFoaTimeStr();
    }

    private String getUnCommittedDialogDateStr() {
        FoaDate lSelectedFoaDate = mCache.getSelectedFoaDate();
        // Formats the selected date as day text, for example "2024-03-05". With no selection it
        // returns "".
        return lSelectedFoaDate == null ? "" : lSelectedFoaDate.getHandoverHouseDateTime().toString("yyyy-MM-dd");
    }

    private String getUnCommittedDialogTimeStr() {
        FoaSlotBean lSelectedFoaSlotBean = mCache.getSelectedFoaSlotBean();

        // Joins the slot's start and end times. A slot from 09:00 to 10:30 gives "09:00-10:30",
        // and no selected slot gives "".
        return lSelectedFoaSlotBean == null ? "" : String.format("%1$s-%2$s",
                lSelectedFoaSlotBean.getStartTime().toString("HH:mm"),
                lSelectedFoaSlotBean.getEndTime().toString("HH:mm"));
    }

    int mArgs;
    ArrayList<String> mDatas;

}
