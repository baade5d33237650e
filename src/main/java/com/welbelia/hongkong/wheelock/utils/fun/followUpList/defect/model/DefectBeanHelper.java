/*
 * Maps a defect's status, origin and the viewer's role to display values: status-label resource
 * ids, a waiting flag, and text for the reference count and estimated completion. getObj8State is
 * the shared switch that picks one of eight caller-supplied values by status. The role-specific
 * name methods and isIfWaiting pass it their own choices, and getRoleStateName routes a role code
 * to the matching name method. Returned resource ids may be null.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import android.content.Context;
import android.support.annotation.Nullable;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;

/**
 * DefectBean公用帮助类
 *
 */
public class DefectBeanHelper {

    /**
     * toBeSubmitObj is the fallback, so it is returned both for the to-be-submitted state and for
     * any status that matches no case. Each of the other seven arguments is tied to exactly one
     * state constant.
     */
    public static <T> T getObj8State(int orderState, T toBeSubmitObj, T SubmitOver, T toBeSubmitKeyObj, T toBeEvaluatedObj, T ProcessingObj, T toBeAcceptance, T toBeCheck, T Completion) {
        switch (orderState) {
            case DefectBean.DEFECT_STATE_toBeEvaluate:
                return toBeEvaluatedObj;
            case DefectBean.DEFECT_STATE_SubmitOver:
                return SubmitOver;
            case DefectBean.DEFECT_STATE_toBeAcceptance:
                return toBeAcceptance;
            case DefectBean.DEFECT_STATE_toBeCheck:
                return toBeCheck;
            case DefectBean.DEFECT_STATE_Completion:
                return Completion;
            case DefectBean.DEFECT_STATE_Processing:
                return ProcessingObj;
            case DefectBean.DEFECT_STATE_toBeSubmitKey:
                return toBeSubmitKeyObj;
        }
        return toBeSubmitObj;
    }

    /**
     * PDF-origin defects get PdfObj, and every other from-type gets NormalObj.
     */
    public static <T> T getObj8FromType(DefectBean defectBean, T NormalObj, T PdfObj) {
        switch (defectBean.getFromType()) {
            case DefectBean.FROM_TYPE_Pdf:
                return PdfObj;
        }

        return NormalObj;
    }

    /**
     * Role codes 3 and 8 share the assessment-team labels, and any code not listed gives null.
     * roleType must not be null, because switching on a null String throws NullPointerException.
     */
    public static Integer getRoleStateName(DefectBean item, String roleType) {
        switch (roleType) {
            case "3":
            case "8":
                return getAssessmentTeamStateName(item);
            case "6":
                return getHpmlCheckerStateName(item);
            case "5":
                return getPmCheckerStateName(item);
            case "4":
                return getContratorStateName(item);
            case "-1":
                return getOwnerStateName(item);
        }
        return null;
    }

    /**
     * Only the fallback state shows the waiting-for-submission label; the seven other states all
     * show the owner's submitted label.
     */
    public static Integer getOwnerStateName(DefectBean item) {
        return getObj8State(item.getStatus(),
                R.string.ful_defect_State_SubmitWaiting,
                R.string.ful_defect_state_Owner_Submitted,
                R.string.ful_defect_state_Owner_Submitted,
                R.string.ful_defect_state_Owner_Submitted,
                R.string.ful_defect_state_Owner_Submitted,
                R.string.ful_defect_state_Owner_Submitted,
                R.string.ful_defect_state_Owner_Submitted,
                R.string.ful_defect_state_Owner_Submitted);
    }

    /**
     * The fallback is null, so a defect still to be submitted has no label for this role. The
     * submitted and submit-key states show submitted, the evaluate state shows waiting, and every
     * later state shows evaluated.
     */
    public static Integer getAssessmentTeamStateName(DefectBean item) {
        return getObj8State(item.getStatus(), null,
                R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_EvaluateWaiting,
                R.string.ful_defect_state_EvaluateOver,
                R.string.ful_defect_state_EvaluateOver,
                R.string.ful_defect_state_EvaluateOver,
                R.string.ful_defect_state_EvaluateOver);
    }

    public static Integer getContratorStateName(DefectBean item) {
        // This label is used only in the processing state. For a repeat defect whose fromStatus is
        // neither 5 nor 6 it is null, so the method then returns null.
        Integer lState_submitOver = getObj8ProcessWaitingStatus(item,
                R.string.ful_defect_state_ProcessWaiting,
                R.string.ful_defect_state_AcceptanceNoThrough,
                R.string.ful_defect_state_CheckNoThrough);

        return getObj8State(item.getStatus(), null,
                R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_SubmitOver,
                lState_submitOver,
                R.string.ful_defect_state_AcceptanceWaiting,
                R.string.ful_defect_state_AcceptanceThrough,
                R.string.ful_defect_state_CheckThrough);
    }

    /**
     * A first-time defect gets Waiting4Rectification. For a repeat defect (isAgain), fromStatus 5
     * gives CheckFailed, 6 gives ReviewFailed, and any other value leaves null.
     */
    @Nullable
    public static <T> T getObj8ProcessWaitingStatus(DefectBean item, T Waiting4Rectification, T CheckFailed, T ReviewFailed) {
        T lState_submitOver = null;
        if (!item.isAgain()) {
            lState_submitOver = Waiting4Rectification;
        } else {
            switch (item.getFromStatus()) {
                case 5:
                    lState_submitOver = CheckFailed;
                    break;
                case 6:
                    lState_submitOver = ReviewFailed;
                    break;
            }
        }
        return lState_submitOver;
    }

