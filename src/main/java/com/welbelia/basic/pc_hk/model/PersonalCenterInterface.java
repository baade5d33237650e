/*
 * Builds the request objects for the personal-center account calls: login, login lookup, current
 * user info, password change, profile edit, avatar upload, lost-password mail and nickname change.
 * Each type implements HttpRequestable by giving a server method name through getMethodName and
 * its parameters through getHttpRequestArgs, and each returns a null type tag. The plain types
 * send every field as its own RequestArg. The V3 subclasses and EditUserNickName instead pack
 * their data, plus the shared fields written by setBaseArguments, into one JSON string sent under
 * the name "JsonData". Those shared fields are read from the HkUtilsModule singleton inside
 * getHttpRequestArgs, so they reflect the module's state when arguments are built, not when the
 * request was constructed.
 */
package com.welbelia.basic.pc_hk.model;

import com.welbelia.basic.HkUtilsModule;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Container for static helpers and static nested request types; the nested types are static, so
 * they can be created without an instance of this class.
 */
public class PersonalCenterInterface {
    /**
     * Uses the module's current locale, read at each call, so a language switch shows up in the
     * next JSON body built.
     */
    private static Integer getLanguageId() {
        return getLanguageId(HkUtilsModule.getInstance().getLanguageMode());
    }

    /**
     * Passes the locale with the values 3, 2, 1 and 1 to
     * LanguageHelper.chooseContentAccordingToLanguageMode. Only UserLoginV3 and setBaseArguments
     * go through this helper; the other V3 constructors call LanguageHelper with the same values
     * directly, so changing the values here does not change theirs.
     */
    private static Integer getLanguageId(final Locale languageMode) {
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
    }

