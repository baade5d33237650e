/*
 * Backend stand-in, the account, settings and contact part's methods
 * (com.welbelia.hkUtils). Each method reads its arguments in either form the app
 * sends: the flat form (username, userId, UserToken, ClientType, Language, ...) or the V3 form (one
 * JsonData argument holding MasterSecret, AppEstateId, UserName, UserId, ...); names are matched
 * without regard to case, a JsonData value wins over a flat one. Everything is computed from the
 * Store's tables:
 *
 *   users           UserId, UserName, UserToken, Salt, PasswordHash (MD5 of "Salt:UserName:password",
 *                   32 lower-case hex digits, as the app hashes it), Email, MobilePhone, HomePhone,
 *                   Avatar, NickName, UserDisplayName, IsOwner, AccountExpired, RegistrationID and any
 *                   other UserBean field (answered as the user JSON, without Salt and PasswordHash)
 *   settingInfo     PSPhone, ClubPhone, AndroidAppLogo [, AppEstateId]
 *   estateSettings  (shared with VersionAdCompanyMethods) EstateCode, AndroidDisclaimer, Rule, ...
 *   contactUsInfo   ContactClassID, ContactClassName, Contact: [{ContactID, ContactClassID,
 *                   ContactType (Tel, Address, Fax, Mail, OfficeHours, Weburl), ContactName}]
 *                   [, AppEstateId]
 *   webUrls         AppMerchantId, UrlType, WebUrl [, AppEstateId]
 *   pushMsgs        MessageId, MsgContent
 *   sentMails       To, UserName, Subject, Body (what LostLoginPassword sent)
 *   avatars         UserId, FileName, Path, Size (each uploaded avatar, served by GET at Path)
 *
 *   GetUserLoginInfo(UserName): {"Salt"}; 1003 without a user name. A name with no account gets a
 *     salt made from the name, so the login goes on to UserLogin, which refuses it.
 *   UserLogin(UserName, HashedValue, RegistrationID): the user JSON with a new UserToken (a login
 *     elsewhere ends the older token's session); 40002 no such account, 40001 wrong password (hash
 *     differs from the stored one), 1006 account expired.
 *   GetCurrentUserInfo(UserId, UserToken): the user JSON.
 *   EditPassword(UserId, UserToken, OldPassword, NewPassword): {"ResultType": 1 changed, 2 no such
 *     user, 3 wrong old password}.
 *   EditUserInfo(UserId, UserToken, MobileHome, Email): {"ResultType": 1, "UserInfo": user}; 2 no user.
 *   EditUserAvatar(UserId, UserToken, CurrentFileName; currentFileBytes base64): keeps the image,
 *     serves it at /files/avatar/..., sets Avatar; {"ResultType": 1, "UserInfo": user}; 1007 without
 *     an image.
 *   EditUserNickName(UserId, UserToken, NickName): 1 set, 2 no user, 4 the nickname has been used.
 *   LostLoginPassword(UserName): sets a new random password and "mails" it (table sentMails);
 *     {"ResultType": 1 sent, 2 no such account, 3 the account has no e-mail}.
 *   GetSettingInfo([userId, UserToken][, AppEstateId]): the settingInfo row of the estate, else the
 *     latest one with no estate. The store starts with the row of the app's estate as the back
 *     office enters it (the app's calls name no estate, so the row names none): the office and
 *     clubhouse phones and the logo (a file under /files/, see --files).
 *   GetEstateSettingInfoReturnData(EstateCode): the estateSettings row of the estate.
 *   GetContactInfoList([userId, UserToken][, AppEstateId]): the contact classes of the estate and
 *     those with no estate.
 *   IMerchantService/GetWebUrl(AppMerchantId, AppEstateId, UrlType): {"WebUrl"} (GoShop service).
 *   IAppService/GetWebUrl(JsonData {UserId, UserToken, AppEstateId, UrlType}): {"WebUrl"} of the
 *     webUrls row of the type with no AppMerchantId, of the estate else with no estate (the app's
 *     service).
 *   GetPushMsgById(messageId): the bare list [PushMsg] (the app parses this older call without
 *     ResultData/StateList); [] when unknown.
 * A call that carries a user's id and token answers 1004 when the token is not the user's current
 * one (logged in elsewhere), 1007 when the id or token is missing; ResultData null when nothing is
 * kept.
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

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountMethods implements BackendPart {

    public static final String TABLE_USERS = "users";
    public static final String TABLE_SETTING_INFO = "settingInfo";
    public static final String TABLE_CONTACT_US_INFO = "contactUsInfo";
    public static final String TABLE_WEB_URLS = "webUrls";
    public static final String TABLE_PUSH_MSGS = "pushMsgs";
    public static final String TABLE_SENT_MAILS = "sentMails";
    public static final String TABLE_AVATARS = "avatars";

    public static final int MISSING_ARGUMENT = 1003;
    public static final int ACCOUNT_EXPIRED = 1006;
    public static final int WRONG_PASSWORD = 40001;
    public static final int NO_SUCH_ACCOUNT = 40002;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String LETTERS_DIGITS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    @Override
    public void register(SoapBackend backend) {
        JsonObject appSettings = new JsonObject();
        appSettings.addProperty("PSPhone", "23456000");
        appSettings.addProperty("ClubPhone", "23456001");
        appSettings.addProperty("AndroidAppLogo", backend.url() + "/files/app_logo.png");
        backend.store().table(TABLE_SETTING_INFO).insert(appSettings);

        backend.register("GetUserLoginInfo", (call, store) -> {
            String userName = arg(call, "UserName");
            if (isEmpty(userName)) {
                return Reply.fail(MISSING_ARGUMENT, "UserName is required");
            }
            JsonObject user = store.table(TABLE_USERS).first("UserName", userName);
            JsonObject info = new JsonObject();
            info.addProperty("Salt", user != null ? text(user, "Salt") : md5("salt:" + userName).substring(0, 16));
            return Reply.ok(info);
        });

        backend.register("UserLogin", (call, store) -> {
            String userName = arg(call, "UserName");
            String hashedValue = arg(call, "HashedValue");
            if (isEmpty(userName) || isEmpty(hashedValue)) {
                return Reply.fail(MISSING_ARGUMENT, "UserName and HashedValue are required");
            }
            Store.Table users = store.table(TABLE_USERS);
            JsonObject user = users.first("UserName", userName);
            if (user == null) {
                return Reply.fail(NO_SUCH_ACCOUNT, "The ID does not exist");
            }
            if (bool(user, "AccountExpired")) {
                return Reply.fail(ACCOUNT_EXPIRED, "The account has expired");
            }
            if (!hashedValue.equalsIgnoreCase(text(user, "PasswordHash"))) {
                return Reply.fail(WRONG_PASSWORD, "Wrong password");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("UserToken", UUID.randomUUID().toString().replace("-", ""));
            String registrationId = arg(call, "RegistrationID");
            if (registrationId != null) {
                changes.addProperty("RegistrationID", registrationId);
            }
            users.update("UserId", text(user, "UserId"), changes);
            return Reply.ok(publicUser(users.first("UserId", text(user, "UserId"))));
        });

        backend.register("GetCurrentUserInfo", (call, store) -> {
            Object user = loggedInUser(call, store);
            if (user instanceof Reply) {
                return (Reply) user;
            }
            return Reply.ok(publicUser((JsonObject) user));
        });

        backend.register("EditPassword", (call, store) -> {
            Object user = loggedInUser(call, store);
            if (user instanceof Reply) {
                return resultTypeOr2((Reply) user, call, store);
            }
            JsonObject row = (JsonObject) user;
            String oldPassword = arg(call, "OldPassword");
            String newPassword = arg(call, "NewPassword");
            if (isEmpty(newPassword)) {
                return Reply.fail(MISSING_ARGUMENT, "NewPassword is required");
            }
            if (!passwordHash(text(row, "Salt"), text(row, "UserName"), oldPassword == null ? "" : oldPassword)
                    .equalsIgnoreCase(text(row, "PasswordHash"))) {
                return Reply.ok(resultType(3));
            }
            setPassword(store, row, newPassword);
            return Reply.ok(resultType(1));
        });

        backend.register("EditUserInfo", (call, store) -> {
            Object user = loggedInUser(call, store);
            if (user instanceof Reply) {
                return resultTypeOr2((Reply) user, call, store);
            }
            JsonObject row = (JsonObject) user;
            JsonObject changes = new JsonObject();
            changes.addProperty("MobilePhone", arg(call, "MobileHome"));
            changes.addProperty("Email", arg(call, "Email"));
            return Reply.ok(withUserInfo(1, update(store, row, changes)));
        });

        backend.register("EditUserAvatar", (call, store) -> {
            Object user = loggedInUser(call, store);
            if (user instanceof Reply) {
                return resultTypeOr2((Reply) user, call, store);
            }
            JsonObject row = (JsonObject) user;
            byte[] image = call.has("currentFileBytes") ? call.bytes("currentFileBytes") : null;
            if (image == null || image.length == 0) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "currentFileBytes is required");
            }
            String fileName = arg(call, "CurrentFileName");
            if (isEmpty(fileName)) {
                fileName = "avatar.jpg";
            }
            Store.Table avatars = store.table(TABLE_AVATARS);
            String path = "/files/avatar/" + text(row, "UserId") + "_" + avatars.nextId() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            backend.publishFile(path, image, contentType(fileName));
            JsonObject avatar = new JsonObject();
            avatar.addProperty("UserId", text(row, "UserId"));
            avatar.addProperty("FileName", fileName);
            avatar.addProperty("Path", path);
            avatar.addProperty("Size", image.length);
            avatars.insert(avatar);
            JsonObject changes = new JsonObject();
            changes.addProperty("Avatar", backend.url() + path);
            return Reply.ok(withUserInfo(1, update(store, row, changes)));
        });

        backend.register("EditUserNickName", (call, store) -> {
            Object user = loggedInUser(call, store);
            if (user instanceof Reply) {
                return resultTypeOr2((Reply) user, call, store);
            }
            JsonObject row = (JsonObject) user;
            String nickName = arg(call, "NickName");
            if (isEmpty(nickName)) {
                return Reply.fail(MISSING_ARGUMENT, "NickName is required");
            }
            String userId = text(row, "UserId");
            for (JsonObject other : store.table(TABLE_USERS).where("NickName", nickName)) {
                if (!userId.equals(text(other, "UserId"))) {
                    return Reply.ok(resultType(4));
                }
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("NickName", nickName);
            return Reply.ok(withUserInfo(1, update(store, row, changes)));
        });

        backend.register("LostLoginPassword", (call, store) -> {
            String userName = arg(call, "UserName");
            JsonObject user = isEmpty(userName) ? null : store.table(TABLE_USERS).first("UserName", userName);
            if (user == null) {
                return Reply.ok(resultType(2));
            }
            String email = text(user, "Email");
            if (isEmpty(email)) {
                return Reply.ok(resultType(3));
            }
            String newPassword = randomPassword();
            setPassword(store, user, newPassword);
            JsonObject mail = new JsonObject();
            mail.addProperty("To", email);
            mail.addProperty("UserName", userName);
            mail.addProperty("Subject", "Your new password");
            mail.addProperty("Body", "The new password of " + userName + " is " + newPassword);
            store.table(TABLE_SENT_MAILS).insert(mail);
            return Reply.ok(resultType(1));
        });

        backend.register("GetSettingInfo", (call, store) -> {
            if (hasUserArgs(call)) {
                Object user = loggedInUser(call, store);
                if (user instanceof Reply) {
                    return (Reply) user;
                }
            }
            String appEstateId = arg(call, "AppEstateId");
            Store.Table table = store.table(TABLE_SETTING_INFO);
            JsonObject settings = isEmpty(appEstateId) ? null : table.first("AppEstateId", appEstateId);
            if (settings == null) {
                List<JsonObject> general = table.find(row -> isEmpty(text(row, "AppEstateId")));
                settings = general.isEmpty() ? null : general.get(general.size() - 1);
            }
            return Reply.ok(settings);
        });

        backend.register("GetEstateSettingInfoReturnData", (call, store) -> {
            String estateCode = arg(call, "EstateCode");
            if (isEmpty(estateCode)) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "EstateCode is required");
            }
            return Reply.ok(store.table(VersionAdCompanyMethods.TABLE_ESTATE_SETTINGS).first("EstateCode", estateCode));
        });

        backend.register("GetContactInfoList", (call, store) -> {
            if (hasUserArgs(call)) {
                Object user = loggedInUser(call, store);
                if (user instanceof Reply) {
                    return (Reply) user;
                }
            }
            String appEstateId = arg(call, "AppEstateId");
            List<JsonObject> classes = store.table(TABLE_CONTACT_US_INFO).find(row ->
                    isEmpty(text(row, "AppEstateId")) || text(row, "AppEstateId").equals(appEstateId));
            return Reply.ok(classes.isEmpty() ? null : classes);
        });

        backend.register("IMerchantService/GetWebUrl", (call, store) -> {
            String appMerchantId = arg(call, "AppMerchantId");
            if (isEmpty(appMerchantId)) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "AppMerchantId is required");
            }
            return webUrl(call, store, appMerchantId);
        });

        backend.register("IAppService/GetWebUrl", (call, store) -> {
            Object user = loggedInUser(call, store);
            if (user instanceof Reply) {
                return (Reply) user;
            }
            return webUrl(call, store, "");
        });

        backend.register("GetPushMsgById", (call, store) -> {
            String messageId = arg(call, "messageId");
            JsonArray list = new JsonArray();
            if (!isEmpty(messageId)) {
                for (JsonObject row : store.table(TABLE_PUSH_MSGS).where("MessageId", messageId)) {
                    list.add(row);
                }
            }
            return Reply.raw(list);
        });
    }

    /**
     * A users-table row for an account with this password (the stored form: a random salt and the
     * hash of "salt:userName:password"), e.g. for a seed or a test's own account.
     */
    public static JsonObject userRow(String userId, String userName, String password, String email) {
        JsonObject row = new JsonObject();
        row.addProperty("UserId", userId);
        row.addProperty("UserName", userName);
        String salt = randomSalt();
        row.addProperty("Salt", salt);
        row.addProperty("PasswordHash", passwordHash(salt, userName, password));
        row.addProperty("Email", email);
        row.addProperty("UserDisplayName", userName);
        row.addProperty("NickName", "N/A");
        row.addProperty("IsOwner", true);
        return row;
    }

    /** The hash that the app sends as HashedValue: MD5 of "salt:userName:password". */
    public static String passwordHash(String salt, String userName, String password) {
        return md5(salt + ":" + userName + ":" + password);
    }

    // ----------------------------------------------------------------- arguments

    /**
     * The argument in either form: a key of the JsonData object, else a flat argument; the name is
     * matched without regard to case (username / UserName, userId / UserId). The app writes a null
     * flat argument as "(null)".
     */
    static String arg(SoapCall call, String name) {
        JsonObject json = null;
        try {
            json = call.json("JsonData");
        } catch (RuntimeException notAnObject) {
            // JsonData "null" (a request built around a null value) carries nothing
        }
        if (json != null) {
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    JsonElement value = entry.getValue();
                    return value == null || value.isJsonNull() ? null
                            : value.isJsonPrimitive() ? value.getAsString() : value.toString();
                }
            }
        }
        for (Map.Entry<String, String> entry : call.args().entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                String value = entry.getValue();
                return "(null)".equals(value) ? null : value;
            }
        }
        return null;
    }

    /** {"WebUrl"} of the merchant's webUrls row of the call's UrlType, of its estate else with none. */
    private static Reply webUrl(SoapCall call, Store store, String appMerchantId) {
        String urlType = arg(call, "UrlType");
        String appEstateId = arg(call, "AppEstateId");
        List<JsonObject> urls = store.table(TABLE_WEB_URLS).find(row ->
                text(row, "AppMerchantId").equals(appMerchantId) && text(row, "UrlType").equals(urlType));
        JsonObject found = null;
        for (JsonObject row : urls) {
            if (!isEmpty(appEstateId) && appEstateId.equals(text(row, "AppEstateId"))) {
                found = row;
                break;
            }
            if (found == null && isEmpty(text(row, "AppEstateId"))) {
                found = row;
            }
        }
        if (found == null) {
            return Reply.ok(null);
        }
        JsonObject webUrl = new JsonObject();
        webUrl.addProperty("WebUrl", text(found, "WebUrl"));
        return Reply.ok(webUrl);
    }

    private static boolean hasUserArgs(SoapCall call) {
        return arg(call, "UserId") != null || arg(call, "UserToken") != null;
    }

    /**
     * The users row of the call's UserId and UserToken, or the failure Reply: 1007 when either is
     * missing, 2002 when no user has the id, 1004 when the token is not the user's current one,
     * 1006 when the account has expired.
     */
    private static Object loggedInUser(SoapCall call, Store store) {
        String userId = arg(call, "UserId");
        String userToken = arg(call, "UserToken");
        if (isEmpty(userId) || isEmpty(userToken)) {
            return Reply.fail(Reply.BAD_REQUEST_DATA, "UserId and UserToken are required");
        }
        JsonObject user = store.table(TABLE_USERS).first("UserId", userId);
        if (user == null) {
            return Reply.fail(2002, "The user does not exist");
        }
        if (!userToken.equals(text(user, "UserToken"))) {
            return Reply.fail(Reply.USER_OFFLINE, "The account has logged in on another device");
        }
        if (bool(user, "AccountExpired")) {
            return Reply.fail(ACCOUNT_EXPIRED, "The account has expired");
        }
        return user;
    }

    /** For the ResultType methods: an unknown user id answers ResultType 2, other failures stay. */
    private static Reply resultTypeOr2(Reply failure, SoapCall call, Store store) {
        String userId = arg(call, "UserId");
        if (!isEmpty(userId) && store.table(TABLE_USERS).first("UserId", userId) == null) {
            return Reply.ok(resultType(2));
        }
        return failure;
    }

    // ----------------------------------------------------------------- users

    private static JsonObject update(Store store, JsonObject user, JsonObject changes) {
        Store.Table users = store.table(TABLE_USERS);
        users.update("UserId", text(user, "UserId"), changes);
        return users.first("UserId", text(user, "UserId"));
    }

    private static void setPassword(Store store, JsonObject user, String password) {
        JsonObject changes = new JsonObject();
        changes.addProperty("PasswordHash", passwordHash(text(user, "Salt"), text(user, "UserName"), password));
        update(store, user, changes);
    }

    /** The user as the app's UserBean reads it: the row without what only the backend keeps. */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("Salt");
        copy.remove("PasswordHash");
        copy.remove("AccountExpired");
        return copy;
    }

    private static JsonObject resultType(int resultType) {
        JsonObject result = new JsonObject();
        result.addProperty("ResultType", resultType);
        return result;
    }

    private static JsonObject withUserInfo(int resultType, JsonObject user) {
        JsonObject result = resultType(resultType);
        result.add("UserInfo", publicUser(user));
        return result;
    }

    // ----------------------------------------------------------------- helpers

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean bool(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String contentType(String fileName) {
        String lower = fileName.toLowerCase();
        return lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
    }

    private static String randomSalt() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** 8 letters and digits, with at least one of each. */
    private static String randomPassword() {
        StringBuilder sb = new StringBuilder();
        sb.append(LETTERS_DIGITS.charAt(RANDOM.nextInt(23)));
        sb.append(LETTERS_DIGITS.charAt(LETTERS_DIGITS.length() - 1 - RANDOM.nextInt(8)));
        for (int i = 0; i < 6; i++) {
            sb.append(LETTERS_DIGITS.charAt(RANDOM.nextInt(LETTERS_DIGITS.length())));
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
