/*
 * Represents a repair state as an integer state id paired with a string resource id for its
 * display name. It also acts as a paged item through PageBuzObj, keeping a row number, a page
 * number and a start tag taken from CurrentServerTime. Shared static constants list the known
 * states, and newAdditionInstance copies the submitted state into a fresh object.
 */
package com.welbelia.fun.reportRepair.state.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.reportRepair.R;

import java.io.Serializable;

/**
 * desc  : 报修类型实体类
 */

public class RepairReqStateBean
        implements PageBuzObj, Serializable {

    /*报修状态*/
    public static final RepairReqStateBean STATE_Submitted = new RepairReqStateBean(1, R.string.repair_history_submitted);
    /**
     * These constants are shared mutable instances, so calling setPagination or setRowNumber on
     * one changes it for every holder of that constant.
     */
    public static final RepairReqStateBean STATE_Processing = new RepairReqStateBean(3, R.string.repair_history_processing);
    public static final RepairReqStateBean STATE_Completed = new RepairReqStateBean(6, R.string.repair_history_completed);
    public static final RepairReqStateBean STATE_Cancelled = new RepairReqStateBean(7, R.string.repair_history_cancelled);

    public static final RepairReqStateBean STATE_Assigned = new RepairReqStateBean(2, R.string.repair_history_assigned);
    public static final RepairReqStateBean STATE_ToFollowUp = new RepairReqStateBean(5, R.string.repair_history_to_follow_up);
    public static final RepairReqStateBean STATE_ToCheckPassd = new RepairReqStateBean(4, R.string.repair_history_to_check_pass);
    public static final RepairReqStateBean STATE_WaitingForReview = new RepairReqStateBean(5, R.string.repair_history_waiting_for_review);


    public static final String ID_LOCAL_ADDITION
            = "LOCAL_ADDITION_ID_RepairReqState";
    /**
     * Holds an Android string resource id, not text; a Context is needed to turn it into a display
     * name.
     */
    private int StateName;

    public int getRepairReqStateId() {
        return RepairReqStateId;
    }

    public int getStateName() {
        return StateName;
    }

    private int RepairReqStateId;
    private int mRowNumber;
    private int mPagination;

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    /**
     * Not assigned anywhere in this class, so it stays null on objects made by the constructor,
     * and getStartTag then returns null.
     */
    private String CurrentServerTime;

    public RepairReqStateBean(int pRepairReqStateId, int pStateName) {
        StateName = pStateName;
        RepairReqStateId = pRepairReqStateId;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pPagination) {
        mPagination = pPagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int pRowNumber) {
        mRowNumber = pRowNumber;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * Converts the int id to text; for example, STATE_Processing yields "3".
     */
    @Override
    public String getIdStr() {
        return String.valueOf(RepairReqStateId);
    }

    /**
     * Returns a new object with the id and name of STATE_Submitted. Calling setPagination or
     * setRowNumber on the result does not change that constant.
     */
    public static RepairReqStateBean newAdditionInstance() {
        return new RepairReqStateBean(STATE_Submitted.getRepairReqStateId(), STATE_Submitted.getStateName());
    }
}
