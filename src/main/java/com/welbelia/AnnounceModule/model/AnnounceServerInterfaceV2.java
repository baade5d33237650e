/*
 * Adds a description to two announcement requests by subclassing them. Method name, arguments and
 * type tag are inherited unchanged, and each class adds only getMethodDescription, which returns a
 * fixed string.
 */
package com.welbelia.AnnounceModule.model;

import com.welbelia.utils.serverrequest.HttpRequestableV2;

/**
 * The announcement calls in the V2 request form (AnnounceMvpModule.INT_HttpRequestType_v2): the
 * same server methods and arguments as AnnounceServerInterface, declared as HttpRequestableV2 so
 * each request also carries its description.
 */
public class AnnounceServerInterfaceV2 {

    /**
     * getTypeTag is inherited, so this class reports the same tag as
     * AnnounceServerInterface.GetNoticeClassList rather than its own class name.
     */
    public static class GetNoticeClassList extends AnnounceServerInterface.GetNoticeClassList implements HttpRequestableV2 {

        public GetNoticeClassList(String userId, String userToken, int clientType, int language, String estateId) {
            super(userId, userToken, clientType, language, estateId);
        }

        @Override
        public String getMethodDescription() {
            return "获取公告分类列表";
        }
    }

    /**
     * Passes every argument straight to the parent constructor, so the request sent is the same as
     * the parent's.
     */
    public static class GetNoticeContent extends AnnounceServerInterface.GetNoticeContent implements HttpRequestableV2 {

        public GetNoticeContent(long noticeId, String userId, String userToken, long clientType, long language, String estateId) {
            super(noticeId, userId, userToken, clientType, language, estateId);
        }

        @Override
        public String getMethodDescription() {
            return "获取公告内容";
        }
    }
}
