/*
 * Holds one value-added service choice: its numeric id and its price as a BigDecimal, with getters
 * and setters so callers can fill it field by field.
 */
package com.welbelia.fun.easyMeeting.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class AddServiceJsonBean implements Serializable {
    long MeetingRoomValueAddedServiceId;
    BigDecimal ServicePrice;//增值服务价


    public long getMeetingRoomValueAddedServiceId() {
        return MeetingRoomValueAddedServiceId;
    }

    public void setMeetingRoomValueAddedServiceId(long meetingRoomValueAddedServiceId) {
        MeetingRoomValueAddedServiceId = meetingRoomValueAddedServiceId;
    }

    /**
     * Returns null if setServicePrice was never called, because the field has no initial value.
     */
    public BigDecimal getServicePrice() {
        return ServicePrice;
    }

    public void setServicePrice(BigDecimal servicePrice) {
        ServicePrice = servicePrice;
    }

}
