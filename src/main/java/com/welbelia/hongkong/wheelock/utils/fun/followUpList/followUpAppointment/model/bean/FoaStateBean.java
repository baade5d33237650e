/*
 * Represents one follow-up record status (booked, handed over, cancelled) together with the string
 * resource that names it. The three shared constants are the only instances the data model
 * creates. getObj8StateId maps a status id to one of three caller-supplied values. PageBuzObj lets
 * the paging framework store a page and row on each bean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import android.support.annotation.StringRes;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

/**
 * 1.FoaState page bean.
 */
public class FoaStateBean implements PageBuzObj, Serializable {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_RepairState";

    public static final int HO_STATUS_1_BOOK_CANCEL = 1;
    public static final int HO_STATUS_2_BOOK_SUCC = 2;
    public static final int HO_STATUS_3_HO_SUCC = 3;

    /**
     * Shared singletons. setPagination and setRowNumber on one of them change it for every list
     * that holds it.
     */
    public static final FoaStateBean STATE_book_succ = new FoaStateBean(
            HO_STATUS_2_BOOK_SUCC, R.string.hoa_record_state_book_succ);
    public static final FoaStateBean STATE_ho_succ = new FoaStateBean(
            HO_STATUS_3_HO_SUCC, R.string.hoa_record_state_ho_succ);
    public static final FoaStateBean STATE_book_cancel = new FoaStateBean(
            HO_STATUS_1_BOOK_CANCEL, R.string.hoa_record_state_book_cancel);

    /**
     * Serialized under these capitalised names by Gson, so changing them changes the JSON sent and
     * parsed by FoaStateDataModel.
     */
    private int FoaRecordStatusId;
    private int FoaRecordStateNameResId;
    /**
     * Never set by the constructor, so it stays null for the three constants.
     */
    private String CurrentServerTime;//"2019-05-24 14:35:36",

    /**
     * 以下pagination,rowNum不是由json解析得来得到，而是在分散获取的时候由框架控制。
     */
    private int mPagination;
    private int mRowNumber;

    public FoaStateBean(int hoaRecordStatusId, @StringRes int hoaRecordStateNameResId) {
        this.FoaRecordStatusId = hoaRecordStatusId;
        this.FoaRecordStateNameResId = hoaRecordStateNameResId;
    }

    public int getFoaRecordStatusId() {
        return FoaRecordStatusId;
    }

    @StringRes
    public int getFoaRecordStateNameResId() {
        return FoaRecordStateNameResId;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public static FoaStateBean newAdditionInstance() {
        // Returns the shared constant rather than a new object.
        return STATE_ho_succ;
    }

    public static <T> T getObj8StateId(int stateId, T hoa_appoint_succ,
                                       T hoa_handover_complete, T hoa_appoint_cancel) {
        T lT;
        switch (stateId) {
            // The default label falls through to booking success, so an unknown id such as 0
            // returns hoa_appoint_succ. Id 3 returns hoa_handover_complete.
            default:
            case FoaStateBean.HO_STATUS_2_BOOK_SUCC:
                lT = hoa_appoint_succ;
                break;
            case FoaStateBean.HO_STATUS_3_HO_SUCC:
                lT = hoa_handover_complete;
                break;
            case FoaStateBean.HO_STATUS_1_BOOK_CANCEL:
                lT = hoa_appoint_cancel;
                break;
        }
        return lT;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // The status id is the identity: 2 becomes "2", so all beans with the same status count as
        // one item.
        return String.valueOf(FoaRecordStatusId);
    }
}
