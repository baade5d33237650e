/*
 * Holds one work log record and lets the paging list machinery treat it as a page item through
 * PageBuzObj. Times are stored as raw strings and turned into Joda DateTime values on each read.
 * The identity reported to the pager is the work bill id.
 */
package com.welbelia.fun.reportRepair.workLog.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import org.joda.time.DateTime;

public class WorkLogBean implements PageBuzObj{

    public final static String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_WorkLog";
    int WorkBillId;
    int MalfunctionId;
    int UserId;
    String UserAccount;
    /**
     * StartTime, EndTime and AddTime stay as strings; their getters return DateTime but their
     * setters take String, so the two sides are not symmetric.
     */
    String StartTime;
    String EndTime;
    String Remark;
    String CauseOfProblem;
    String CorrectiveAction;
    int Status;
    String AddTime;

    private int mPagination;
    private int mRowNumber;
    private String CurrentServerTime;

    public WorkLogBean() {
    }

    public int getWorkBillId() {
        return WorkBillId;
    }

    public void setWorkBillId(int workBillId) {
        WorkBillId = workBillId;
    }

    public int getMalfunctionId() {
        return MalfunctionId;
    }

    public void setMalfunctionId(int malfunctionId) {
        MalfunctionId = malfunctionId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserAccount() {
        return UserAccount;
    }

    public void setUserAccount(String userAccount) {
        UserAccount = userAccount;
    }

    /**
     * Builds a new DateTime on each call. Joda treats a null value as the current time and throws
     * IllegalArgumentException for a string it cannot parse; the same holds for getEndTime and
     * getAddTime.
     */
    public DateTime getStartTime() {
        return new DateTime(StartTime);
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public DateTime getEndTime() {
        return new DateTime(EndTime);
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCauseOfProblem() {
        return CauseOfProblem;
    }

    public void setCauseOfProblem(String causeOfProblem) {
        CauseOfProblem = causeOfProblem;
    }

    public String getCorrectiveAction() {
        return CorrectiveAction;
    }

    public void setCorrectiveAction(String correctiveAction) {
        CorrectiveAction = correctiveAction;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public DateTime getAddTime() {
        return new DateTime(AddTime);
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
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
        mRowNumber = rowNumber;
    }

    /**
     * The pager's start tag is CurrentServerTime, which no method of this class assigns.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // Prefixing "" turns the int into text, so WorkBillId 42 gives "42".
        return "" + WorkBillId;
    }

    public static WorkLogBean newAdditionInstance() {
        // Returns a blank bean: all ints are 0 and all strings are null.
        return new WorkLogBean();
    }
}
