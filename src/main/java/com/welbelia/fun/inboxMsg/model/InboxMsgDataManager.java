/*
 * Holds one InboxMsgDataModel for the process; destroyAllCache empties that model's caches and
 * unread count without replacing it.
 */
package com.welbelia.fun.inboxMsg.model;

/**
 * Process-wide holder of the inbox model (the list pages and the unread count).
 */
public class InboxMsgDataManager {

    public static InboxMsgDataModel sInboxMsgDataModel = new InboxMsgDataModel();

    public static void destroyAllCache() {
        sInboxMsgDataModel.destroyAllCache();
    }
}
