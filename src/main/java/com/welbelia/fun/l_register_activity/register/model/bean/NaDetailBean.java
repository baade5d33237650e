/*
 * Holds one activity's detail record as fields read through getters, plus two derived display
 * strings. getPriceRange formats MinPrice and MaxPrice as one price or a low-high pair.
 * getTimeRange converts StartTime and EndTime separately with Helper_Date.Date_Transform_ToMDT and
 * joins them. Several text fields have two getters each, such as getName and getNameTra, and both
 * return the same field.
 */
package com.welbelia.fun.l_register_activity.register.model.bean;

import com.welbelia.fun.l_register_activity.pub.Helper_Date;
import com.welbelia.fun.l_register_activity.pub.Helper_Price;
import com.welbelia.mainland.publibs.helper.Helper_BigDecimal;

import java.io.Serializable;
import java.math.BigDecimal;

public class NaDetailBean implements Serializable {

    String NameTra;
    String ViceNameTra;
    String ImageUrl;
    String ContentTra;

    String PubOrOfflineDate;
    String StartTime;
    String EndTime;

    /**
     * The page view count is an int here, while NaListBean keeps PageViews as a String.
     */
    int pageviews;

    String CurrentServerTime;
    String ShareUrl;
    long TemplateId;
    long NoticeId;
    int JoinStatus;
    int NoticeType;

    BigDecimal MaxPrice;
    BigDecimal MinPrice;

    String Addr;
    String Lng;
    String Lat;

    public NaDetailBean() {
    }

    public long getNoticeId() {
        return NoticeId;
    }

    public String getName() {
        return NameTra;
    }

    public String getNameTra() {
        return NameTra;
    }

    public String getViceName() {
        return ViceNameTra;
    }

    public String getViceNameTra() {
        return ViceNameTra;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getContent() {
        return ContentTra;
    }

    public String getContentTra() {
        return ContentTra;
    }

    public String getPubOrOfflineDate() {
        return PubOrOfflineDate;
    }

    public int getPageviews() {
        return pageviews;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public long getTemplateId() {
        return TemplateId;
    }

    public int getJoinStatus() {
        return JoinStatus;
    }

    public int getNoticeType() {
        return NoticeType;
    }

    /**
     * MinPrice must be non-null because equals is called on it. BigDecimal.equals also compares
     * scale, so 10.0 and 10.00 count as different and produce a range; only the same value at the
     * same scale gives the single price. The upper bound is formatted with
     * Helper_BigDecimal.getDecimalString instead of Helper_Price.getPriceString2show, and the two
     * halves are joined by a bare hyphen with no spaces.
     */
    public String getPriceRange() {
        if (MinPrice.equals(MaxPrice)) {
            return Helper_Price.getPriceString2show(MinPrice);
        } else {
            return Helper_Price.getPriceString2show(MinPrice) + "-" + Helper_BigDecimal.getDecimalString(MaxPrice);
        }
    }

    public BigDecimal getMaxPrice() {
        return MaxPrice;
    }

    public BigDecimal getMinPrice() {
        return MinPrice;
    }

    public String getAddr() {
        return Addr;
    }

    public String getLng() {
        return Lng;
    }

    public String getLat() {
        return Lat;
    }

    /**
     * The string is built again on every call, and neither time is checked against the other
     * before joining.
     */
    public String getTimeRange() {
        String lStartEndTimeStr = Helper_Date.Date_Transform_ToMDT(StartTime)
                + "-" + Helper_Date.Date_Transform_ToMDT(EndTime);

        return lStartEndTimeStr;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }
}