    /**
     * Read from the module's background server option on every call, with no caching in this
     * class.
     */
    private static String getMasterSecret() {
        return HkUtilsModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static String getAppEstateId() {
        return HkUtilsModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Device description comes from SysRes using the module's context, so the module must already
     * hold a context when a JSON body is built.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(HkUtilsModule.getInstance().getContext());
    }

    /**
     * Writes the fields common to every JSON body. Each serializer calls this after adding
     * "Version" and before its own fields, and JsonObject keeps insertion order, so output looks
     * like
     * {"Version":"1.0.0","MasterSecret":...,"AppEstateId":...,"DeviceInfo":...,"ClientType":2,"Language":...,"UserToken":...}.
     * Adding one of these names again later would replace the value written here.
     */
    private static void setBaseArguments(final JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        // ClientType in JSON bodies is always 2, whatever client type the parent constructors or
        // setUserLoginInfo received.
        o.addProperty("ClientType", Integer.valueOf(2));
        o.addProperty("Language", getLanguageId());
    }

    /**
     * Mutable login request filled by setUserLoginInfo rather than a constructor; until that call,
     * the strings are null and the longs are 0, and getHttpRequestArgs sends them as they are.
     */
    public static class UserLogin implements UserLoginHttpRequestable {
        private String UserName;
        private String HashedValue;
        private String RegistrationID;
        private long ClientType;
        private long Language;

        @Override
        public void setUserLoginInfo(String paramName, String paramHashedValue, String paramRegistrationID, long paramClientType, long paramLanguage) {
            UserName = paramName;
            HashedValue = paramHashedValue;
            RegistrationID = paramRegistrationID;
            ClientType = paramClientType;
            Language = paramLanguage;
        }

        @Override
        public String getMethodName() {
            return "UserLogin";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The keys "username" and "hashedValue" start lowercase, unlike the field names, and
            // these keys are what the server receives.
            return new RequestArg[]{
                    new RequestArg("username", UserName),
                    new RequestArg("hashedValue", HashedValue),
                    new RequestArg("RegistrationID", RegistrationID),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        public String getUserName() {
            return UserName;
        }

        public String getHashedValue() {
            return HashedValue;
        }

        public String getRegistrationID() {
            return RegistrationID;
        }

        public long getClientType() {
            return ClientType;
        }

        public long getLanguage() {
            return Language;
        }

        /**
         * Every request type here returns null for the type tag.
         */
        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Sends exactly the arguments of UserLogin; only the server method name differs.
     */
    public static class UserLoginV2 extends UserLogin {
        @Override
        public String getMethodName() {
            return "UserLoginV2";
        }
    }


    /**
     * Lets callers fill UserLogin, UserLoginV2 and UserLoginV3 through one setter without knowing
     * which class they hold.
     */
    public interface UserLoginHttpRequestable extends HttpRequestable {
        void setUserLoginInfo(String UserName, String HashedValue, String RegistrationID, long ClientType, long Language);
    }

    /**
     * Lookup request filled through setters or getInstance; only "username" and "Language" are
     * sent.
     */
    public static class GetUserLoginInfo implements HttpRequestable {
        private String UserName;
        private long Language;

        public String getUserName() {
            return UserName;
        }

        public long getLanguage() {
            return Language;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public void setLanguage(long Language) {
            this.Language = Language;
        }


        @Override
        public String getMethodName() {
            return "GetUserLoginInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("username", UserName),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Returns the interface type, so a caller that needs the getters must cast back to
         * GetUserLoginInfo.
         */
        public static HttpRequestable getInstance(String paramUserName, long paramLanguageID) {
            GetUserLoginInfo lInfo = new GetUserLoginInfo();
            lInfo.setUserName(paramUserName);
            lInfo.setLanguage(paramLanguageID);
            return lInfo;
        }

    }

    /**
     * Same arguments as GetUserLoginInfo under a different method name.
     */
    public static class GetUserLoginInfoV2 extends GetUserLoginInfo {
        @Override
        public String getMethodName() {
            return "GetUserLoginInfoV2";
        }
    }

    /**
     * Fields are assigned only in the constructor and there are no setters, so the values are
     * fixed once built.
     */
    public static class GetCurrentUserInfo implements HttpRequestable {
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;

        public GetCurrentUserInfo(String userId, String userToken, long clientType, long language) {
            this.userId = userId;
            this.UserToken = userToken;
            ClientType = clientType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetCurrentUserInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        public String getUserId() {
            return userId;
        }

        public String getUserToken() {
            return UserToken;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Sends the same data as GetCurrentUserInfo in JSON form, adding the shared fields from
     * setBaseArguments.
     */
    public static class GetCurrentUserInfoV3 extends GetCurrentUserInfo {
        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        public GetCurrentUserInfoV3(final String masterSecret, final String appEstateId, final Locale languageMode,
                                    final String userId, final String userToken) {
            // Client type 2 and language 0 reach the wire only through the parent's
            // getHttpRequestArgs, which this class overrides, so the JSON takes ClientType and
            // Language from setBaseArguments instead.
            super(userId, userToken, 2, 0);

            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer is registered for String, so calling toJson on the token string
            // routes through it with the token as first argument; it returns a whole object
            // instead of a quoted string, and reads the user id back from the enclosing request
            // through getUserId.
            JsonSerializer<String> lAddCourseTimeArgJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String userToken, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserToken", userToken);
                    lO.addProperty("UserId", getUserId());
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class, lAddCourseTimeArgJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(getUserToken());
            return new RequestArg[]{ new RequestArg("JsonData", lJsonStr) };
        }

        @Override
        public String getMethodName() {
            // Same method name as GetCurrentUserInfo; only the argument layout differs.
            return "GetCurrentUserInfo";
        }
    }

    /**
     * Password change request with all values fixed at construction; each field is sent as a
     * separate argument.
     */
    public static class EditPassword implements HttpRequestable {
        private String userId;
        private String UserToken;
        private String OldPassword;
        private String NewPassword;
        private long ClientType;
        private long Language;

        public EditPassword(String userId, String userToken, String oldPassword, String newPassword, long clientType, long language) {
            this.userId = userId;
            this.UserToken = userToken;
            OldPassword = oldPassword;
            NewPassword = newPassword;
            ClientType = clientType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "EditPassword";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("OldPassword", OldPassword),
                    new RequestArg("NewPassword", NewPassword),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserToken() {
            return UserToken;
        }

        public String getOldPassword() {
            return OldPassword;
        }

        public String getNewPassword() {
            return NewPassword;
        }

        /**
         * Factory that only forwards to the constructor and returns the interface type.
         */
        public static HttpRequestable getInstance(String userId, String userToken, String oldPassword,
                                                  String newPassword, long clientType, long language) {
            return new EditPassword(userId, userToken, oldPassword, newPassword, clientType, language);
        }

    }

    /**
     * JSON form of EditPassword; the data is the same but sent inside one JsonData argument.
     */
    public static class EditPasswordV3 extends EditPassword {
        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        public EditPasswordV3(final String masterSecret, final String appEstateId, final Locale languageMode,
                              final String userId, final String userToken, final String oldPassword,
                              final String newPassword) {
            // As in the other V3 classes, the 2 and 0 passed here are not part of the JSON body;
            // setBaseArguments supplies those fields.
            super(userId, userToken, oldPassword, newPassword, 2, 0);

            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Keyed off the token like the other token-based serializers; the old and new password
            // are read back through the parent's getters and added after the user id.
            JsonSerializer<String> lAddCourseTimeArgJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String userToken, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserToken", userToken);
                    lO.addProperty("UserId", getUserId());
                    lO.addProperty("OldPassword", getOldPassword());
                    lO.addProperty("NewPassword", getNewPassword());
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class, lAddCourseTimeArgJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(getUserToken());
            return new RequestArg[]{ new RequestArg("JsonData", lJsonStr) };
        }

        @Override
        public String getMethodName() {
            return "EditPassword";
        }
    }

    /**
     * Profile edit request carrying mobile number and email; values are fixed at construction.
     */
    public static class EditUserInfo implements HttpRequestable {
        private String userId;
        private String UserToken;
        private String MobileHome;
        private String Email;
        private long ClientType;
        private long Language;

        public EditUserInfo(String userId, String userToken, String mobileHome, String email, long clientType, long language) {
            this.userId = userId;
            this.UserToken = userToken;
            MobileHome = mobileHome;
            Email = email;
            ClientType = clientType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "EditUserInfo";
        }

        public String getUserId() {
            return userId;
        }

        public String getUserToken() {
            return UserToken;
        }

        public String getMobileHome() {
            return MobileHome;
        }

        public String getEmail() {
            return Email;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("MobileHome", MobileHome),
                    new RequestArg("Email", Email),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Factory that forwards its arguments unchanged to the constructor.
         */
        public static HttpRequestable getInstance(String userId, String userToken, String mobileHome, String email,
                                                  long clientType, long language) {
            return new EditUserInfo(userId, userToken, mobileHome, email, clientType, language);
        }
    }

    /**
     * JSON form of EditUserInfo, adding the shared base fields.
     */
    public static class EditUserInfoV3 extends EditUserInfo {
        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        public EditUserInfoV3(final String masterSecret, final String appEstateId, final Locale languageMode,
                              final String userId, final String userToken, final String mobileHome,
                              final String email) {
            super(userId, userToken, mobileHome, email, 2, 0);

            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Adds "MobileHome" and "Email" after the user id; with serializeNulls a null email is
            // sent as "Email":null rather than left out.
            JsonSerializer<String> lAddCourseTimeArgJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String userToken, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserToken", userToken);
                    lO.addProperty("UserId", getUserId());
                    lO.addProperty("MobileHome", getMobileHome());
                    lO.addProperty("Email", getEmail());
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class, lAddCourseTimeArgJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(getUserToken());
            return new RequestArg[]{ new RequestArg("JsonData", lJsonStr) };
        }

        @Override
        public String getMethodName() {
            return "EditUserInfo";
        }
    }

    /**
     * Avatar upload request; the constructor keeps the caller's byte array reference, so changes
     * to that array before the arguments are built are what gets sent.
     */
    public static class EditUserAvatar implements HttpRequestable {
        private String userId;
        private String UserToken;
        private byte[] currentFileBytes;
        private String currentFileName;
        private long ClientType;
        private long Language;

        public EditUserAvatar(String userId, String userToken, byte[] currentFileBytes, String currentFileName, long clientType, long language) {
            this.userId = userId;
            this.UserToken = userToken;
            this.currentFileBytes = currentFileBytes;
            this.currentFileName = currentFileName;
            ClientType = clientType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "EditUserAvatar";
        }

        /**
         * The plain form passes the file bytes and file name as ordinary arguments next to the
         * ids.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("currentFileBytes", currentFileBytes),
                    new RequestArg("currentFileName", currentFileName),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserToken() {
            return UserToken;
        }

        public byte[] getCurrentFileBytes() {
            return currentFileBytes;
        }

        public String getCurrentFileName() {
            return currentFileName;
        }

        /**
         * Factory that forwards to the constructor and returns the interface type.
         */
        public static HttpRequestable getInstance(String userId, String userToken, byte[] currentFileBytes,
                                                  String currentFileName, long clientType, long language) {
            return new EditUserAvatar(userId, userToken, currentFileBytes, currentFileName, clientType, language);
        }
    }


    /**
     * Splits the upload into a JSON description plus a separate binary argument.
     */
    public static class EditUserAvatarV3 extends EditUserAvatar {
        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        public EditUserAvatarV3(final String masterSecret, final String appEstateId, final Locale languageMode,
                                final String userId, final String userToken, final byte[] currentFileBytes,
                                final String currentFileName) {
            super(userId, userToken, currentFileBytes, currentFileName, 2, 0);

            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Only the file name goes into the JSON, under "CurrentFileName" with a capital C,
            // unlike the parent's "currentFileName" argument key.
            JsonSerializer<String> lAddCourseTimeArgJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String userToken, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserToken", userToken);
                    lO.addProperty("UserId", getUserId());
                    lO.addProperty("CurrentFileName", getCurrentFileName());
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class, lAddCourseTimeArgJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(getUserToken());
            // The raw bytes travel as a second argument beside JsonData, since they are not
            // written into the JSON body.
            return new RequestArg[]{ new RequestArg("JsonData", lJsonStr), new RequestArg("currentFileBytes", getCurrentFileBytes()) };
        }

        @Override
        public String getMethodName() {
            return "EditUserAvatar";
        }
    }


    /**
     * Lost-password request sent under the server method name "LostLoginPassword"; it carries a
     * user name and no token or user id.
     */
    public static class FindLostPassword8Email implements HttpRequestable {
        private String UserName;
        private long ClientType;
        private long Language;

        public FindLostPassword8Email(String userName, long clientType, long language) {
            UserName = userName;
            ClientType = clientType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "LostLoginPassword";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserName", UserName),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        public String getUserName() {
            return UserName;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * JSON form of FindLostPassword8Email.
     */
    public static class FindLostPassword8EmailV3 extends FindLostPassword8Email {
        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        public FindLostPassword8EmailV3(final String masterSecret, final String appEstateId, final Locale languageMode, final String userName) {
            super(userName, 2, 0);

            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // This serializer is keyed off the user name instead of a token, so the body holds
            // only the base fields and "UserName".
            JsonSerializer<String> lAddCourseTimeArgJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String userName, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserName", userName);
                    return lO;
                }
            };
            // A null user name makes Gson write the literal null without calling the serializer,
            // so JsonData would be "null" with no base fields.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class, lAddCourseTimeArgJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(getUserName());
            return new RequestArg[]{ new RequestArg("JsonData", lJsonStr) };
        }

        @Override
        public String getMethodName() {
            return "LostLoginPassword";
        }
    }

    /**
     * Uses the parent's implicit no-argument constructor, so setUserName must be called before
     * getHttpRequestArgs; otherwise the user name is null and JsonData is "null".
     */
    public static class GetUserLoginInfoV3 extends GetUserLoginInfo {
        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        public GetUserLoginInfoV3(final String masterSecret, final String appEstateId, final Locale languageMode) {
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Only the user name is taken from the request; a language set with setLanguage is not
            // written, since "Language" comes from setBaseArguments.
            JsonSerializer<String> lAddCourseTimeArgJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String userName, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserName", userName);
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class, lAddCourseTimeArgJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(getUserName());
            return new RequestArg[]{ new RequestArg("JsonData", lJsonStr) };
        }

        @Override
        public String getMethodName() {
            // Same method name as GetUserLoginInfo; only the argument form differs.
            return "GetUserLoginInfo";
        }
    }

    /**
     * JSON login request; setUserLoginInfo must be called before getHttpRequestArgs, because the
     * user name is the value handed to toJson.
     */
    public static class UserLoginV3 extends UserLogin {
        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        public UserLoginV3(final String masterSecret, final String appEstateId, final Locale languageMode) {
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            // Goes through getLanguageId, unlike the other V3 constructors, which call
            // LanguageHelper directly with the same values.
            mLanguageType = getLanguageId(languageMode);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The body carries user name, hashed value and registration id from setUserLoginInfo;
            // the client type and language passed there are not written, and setBaseArguments
            // supplies ClientType and Language instead.
            JsonSerializer<String> lAddCourseTimeArgJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String userName, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserName", userName);
                    lO.addProperty("HashedValue", getHashedValue());
                    lO.addProperty("RegistrationID", getRegistrationID());
                    // Location is always sent as the fixed text "N/A".
                    lO.addProperty("Location", "N/A");

                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class, lAddCourseTimeArgJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(getUserName());
            return new RequestArg[]{ new RequestArg("JsonData", lJsonStr) };
        }

        @Override
        public String getMethodName() {
            // Sent under "UserLogin", the same method name as the parent, not "UserLoginV2".
            return "UserLogin";
        }
    }

    /**
     * Nickname change exists only in JSON form; it implements HttpRequestable directly rather than
     * extending a plain request type.
     */
    public static class EditUserNickName implements HttpRequestable {
        private final String mUserId;
        private final String mUserToken;
        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;
        private String NickName;

        public EditUserNickName(final String masterSecret, final String appEstateId, final Locale languageMode,
                                final String userId, final String userToken, final String nickName) {
            // User id and token are final, so they cannot change after construction; the
            // serializer reads these fields directly instead of going through getters.
            mUserId = userId;
            mUserToken = userToken;
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);

            NickName = nickName;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> lAddCourseTimeArgJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String userToken, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserToken", userToken);
                    lO.addProperty("UserId", mUserId);
                    lO.addProperty("NickName", NickName);
                    return lO;
                }
            };
            // The token is the value handed to toJson, so the serializer receives it as its first
            // argument; a null token gives JsonData "null" without the nickname or base fields.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class, lAddCourseTimeArgJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mUserToken);
            return new RequestArg[]{ new RequestArg("JsonData", lJsonStr) };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            // Method name "EditUserNickName"; the data is sent only as the single JsonData
            // argument.
            return "EditUserNickName";
        }
    }
}
