/*
 * Backend stand-in, the sports circle's methods (com.welbelia.panatta and
 * fun/social). The circle talks to the app's background service, so every method is registered as
 * IAppService/<Method>. A call names its user by UserToken: the users table (shared with
 * AccountMethods: UserId, UserToken, NickName, UserDisplayName, UserName, Avatar) gives the user;
 * an unknown token answers 1004 (logged in elsewhere / offline), as the service does. Everything
 * else is computed from the Store's tables:
 *
 *   circleMessages  MessageId, UserId, MessageType, MessageContent, MessageImageList ("|"-separated
 *                   URLs), MessageImageListYS (thumbnails, the same URLs here), PostTime, IsTop
 *   circleLikes     MessageId, UserId, LikeTime
 *   circleComments  CommentId, MessageId, CommentUserId, RemindedUserId ("0": not a reply),
 *                   CommentContent, CommentTime
 *   circleNotices   UserNoticeInfoId, UserId (who is told), FromUserId, NoticeType (1 like, 2 comment,
 *                   3 reply), NoticeContent, NoticeAddTime, PointId (the message), PointType (1),
 *                   IsRead
 *   circleProfiles  UserId, SUserNSBackgroundImage (the cover photo's URL)
 *   circleImages    Path, FileName, Size, UserId (each uploaded picture, served by GET at Path)
 *
 *   GetMessageList(UserToken, MessageType, CurrentTime, PageSize, PageNo): every user's messages
 *     posted up to CurrentTime (so the pages of one browse stay the same while others post), the
 *     top messages first, then the newest first; a row per ScMessageBean with the viewer's IsLike,
 *     LikeCount, CommentCount and CurrentTime (the paging anchor). [] past the last page.
 *   GetUserNSHomeInfoList(UserToken, VisitUserId, CurrentTime, PageSize, PageNo): the same for one
 *     user's messages, in the home-info shape (NSHomeInfoId, NSHomeInfoType, NSHomeInfoTitle,
 *     NSHomeInfoImageList, NSHomeInfoPostTime, UserId, NickName, Avator, ...).
 *   GetMessageDetails(UserToken, MessageId): the message's row; ResultData null when there is none.
 *   UploadImage(UserToken, ImageFileBytes, ImageFileName): keeps the picture and serves it;
 *     {"ImageUrl"}; 1007 without bytes.
 *   PostMessage(UserToken, MessageContent, MessageType, MessageImageList, ClientType, EstateId): a new
 *     message of the user; {"ResultType": 1, "MessageId"}; 1007 with neither text nor pictures.
 *   DeleteMessageByMessageId(UserToken, MessageId, ClientType): deletes the user's own message with its
 *     likes, comments and notices; {"ResultType": 1}; 1007 no such message, 1005 another's message.
 *   GetUserNSSelfInfo(UserToken, VisitUserId, UserType): {"UserAvator", "UserNickName",
 *     "SUserNSBackgroundImage"}; ResultData null for an unknown user.
 *   UploadNSBackgroundImage(UserToken, ImageFileBytes, ImageFileName): the picture becomes the user's
 *     cover photo; {"SUserNSBackgroundImage"}; 1007 without bytes.
 *   DoLike(UserToken, PointId, DoLikeType, WantToLike): adds or removes the user's like (once per user
 *     and message) and tells the message's owner of a new like; {"ResultType": 1, "LikeCount"}; 1007
 *     no such message.
 *   GetDoLikeList(UserToken, PointId, PointType): who liked the message, first like first
 *     (DoLikeUserId, DoLikeUserAvator, CurrentServerTime).
 *   AddComment(UserToken, PointId, RemindedUserId, CommentContent, ...): a comment, or a reply when
 *     RemindedUserId names a user; tells the message's owner and the replied-to user;
 *     {"ResultType": 1, "CommentId"}; 1007 empty text or no such message.
 *   GetCommentList(UserToken, PointId, CurrentTime, PageSize, PageNo): the message's comments, oldest
 *     first, as ScCommentBean rows (RemindedUserName for replies).
 *   DeleteMyCommentByCommentId(UserToken, CommentId, ...): deletes the user's own comment;
 *     {"ResultType": 1}; 1007 no such comment, 1005 another's comment.
 *   GetUserNSNoticeInfo(UserToken, PreNoticeInfoCurrentTime, ...): {"UserNoticeInfoCount": the unread
 *     notices added after PreNoticeInfoCurrentTime, "LastUpdateNoticeUserAvator": the avatar of who
 *     caused the latest of them}.
 *   GetNSUserNoticeInfoList(UserToken, UserType, PageNo, PageSize, CurrentTime): the user's notices,
 *     newest first (UserNoticeInfoListBean rows).
 *   DoReadUserNoticeInfo(UserToken, UserNoticeInfoId): marks the user's notice read; {"ResultType":
 *     1}; 1007 no such notice of the user.
 *   EmptyNSUserNoticeList(UserToken, UserType): removes all the user's notices; {"ResultType": 1}.
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.Store;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

/**
 * Each handler first finds the caller through user(), which treats the app's "(null)" text as
 * absent, and returns offline() when no row matches; it then reads or changes the Store tables.
 * The paged lists sort their rows before page() cuts the requested slice: messages through
 * feedOrder, comments by id and notices by id, newest first. The row builders add the author's
 * name and avatar from the users table, and likes and comments call tell() to add notices for
 * other users.
 */