    /**
     * Uses the same layout as the contractor labels, except that the check state shows
     * CheckWaiting instead of AcceptanceThrough. The processing label also falls back to submitted
     * where the contractor version would give null.
     */
    public static Integer getPmCheckerStateName(DefectBean item) {
        Integer lState_submitOver;
        if (!item.isAgain()) {
            lState_submitOver = R.string.ful_defect_state_SubmitOver;
        } else {
            switch (item.getFromStatus()) {
                case 5:
                    lState_submitOver = R.string.ful_defect_state_AcceptanceNoThrough;
                    break;
                case 6:
                    lState_submitOver = R.string.ful_defect_state_CheckNoThrough;
                    break;
                default:
                    lState_submitOver = R.string.ful_defect_state_SubmitOver;
                    break;
            }
        }
        return getObj8State(item.getStatus(), null,
                R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_SubmitOver,
                lState_submitOver,
                R.string.ful_defect_state_AcceptanceWaiting,
                R.string.ful_defect_state_CheckWaiting,
                R.string.ful_defect_state_CheckThrough);
    }

    @Nullable
    public static Integer getHpmlCheckerStateName(DefectBean item) {
        Integer lState_submitOver;
        if (!item.isAgain()) {
            lState_submitOver = R.string.ful_defect_state_SubmitOver;
        } else {
            switch (item.getFromStatus()) {
                case 5:
                    lState_submitOver = R.string.ful_defect_state_SubmitOver;
                    break;
                case 6:
                    lState_submitOver = R.string.ful_defect_state_CheckNoThrough;
                    break;
                default:
                    lState_submitOver = R.string.ful_defect_state_SubmitOver;
                    break;
            }
        }

        return getObj8State(item.getStatus(), null,
                R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_SubmitOver,
                lState_submitOver,
                R.string.ful_defect_state_SubmitOver,
                R.string.ful_defect_state_CheckWaiting,
                R.string.ful_defect_state_CheckOver);
    }

    public static String getMatterSumStr(Context context, DefectBean item) {
        // The formatted count is built even for PDF defects, where getObj8FromType discards it and
        // returns N/A.
        String lS = String.format(context.getString(R.string.ful_defect_RefSum2), item.getMatterSum());
        return getObj8FromType(item, lS, "N/A");
    }

    /**
     * Returns true only when the status is the one this role acts on: role 8 for submitted and
     * submit-key, 3 for evaluate, 4 for processing, 5 for acceptance and 6 for check. The fallback
     * state and completion give false for every role. A null role also gives false, because equals
     * is called on the literals.
     */
    public static boolean isIfWaiting(int status, String appStaffRole) {
        boolean lToBeEvaluatedObj = "3".equals(appStaffRole);
        boolean lProcessingObj = "4".equals(appStaffRole);
        boolean lToBeAcceptance = "5".equals(appStaffRole);
        boolean lToBeCheck = "6".equals(appStaffRole);
        boolean lToSubmitAssess = "8".equals(appStaffRole);
        return getObj8State(status, false,
                lToSubmitAssess,
                lToSubmitAssess,
                lToBeEvaluatedObj,
                lProcessingObj,
                lToBeAcceptance,
                lToBeCheck,
                false);
    }

    /**
     * Role 4 always sees the bare yyyy-MM-dd date; other roles go to the two-argument overload,
     * which may add the day count.
     */
    public static String getEstimatedCompletionTimeText(Context context, String roleType, DefectBean lItem) {
        String lM;
        if ("4".equals(roleType)) {
            lM = lItem.getEstimatedDoneTime().toString("yyyy-MM-dd");
        } else {
            lM = getEstimatedCompletionTimeText(context, lItem);
        }
        return lM;
    }

    public static String getEstimatedCompletionTimeText(Context context, DefectBean lItem) {
        String lM;//预计完成时间
        // When submitKey is 1, the day-count text built from ful_defect_list_expected_number_days
        // is followed by the date in parentheses; any other value gives the date alone.
        if (1 == lItem.getSubmitKey()) {
            String lM1 = lItem.getEstimatedDoneTime().toString("yyyy-MM-dd");
            String lS = String.format(context.getString(R.string.ful_defect_list_expected_number_days),lItem.getEstimatedDoneDays());
            lM = lS + "(" + lM1 + ")";
        } else {
            lM = lItem.getEstimatedDoneTime().toString("yyyy-MM-dd");
        }
        return lM;
    }
    /**
     * 业主端
     */
    public static String getEstimatedCompletionTimeTextForOwner(Context context, DefectBean lItem) {
        String lM;//预计完成时间
        // In the owner view, a submitKey of 1 returns only the day-count text without the date,
        // and any other value returns the date alone.
        if (1 == lItem.getSubmitKey()) {
            lItem.getEstimatedDoneTime().toString("yyyy-MM-dd");
            String lS = String.format(context.getString(R.string.ful_defect_list_expected_number_days),lItem.getEstimatedDoneDays());
            lM = lS ;
        } else {
            lM = lItem.getEstimatedDoneTime().toString("yyyy-MM-dd");
        }
        return lM;
    }
}
