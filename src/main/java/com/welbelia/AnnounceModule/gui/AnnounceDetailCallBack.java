/*
 * Pairs the request for a single notice, chosen by its id, with the parser that turns the response
 * string into an AnnounceDetail for display.
 */
package com.welbelia.AnnounceModule.gui;

import com.welbelia.AnnounceModule.bean.AnnounceDetail;
import com.welbelia.utils.serverrequest.HttpRequestable;

/**
 * The request and the parser of one notice's content.
 */
public interface AnnounceDetailCallBack {
    HttpRequestable getGetNoticeContentRequester(long noticeId);

    /**
     * @return the detail, or null when the result holds none; nothing is shown then.
     */
    AnnounceDetail parseResult2AnnounceDetail(String result);
}
