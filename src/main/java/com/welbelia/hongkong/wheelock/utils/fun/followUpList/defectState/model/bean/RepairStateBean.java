/*
 * Defines a fixed set of thirteen repair states as shared constants. Each pairs a unique id from 0
 * to 12 with a stage number and a string resource for its label, and the class also serves as a
 * paged list item through PageBuzObj. Stage 0 belongs only to the owner-submitted state; each of
 * four teams then has a submitted (1), waiting (2) and done (3) state. getObj8StateId maps an id
 * to one of thirteen values that the caller supplies in the same order as the constants.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean;

import android.support.annotation.StringRes;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

/**
 * A deserialized copy is a new object, not one of the constants, so compare states by getId rather
 * than by reference.
 */
public class RepairStateBean implements PageBuzObj, Serializable{
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_RepairState";

    public static final RepairStateBean STATE_Owner_Submitted
            = new RepairStateBean(0, 0, R.string.ful_defect_state_Owner_Submitted);

    public static final RepairStateBean STATE_PM_AssessmentTeam_Submitted
            = new RepairStateBean(1, 1, R.string.ful_defect_state_SubmitOver);

    public static final RepairStateBean STATE_PM_AssessmentTeam_toBeEvaluate
            = new RepairStateBean(2, 2, R.string.ful_defect_state_EvaluateWaiting);

    public static final RepairStateBean STATE_PM_AssessmentTeam_Evaluated
            = new RepairStateBean(3, 3, R.string.ful_defect_state_EvaluateOver);

    /**
     * Shares stage 1 and the SubmitOver label with the other teams' submitted states; only mId
     * tells them apart.
     */
    public static final RepairStateBean STATE_Contrator_Submitted
            = new RepairStateBean(4, 1, R.string.ful_defect_state_SubmitOver);

    public static final RepairStateBean STATE_Contrator_toBeProcessed
            = new RepairStateBean(5, 2, R.string.ful_defect_state_ProcessWaiting);

    public static final RepairStateBean STATE_Contrator_Processed
            = new RepairStateBean(6, 3, R.string.ful_defect_state_ProcessOver);

    public static final RepairStateBean STATE_AcceptanceTeam_Submitted
            = new RepairStateBean(7, 1, R.string.ful_defect_state_SubmitOver);

    public static final RepairStateBean STATE_AcceptanceTeam_toBeAcceptance
            = new RepairStateBean(8, 2, R.string.ful_defect_state_AcceptanceWaiting);

    public static final RepairStateBean STATE_AcceptanceTeam_Accepted
            = new RepairStateBean(9, 3, R.string.ful_defect_state_AcceptanceOver);

    public static final RepairStateBean STATE_CheckerTeam_Submitted
            = new RepairStateBean(10, 1, R.string.ful_defect_state_SubmitOver);

    public static final RepairStateBean STATE_CheckerTeam_toBeCheck
            = new RepairStateBean(11, 2, R.string.ful_defect_state_CheckWaiting);

    public static final RepairStateBean STATE_CheckerTeam_Checked
            = new RepairStateBean(12, 3, R.string.ful_defect_state_CheckOver);


    /**
     * Returns the argument at the position given by repairStateId, so 5 selects
     * contrator_toBeProcessed. Any id outside 0 to 12, negatives included, falls back to
     * owner_Submitted, the same result as id 0.
     */
    public static <T> T getObj8StateId(int repairStateId, T owner_Submitted,
                                T pM_AssessmentTeam_Submitted,
                                T pM_AssessmentTeam_toBeEvaluate,
                                T pM_AssessmentTeam_Evaluated,
                                T contrator_Submitted,
                                T contrator_toBeProcessed,
                                T contrator_Processed,
                                T acceptanceTeam_Submitted,
                                T acceptanceTeam_toBeAcceptance,
                                T acceptanceTeam_Accepted,
                                T checkerTeam_Submitted,
                                T checkerTeam_toBeCheck,
                                T checkerTeam_Checked) {
        switch (repairStateId){
            case 0:
                return owner_Submitted;
            case 1:
                return pM_AssessmentTeam_Submitted;
            case 2:
                return pM_AssessmentTeam_toBeEvaluate;
            case 3:
                return pM_AssessmentTeam_Evaluated;
            case 4:
                return contrator_Submitted;
            case 5:
                return contrator_toBeProcessed;
            case 6:
                return contrator_Processed;
            case 7:
                return acceptanceTeam_Submitted;
            case 8:
                return acceptanceTeam_toBeAcceptance;
            case 9:
                return acceptanceTeam_Accepted;
            case 10:
                return checkerTeam_Submitted;
            case 11:
                return checkerTeam_toBeCheck;
            case 12:
                return checkerTeam_Checked;
            default:
                return owner_Submitted;
        }
    }

    /**
     * The unique id from 0 to 12 that getObj8StateId switches on; RepairStateId instead holds the
     * stage (0 to 3), which repeats across teams.
     */
    private final int mId;
    private @StringRes int StateNameResId;
    private int RepairStateId;
    /**
     * No method here assigns this field; getCurrentServerTime and getStartTag both return it.
     */
    private String CurrentServerTime;
    /**
     * Set by the paging list through the setters. The constants are shared static instances, so a
     * value set on one is seen by every user of that constant.
     */
    private int mPagination;
    private int mRowNumber;

    public RepairStateBean(int id, int repairReqStateId, @StringRes int stateNameResId){
        mId = id;
        this.StateNameResId = stateNameResId;
        this.RepairStateId = repairReqStateId;
    }

    public int getRepairStateId() {
        return RepairStateId;
    }

    public @StringRes int getStateNameResId() {
        return StateNameResId;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    /** ************************************************************************************
     *************************** RecyclerViewPage Data ***********************************
     *************************************************************************************** */
    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int index) {
        mPagination = index;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int number) {
        mRowNumber = number;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // Returns the stage, not mId, so STATE_Contrator_Submitted and STATE_CheckerTeam_Submitted
        // both give "1".
        return String.valueOf(RepairStateId);
    }

    /**
     * Returns the shared STATE_PM_AssessmentTeam_toBeEvaluate constant rather than a new object,
     * so calling setPagination on the result changes that constant.
     */
    public static RepairStateBean newAdditionInstance() {
        return STATE_PM_AssessmentTeam_toBeEvaluate;
    }

    public int getId() {
        return mId;
    }
}
