/*
 * Holds the booking-rules HTML from the remark call and returns it unchanged through getRemark.
 */
package com.welbelia.clubhousebookingmodule.model.bean;

/**
 * Answer of GetFacilityRemark: the booking rules, as HTML.
 */
public class ClubHouseBookingNoticeBean {

    String Remark;

    public String getRemark() {
        return Remark;
    }
}
