/*
 * Holds one work issue (fault) record: its issue id, name, owning work tray id and a server time,
 * plus a pagination value and row number. It implements PageBuzObj, whose hooks return the server
 * time as the start tag and the issue id as the id string. Two static helpers turn a selection of
 * beans into comma-joined text: one joins names for display and one joins ids for sending.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.util.ArrayList;

public class WorkIssueBean implements PageBuzObj {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_WorkIssue";

    private String WorkTrayId; // <!--"作业单ID（修改时，传值）"-->
    private String IssueMalfunctionClassId;  // <!-- "故障ID"-->
    private String Name;  //  <!-- "故障"-->
    /**
     * Also handed out unchanged by getStartTag.
     */
    private String CurrentServerTime;


    /**
     * These two fields exist only to back the PageBuzObj pagination and row-number setters and
     * getters.
     */
    private int mPagination;
    private int mRowNumber;

    public WorkIssueBean(){}

    public WorkIssueBean(String workIssueId, String name){
        this.IssueMalfunctionClassId=workIssueId;
        this.Name=name;
    }

    /**
     * Each name is appended with a trailing comma, and the last comma is then cut off, so names
     * "A" and "B" give "A,B". An empty list gives the batch2_Issue string resource instead. A null
     * name is appended as the text "null".
     */
    public static String getWorkIssueNameListString(Context context, ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen) {
        StringBuilder lStringBuilder = new StringBuilder();
        for(WorkIssueBean lWorkIssueBean: selectedMultiWorkIssueBeen){
            lStringBuilder.append(lWorkIssueBean.getName()).append(",");
        }
        String lText = lStringBuilder.toString();
        if(TextUtils.isEmpty(lText)){
            lText=context.getString(R.string.batch2_Issue);
        }else {
            // This step is safe only because the builder is non-empty here, so it always ends with
            // a comma.
            lText = lText.substring(0, lText.length() - 1);
        }
        return lText;
    }


    /**
     * 将选中的故障以逗号隔开组成故障id列表
     * @param selectedMultiWorkIssueBeen
     */
    public static String getWorkIssueIdListString(ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen) {
        // Starts empty so that any exception caught below, such as a null list, still returns "".
        String lText ="";
        try {
            StringBuilder lStringBuilder = new StringBuilder();
            for (WorkIssueBean lWorkIssueBean : selectedMultiWorkIssueBeen) {
                lStringBuilder.append(lWorkIssueBean.getWorkIssueId()).append(",");
            }
             lText = lStringBuilder.toString();
            if(TextUtils.isEmpty(lText)){
                lText="";
            }else {
                // Drops the one trailing comma, so ids "3" and "7" become "3,7".
                lText = lText.substring(0, lText.length() - 1);
            }
        }catch (Exception e){

        }
        return lText;
    }

    public String getWorkIssueId() {
        return IssueMalfunctionClassId;
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination=pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber=rowNumber;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return IssueMalfunctionClassId;
    }

    /**
     * Returns a bean whose fields are all unset, with null strings and zero paging values.
     */
    public static WorkIssueBean newAdditionInstance() {
        return new WorkIssueBean();
    }
}
