/*
 * Holds one session's fields as read from the answer, since nothing in the class sets them, and
 * hands them out through getters, narrowing BookType to an int. isAvailable combines two fields to
 * decide whether the session can still be chosen. The index is the only value set after parsing.
 */
package com.welbelia.clubhousebookingmodule.model.bean;

import java.io.Serializable;

/**
 * One session of a facility on the searched day (GetAvaliableSessionsByDate). BookType: 0 can be
 * booked, 1 and 2 booked, 3 cleaning, 4 maintenance, 5 other. Index is the session's position in
 * the day's list, set by the booking presenter when the list arrives.
 */
public class AvailableBookSessionBean implements Serializable {

    /**
     * Codes for BookType, compared against getBookType, which returns the same number as an int.
     */
    public static final int BOOK_TYPE_AVAILABLE = 0;
    public static final int BOOK_TYPE_BOOKED = 1;
    public static final int BOOK_TYPE_BOOKED_BY_ME = 2;
    public static final int BOOK_TYPE_CLEANING = 3;
    public static final int BOOK_TYPE_MAINTENANCE = 4;
    public static final int BOOK_TYPE_OTHER = 5;

    String SessionDate;//查询日期
    boolean IsBooked;//是否被预定
    long BookType;//0.可预订 1.已被预订, 2.已被预订，3.清潔，4.維護，5.其他
    String SessionStartTime;//开始时间
    String SessionCloseTime;//结束时间
    long SessionFacilityTimeslotId;//时段ID
    String BookCode;//预订值
    String BookRemark;//预订备注
    boolean IsSpecial;//是否特殊计费
    long FirstSection;//首几节（最少预订数，IsSpecial=true时存在）

    /**
     * Position in the day's list; a Java int field, so it is 0 until setIndex runs, and it is not
     * one of the answer fields.
     */
    private int mIndex;

    public String getSessionDate() {
        return SessionDate;
    }

    public boolean isBooked() {
        return IsBooked;
    }

    public int getBookType() {
        // Narrowing cast from long; the codes run from 0 to 5, so the value is kept.
        return (int) BookType;
    }

    /**
     * @return true when the session is free: not booked and of book type 0
     */
    public boolean isAvailable() {
        // Both tests are needed: a session with BookType 0 but IsBooked true, or with IsBooked
        // false and type 3, counts as not available.
        return !IsBooked && BookType == BOOK_TYPE_AVAILABLE;
    }

    public String getSessionStartTime() {
        return SessionStartTime;
    }

    public String getSessionCloseTime() {
        return SessionCloseTime;
    }

    public long getSessionFacilityTimeslotId() {
        return SessionFacilityTimeslotId;
    }

    public String getBookCode() {
        return BookCode;
    }

    public String getBookRemark() {
        return BookRemark;
    }

    public boolean isSpecial() {
        return IsSpecial;
    }

    public long getFirstSection() {
        return FirstSection;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
