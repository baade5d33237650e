/*
 * Serializable, getter-only holder for one service. It is read when the service page lists a
 * category and when the fee page matches the chosen ids against the services read.
 */
package com.welbelia.fun.easyMeeting.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One service of a meeting room (GetMRAddedService): what it is and, for a value-added service,
 * its price. The id is kept as text, as the booking keeps the chosen ids
 * (EmBookInfo1Bean.getMeetingRoomValueAddedServiceIdList).
 */
public class EmServiceEntityBean implements Serializable {

    String MeetingRoomValueAddedServiceId;
    String ServiceContent;
    BigDecimal ServicePrice;

    public String getMeetingRoomValueAddedServiceId() {
        return MeetingRoomValueAddedServiceId;
    }

    public String getServiceContent() {
        return ServiceContent;
    }

    /**
     * 0 for a service with no price (a basic service).
     */
    public BigDecimal getServicePrice() {
        // Never returns null, so a fee sum can add prices without checking. A missing price counts
        // as 0: 80 plus a service with no price gives 80.
        return ServicePrice == null ? BigDecimal.ZERO : ServicePrice;
    }
}
