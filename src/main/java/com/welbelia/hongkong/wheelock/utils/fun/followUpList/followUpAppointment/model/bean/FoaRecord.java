/*
 * Holds one booking record parsed from JSON: where it is (building, floor, unit), who booked it
 * and how to reach them, its date and time window, channel and status. It turns the date strings
 * into Joda DateTime values and display text, and maps numeric codes to string resources.
 * PageBuzObj lets the paging framework set its page and row, with CurrentServerTime serving as the
 * start tag and MalfunctionBookId as the id.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import android.support.annotation.StringRes;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 1.GSON等json解析工具解析出来的FoaResult中的这部分数据。
 * 2.显然这部分bean其实就是预约报修记录。
 */
public class FoaRecord implements PageBuzObj, Serializable {

    /**
     * Id string reserved for records added locally before the server assigns one.
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Repair";

    /**
     * Values of BookType, the channel the booking came through: app, backend or telephone.
     */
    public static final long BOOK_TYPE_1_APP = 1;
    public static final long BOOK_TYPE_2_BACKEND = 2;
    public static final long BOOK_TYPE_3_TEL = 3;

    /**
     * Values of Status, matching the numbering documented on that field.
     */
    public static final long BOOK_STATUS_1_CANCEL = 1;
    public static final long BOOK_STATUS_2_BOOK_SUCC = 2;
    public static final long BOOK_STATUS_3_HO_COMPLETE = 3;

    String Building;
    String Floor;
    String Unit;
    String ResidentCard;
    /**
     * Server ids are kept as strings even though the samples are numeric, so id comparisons are
     * string comparisons.
     */
    String MalfunctionBookId;//"54"
    String MalfunctionBookDateId;//602
    String BookDate;//handover house date.
    String NameOfOwner;
    String ContactTel1;
    String ContactEmail1;
    String StartTime;
    String BookTime;
    long BookType;
    String ContactTel2;
    String ContactEmail2;
    String MalfunctionId;
    String EndTime;
    /**
     * 该记录的状态。
     * 1:cancel(used)
     * 2:reserve success，i.e.,预约成功.
     * 3:handover success，即预约完毕.
     */
    long Status;
    /**
     * Stored as sent ("yyyy-MM-dd HH:mm:ss") and returned by getStartTag for the paging framework.
     */
    private String CurrentServerTime;//"2019-05-24 14:35:36",

    /**
     * 以下pagination,rowNum不是由json解析得来得到，而是在分散获取的时候由框架控制。
     */
    private int mPagination;
    private int mRowNumber;

    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    public String getUnit() {
        return Unit;
    }

    public String getResidentCard() {
        return ResidentCard;
    }

    public String getMalfunctionBookId() {
        return MalfunctionBookId;
    }

    public String getMalfunctionBookDateId() {
        return MalfunctionBookDateId;
    }

    public String getBookDate() {
        return BookDate;
    }

    public DateTime getHandoverHouseDateTime() {
        // BookDate, StartTime, EndTime and BookTime are each parsed by Joda's ISO conversion when
        // their getter is called. A null field yields the current time.
        return new DateTime(BookDate);
    }

    public DateTime getStartDateTime() {
        return new DateTime(StartTime);
    }

    public String getEndTime() {
        return EndTime;
    }

    public DateTime getEndDateTime() {
        return new DateTime(EndTime);
    }

    public String getNameOfOwner() {
        return NameOfOwner;
    }

    public String getContactTel1() {
        return ContactTel1;
    }

    public String getContactEmail1() {
        return ContactEmail1;
    }

    public String getStartTime() {
        return StartTime;
    }

    public DateTime getBookTime() {
        return new DateTime(BookTime);
    }

    public long getBookType() {
        return BookType;
    }

    @StringRes
    public int getBookTypeStrResId() {
        // Types 2 and 3 select the backend string. Every other value, including 0 when the field
        // is absent from the JSON, selects the app string.
        return 3 == this.BookType ? R.string.hoa_record_book_type_2_backend
                : 2 == this.BookType ? R.string.hoa_record_book_type_2_backend
                : R.string.hoa_record_book_type_1_app;
    }

    public String getContactTel2() {
        return ContactTel2;
    }

    public String getContactEmail2() {
        return ContactEmail2;
    }

    public long getStatus() {
        return Status;
    }

    @StringRes
    public int getBookStatusStrResId() {
        // 3 selects handover complete and 2 selects booking success. Any other value, including 1
        // and 0, selects the cancel string.
        return 3 == this.Status ? R.string.hoa_record_book_status_3_ho_complete
                : 2 == this.Status ? R.string.hoa_record_book_status_2_book_succ
                : R.string.hoa_record_book_status_1_cancel_book;
    }

    /**
     * 根据相关成员，计算显示报修日期和时间。
     *
     * @return "2016-01-31 13:00-16:00"
     */
    public String getFoaDateTimeStr() {
        // With BookDate "2016-01-31" and StartTime and EndTime parsing to 13:00 and 16:00, this
        // yields "2016-01-31 13:00-16:00". The date comes from BookDate, not from StartTime.
        DateTime lStartDateTime = getStartDateTime();
        DateTime lEndDateTime = getEndDateTime();
        return String.format("%1$s %2$s-%3$s",
                getHandoverHouseDateTime().toString("yyyy-MM-dd"),
                lStartDateTime.toString("HH:mm"),
                lEndDateTime.toString("HH:mm"));
    }

    /**
     * @return "2016-01-31"
     */
    public String getFoaDateStr() {
        return getHandoverHouseDateTime().toString("yyyy-MM-dd");
    }

    /**
     * @return 返回“13:00-16:00”这样的字符串。
     */
    public String getFoaTimeStr() {
        // Only the hour and minute of each end are used, so a window that runs past midnight still
        // prints as start-end, for example "22:00-01:00".
        DateTime lStartDateTime = getStartDateTime();
        DateTime lEndDateTime = getEndDateTime();
        return String.format("%1$s-%2$s",
                lStartDateTime.toString("HH:mm"),
                lEndDateTime.toString("HH:mm"));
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
        this.mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        // The server time of this record marks where the next page starts.
        return this.CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // Identity for the framework is the booking id, so two records with the same
        // MalfunctionBookId count as the same item.
        return this.MalfunctionBookId;
    }

}
