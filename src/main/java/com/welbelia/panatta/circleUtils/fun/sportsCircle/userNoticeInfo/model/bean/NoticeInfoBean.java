/*
 * Read-only holder for the new-notice summary; its fields are only read through the getters.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.bean;

import java.io.Serializable;

/**
 * The user's new circle notices (GetUserNSNoticeInfo): how many arrived since the time the notice
 * list was last opened, and the avatar of the user behind the latest one.
 */
public class NoticeInfoBean implements Serializable {

    /**
     * There are no setters, so the count stays 0 and the avatar stays null unless the reply filled
     * them in.
     */
    private long UserNoticeInfoCount;
    private String LastUpdateNoticeUserAvator;

    public long getUserNoticeInfoCount() {
        return UserNoticeInfoCount;
    }

    public String getLastUpdateNoticeUserAvator() {
        return LastUpdateNoticeUserAvator;
    }
}
