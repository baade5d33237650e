/*
 * Gson fills UnReadCount by name; a reply without it leaves the count at 0.
 */
package com.welbelia.fun.inboxMsg.model.bean;

/**
 * Result of GetUnReadInboxMsgCount: how many of the user's messages are unread.
 */
public class UnReadMsgCountBean {

    private long UnReadCount;

    public long getUnReadCount() {
        return UnReadCount;
    }
}
