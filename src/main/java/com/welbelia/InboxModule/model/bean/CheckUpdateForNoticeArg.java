/*
 * Immutable pair of a user and the time of the last notice update, passed together as the input to
 * a notice update check.
 */
package com.welbelia.InboxModule.model.bean;

import com.welbelia.Module.bean.UserInterface;

import org.joda.time.DateTime;

public class CheckUpdateForNoticeArg {
    private final UserInterface mUserInfo;
    private final DateTime mLastUpdateNoticeTime;

    public CheckUpdateForNoticeArg(final UserInterface aUserInfo, final DateTime mLastUpdateNoticeTime) {
        this.mUserInfo = aUserInfo;
        this.mLastUpdateNoticeTime = mLastUpdateNoticeTime;
    }

    public UserInterface getUserInfo() {
        return mUserInfo;
    }

    public DateTime getLastUpdateNoticeTime() {
        return mLastUpdateNoticeTime;
    }
}
