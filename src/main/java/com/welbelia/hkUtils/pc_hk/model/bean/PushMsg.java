/*
 * Serializable holder of one push message's id and text, which it exposes only through getters.
 */
package com.welbelia.hkUtils.pc_hk.model.bean;

import java.io.Serializable;

/**
 * One push message from GetPushMsgById. Parsed with Gson by field name.
 */
public class PushMsg implements Serializable {

    /**
     * Gson matches these field names to the reply's keys exactly, case included. A missing key
     * leaves the id 0 and the text null.
     */
    long MessageId;
    String MsgContent;

    public PushMsg(long messageId, String msgContent) {
        MessageId = messageId;
        MsgContent = msgContent;
    }

    public long getMessageId() {
        return MessageId;
    }

    public String getMsgContent() {
        return MsgContent;
    }
}
