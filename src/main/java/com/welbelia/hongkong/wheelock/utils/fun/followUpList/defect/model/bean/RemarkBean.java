/*
 * Holds one remark on a defect: the staff name and role, remark text, add time and server time. It
 * implements PageBuzObj using RemarkId as the id and CurrentServerTime as the start tag.
 * newAdditionInstance makes a placeholder marked with ID_LOCAL_ADDITION. Unlike the other three
 * beans, it is not Serializable.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import org.joda.time.DateTime;

/**
 * 
 * 故障备注记录
 */
public class RemarkBean implements PageBuzObj {
    private int AppStaffRole ;
    private String Staff ;
    private String AddTime ;
    private String Remark ;
    private String CurrentServerTime ;
    /**
     * Same text as DefectPdfBean.ID_LOCAL_ADDITION, so getIdStr alone cannot tell a placeholder of
     * one class from the other.
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Remark";
    private String RemarkId ;
    
    //翻页
    private int mPagination ;
    private int mRowNumber ;
    
    public String getStaff () {
        return Staff ;
    } 
    
    public int getAppStaffRole () {
        return AppStaffRole ;
    }
    /** AddTime  故障备注记录-添加时间 */
    public DateTime getAddTime () {
        // Parsed fresh on each call; a null AddTime gives the current time, and a non-ISO string
        // throws IllegalArgumentException.
        return new DateTime(AddTime) ;
    }
    
    public String getRemark () {
        return Remark ;
    }
    
    public String getCurrentServerTime () {
        return CurrentServerTime ;
    } 
    
    @Override
    public int getPagination() {
        return this.mPagination ;
    }
    
    @Override
    public void setPagination(int pPagination) {
        this.mPagination = pPagination ;
    }
    
    @Override
    public int getRowNumber() {
        return this.mRowNumber ;
    }
    
    @Override
    public void setRowNumber(int pRowNumber) {
        this.mRowNumber = pRowNumber ;
        
    }
    
    @Override
    public String getStartTag() {
        // The paging start tag is the server time string this remark came with.
        return this.CurrentServerTime ;
    }
    
    @Override
    public String getIdStr() {
        return this.RemarkId ;
    }
    
    /**
     * 附加条目专用新建 
     */
    public static RemarkBean newAdditionInstance() {
        // Returns an empty instance: RemarkId is ID_LOCAL_ADDITION, all other strings are null,
        // and AppStaffRole and both paging fields are 0.
        RemarkBean lInstance = new RemarkBean() ;
        lInstance.RemarkId = ID_LOCAL_ADDITION ;
        
        return lInstance ;
    }
}
