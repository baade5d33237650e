/*
 * Holds one booking made for a defect, with unit location, booked day and time window, owner
 * contacts, status and source. Date and time fields are kept as strings and parsed into Joda
 * DateTime on each call. getFoaDateTimeStr, getFoaDateStr and getFoaTimeStr combine the booked day
 * with the start and end times into display text. getBookTypeStrResId and getBookStatusStrResId
 * map the numeric source and status to Android string resources. Paging follows PageBuzObj, with
 * MalfunctionBookId as the id and CurrentServerTime as the start tag.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import android.support.annotation.StringRes;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 
 * 故障预约记录：  
 * MalfunctionBook
 */
public class FoaRecord implements PageBuzObj, Serializable {
    
    /**   MalfunctionBook.BookType   故障预约记录-预约来源-1、APP 2、后台  3、电话 */
    /** MalfunctionBook.BookType=1 */
    public static final long  BOOK_TYPE_1_APP               =  1 ;
    /** MalfunctionBook.BookType=2 */
    public static final long  BOOK_TYPE_2_BACKEND           =  2 ;
    /** MalfunctionBook.BookType=3 */
    public static final long  BOOK_TYPE_3_TEL               =  3 ;
    
    
    /**  MalfunctionBook.Status=1 */
    public static final long BOOK_STATUS_1_CANCEL          = 1 ;
    /**  MalfunctionBook.Status=2 */
    public static final long BOOK_STATUS_2_BOOK_SUCC       = 2 ;
    /**  MalfunctionBook.Status=3 */
    public static final long BOOK_STATUS_3_HO_COMPLETE     = 3 ;
    
    /**
     * Same text as DefectBean.ID_LOCAL_ADDITION; nothing in this class assigns it.
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Repair" ;
    
    
    /**
     * Fields with no access modifier are package-private, so other classes in this package can
     * read and set them directly.
     */
    String  MalfunctionBookId ;
    String  MalfunctionId ;
    String  Building ;
    String  Floor ;
    String  Unit ;
    
    String  ResidentCard ;
    
    String  MalfunctionBookDateId ;
    String  BookDate ;
    String  StartTime ;
    String  EndTime ;
    
    String  NameOfOwner ;
    String  ContactTel1 ;
    String  ContactEmail1 ;
    String  ContactTel2 ;
    String  ContactEmail2 ;
    
    /**
     * Compared with the BOOK_STATUS constants; 0 when not set.
     */
    long    Status ;
    String  BookTime ;
    /**
     * Compared with the BOOK_TYPE constants; 0 when not set.
     */
    long    BookType ;
    
    private String CurrentServerTime ;
    
    //翻页
    private int mPagination ;
    private int mRowNumber ;
    
    public String getBuilding () {
        return Building ;
    }
    
    public String getFloor () {
        return Floor ;
    }
    
    public String getUnit () {
        return Unit ;
    }
    
    public String getResidentCard () {
        return ResidentCard ;
    }
    
    public String getMalfunctionBookId () {
        return MalfunctionBookId ;
    }
    
    public String getMalfunctionBookDateId () {
        return MalfunctionBookDateId ;
    }
    
    public String getBookDate () {
        return BookDate ;
    }
    
    /**
     * Parses BookDate, the booked day; a null BookDate yields the current time, and a non-ISO
     * string throws IllegalArgumentException.
     */
    public DateTime  getHandoverHouseDateTime () {
        return new DateTime(BookDate) ;
    }
    
   public DateTime  getStartDateTime () {
        return new DateTime(StartTime) ;
    }
    
    public String getEndTime () {
        return EndTime ;
    }
    
    public DateTime  getEndDateTime () {
        return new DateTime(EndTime) ;
    }
    
    public String getNameOfOwner () {
        return NameOfOwner ;
    }
    
    public String getContactTel1 () {
        return ContactTel1 ;
    }
    
    public String getContactEmail1 () {
        return ContactEmail1 ;
    }
    
    public String getStartTime () {
        return StartTime ;
    }
    
    public DateTime  getBookTime () {
        return new DateTime(BookTime) ;
    }
    
    /**
     * @return the BookType 
     * MalfunctionBook.BookType   故障预约记录-预约来源-1、APP 2、后台  3、电话 
     */
    public long getBookType() {
        return BookType ;
    }
    
    @StringRes
    public int  getBookTypeStrResId () {
        int lBookTypeStrResId  ;
        if(BOOK_TYPE_3_TEL == this.BookType){
            lBookTypeStrResId = R.string.hoa_record_book_type_2_backend ;
        } else if (BOOK_TYPE_2_BACKEND == this.BookType){
            lBookTypeStrResId = R.string.hoa_record_book_type_2_backend ;
        } else{
            // Any value other than 2 or 3, including 0, falls through to the app string.
            lBookTypeStrResId = R.string.hoa_record_book_type_1_app ;
        }
        
        return lBookTypeStrResId ;
    }
    
    public String getContactTel2 () {
        return ContactTel2 ;
    }
    
    public String getContactEmail2 () {
        return ContactEmail2 ;
    }
    
    /** MalfunctionBook.Status   1-取消预约  2-预约成功 3-已交房 */
    public long getStatus  (){
        return Status ;
    }
    
    @StringRes
    public int  getBookStatusStrResId () {
        int lBookStatusStrResId ;
        
        if(BOOK_STATUS_3_HO_COMPLETE == this.Status ){
            lBookStatusStrResId = R.string.hoa_record_book_status_3_ho_complete ;
        }else if(BOOK_STATUS_2_BOOK_SUCC == this.Status){
            lBookStatusStrResId = R.string.hoa_record_book_status_2_book_succ;
        } else {
            // Covers BOOK_STATUS_1_CANCEL and any other value, such as 0 or an unknown code.
            lBookStatusStrResId = R.string.hoa_record_book_status_1_cancel_book ;
        }
        
        return lBookStatusStrResId ;
    }
    
    public String getFoaDateTimeStr() {
        // BookDate, StartTime and EndTime are parsed separately, so any one unparsable value
        // throws before formatting.
        DateTime lStartDateTime = getStartDateTime() ;

        // Gives the booked day as yyyy-MM-dd, a space, then the start and end times; a start of
        // 09:30 and an end of 14:00 give the date followed by 09:30-14:00, since HH is the 24-hour
        // clock.
        return String.format("%1$s %2$s-%3$s"  
                , getHandoverHouseDateTime().toString("yyyy-MM-dd")  
                , lStartDateTime.toString("HH:mm")
                , getEndDateTime().toString("HH:mm") 
                ) ;
    }
    
    public String getFoaDateStr() {
        return getHandoverHouseDateTime().toString("yyyy-MM-dd") ;
    }
    
    public String getFoaTimeStr() {
        DateTime lStartDateTime = getStartDateTime() ;
        // Uses only the hours and minutes of StartTime and EndTime; their date parts are ignored
        // here.
        return String.format("%1$s-%2$s" , lStartDateTime.toString("HH:mm"), getEndDateTime().toString("HH:mm") )  ;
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
        return this.MalfunctionBookId ;
    }
    
}
