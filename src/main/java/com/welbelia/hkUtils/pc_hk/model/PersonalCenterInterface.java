/*
 * Builds request descriptors for personal-center server calls: each nested class implements
 * HttpRequestable and reports a server method name plus an array of RequestArg values. The plain
 * classes send each field as its own RequestArg. The V3 subclasses and EditUserNickName pack their
 * fields into one "JsonData" argument built with Gson. In those JSON bodies, setBaseArguments adds
 * shared fields read from the HkUtilsModule singleton at the moment getHttpRequestArgs runs.
 * UserLogin and GetUserLoginInfo, and their subclasses, get their data from setters after
 * construction, so those setters must run before getHttpRequestArgs.
 */
package com.welbelia.hkUtils.pc_hk.model;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 個人中心接口。
 */
public class PersonalCenterInterface {

    /**
     * Passes the locale and the candidate values 3, 2, 1, 1 to LanguageHelper and returns the
     * value it picks. The V3 constructors repeat the same four candidates inline, so a given
     * locale maps to the same code everywhere in this class.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
    }

    /**
     * Read from the module singleton on each call; nothing is cached in this class.
     */
    private static String getMasterSecret() {
        return HkUtilsModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Device info is derived from the module's context through SysRes each time a JSON body is
     * built.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(HkUtilsModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        return HkUtilsModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Uses the module's current language mode rather than a locale passed in by the caller.
     */
    private static Integer getLanguageId() {
        return getLanguageId(HkUtilsModule.getInstance().getLanguageMode());
    }

    /**
     * Writes the five fields that every JSON-style request shares. The values come from the
     * HkUtilsModule singleton, not from the request object's constructor arguments. This means the
     * module's server option, estate and context have to be available whenever a V3 request or
     * EditUserNickName builds its arguments. ClientType is fixed at 2, the same value the V3
     * constructors hand to their base classes as 2L.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    public static class EditUserNickName implements HttpRequestable {
        private final String mUserId;
        private final String mUserToken;
        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;
        private String NickName;

        /**
         * The locale is reduced to a language code with the same 3, 2, 1, 1 candidates that
         * getLanguageId uses.
         */
        public EditUserNickName(String appKey, String appEstateId, Locale languageMode, String userId, String userToken, String nickName) {
            mUserId = userId;
            mUserToken = userToken;
            mMasterSecret = appKey;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
            NickName = nickName;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A Gson serializer is registered for String, so serializing the token string runs
            // this code instead of Gson's normal string output. src is the token passed to toJson
            // below. The serializer builds the whole request object around it, which turns one
            // String into the full JSON body.
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    // Version is added first, then the base fields, then the request fields.
                    // JsonObject keeps insertion order, so the text reads
                    // {"Version":"1.0.0","MasterSecret":…,"AppEstateId":…,"DeviceInfo":…,"ClientType":2,"Language":…,"UserToken":…,"UserId":…,"NickName":…}.
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src);
                    jsonObject.addProperty("UserId", mUserId);
                    jsonObject.addProperty("NickName", NickName);
                    return jsonObject;
                }
            };
            // serializeNulls keeps keys whose value is null, so a null nickname is written as
            // "NickName":null instead of being dropped. disableHtmlEscaping writes characters such
            // as <, > and & as they are, rather than as Unicode escapes. The V3 classes build
            // their Gson the same way.
            GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer).serializeNulls().disableHtmlEscaping();
            Gson gson = gsonBuilder.create();
            // If mUserToken is null, Gson writes the literal null without calling the serializer.
            // The argument then becomes "null" and none of the fields above are sent.
            String jsonStr = gson.toJson(mUserToken);
            // The whole body travels as a single argument named JsonData.
            RequestArg[] args = {
                    new RequestArg("JsonData", jsonStr)
            };
            return args;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "EditUserNickName";
        }
    }

    /**
     * 用多屋苑版接口去拿數據
     */
    public static class GetCurrentUserInfoV3 extends GetCurrentUserInfo {

        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        public GetCurrentUserInfoV3(String masterSecret, String appEstateId, Locale languageMode, String userId, String userToken) {
            // Passes ClientType 2 and Language 0 to the base class. Those values only appear in
            // the base class's own getHttpRequestArgs, which this class overrides, so the JSON
            // carries the module-derived ClientType and Language instead.
            super(userId, userToken, 2L, 0L);
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Same String-serializer technique as EditUserNickName: the token handed to toJson
            // becomes src, and the serializer returns the full request object.
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src);
                    // Base-class fields are private, so the user id is read through the inherited
                    // getter.
                    jsonObject.addProperty("UserId",getUserId());
                    return jsonObject;
                }
            };
            GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer).serializeNulls().disableHtmlEscaping();
            Gson gson = gsonBuilder.create();
            // A null token makes Gson skip the serializer, and the argument is the bare text
            // "null".
            String jsonStr = gson.toJson(getUserToken());
            RequestArg[] args = {
                    new RequestArg("JsonData", jsonStr)
            };
            return args;
        }

        @Override
        public String getMethodName() {
            return "GetCurrentUserInfo";
        }
    }

    /**
     * 用多屋苑版接口去上傳頭像
     */
    public static class EditUserAvatarV3 extends EditUserAvatar {

        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        public EditUserAvatarV3(String masterSecret, String appEstateId, Locale languageMode, String userId, String userToken, byte[] currentFileBytes, String currentFileName) {
            // The file bytes and name are kept by EditUserAvatar, and this class reads them back
            // through its getters.
            super(userId, userToken, currentFileBytes, currentFileName, 2L, 0L);
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src);

                    jsonObject.addProperty("UserId",getUserId());
                    // Only the file name goes into the JSON; the bytes stay outside it.
                    jsonObject.addProperty("CurrentFileName", getCurrentFileName());
                    return jsonObject;
                }
            };
            GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer).serializeNulls().disableHtmlEscaping();
            Gson gson = gsonBuilder.create();
            String jsonStr = gson.toJson(getUserToken());
            // The file bytes travel as a second RequestArg beside JsonData. This request therefore
            // carries two arguments, while the other JSON-style requests carry one.
            RequestArg[] args = {
                    new RequestArg("JsonData", jsonStr),
                    new RequestArg("currentFileBytes", getCurrentFileBytes())
            };
            return args;
        }

        @Override
        public String getMethodName() {
            return "EditUserAvatar";
        }
    }

    /**
     * 用多屋苑版接口去修改密碼
     */
    public static class EditPasswordV3 extends EditPassword {

        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        public EditPasswordV3(String masterSecret, String appEstateId, Locale languageMode, String userId, String userToken, String oldPassword, String newPassword) {
            // Old and new passwords are stored in the base class and read back through its getters
            // when the JSON is built.
            super(userId, userToken, oldPassword, newPassword, 2L, 0L);
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src);
                    jsonObject.addProperty("UserId", getUserId());
                    // Both passwords are written as received from the constructor; this class
                    // applies no transformation to them.
                    jsonObject.addProperty("OldPassword", getOldPassword());
                    jsonObject.addProperty("NewPassword", getNewPassword());
                    return jsonObject;
                }
            };
            GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer).serializeNulls().disableHtmlEscaping();
            Gson gson = gsonBuilder.create();
            String jsonStr = gson.toJson(getUserToken());
            RequestArg[] args = {
                    new RequestArg("JsonData", jsonStr)
            };
            return args;
        }

        @Override
        public String getMethodName() {
            return "EditPassword";
        }
    }

    /**
     * 用多屋苑版接口去修改個人資料
     */
    public static class EditUserInfoV3 extends EditUserInfo {

        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        public EditUserInfoV3(String masterSecret, String appEstateId, Locale languageMode, String userId, String userToken, String mobileHome, String email) {
            // Mobile number and email are held by EditUserInfo and read back through its getters.
            super(userId, userToken, mobileHome, email, 2L, 0L);
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src);
                    jsonObject.addProperty("UserId",getUserId());
                    // With serializeNulls on, a null MobileHome or Email is still sent, as an
                    // explicit JSON null.
                    jsonObject.addProperty("MobileHome", getMobileHome());
                    jsonObject.addProperty("Email",getEmail());
                    return jsonObject;
                }
            };
            GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer).serializeNulls().disableHtmlEscaping();
            Gson gson = gsonBuilder.create();
            String jsonStr = gson.toJson(getUserToken());
            RequestArg[] args = {
                    new RequestArg("JsonData", jsonStr)
            };
            return args;
        }

        @Override
        public String getMethodName() {
            return "EditUserInfo";
        }
    }

    /**
     * 用多屋苑版接口去找回密碼
     */
    public static class FindLostPassword8EmailV3 extends FindLostPassword8Email {

        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        public FindLostPassword8EmailV3(String masterSecret, String appEstateId, Locale languageMode, String userName) {
            // Only the user name is needed here, with no user id or token; ClientType 2 and
            // Language 0 go to the base class.
            super(userName, 2L, 0L);
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // The user name is the string passed to toJson, so it arrives here as src and
                    // is written under UserName.
                    jsonObject.addProperty("UserName", src);
                    return jsonObject;
                }
            };
            GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer).serializeNulls().disableHtmlEscaping();
            Gson gson = gsonBuilder.create();
            // A null user name yields the argument "null" instead of a JSON object, because the
            // serializer is not called for null.
            String jsonStr = gson.toJson(getUserName());
            RequestArg[] args = {
                    new RequestArg("JsonData", jsonStr)
            };
            return args;
        }

        @Override
        public String getMethodName() {
            return "LostLoginPassword";
        }
    }

    /**
     * 用多屋苑版接口去拿登入信息
     */
    public static class GetUserLoginInfoV3 extends GetUserLoginInfo {

        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        /**
         * No user name is taken here. The caller must call the inherited setUserName before
         * getHttpRequestArgs; otherwise toJson receives null and the argument is just "null". The
         * Language set through setLanguage is not part of this JSON, which takes Language from the
         * module.
         */
        public GetUserLoginInfoV3(String masterSecret, String appEstateId, Locale languageMode) {
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // src is the user name returned by the inherited getUserName.
                    jsonObject.addProperty("UserName",src);
                    return jsonObject;
                }
            };
            GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer).serializeNulls().disableHtmlEscaping();
            Gson gson = gsonBuilder.create();
            String jsonStr = gson.toJson(getUserName());
            RequestArg[] args = {
                    new RequestArg("JsonData", jsonStr)
            };
            return args;
        }

        @Override
        public String getMethodName() {
            return "GetUserLoginInfo";
        }
    }

    /**
     * 用多屋苑版接口去做登入操作
     */
    public static class UserLoginV3 extends UserLogin {

        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        /**
         * getLanguageId(languageMode) gives the same result as the inline LanguageHelper call in
         * the other V3 constructors. The login data itself comes later, through the inherited
         * setUserLoginInfo.
         */
        public UserLoginV3(String masterSecret, String appEstateId, Locale languageMode) {
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguageType = getLanguageId(languageMode);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // UserName, HashedValue and RegistrationID all come from fields filled by
                    // setUserLoginInfo. The ClientType and Language passed to that setter do not
                    // appear in this JSON; setBaseArguments supplies them.
                    jsonObject.addProperty("UserName", src);
                    jsonObject.addProperty("HashedValue", getHashedValue());
                    jsonObject.addProperty("RegistrationID", getRegistrationID());
                    // Location is always the constant "N/A"; no location is gathered in this
                    // class.
                    jsonObject.addProperty("Location","N/A");
                    return jsonObject;
                }
            };
            GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer).serializeNulls().disableHtmlEscaping();
            Gson gson = gsonBuilder.create();
            // If setUserLoginInfo has not run, or was given a null user name, the argument is
            // "null" and no login fields are sent.
            String jsonStr = gson.toJson(getUserName());
            RequestArg[] args = {
                    new RequestArg("JsonData", jsonStr)
            };
            return args;
        }

        @Override
        public String getMethodName() {
            return "UserLogin";
        }
    }

    /**
     * 找回密碼接口
     */
    public static class FindLostPassword8Email implements HttpRequestable {
        /**
         * The three fields are kept exactly as given. ClientType and Language stay long values and
         * are sent as long arguments.
         */
        private String UserName;
        private long ClientType;
        private long Language;

        public FindLostPassword8Email(String UserName, long ClientType, long Language) {
            this.UserName = UserName;
            this.ClientType = ClientType;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "LostLoginPassword";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Three arguments in a fixed order: UserName, ClientType, Language.
            RequestArg[] args = {
                    new RequestArg("UserName", UserName),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
            return args;
        }


        /**
         * Exposed so FindLostPassword8EmailV3 can read the private field when it builds its JSON.
         */
        public String getUserName() {
            return UserName;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 上傳頭像
     */
    public static class EditUserAvatar implements HttpRequestable {

        /**
         * All six fields are set only by the constructor, and the getters below let the V3
         * subclass read them.
         */
        private String userId;
        private String UserToken;
        private byte[] currentFileBytes;
        private String currentFileName;
        private long ClientType;
        private long Language;

        public EditUserAvatar(String userId, String UserToken, byte[] currentFileBytes, String currentFileName, long ClientType, long Language) {
            this.userId = userId;
            this.UserToken = UserToken;
            this.currentFileBytes = currentFileBytes;
            this.currentFileName = currentFileName;
            this.ClientType = ClientType;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "EditUserAvatar";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Six separate arguments. The key "userId" starts with a lower-case u while
            // "UserToken" does not, and each key is sent exactly as written here.
            RequestArg[] args = {
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("currentFileBytes", currentFileBytes),
                    new RequestArg("currentFileName", currentFileName),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
            return args;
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

        /**
         * Returns the array this object holds, not a copy, so a caller that changes its contents
         * changes what later requests send.
         */
        public byte[] getCurrentFileBytes() {
            return currentFileBytes;
        }

        public String getCurrentFileName() {
            return currentFileName;
        }

        /**
         * Builds a plain EditUserAvatar but returns it as HttpRequestable, so callers see only the
         * interface methods.
         */
        public static HttpRequestable getInstance(String userId, String UserToken, byte[] currentFileBytes, String currentFileName, long ClientType, long Language) {
            return new EditUserAvatar(userId, UserToken, currentFileBytes, currentFileName, ClientType, Language);
        }
    }

    /**
     * 個人資料修改
     */
    public static class EditUserInfo implements HttpRequestable {

        private String userId;
        private String UserToken;
        private String MobileHome;
        private String Email;
        private long ClientType;
        private long Language;

        public EditUserInfo(String userId, String UserToken, String MobileHome, String Email, long ClientType, long Language) {
            this.userId = userId;
            this.UserToken = UserToken;
            this.MobileHome = MobileHome;
            this.Email = Email;
            this.ClientType = ClientType;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "EditUserInfo";
        }

        public String getUserId() {
            return userId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Six arguments in this order: userId, UserToken, MobileHome, Email, ClientType,
            // Language.
            RequestArg[] args = {
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("MobileHome", MobileHome),
                    new RequestArg("Email", Email),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
            return args;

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
        public String getTypeTag() {
            return null;
        }

        /**
         * Same factory pattern as EditUserAvatar, returning the interface type.
         */
        public static HttpRequestable getInstance(String userId, String UserToken, String MobileHome, String Email, long ClientType, long Language) {
            return new EditUserInfo(userId, UserToken, MobileHome, Email, ClientType, Language);
        }
    }

    /**
     * 修改密碼
     */
    public static class EditPassword implements HttpRequestable {

        private String userId;
        private String UserToken;
        private String OldPassword;
        private String NewPassword;
        private long ClientType;
        private long Language;

        public EditPassword(String userId, String UserToken, String OldPassword, String NewPassword, long ClientType, long Language) {
            this.userId = userId;
            this.UserToken = UserToken;
            this.OldPassword = OldPassword;
            this.NewPassword = NewPassword;
            this.ClientType = ClientType;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "EditPassword";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Six arguments: userId, UserToken, OldPassword, NewPassword, ClientType, Language,
            // with the passwords passed through unchanged.
            RequestArg[] args = {
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("OldPassword", OldPassword),
                    new RequestArg("NewPassword", NewPassword),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
            return args;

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
         * Creates the plain variant; EditPasswordV3 is built through its constructor instead.
         */
        public static HttpRequestable getInstance(String userId, String UserToken, String OldPassword, String NewPassword, long ClientType, long Language) {
            return new EditPassword(userId, UserToken, OldPassword, NewPassword, ClientType, Language);
        }
    }

    /**
     * 獲取當前用戶信息
     */
    public static class GetCurrentUserInfo implements HttpRequestable {
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;

        public GetCurrentUserInfo(String userId, String UserToken, long ClientType, long Language) {
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "GetCurrentUserInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Four arguments: userId, UserToken, ClientType and Language, in that order.
            RequestArg[] args = {
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
            return args;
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
     * 登入接口 UserLoginV2
     */
    public static class UserLoginV2 extends UserLogin {
        /**
         * Only the method name differs. The fields, setUserLoginInfo and argument building are all
         * inherited from UserLogin.
         */
        @Override
        public String getMethodName() {
            return "UserLoginV2";
        }
    }

    /**
     * 登入接口
     */
    public static class UserLogin implements UserLoginHttpRequestable {

        /**
         * There is no constructor to fill these fields, so a new instance holds null strings and
         * zero longs until setUserLoginInfo runs.
         */
        private String UserName;
        private String HashedValue;
        private String RegistrationID;
        private long ClientType;
        private long Language;

        /**
         * Overwrites all five fields on each call, so calling it again replaces every earlier
         * value, including any that were not meant to change.
         */
        @Override
        public void setUserLoginInfo(String userName, String hashedValue, String registrationID, long ClientType, long Language) {
            this.UserName = userName;
            this.HashedValue = hashedValue;
            this.RegistrationID = registrationID;
            this.ClientType = ClientType;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "UserLogin";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The keys are "username" and "hashedValue", in a different case from the field names,
            // and the server receives those exact spellings.
            RequestArg[] args = {
                    new RequestArg("username", UserName),
                    new RequestArg("hashedValue", HashedValue),
                    new RequestArg("RegistrationID", RegistrationID),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
            return args;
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

        /**
         * Returns the ClientType given to setUserLoginInfo; UserLoginV3 does not put this value in
         * its JSON.
         */
        public long getClientType() {
            return ClientType;
        }

        public long getLanguage() {
            return Language;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 登入接口帶有設置登入數據功能的HttpRequestable
     *
     */
    public interface UserLoginHttpRequestable extends HttpRequestable {
        /**
         * Lets a caller fill login data on UserLogin, UserLoginV2 or UserLoginV3 after creating
         * it, and before asking for its arguments.
         */
        void setUserLoginInfo(String userName, String hashedValue, String registrationID, long ClientType, long Language);
    }

    /**
     * 獲取登入信息 GetUserLoginInfoV2
     *
     */
    public static class GetUserLoginInfoV2 extends GetUserLoginInfo {
        /**
         * Only the method name changes; user name, language and the two-argument request come from
         * GetUserLoginInfo.
         */
        @Override
        public String getMethodName() {
            return "GetUserLoginInfoV2";
        }
    }

    /**
     * 獲取登入信息
     */
    public static class GetUserLoginInfo implements HttpRequestable {
        /**
         * Set only through the setters below. Until they run, UserName is null and Language is 0.
         */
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
            // Two arguments: "username", in lower case unlike UserLogin's field name, and
            // Language.
            RequestArg[] args = {
                    new RequestArg("username", UserName),
                    new RequestArg("Language", Language)
            };
            return args;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Creates the object with the default constructor and then calls both setters. A caller
         * creating GetUserLoginInfoV2 or GetUserLoginInfoV3 directly has to follow the same order
         * before requesting arguments.
         */
        public static HttpRequestable getInstance(String UserName, long Language) {
            GetUserLoginInfo getUserLoginInfo = new GetUserLoginInfo();
            getUserLoginInfo.setUserName(UserName);
            getUserLoginInfo.setLanguage(Language);
            return getUserLoginInfo;
        }
    }
}