public class CircleMethods implements BackendPart {

    public static final String SERVICE = "IAppService/";

    public static final String TABLE_MESSAGES = "circleMessages";
    public static final String TABLE_LIKES = "circleLikes";
    public static final String TABLE_COMMENTS = "circleComments";
    public static final String TABLE_NOTICES = "circleNotices";
    public static final String TABLE_PROFILES = "circleProfiles";
    public static final String TABLE_IMAGES = "circleImages";

    /** How the service writes its times, e.g. 2024-05-01T12:00:00.000+08:00. */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    public static final int NOTICE_LIKE = 1;
    public static final int NOTICE_COMMENT = 2;
    public static final int NOTICE_REPLY = 3;

    @Override
    public void register(SoapBackend backend) {
        backend.register(SERVICE + "GetMessageList", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            List<JsonObject> messages = store.table(TABLE_MESSAGES).find(m -> postedBy(m, arg(call, "CurrentTime")));
            return Reply.ok(page(call, feedOrder(messages), m -> messageRow(store, m, text(user, "UserId"), arg(call, "CurrentTime"))));
        });

        backend.register(SERVICE + "GetUserNSHomeInfoList", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            String visitUserId = arg(call, "VisitUserId");
            List<JsonObject> messages = store.table(TABLE_MESSAGES).find(m -> text(m, "UserId").equals(visitUserId)
                    && postedBy(m, arg(call, "CurrentTime")));
            return Reply.ok(page(call, feedOrder(messages), m -> homeInfoRow(store, m, text(user, "UserId"), arg(call, "CurrentTime"))));
        });

        backend.register(SERVICE + "GetMessageDetails", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            JsonObject message = store.table(TABLE_MESSAGES).first("MessageId", arg(call, "MessageId"));
            return Reply.ok(message == null ? null : messageRow(store, message, text(user, "UserId"), now()));
        });

        backend.register(SERVICE + "UploadImage", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            String url = keepImage(backend, store, call, user);
            if (url == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "ImageFileBytes is required");
            }
            JsonObject result = new JsonObject();
            result.addProperty("ImageUrl", url);
            return Reply.ok(result);
        });

        backend.register(SERVICE + "PostMessage", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            String content = arg(call, "MessageContent");
            String images = arg(call, "MessageImageList");
            if (isEmpty(content) && isEmpty(images)) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "A message needs text or pictures");
            }
            JsonObject message = new JsonObject();
            message.addProperty("UserId", text(user, "UserId"));
            message.addProperty("MessageType", call.argInt("MessageType", 1));
            message.addProperty("MessageContent", content == null ? "" : content);
            message.addProperty("MessageImageList", images == null ? "" : images);
            message.addProperty("MessageImageListYS", images == null ? "" : images);
            message.addProperty("PostTime", now());
            message.addProperty("IsTop", false);
            JsonObject kept = store.table(TABLE_MESSAGES).insert(message, "MessageId");
            JsonObject result = resultType(1);
            result.add("MessageId", kept.get("MessageId"));
            return Reply.ok(result);
        });

        backend.register(SERVICE + "DeleteMessageByMessageId", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            String messageId = arg(call, "MessageId");
            JsonObject message = store.table(TABLE_MESSAGES).first("MessageId", messageId);
            if (message == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "The message does not exist");
            }
            if (!text(message, "UserId").equals(text(user, "UserId"))) {
                return Reply.fail(Reply.NO_PERMISSION, "Only your own message can be deleted");
            }
            store.table(TABLE_MESSAGES).remove(m -> text(m, "MessageId").equals(messageId));
            store.table(TABLE_LIKES).remove(l -> text(l, "MessageId").equals(messageId));
            store.table(TABLE_COMMENTS).remove(c -> text(c, "MessageId").equals(messageId));
            store.table(TABLE_NOTICES).remove(n -> text(n, "PointId").equals(messageId));
            return Reply.ok(resultType(1));
        });

        backend.register(SERVICE + "GetUserNSSelfInfo", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            JsonObject visited = store.table(AccountMethods.TABLE_USERS).first("UserId", arg(call, "VisitUserId"));
            if (visited == null) {
                return Reply.ok(null);
            }
            JsonObject info = new JsonObject();
            info.addProperty("UserAvator", text(visited, "Avatar"));
            info.addProperty("UserNickName", nickName(visited));
            JsonObject profile = store.table(TABLE_PROFILES).first("UserId", text(visited, "UserId"));
            info.addProperty("SUserNSBackgroundImage", profile == null ? "" : text(profile, "SUserNSBackgroundImage"));
            return Reply.ok(info);
        });

        backend.register(SERVICE + "UploadNSBackgroundImage", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            String url = keepImage(backend, store, call, user);
            if (url == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "ImageFileBytes is required");
            }
            Store.Table profiles = store.table(TABLE_PROFILES);
            JsonObject cover = new JsonObject();
            cover.addProperty("SUserNSBackgroundImage", url);
            if (profiles.update("UserId", text(user, "UserId"), cover) == 0) {
                cover.addProperty("UserId", text(user, "UserId"));
                profiles.insert(cover);
            }
            JsonObject result = new JsonObject();
            result.addProperty("SUserNSBackgroundImage", url);
            return Reply.ok(result);
        });

        backend.register(SERVICE + "DoLike", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            String messageId = arg(call, "PointId");
            JsonObject message = store.table(TABLE_MESSAGES).first("MessageId", messageId);
            if (message == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "The message does not exist");
            }
            String userId = text(user, "UserId");
            Store.Table likes = store.table(TABLE_LIKES);
            boolean liked = !likes.find(l -> text(l, "MessageId").equals(messageId) && text(l, "UserId").equals(userId)).isEmpty();
            if (call.argBool("WantToLike", true)) {
                if (!liked) {
                    JsonObject like = new JsonObject();
                    like.addProperty("MessageId", message.get("MessageId").getAsLong());
                    like.addProperty("UserId", userId);
                    like.addProperty("LikeTime", now());
                    likes.insert(like);
                    tell(store, text(message, "UserId"), user, NOTICE_LIKE, "Liked your message", message);
                }
            } else {
                likes.remove(l -> text(l, "MessageId").equals(messageId) && text(l, "UserId").equals(userId));
            }
            JsonObject result = resultType(1);
            result.addProperty("LikeCount", likes.where("MessageId", messageId).size());
            return Reply.ok(result);
        });

        backend.register(SERVICE + "GetDoLikeList", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            JsonArray list = new JsonArray();
            for (JsonObject like : store.table(TABLE_LIKES).where("MessageId", arg(call, "PointId"))) {
                JsonObject liker = store.table(AccountMethods.TABLE_USERS).first("UserId", text(like, "UserId"));
                JsonObject row = new JsonObject();
                row.addProperty("DoLikeUserId", text(like, "UserId"));
                row.addProperty("DoLikeUserAvator", liker == null ? "" : text(liker, "Avatar"));
                row.addProperty("CurrentServerTime", now());
                list.add(row);
            }
            return Reply.ok(list);
        });

        backend.register(SERVICE + "AddComment", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            String messageId = arg(call, "PointId");
            JsonObject message = store.table(TABLE_MESSAGES).first("MessageId", messageId);
            if (message == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "The message does not exist");
            }
            String content = arg(call, "CommentContent");
            if (isEmpty(content)) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "CommentContent is required");
            }
            String reminded = arg(call, "RemindedUserId");
            boolean reply = !isEmpty(reminded) && !"0".equals(reminded);
            JsonObject comment = new JsonObject();
            comment.addProperty("MessageId", message.get("MessageId").getAsLong());
            comment.addProperty("CommentUserId", text(user, "UserId"));
            comment.addProperty("RemindedUserId", reply ? reminded : "0");
            comment.addProperty("CommentContent", content);
            comment.addProperty("CommentTime", now());
            JsonObject kept = store.table(TABLE_COMMENTS).insert(comment, "CommentId");
            String owner = text(message, "UserId");
            tell(store, owner, user, NOTICE_COMMENT, content, message);
            if (reply && !reminded.equals(owner)) {
                tell(store, reminded, user, NOTICE_REPLY, content, message);
            }
            JsonObject result = resultType(1);
            result.add("CommentId", kept.get("CommentId"));
            return Reply.ok(result);
        });

        backend.register(SERVICE + "GetCommentList", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            List<JsonObject> comments = store.table(TABLE_COMMENTS).where("MessageId", arg(call, "PointId"));
            comments.sort(Comparator.comparingLong(c -> c.get("CommentId").getAsLong()));
            String anchor = isEmpty(arg(call, "CurrentTime")) ? now() : arg(call, "CurrentTime");
            return Reply.ok(page(call, comments, c -> commentRow(store, c, anchor)));
        });

        backend.register(SERVICE + "DeleteMyCommentByCommentId", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            String commentId = arg(call, "CommentId");
            JsonObject comment = store.table(TABLE_COMMENTS).first("CommentId", commentId);
            if (comment == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "The comment does not exist");
            }
            if (!text(comment, "CommentUserId").equals(text(user, "UserId"))) {
                return Reply.fail(Reply.NO_PERMISSION, "Only your own comment can be deleted");
            }
            store.table(TABLE_COMMENTS).remove(c -> text(c, "CommentId").equals(commentId));
            return Reply.ok(resultType(1));
        });

        backend.register(SERVICE + "GetUserNSNoticeInfo", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            Instant since = instant(arg(call, "PreNoticeInfoCurrentTime"));
            List<JsonObject> news = store.table(TABLE_NOTICES).find(n -> text(n, "UserId").equals(text(user, "UserId"))
                    && !bool(n, "IsRead") && (since == null || isAfter(text(n, "NoticeAddTime"), since)));
            JsonObject info = new JsonObject();
            info.addProperty("UserNoticeInfoCount", news.size());
            String avatar = "";
            if (!news.isEmpty()) {
                JsonObject latest = news.get(news.size() - 1);
                JsonObject from = store.table(AccountMethods.TABLE_USERS).first("UserId", text(latest, "FromUserId"));
                avatar = from == null ? "" : text(from, "Avatar");
            }
            info.addProperty("LastUpdateNoticeUserAvator", avatar);
            return Reply.ok(info);
        });

        backend.register(SERVICE + "GetNSUserNoticeInfoList", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            List<JsonObject> notices = store.table(TABLE_NOTICES).where("UserId", text(user, "UserId"));
            notices.sort(Comparator.comparingLong((JsonObject n) -> n.get("UserNoticeInfoId").getAsLong()).reversed());
            String anchor = now();
            return Reply.ok(page(call, notices, n -> noticeRow(store, n, anchor)));
        });

        backend.register(SERVICE + "DoReadUserNoticeInfo", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            String noticeId = arg(call, "UserNoticeInfoId");
            JsonObject notice = store.table(TABLE_NOTICES).first("UserNoticeInfoId", noticeId);
            if (notice == null || !text(notice, "UserId").equals(text(user, "UserId"))) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "The notice does not exist");
            }
            JsonObject read = new JsonObject();
            read.addProperty("IsRead", true);
            store.table(TABLE_NOTICES).update("UserNoticeInfoId", noticeId, read);
            return Reply.ok(resultType(1));
        });

        backend.register(SERVICE + "EmptyNSUserNoticeList", (call, store) -> {
            JsonObject user = user(call, store);
            if (user == null) {
                return offline();
            }
            store.table(TABLE_NOTICES).remove(n -> text(n, "UserId").equals(text(user, "UserId")));
            return Reply.ok(resultType(1));
        });
    }

    // ----------------------------------------------------------------- rows

    private static JsonObject messageRow(Store store, JsonObject message, String viewerId, String currentTime) {
        JsonObject owner = store.table(AccountMethods.TABLE_USERS).first("UserId", text(message, "UserId"));
        JsonObject row = new JsonObject();
        row.add("MessageId", message.get("MessageId"));
        row.addProperty("MessageType", (int) number(message, "MessageType"));
        row.addProperty("MessageContent", text(message, "MessageContent"));
        row.addProperty("MessageImageList", text(message, "MessageImageList"));
        row.addProperty("MessageImageListYS", text(message, "MessageImageListYS"));
        row.addProperty("UserId", text(message, "UserId"));
        row.addProperty("NickName", owner == null ? "" : nickName(owner));
        row.addProperty("UserNickName", owner == null ? "" : nickName(owner));
        row.addProperty("UserAvator", owner == null ? "" : text(owner, "Avatar"));
        row.addProperty("PostTime", text(message, "PostTime"));
        row.addProperty("IsTop", bool(message, "IsTop"));
        addCounts(store, row, message, viewerId);
        row.addProperty("CurrentTime", isEmpty(currentTime) ? now() : currentTime);
        return row;
    }

    private static JsonObject homeInfoRow(Store store, JsonObject message, String viewerId, String currentTime) {
        JsonObject owner = store.table(AccountMethods.TABLE_USERS).first("UserId", text(message, "UserId"));
        JsonObject row = new JsonObject();
        row.add("NSHomeInfoId", message.get("MessageId"));
        row.addProperty("NSHomeInfoType", (int) number(message, "MessageType"));
        row.addProperty("NSHomeInfoTitle", text(message, "MessageContent"));
        row.addProperty("NSHomeInfoImageList", text(message, "MessageImageList"));
        row.addProperty("NSHomeInfoPostTime", text(message, "PostTime"));
        row.addProperty("UserId", text(message, "UserId"));
        row.addProperty("NickName", owner == null ? "" : nickName(owner));
        row.addProperty("Avator", owner == null ? "" : text(owner, "Avatar"));
        row.addProperty("IsTop", bool(message, "IsTop"));
        addCounts(store, row, message, viewerId);
        row.addProperty("CurrentTime", isEmpty(currentTime) ? now() : currentTime);
        return row;
    }

    private static void addCounts(Store store, JsonObject row, JsonObject message, String viewerId) {
        String messageId = text(message, "MessageId");
        List<JsonObject> likes = store.table(TABLE_LIKES).where("MessageId", messageId);
        boolean liked = false;
        for (JsonObject like : likes) {
            liked |= text(like, "UserId").equals(viewerId);
        }
        row.addProperty("LikeCount", likes.size());
        row.addProperty("IsLike", liked);
        row.addProperty("CommentCount", store.table(TABLE_COMMENTS).where("MessageId", messageId).size());
    }

    private static JsonObject commentRow(Store store, JsonObject comment, String currentTime) {
        JsonObject author = store.table(AccountMethods.TABLE_USERS).first("UserId", text(comment, "CommentUserId"));
        String reminded = text(comment, "RemindedUserId");
        JsonObject remindedUser = "0".equals(reminded) ? null : store.table(AccountMethods.TABLE_USERS).first("UserId", reminded);
        JsonObject row = new JsonObject();
        row.addProperty("CommentId", text(comment, "CommentId"));
        row.addProperty("CommentUserId", text(comment, "CommentUserId"));
        row.addProperty("CommentUserType", 1);
        row.addProperty("CommentUserNickName", author == null ? "" : nickName(author));
        row.addProperty("CommentUserAvator", author == null ? "" : text(author, "Avatar"));
        row.addProperty("CommentContent", text(comment, "CommentContent"));
        row.addProperty("CommentTime", text(comment, "CommentTime"));
        row.addProperty("RemindedUserId", reminded);
        row.addProperty("RemindedUserType", 1);
        row.addProperty("RemindedUserName", remindedUser == null ? "" : nickName(remindedUser));
        row.addProperty("CurrentTime", currentTime);
        return row;
    }

    private static JsonObject noticeRow(Store store, JsonObject notice, String currentTime) {
        JsonObject from = store.table(AccountMethods.TABLE_USERS).first("UserId", text(notice, "FromUserId"));
        JsonObject row = new JsonObject();
        row.add("UserNoticeInfoId", notice.get("UserNoticeInfoId"));
        row.addProperty("NoticeType", (int) number(notice, "NoticeType"));
        row.addProperty("Avator", from == null ? "" : text(from, "Avatar"));
        row.addProperty("NickName", from == null ? "" : nickName(from));
        row.addProperty("NoticeContent", text(notice, "NoticeContent"));
        row.addProperty("NoticeAddTime", text(notice, "NoticeAddTime"));
        row.add("PointId", notice.get("PointId"));
        row.addProperty("PointType", 1);
        row.addProperty("IsRead", bool(notice, "IsRead"));
        row.addProperty("CurrentTime", currentTime);
        return row;
    }

    /** A notice for userId about message, unless userId is the one who acted. */
    private static void tell(Store store, String userId, JsonObject from, int type, String content, JsonObject message) {
        if (isEmpty(userId) || userId.equals(text(from, "UserId"))) {
            return;
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("UserId", userId);
        notice.addProperty("FromUserId", text(from, "UserId"));
        notice.addProperty("NoticeType", type);
        notice.addProperty("NoticeContent", content);
        notice.addProperty("NoticeAddTime", now());
        notice.addProperty("PointId", message.get("MessageId").getAsLong());
        notice.addProperty("PointType", 1);
        notice.addProperty("IsRead", false);
        store.table(TABLE_NOTICES).insert(notice, "UserNoticeInfoId");
    }

    /** Messages in the order the lists show them: top messages first, then the newest first. */
    private static List<JsonObject> feedOrder(List<JsonObject> messages) {
        messages.sort(Comparator.comparing((JsonObject m) -> bool(m, "IsTop")).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject m) -> m.get("MessageId").getAsLong()).reversed()));
        return messages;
    }

    /** The call's page (PageNo from 1, PageSize) of the rows, each made into the answer's row. */
    private static JsonArray page(SoapCall call, List<JsonObject> rows, Function<JsonObject, JsonObject> toRow) {
        int pageSize = Math.max(1, call.argInt("PageSize", 10));
        int pageNo = Math.max(1, call.argInt("PageNo", 1));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
            list.add(toRow.apply(rows.get(i)));
        }
        return list;
    }

    private static String keepImage(SoapBackend backend, Store store, SoapCall call, JsonObject user) {
        byte[] image = call.has("ImageFileBytes") ? call.bytes("ImageFileBytes") : null;
        if (image == null || image.length == 0) {
            return null;
        }
        String fileName = arg(call, "ImageFileName");
        if (isEmpty(fileName)) {
            fileName = "image.jpg";
        }
        Store.Table images = store.table(TABLE_IMAGES);
        String path = "/files/circle/" + text(user, "UserId") + "_" + images.nextId() + "_"
                + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String lower = fileName.toLowerCase();
        backend.publishFile(path, image, lower.endsWith(".png") ? "image/png" : "image/jpeg");
        JsonObject kept = new JsonObject();
        kept.addProperty("Path", path);
        kept.addProperty("FileName", fileName);
        kept.addProperty("Size", image.length);
        kept.addProperty("UserId", text(user, "UserId"));
        images.insert(kept);
        return backend.url() + path;
    }

    // ----------------------------------------------------------------- helpers

    /** The users row of the call's UserToken; null when no user holds that token. */
    private static JsonObject user(SoapCall call, Store store) {
        String token = arg(call, "UserToken");
        return isEmpty(token) ? null : store.table(AccountMethods.TABLE_USERS).first("UserToken", token);
    }

    private static Reply offline() {
        return Reply.fail(Reply.USER_OFFLINE, "The account has logged in on another device");
    }

    private static String nickName(JsonObject user) {
        for (String field : new String[]{"NickName", "UserDisplayName", "UserName"}) {
            String value = text(user, field);
            if (!isEmpty(value) && !"N/A".equals(value)) {
                return value;
            }
        }
        return text(user, "UserName");
    }

    /** Posted at or before the time (a message list's anchor); every message when there is none. */
    private static boolean postedBy(JsonObject message, String time) {
        Instant until = instant(time);
        Instant posted = instant(text(message, "PostTime"));
        return until == null || posted == null || !posted.isAfter(until);
    }

    private static boolean isAfter(String time, Instant since) {
        Instant at = instant(time);
        return at == null || at.isAfter(since);
    }

    /** An ISO-8601 time with or without an offset (without one: this machine's zone); null if none. */
    static Instant instant(String time) {
        if (isEmpty(time)) {
            return null;
        }
        try {
            return OffsetDateTime.parse(time.trim()).toInstant();
        } catch (DateTimeParseException withoutOffset) {
            try {
                return LocalDateTime.parse(time.trim()).atZone(ZoneId.systemDefault()).toInstant();
            } catch (DateTimeParseException notATime) {
                return null;
            }
        }
    }

    private static String now() {
        return OffsetDateTime.now().format(TIME);
    }

    private static JsonObject resultType(int resultType) {
        JsonObject result = new JsonObject();
        result.addProperty("ResultType", resultType);
        return result;
    }

    /** The argument's text; the app writes a null argument as "(null)". */
    private static String arg(SoapCall call, String name) {
        String value = call.arg(name);
        return "(null)".equals(value) ? null : value;
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long number(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static boolean bool(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
