/*
 * Immutable carrier for one push or inbox message: the three values are set once in the
 * constructor and only read afterwards, so a bean can be passed around and serialized whole.
 */
package com.welbelia.basic.fun.pushMsg.model.bean;

import java.io.Serializable;

/**
 * One push message as JPush delivers it (extras {"classID":..,"msgID":".."} and the alert text),
 * or an inbox message being opened. The class id says what msgId points to (see PushMsgPresenter).
 */
public class PushMsgBean implements Serializable {

    /**
     * Fixed so that a serialized copy stays readable as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private final int mClassId;
    private final String mMsgId;
    private final String mAlertStr;

    public PushMsgBean(int classId, String msgId, String alertStr) {
        mClassId = classId;
        mMsgId = msgId;
        mAlertStr = alertStr;
    }

    public int getClassId() {
        return mClassId;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getAlertStr() {
        return mAlertStr;
    }
}
