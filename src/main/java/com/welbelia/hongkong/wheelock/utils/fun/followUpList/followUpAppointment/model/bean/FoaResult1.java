/*
 * Holds a booking reply whose date list is made of FoaSlotBean time slots rather than FoaDate
 * days. FoaResult copies from it through its constructor. It repeats the result-type constants and
 * the getObj8FoaState selector of FoaResult with the same numbering. JSON parsing is expected to
 * fill the fields, since no setters exist.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import java.util.ArrayList;

/**
 * 1.使用GSON等json解析工具解析出来的预约结果，其中日期列表为可预约时段。
 */
public class FoaResult1 {

    public static final int INT_HOA_RESULT_TYPE_1_NOT_COMMITTED = 1;
    public static final int INT_HOA_RESULT_TYPE_2_COMMITTED = 2;
    public static final int INT_HOA_RESULT_TYPE_3_RESERVATION_SUCC = 3;
    public static final int INT_HOA_RESULT_TYPE_4_HANDOVER_SUCC = 4;
    public static final int INT_HOA_RESULT_TYPE_5_EVALUATE_SUCC = 5;

    /**
     * {@link #INT_HOA_RESULT_TYPE_1_NOT_COMMITTED}
     */
    private int ResultType;
    private FoaRecord HandoverHouseRecord;

    /**
     * Despite the field name, the items are FoaSlotBean slots, matching the sample JSON in the
     * getter's comment.
     */
    private ArrayList<FoaSlotBean> MalfunctionBookDateList;//报修可预约时段bean。

    public FoaResult1() {
    }

    public static <T> T getObj8FoaState(int stateType, T unCommittedObj,
                                        T committedObj, T reservationSuccessObj,
                                        T handoverSuccessObj, T evaluateSuccessObj) {
        T lStateResId;
        switch (stateType) {
            // Unmatched types fall through to the committed case, so type 9 returns committedObj,
            // while type 1 returns unCommittedObj.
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
     * 已经发送预约报修信息的保存在下面这个成员中。
     *
     * @return {@link FoaRecord}
     */
    public FoaRecord getHandoverHouseRecord() {
        return HandoverHouseRecord;
    }

    /**
     * The booking slots for report maintenance.
     *
     * @return 1.For example:
     *
     {
     "BookDate": "2019-06-13",
     "StartTime": "2019-06-13 09:00:00",
     "EndTime": "2019-06-13 12:00:00",
     "LimitQuantity": 3,
     "BookedQuantity": 0,
     "CanBookQuantity": 3,
     "MalfunctionBookDateId": 567
     }
     */
    public ArrayList<FoaSlotBean> getMalfunctionBookDateList() {
        return MalfunctionBookDateList;
    }

}
