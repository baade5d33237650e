/*
 * Holds the booking reply parsed from JSON: a result type from 1 to 5, the open slots, the
 * submitted record, and the bookable dates. The constructor taking a FoaResult1 adapts that
 * slot-based reply into this shape. getObj8FoaState lets callers pick one of five per-state
 * values, such as string or drawable ids, from a result type.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import java.util.ArrayList;

/**
 * 1.使用GSON等json解析工具解析出来的预约结果。
 */
public class FoaResult {

    public static final int INT_HOA_RESULT_TYPE_1_NOT_COMMITTED = 1;
    public static final int INT_HOA_RESULT_TYPE_2_COMMITTED = 2;
    public static final int INT_HOA_RESULT_TYPE_3_RESERVATION_SUCC = 3;
    public static final int INT_HOA_RESULT_TYPE_4_HANDOVER_SUCC = 4;
    public static final int INT_HOA_RESULT_TYPE_5_EVALUATE_SUCC = 5;

    /**
     * {@link #INT_HOA_RESULT_TYPE_1_NOT_COMMITTED}
     */
    private int ResultType;
    /**
     * Slot list. It is filled by JSON parsing or, in the FoaResult1 constructor, from that
     * object's slot list.
     */
    private ArrayList<FoaSlotBean> MalfunctionBookList;

    /**
     * 记录，包括预约报修记录。
     */
    private FoaRecord HandoverHouseRecord;
    /**
     * Date-level list with remaining counts. The FoaResult1 constructor leaves it null.
     */
    private ArrayList<FoaDate> MalfunctionBookDateList;

    public FoaResult() {
    }

    /**
     * Copies the result type, slot list and record from a {@link FoaResult1}.
     */
    public FoaResult(FoaResult1 foaResult1) {
        this.ResultType = foaResult1.getResultType();
        // Plain reference assignment, so this object and the FoaResult1 share the same list and
        // record instances.
        this.MalfunctionBookList = foaResult1.getMalfunctionBookDateList();
        this.HandoverHouseRecord = foaResult1.getHandoverHouseRecord();
    }

    public static <T> T getObj8FoaState(int stateType, T unCommittedObj,
                                        T committedObj, T reservationSuccessObj,
                                        T handoverSuccessObj, T evaluateSuccessObj) {
        T lStateResId;
        switch (stateType) {
            // The default label falls through to the committed case, so an unknown type such as 0
            // or 7 returns committedObj. For example, type 4 returns handoverSuccessObj.
            default:
            case INT_HOA_RESULT_TYPE_2_COMMITTED:
                lStateResId = committedObj;
                break;
            case INT_HOA_RESULT_TYPE_1_NOT_COMMITTED:
                lStateResId = unCommittedObj;
                break;
            case INT_HOA_RESULT_TYPE_3_RESERVATION_SUCC:
                lStateResId = reservationSuccessObj;
                break;
            case INT_HOA_RESULT_TYPE_4_HANDOVER_SUCC:
                lStateResId = handoverSuccessObj;
                break;
            case INT_HOA_RESULT_TYPE_5_EVALUATE_SUCC:
                lStateResId = evaluateSuccessObj;
                break;
        }
        return lStateResId;
    }

    /**
     * @return {@link #INT_HOA_RESULT_TYPE_1_NOT_COMMITTED} 上面定义了各种type的含义。
     */
    public int getResultType() {
        return ResultType;
    }

    /**
     * The booking dates for report maintenance.
     */
    public ArrayList<FoaDate> getMalfunctionBookDateList() {
        return MalfunctionBookDateList;
    }

    /**
     * 已经发送预约报修信息的保存在下面这个成员中。
     *
     * @return {@link FoaRecord}
     */
    public FoaRecord getHandoverHouseRecord() {
        return HandoverHouseRecord;
    }

    /**
     * @return {@link FoaSlotBean}
     */
    public ArrayList<FoaSlotBean> getMalfunctionBookList() {
        return MalfunctionBookList;
    }

}
