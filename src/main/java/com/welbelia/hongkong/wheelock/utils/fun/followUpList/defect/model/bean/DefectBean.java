/*
 * Holds one defect record: location, state, classification groups with their items, PDF
 * attachments, staff and time fields for each stage, and an optional booking record. Time fields
 * are stored as strings and parsed into Joda DateTime objects on each getter call. getMatterSum
 * walks the classification groups to count their items, and newAdditionInstance builds a filled
 * test instance through the nine-argument constructor. It implements PageBuzObj by keeping page
 * and row numbers that callers set, and by exposing MalfunctionId as the id and CurrentServerTime
 * as the start tag.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class DefectBean implements PageBuzObj, Serializable {
    
    /**
     * DEFECT_STATE_toBeSubmit = 0 ; DEFECT_STATE_SubmitOver = 1 ;
     * DEFECT_STATE_toBeSubmitKey = 2 ; DEFECT_STATE_toBeEvaluate = 3 ;
     * DEFECT_STATE_Processing = 4 ; DEFECT_STATE_toBeAcceptance = 5 ;
     * DEFECT_STATE_toBeCheck = 6 ; DEFECT_STATE_Completion = 7 ;
     */
    public static final int DEFECT_STATE_toBeSubmit = 0 ;
    public static final int DEFECT_STATE_SubmitOver = 1 ;
    public static final int DEFECT_STATE_toBeSubmitKey = 2 ;
    public static final int DEFECT_STATE_toBeEvaluate = 3 ;
    public static final int DEFECT_STATE_Processing = 4 ;
    public static final int DEFECT_STATE_toBeAcceptance = 5 ;
    public static final int DEFECT_STATE_toBeCheck = 6 ;
    public static final int DEFECT_STATE_Completion = 7 ;
    
    public static final int FROM_TYPE_Normal = 1 ; //1=正常
    public static final int FROM_TYPE_Pdf = 2 ; //2=质检单上传
    
    /**
     * Same text as FoaRecord.ID_LOCAL_ADDITION; nothing in this class assigns it to MalfunctionId.
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Repair" ;
    
    private String MalfunctionId ;
    /**
     * Meant to hold FROM_TYPE_Normal or FROM_TYPE_Pdf, but both constructors leave it at 0, which
     * matches neither constant.
     */
    private int FromType ;
    private int MalfunctionPhase ;
    
    private String MalfunctionNo ;
    /**
     * Holds one of the DEFECT_STATE values, 0 to 7; getStatus returns it unchanged and nothing
     * here checks the range.
     */
    private int Status ;   //DefectBean.DEFECT_STATE 
    /**
     * Kept as the raw string and also returned by getStartTag as the paging start tag.
     */
    private String CurrentServerTime ;
    private String AddTime ;
    /**
     * Read by both getDaysRemaining and getRemainingSubmitDays; the nine-argument constructor
     * fills it from pRemainingSubmitDays.
     */
    private int DaysRemaining ;
    private String EstimatedDoneTime ;
    private String EstimatedDoneDays ;
    private String Building ;
    private String Floor ;
    private String Unit ;
    private boolean IsAgain ;
    private int FromStatus ;
    private String Type ;
    private boolean LongItemDone ;
    private boolean LongItem ;
    private String Remark ;
    private String PDFUrl ;
    private ArrayList<DefectPdfBean> MalfunctionPDF ;
    
    /**
     * Id and name lists are kept as single strings separate from MalfunctionClass; nothing in this
     * class derives one from the other.
     */
    private String MalfunctionClassIdList ;
    private String MalfunctionClassNameList ;
    /**
     * Each FulMatter holds its own item list, which getMatterSum counts; stays null with the
     * no-argument constructor.
     */
    private ArrayList<FulMatter> MalfunctionClass ;
    
    private String LongItemIdList ;
    private String LongItemNameList ;
    private String LongItemRemark ;
    
    //评估：
    private String AssessmentTime ;
    private String AssessmentStaff ;
    //完成：
    private String ActualCompletionTime ;
    private String CompletionStaff ;
    //验收：
    private String AcceptanceTime ;
    private String AcceptanceStaff ;
    //审核：
    private String AuditTime ;
    private String AuditStaff ;
    
    private String TypeName ;
    
    private int SubmitKey ;
    
    //返回每笔故障对应的预约信息
    private FoaRecord MalfunctionBook ;
    
    //备注数 
    private int RemarkQty ;
    
    //翻页
    private int mPagination ;
    private int mRowNumber ;
    
    /**
     * Test 附加条目专用新建 
     */
    public static DefectBean newAdditionInstance(){
        // Ten test groups, built from indices 0 to 9 in order.
        ArrayList<FulMatter> lFulMatterList = new ArrayList<>() ;
        for(int lI = 0 ; lI < 10 ; lI++){
            FulMatter lFulMatter = FulMatter.newTestInstance(lI) ;
            lFulMatterList.add(lFulMatter) ;
        }
        // new DateTime().toString() gives the current moment as an ISO-8601 string, which the
        // DateTime getters can parse back; the same string goes into the server, add,
        // estimated-done and finish time arguments.
        String lLastUpdateTime = new DateTime().toString() ;
        
        // Fixed id and number strings, status 6 (DEFECT_STATE_toBeCheck) and 3 remaining days.
        return new DefectBean("1","0120(D4)" , 6 
                                               , lLastUpdateTime , lLastUpdateTime 
                                               , 3 , lLastUpdateTime , lLastUpdateTime
                                               , lFulMatterList) ;
    }
    
    /**
     * Leaves every field at its default: null references, 0 ints and false booleans.
     */
    public DefectBean (){
    }
    
    /**
     * Copies the id, number, status, server and add times, remaining days, estimated done time and
     * group list; every other field, including FromType and the staff fields, keeps its default.
     */
    public DefectBean (String pMalfunctionId ,String pMalfunctionNo , int pStatus 
                        ,String pCurrentServerTime ,String pAddTime ,int pRemainingSubmitDays
                        , String pEstimatedDoneTime ,String pFinishTime
                        , ArrayList<FulMatter>  pFulMatterList){
        this.MalfunctionId = pMalfunctionId ;
        this.MalfunctionNo = pMalfunctionNo ;
        this.Status = pStatus ;
        this.CurrentServerTime =pCurrentServerTime ;
        this.AddTime = pAddTime ;
        this.DaysRemaining = pRemainingSubmitDays ;
        this.EstimatedDoneTime = pEstimatedDoneTime ;
        this.MalfunctionClass = pFulMatterList ;
    }
    
    
    public String getMalfunctionId (){
        return MalfunctionId ;
    }
    
    public int getFromType () {
        return FromType ;
    }
    
    public int getMalfunctionPhase () {
        return MalfunctionPhase ;
    }
    
    public String getMalfunctionNo (){
        return MalfunctionNo ;
    }
    
    public int getStatus  (){
        return Status ;
    }
    
    public String getCurrentServerTime (){
        return CurrentServerTime ;
    }
    
    public String getBuilding () {
        return Building ;
    }
    
    public String getFloor () {
        return Floor ;
    }
    
    public String getUnit () {
        return Unit ;
    }
    
    public boolean isAgain () {
        return IsAgain ;
    }
    
    public int getFromStatus () {
        return FromStatus ;
    }
    
    public String getType () {
        return Type ;
    }
    
    public boolean isLongItemDone () {
        return LongItemDone ;
    }
    
    public boolean isLongItem () {
        return LongItem ;
    }
    
    public String getRemark () {
        return Remark ;
    }
    
    public String getPDFUrl () {
        return PDFUrl ;
    }
    
    public ArrayList<DefectPdfBean> getMalfunctionPDF () {
        return MalfunctionPDF ;
    }
    
    public int getDaysRemaining () {
        return DaysRemaining ;
    }
    
    public ArrayList<FulMatter> getMalfunctionClass () {
        return MalfunctionClass ;
    }
    
    public String getLongItemIdList () {
        return LongItemIdList ;
    }
    
    public String getLongItemNameList () {
        return LongItemNameList ;
    }
    
    public String getLongItemRemark () {
        return LongItemRemark ;
    }
    
    public String getMalfunctionClassIdList () {
        return MalfunctionClassIdList ;
    }
    
    /**
     * Each DateTime getter parses its string anew on every call using Joda's conversion. A string
     * that is not ISO-8601 throws IllegalArgumentException, and a null field yields the current
     * time rather than null.
     */
    public DateTime  getAssessmentTime () {
        return new DateTime(AssessmentTime) ;
    }
    
    public String getAssessmentStaff () {
        return AssessmentStaff ;
    }
    
    public DateTime  getActualCompletionTime () {
        return new DateTime(ActualCompletionTime) ;
    }
    
    public String getCompletionStaff () {
        return CompletionStaff ;
    }
    
    public DateTime  getAcceptanceTime () {
        return new DateTime(AcceptanceTime) ;
    }
    
    public String getAcceptanceStaff () {
        return AcceptanceStaff ;
    }
    
    public DateTime  getAuditTime () {
        return new DateTime(AuditTime) ;
    }
    
    public String getAuditStaff () {
        return AuditStaff ;
    }
    
    public String getMalfunctionClassNameList () {
        return MalfunctionClassNameList ;
    }
    
    public String getTypeName () {
        return TypeName ;
    }
    
    public int getSubmitKey () {
        return SubmitKey ;
    }
    
    public FoaRecord getMalfunctionBook () {
        return MalfunctionBook ;
    }
    
    public int getRemarkQty () {
        return RemarkQty ;
    }
    
    /** 返回最后更新时间*/
    public DateTime  getLastUpdateTime () {
        // Parses AddTime, so it always gives the same instant as getAddTime.
        return new DateTime(AddTime) ;
    }
    
    public DateTime  getAddTime () {
        return new DateTime(AddTime) ;
    }
    
    public int  getMatterSum () {
        // Adds up the item-list sizes of every group. A null group list gives 0 and groups whose
        // item list is null add nothing, so groups with 3, null and 2 items give 5.
        int lMatterSum = 0 ;
        if(MalfunctionClass != null){
            for (FulMatter lFulMatter : MalfunctionClass) {
                ArrayList<FulItem> lMatterList = lFulMatter.getMatterList() ;
                if( lMatterList != null){
                    lMatterSum += lMatterList.size() ;
                }
            }
        }
        return lMatterSum ;
    }
    
    public int getRemainingSubmitDays() {
        return DaysRemaining ;
    }
    
    public DateTime getEstimatedDoneTime() {
        return new DateTime(EstimatedDoneTime) ;
    }
    
    public String getEstimatedDoneDays() {
        return EstimatedDoneDays ;
    }
    
    /**
     * Returns the same list object as getMalfunctionClass, not a copy, so changes that callers
     * make show up in this bean.
     */
    public ArrayList<FulMatter> getFulMatterList() {
        return MalfunctionClass ;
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
        // The paging start tag is the server time string this record came with.
        return this.CurrentServerTime ;
    }
    
    @Override
    public String getIdStr() {
        return this.MalfunctionId ;
    }
}
