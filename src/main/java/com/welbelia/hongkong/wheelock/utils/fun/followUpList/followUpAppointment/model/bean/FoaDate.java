/*
 * Describes one bookable day and its remaining capacity, as parsed from the server's booking date
 * list. It turns the date string into a Joda DateTime and the quantity into a display label.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import org.joda.time.DateTime;

/**
 * 1.手机预约报修日期bean。
 */
public class FoaDate {
    String BookDate;//handover house date.

    /**
     * 1.Can book quantity.
     */
    long CanBookQuantity;

    public FoaDate(String bookDate, long canBookQuantity) {
        this.BookDate = bookDate;
        this.CanBookQuantity = canBookQuantity;
    }

    public DateTime getHandoverHouseDateTime() {
        // Parses BookDate with Joda's ISO string conversion. A null BookDate yields the current
        // time.
        return new DateTime(BookDate);
    }

    public String getBookDate() {
        return BookDate;
    }

    public long getCanBookQuantity() {
        return CanBookQuantity;
    }

    /**
     * Every date is treated as bookable, whatever its quantity.
     */
    public boolean isCanBook() {
        return true;
    }

    public static FoaDate newTestInstance() {
        // Uses the ISO text of the current moment as the date. The quantity 8888 shows as "99+" in
        // getCanBookQuantityStr.
        String lHandoverHouseDate = DateTime.now().toString();
        return new FoaDate(lHandoverHouseDate, 8888);
    }

    public String getCanBookQuantityStr() {
        // Caps the label: 150 gives "99+", 99 gives "99", 0 gives "0".
        return CanBookQuantity > 99 ? "99+" : "" + CanBookQuantity;
    }
}
