/*
 * Holds one PDF attachment of a defect: its URL, remark, add time and server time, all kept as raw
 * strings and exposed by getters. It implements PageBuzObj with DefectPdfId as the id and
 * CurrentServerTime as the start tag, keeping page and row numbers that callers set.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

public class DefectPdfBean implements PageBuzObj, Serializable {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Remark";
    private String DefectPdfId ;
    private String PDFUrl ;
    private String Remark ;
    private String AddTime ;
    private String CurrentServerTime ;
    
    //翻页
    private int mPagination ;
    private int mRowNumber ;
    
    public String getPDFUrl () {
        return PDFUrl ;
    }
    
    public String getRemark () {
        return Remark ;
    }
    
    /**
     * Returned as the raw string, unlike the DateTime-returning getters of the other beans.
     */
    public String getAddTime () {
        return AddTime ;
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
        return this.CurrentServerTime ;
    }
    
    @Override
    public String getIdStr() {
        return this.DefectPdfId ;
    }
    
    /**
     * 附加条目专用新建 
     */
    public static DefectPdfBean newAdditionInstance() {
        // Returns a fresh instance with all strings null and both paging fields 0.
        return new DefectPdfBean() ;
    }
}
