/*
 * Backend stand-in, the inbox methods of the app shell (com.welbelia.fun.inboxMsg).
 * Every call sends one JsonData argument (MasterSecret, AppEstateId, ClientType, Language,
 * UserId, UserToken, ...). The messages are the rows of table
 *
 *   inboxMsgs  InboxMsgId, UserId, ClassID, MsgID, Content, AddTime (ISO date-time text), IsRead,
 *              MsgModuleType
 *
 * (a push that the server sends is kept here for its user). A call answers 1007 without UserId and
 * UserToken, 1004 when the token is not the user's current one (logged in elsewhere) and 1006 for an
 * expired account, as the account part does.
 *
 *   GetInboxMsgList(CurrentServerTime, page): the user's messages, newest first, 10 a page; each row
 *     with CurrentServerTime (the time of the first page's request, sent back with later pages so
 *     that newer messages do not shift them: only messages added up to it are listed). A page past
 *     the end is [].
 *   GetInboxMsgDetail(InboxMsgId): the message; no data (2001) when it is not the user's.
 *   DeleteInboxMsg(InboxMsgIdList "12,15"), MarkReadInboxMsg(InboxMsgIdList): {"ResultType": 1} when
 *     at least one of the user's messages was deleted or marked read, else 2.
 *   MarkReadInboxMsgByPush(ClassID, MsgID): marks read the user's messages that the push announced;
 *     {"ResultType": 1} or 2.
 *   GetUnReadInboxMsgCount: {"UnReadCount": n}.
 *   EditInboxMsg(InboxMsgId, Content): changes the text of the user's message, or adds one (no id,
 *     class 0) dated now; {"ResultType": 1, "InboxMsgId"}.
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.Store;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InboxMsgMethods implements BackendPart {

    public static final String TABLE_INBOX_MSGS = "inboxMsgs";
    public static final int PAGE_SIZE = 10;

    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE_TIME;

    @Override
    public void register(SoapBackend backend) {
        backend.register("GetInboxMsgList", (call, store) -> {
            Object user = loggedInUser(call, store);
            if (user instanceof Reply) {
                return (Reply) user;
            }
            String userId = AccountMethods.arg(call, "UserId");
            String asOf = AccountMethods.arg(call, "CurrentServerTime");
            if (asOf == null || asOf.trim().isEmpty()) {
                asOf = LocalDateTime.now().withNano(0).format(ISO);
            }
            final String lAsOf = asOf;
            int page = Math.max(1, parseInt(AccountMethods.arg(call, "page"), 1));
            List<JsonObject> msgs = store.table(TABLE_INBOX_MSGS).find(row ->
                    userId.equals(text(row, "UserId")) && text(row, "AddTime").compareTo(lAsOf) <= 0);
            msgs.sort(Comparator.comparing((JsonObject row) -> text(row, "AddTime"))
                    .thenComparing(row -> parseLong(text(row, "InboxMsgId")))
                    .reversed());
            JsonArray pageRows = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(msgs.size(), page * PAGE_SIZE); i++) {
                JsonObject row = msgs.get(i);
                row.remove("UserId");
                row.addProperty("CurrentServerTime", lAsOf);
                pageRows.add(row);
            }
            return Reply.ok(pageRows);
        });

        backend.register("GetInboxMsgDetail", (call, store) -> {
            Object user = loggedInUser(call, store);
            if (user instanceof Reply) {
                return (Reply) user;
            }
            JsonObject msg = usersMsg(store, AccountMethods.arg(call, "UserId"), AccountMethods.arg(call, "InboxMsgId"));
            if (msg == null) {
                return Reply.fail(Reply.NO_DATA, "No such message");
            }
            msg.remove("UserId");
            return Reply.ok(msg);
        });

        backend.register("DeleteInboxMsg", (call, store) -> {
            Object user = loggedInUser(call, store);
            if (user instanceof Reply) {
                return (Reply) user;
            }
            String userId = AccountMethods.arg(call, "UserId");
            Set<String> ids = idList(AccountMethods.arg(call, "InboxMsgIdList"));
            int n = store.table(TABLE_INBOX_MSGS).remove(row ->
                    userId.equals(text(row, "UserId")) && ids.contains(text(row, "InboxMsgId")));
            return Reply.ok(resultType(n > 0 ? 1 : 2));
        });

        backend.register("MarkReadInboxMsg", (call, store) -> {
            Object user = loggedInUser(call, store);
            if (user instanceof Reply) {
                return (Reply) user;
            }
            String userId = AccountMethods.arg(call, "UserId");
            int n = 0;
            for (String id : idList(AccountMethods.arg(call, "InboxMsgIdList"))) {
                if (usersMsg(store, userId, id) != null) {
                    n += store.table(TABLE_INBOX_MSGS).update("InboxMsgId", id, read());
                }
            }
            return Reply.ok(resultType(n > 0 ? 1 : 2));
        });

        backend.register("MarkReadInboxMsgByPush", (call, store) -> {
            Object user = loggedInUser(call, store);
            if (user instanceof Reply) {
                return (Reply) user;
            }
            String userId = AccountMethods.arg(call, "UserId");
            String classId = AccountMethods.arg(call, "ClassID");
            String msgId = AccountMethods.arg(call, "MsgID");
            int n = 0;
            for (JsonObject row : store.table(TABLE_INBOX_MSGS).find(row -> userId.equals(text(row, "UserId"))
                    && text(row, "ClassID").equals(classId) && text(row, "MsgID").equals(msgId))) {
                n += store.table(TABLE_INBOX_MSGS).update("InboxMsgId", text(row, "InboxMsgId"), read());
            }
            return Reply.ok(resultType(n > 0 ? 1 : 2));
        });

        backend.register("GetUnReadInboxMsgCount", (call, store) -> {
            Object user = loggedInUser(call, store);
            if (user instanceof Reply) {
                return (Reply) user;
            }
            String userId = AccountMethods.arg(call, "UserId");
            int n = store.table(TABLE_INBOX_MSGS).find(row -> userId.equals(text(row, "UserId"))
                    && !(row.has("IsRead") && row.get("IsRead").getAsBoolean())).size();
            JsonObject count = new JsonObject();
            count.addProperty("UnReadCount", n);
            return Reply.ok(count);
        });

        backend.register("EditInboxMsg", (call, store) -> {
            Object user = loggedInUser(call, store);
            if (user instanceof Reply) {
                return (Reply) user;
            }
            String userId = AccountMethods.arg(call, "UserId");
            String id = AccountMethods.arg(call, "InboxMsgId");
            String content = AccountMethods.arg(call, "Content");
            Store.Table msgs = store.table(TABLE_INBOX_MSGS);
            if (id != null && !id.isEmpty()) {
                if (usersMsg(store, userId, id) == null) {
                    return Reply.ok(resultType(2));
                }
                JsonObject changes = new JsonObject();
                changes.addProperty("Content", content);
                msgs.update("InboxMsgId", id, changes);
            } else {
                JsonObject row = new JsonObject();
                row.addProperty("UserId", userId);
                row.addProperty("ClassID", "0");
                row.addProperty("MsgID", "");
                row.addProperty("Content", content);
                row.addProperty("AddTime", LocalDateTime.now().withNano(0).format(ISO));
                row.addProperty("IsRead", false);
                row.addProperty("MsgModuleType", "systemMsg");
                id = text(msgs.insert(row, "InboxMsgId"), "InboxMsgId");
            }
            JsonObject result = resultType(1);
            result.addProperty("InboxMsgId", id);
            return Reply.ok(result);
        });
    }

    /** The user's row, or an answer that refuses the call. */
    private static Object loggedInUser(SoapCall call, Store store) {
        String userId = AccountMethods.arg(call, "UserId");
        String userToken = AccountMethods.arg(call, "UserToken");
        if (userId == null || userId.isEmpty() || userToken == null || userToken.isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST_DATA, "UserId and UserToken are required");
        }
        JsonObject user = store.table(AccountMethods.TABLE_USERS).first("UserId", userId);
        if (user == null) {
            return Reply.fail(2002, "The user does not exist");
        }
        if (!userToken.equals(text(user, "UserToken"))) {
            return Reply.fail(Reply.USER_OFFLINE, "The account has logged in on another device");
        }
        if (user.has("AccountExpired") && user.get("AccountExpired").getAsBoolean()) {
            return Reply.fail(AccountMethods.ACCOUNT_EXPIRED, "The account has expired");
        }
        return user;
    }

    private static JsonObject usersMsg(Store store, String userId, String inboxMsgId) {
        JsonObject msg = store.table(TABLE_INBOX_MSGS).first("InboxMsgId", inboxMsgId);
        return msg != null && text(msg, "UserId").equals(userId) ? msg : null;
    }

    private static Set<String> idList(String ids) {
        Set<String> set = new HashSet<>();
        if (ids != null) {
            for (String id : Arrays.asList(ids.split(","))) {
                if (!id.trim().isEmpty()) {
                    set.add(id.trim());
                }
            }
        }
        return set;
    }

    private static JsonObject read() {
        JsonObject changes = new JsonObject();
        changes.addProperty("IsRead", true);
        return changes;
    }

    private static JsonObject resultType(int resultType) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultType", resultType);
        return o;
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
