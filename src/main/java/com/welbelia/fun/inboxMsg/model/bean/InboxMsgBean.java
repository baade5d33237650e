/*
 * Holds one inbox message as the list and detail requests return it. Gson skips transient fields
 * by default and Java serialization does too. So the edit-mode mark and paging position are never
 * read from JSON, and they come back false and 0 after the object is serialized and read again. As
 * a PageBuzObj it gives the paging code its id and server time, and takes pagination and row
 * number through its setters.
 */
package com.welbelia.fun.inboxMsg.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * One message of the user's inbox, parsed with Gson by field name (GetInboxMsgList,
 * GetInboxMsgDetail). ClassID and MsgID say what the message points to, as for a push message
 * (see PushMsgPresenter); MsgModuleType names the module it comes from. The edition-mode check
 * mark and the paging fields live only in the app.
 */
public class InboxMsgBean implements PageBuzObj, Serializable {

    private static final long serialVersionUID = 1L;

    private String InboxMsgId;
    private String ClassID;
    private String MsgID;
    private String Content;
    /**
     * ISO date-time text, e.g. "2018-07-26T10:30:00".
     */
    private String AddTime;
    private boolean IsRead;
    private String MsgModuleType;
    private String CurrentServerTime;

    private transient boolean mCheckInEditionMode;
    private transient int mPagination;
    private transient int mRowNumber;

    public String getInboxMsgId() {
        return InboxMsgId;
    }

    public String getClassID() {
        return ClassID;
    }

    public String getMsgID() {
        return MsgID;
    }

    public String getContent() {
        return Content;
    }

    public DateTime getAddTime() {
        // Parsed anew on each call in Joda's default zone. A malformed text throws
        // IllegalArgumentException, and a null AddTime gives the current time, since Joda reads a
        // null instant as now.
        return new DateTime(AddTime);
    }

    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        // Changes this copy only; nothing is sent to the server from here.
        IsRead = read;
    }

    /**
     * Never null: a message without a module type has the empty type.
     */
    public String getMsgModuleType() {
        return MsgModuleType == null ? "" : MsgModuleType;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public boolean isCheckInEditionMode() {
        return mCheckInEditionMode;
    }

    public void setCheckInEditionMode(boolean checkInEditionMode) {
        mCheckInEditionMode = checkInEditionMode;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    /**
     * The server time sent with the list; later pages are asked for as of that time.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return InboxMsgId;
    }
}
