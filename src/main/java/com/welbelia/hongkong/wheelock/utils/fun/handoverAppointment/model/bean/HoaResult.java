/*
 * Holds a handover-appointment result: a state code from one to five, plus lists of bookable dates
 * and time slots. The static getObj8HoaState picks one of five per-state values from such a code.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.util.ArrayList;

/**
 * HOA返回结果 首页底部动画栏代表 状态
 */

public class HoaResult {
    public static final int INT_HOA_RESULT_TYPE_1_NOT_COMMITTED = 1;//Not Committed
    public static final int INT_HOA_RESULT_TYPE_2_COMMITTED = 2;//Committed
    public static final int INT_HOA_RESULT_TYPE_3_RESERVATION_SUCC = 3;//Reservation Successful
    public static final int INT_HOA_RESULT_TYPE_4_HANDOVER_SUCC = 4;//Handover Successful
    public static final int INT_HOA_RESULT_TYPE_5_EVALUATE_SUCC = 5;//Evaluation Submitted

    /**
     * One of the INT_HOA_RESULT_TYPE_ codes, suitable as the stateType argument of
     * getObj8HoaState.
     */
    private int ResultType;
    private ArrayList<HoaDate> HandoverHouseDateList;
    private ArrayList<HoaSlotBean> HandoverHouseList;

    /**
     * Returns whichever argument matches stateType. Any code outside 1 to 5, such as an unset 0 or
     * a 7, falls back to committedObj, the second value argument.
     */
    public static <T>T getObj8HoaState(int stateType, T unCommittedObj, T committedObj, T reservationSuccessObj, T handoverSuccessObj, T evaluateSuccessObj){
        T temp;
        switch (stateType){
            case INT_HOA_RESULT_TYPE_1_NOT_COMMITTED:
                temp = unCommittedObj;
                break;
            case INT_HOA_RESULT_TYPE_2_COMMITTED:
                temp = committedObj;
                break;
            case INT_HOA_RESULT_TYPE_3_RESERVATION_SUCC:
                temp = reservationSuccessObj;
                break;
            case INT_HOA_RESULT_TYPE_4_HANDOVER_SUCC:
                temp = handoverSuccessObj;
                break;
            case INT_HOA_RESULT_TYPE_5_EVALUATE_SUCC:
                temp = evaluateSuccessObj;
                break;
            default:
                temp = committedObj;
                break;
        }
        return temp;
    }

    public int getResultType() {
        return ResultType;
    }

    public ArrayList<HoaDate> getHandoverHouseDateList() {
        return HandoverHouseDateList;
    }

    public ArrayList<HoaSlotBean> getHandoverHouseList() {
        return HandoverHouseList;
    }
}
