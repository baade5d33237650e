/*
 * Describes the server requests for a sports-circle notice feature and the argument objects that
 * feed them. Each request type implements HttpRequestable or extends MutiPageRequester: it
 * supplies a server method name, builds a RequestArg array when getHttpRequestArgs is called, and
 * returns a type tag. Static factories turn a Locale into a numeric language id through
 * getLanguageId and wrap the caller's arg object; the arg classes implement the
 * BaseBuzObjDataManager arg interfaces and only carry values. Two shared constants are used:
 * DEFAULT_PAGE_SIZE for the paged notice-info list and DEFUALT_USER_TYPE for the notice-info
 * requests that send a UserType.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.bean.UserNoticeInfoListBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class ScMessageNoticeServerInterface
{
    /**
     * Sent as PageSize by GetNSUserNoticeInfoList; it is public, so code outside this class can
     * read the same value.
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Written only by constructors and never reassigned, so every UserType sent from this class is
     * 1.
     */
    private static final int DEFUALT_USER_TYPE = 1;

    /**
     * Hands three candidate ids to SysRes, which picks one for the given locale; the boxed Integer
     * result is unboxed into int by the factories that call this.
     */
    private static Integer getLanguageId(Locale languageMode)
    {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }

    /**
     * Delete request whose payload is its arg object turned into JSON with Gson at the moment the
     * args are built, so it reflects the arg's state at that time.
     */
    public static class DeleteScMessageNotice implements HttpRequestable
    {

        private DeleteScMessageNoticeArg mArg;
        private String userId;
        private int Language;
        private String UserToken;

        public static HttpRequestable newInstance(Locale languageMode, DeleteScMessageNoticeArg arg)
        {
            // Converts the locale once here so the constructor only has to store an int.
            int languageId = getLanguageId(languageMode);
            return new DeleteScMessageNotice(languageId, arg);
        }

        public DeleteScMessageNotice(int language, DeleteScMessageNoticeArg arg)
        {
            mArg = arg;
            Language = language;
        }

        @Override
        public String getMethodName()
        {
            return "DeleteScMessageNotice";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // A new Gson is built on each call; serializeNulls makes null fields appear as JSON
            // null instead of being dropped.
            String jsonData = (new GsonBuilder()).serializeNulls().create().toJson(mArg);
            // ClientType is the constant 2 here, and the same value is sent by
            // UploadScMessageNotice.
            return new RequestArg[]
                    {
                            new RequestArg("jsonData", jsonData),
                            new RequestArg("userId", userId),
                            new RequestArg("UserToken", UserToken),
                            new RequestArg("ClientType", 2),
                            new RequestArg("Language", Language)
                    };

        }

        @Override
        public String getTypeTag()
        {
            // Returns null as the tag, as the other Sc message notice requests do, while the
            // notice-info requests further down return their simple class name.
            return null;
        }
    }

    /**
     * Carries the notice bean for an addition request built by
     * UploadScMessageNotice.newAdditionInstance, which reads the user id and token from getUser.
     */
    public static class UploadScMessageNoticeArg implements BaseBuzObjDataManager.UploadBuzObjArg
    {
        private UserInterface mUser;
        private UserNoticeInfoListBean mUserNoticeInfoListBean;

        public UploadScMessageNoticeArg(String sampleId)
        {
        }

        public UploadScMessageNoticeArg(UserNoticeInfoListBean userNoticeInfoListBean)
        {
            mUserNoticeInfoListBean = userNoticeInfoListBean;
        }

        public UserInterface getUser()
        {
            return mUser;
        }


        public UserNoticeInfoListBean getUserNoticeInfoListBean()
        {
            return mUserNoticeInfoListBean;
        }
    }

    /**
     * One request type serves both adding and modifying: both factories produce a JSON string and
     * the user's id and token, then call the same constructor, so the server method name and
     * argument keys are identical for both paths.
     */
    public static class UploadScMessageNotice implements HttpRequestable
    {
        private String JsonData;
        private String userId;
        private int Language;
        private String UserToken;

        /**
         * Reads the user id and token from the arg itself, so arg.getUser() must not be null or
         * the call to getUserId throws.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadScMessageNoticeArg arg)
        {
            int languageId = getLanguageId(languageMode);

            // Registering this serializer for UploadScMessageNoticeArg makes Gson call it instead
            // of reflecting over the arg's fields; it returns an empty JsonObject, so for a
            // non-null arg lJsonStr is "{}".
            JsonSerializer lJsonSerializer = new JsonSerializer<UploadScMessageNoticeArg>()
            {
                @Override
                public JsonElement serialize(UploadScMessageNoticeArg src, Type typeOfSrc, JsonSerializationContext context)
                {
                    return new JsonObject();
                }
            };
            // serializeNulls does not affect the result here because the custom serializer decides
            // the whole output; a null arg still turns into the string "null".
            String lJsonStr = (new GsonBuilder()).registerTypeAdapter(UploadScMessageNoticeArg.class, lJsonSerializer).serializeNulls().create().toJson(arg);

            return new UploadScMessageNotice(arg.getUser().getUserId(), arg.getUser().getUserToken(), languageId, lJsonStr);
        }

        /**
         * Unlike the addition path, the user is passed in separately rather than read from the
         * arg, though ModifyScMessageNoticeArg also holds one.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyScMessageNoticeArg arg)
        {
            int languageId = getLanguageId(languageMode);

            // Same pattern as the addition factory: the registered serializer replaces field
            // reflection, so a non-null arg becomes "{}".
            JsonSerializer lJsonSerializer = new JsonSerializer<ModifyScMessageNoticeArg>()
            {
                @Override
                public JsonElement serialize(ModifyScMessageNoticeArg src, Type typeOfSrc, JsonSerializationContext context)
                {
                    return new JsonObject();
                }
            };
            String lJsonStr = (new GsonBuilder()).registerTypeAdapter(ModifyScMessageNoticeArg.class, lJsonSerializer).serializeNulls().create().toJson(arg);

            return new UploadScMessageNotice(user.getUserId(), user.getUserToken(), languageId, lJsonStr);
        }

        /**
         * Stores JSON that the factories have already serialized, so getHttpRequestArgs does no
         * Gson work for this type.
         */
        public UploadScMessageNotice(String userId, String userToken, int language, String jsonData)
        {
            JsonData = jsonData;
            this.userId = userId;
            UserToken = userToken;
            Language = language;
        }

        @Override
        public String getMethodName()
        {
            return "UploadScMessageNotice";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // The JSON goes under the key "mArg" here, whereas the delete request sends its JSON
            // under "jsonData"; the server-side names must match exactly.
            return new RequestArg[]
                    {
                            new RequestArg("mArg", JsonData),
                            new RequestArg("userId", userId),
                            new RequestArg("UserToken", UserToken),
                            new RequestArg("ClientType", 2),
                            new RequestArg("Language", Language)
                    };
        }

        @Override
        public String getTypeTag()
        {
            return null;
        }
    }

    /**
     * Pairs the editing user with the bean to modify; both are fixed at construction and exposed
     * through getters only.
     */
    public static class ModifyScMessageNoticeArg implements BaseBuzObjDataManager.ModifyBuzObjArg
    {
        private UserNoticeInfoListBean mUserNoticeInfoListBean;
        private UserInterface mUser;

        public ModifyScMessageNoticeArg(UserInterface user, UserNoticeInfoListBean userNoticeInfoListBean)
        {
            mUser = user;
            mUserNoticeInfoListBean = userNoticeInfoListBean;
        }

        public UserInterface getUser()
        {
            return mUser;
        }

        public UserNoticeInfoListBean getUserNoticeInfoListBean()
        {
            return mUserNoticeInfoListBean;
        }
    }

    /**
     * Has no fields, so when DeleteScMessageNotice serializes it, Gson's reflective output is
     * "{}".
     */
    public static class DeleteScMessageNoticeArg implements BaseBuzObjDataManager.DeleteBuzObjArg
    {

        public DeleteScMessageNoticeArg(String userId)
        {
        }
    }

    /**
     * Holds a single immutable id returned by both getScMessageNoticeId and the interface method
     * getIdStr, so either accessor gives the same string.
     */
    public static class GetScMessageNoticeDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg
    {
        final private String mScMessageNoticeId;

        public GetScMessageNoticeDetailArg(String meetingId)
        {
            this.mScMessageNoticeId = meetingId;
        }

        public String getScMessageNoticeId()
        {
            return this.mScMessageNoticeId;
        }

        @Override
        public String getIdStr()
        {
            return mScMessageNoticeId;
        }
    }

    /**
     * Tells the data manager whether the object being edited is a local addition; whether to save
     * to disk is not configurable.
     */
    public static class GetScMessageNoticeDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg
    {
        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        public GetScMessageNoticeDetail4EditingArg(boolean isLocalAdditionBuzObj)
        {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj()
        {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk()
        {
            // Overwrites the field with false before returning it, so this returns false on every
            // call regardless of construction.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Detail request built from a GetScMessageNoticeDetailArg; its factory accepts a locale but
     * passes only the arg on, so no language is sent.
     */
    public static class GetScMessageNoticeDetail implements HttpRequestable
    {
        private GetScMessageNoticeDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetScMessageNoticeDetailArg getBuzObjDetailArg)
        {
            return new GetScMessageNoticeDetail(getBuzObjDetailArg);
        }

        public GetScMessageNoticeDetail(GetScMessageNoticeDetailArg arg)
        {
            mArg = arg;
        }

        @Override
        public String getMethodName()
        {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // Sends the arg's id under the key "AppMerchantId" as the only argument.
            return new RequestArg[]
                    {
                            new RequestArg("AppMerchantId", mArg.getScMessageNoticeId()),
                    };
        }

        @Override
        public String getTypeTag()
        {
            return null;
        }
    }

    /**
     * The id is a public field read directly by GetScMessageNoticeList rather than through a
     * getter.
     */
    public static class GetScMessageNoticeListArg implements BaseBuzObjDataManager.GetBuzObjListArg
    {
        public String ScMessageNoticeId;

        public GetScMessageNoticeListArg(String userId)
        {
            ScMessageNoticeId = userId;
        }
    }

    public static class GetScMessageNoticeList implements HttpRequestable
    {
        private GetScMessageNoticeListArg mArg;

        /**
         * The locale parameter is accepted to match the other factories but is not used.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetScMessageNoticeListArg getScMessageNoticeListArg)
        {
            return new GetScMessageNoticeList(getScMessageNoticeListArg);
        }

        public GetScMessageNoticeList(GetScMessageNoticeListArg arg)
        {
            mArg = arg;
        }

        @Override
        public String getMethodName()
        {
            return "GetScMessageNoticeList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // The value stored in ScMessageNoticeId is sent under the key "userId".
            return new RequestArg[]
                    {
                            new RequestArg("userId", mArg.ScMessageNoticeId),
                    };
        }

        @Override
        public String getTypeTag()
        {
            return null;
        }
    }

    /**
     * Holds one immutable id for the multi-page request below.
     */
    public static class GetScMessageNoticeMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg
    {

        private final String mScMessageNoticeId;

        public GetScMessageNoticeMultiListArg(String meetingId)
        {
            this.mScMessageNoticeId = meetingId;
        }

        public String getScMessageNoticeId()
        {
            return mScMessageNoticeId;
        }
    }

    /**
     * Paged request; the base class keeps the page number and a start tag passed through super,
     * and this subclass adds only the id arg.
     */
    public static class GetMultiScMessageNoticeList extends MutiPageRequester
    {
        private GetScMessageNoticeMultiListArg mArg;

        /**
         * Starts at page 1 with a fixed timestamp string as the start tag; the locale is ignored.
         */
        public static MutiPageRequester getInstance(GetScMessageNoticeMultiListArg arg, Locale languageMode)
        {
            return new GetMultiScMessageNoticeList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiScMessageNoticeList(String currentTime, int pageNo, GetScMessageNoticeMultiListArg arg)
        {
            // The constructor takes the time first and the page second but hands them to super in
            // the opposite order, so callers must follow this signature, not the base class's.
            super(pageNo, currentTime);
            mArg = arg;
        }

        @Override
        public String getMethodName()
        {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // Sends only the id under "AppMerchantId"; none of the paging values held by the base
            // class appear among these args.
            return new RequestArg[]
                    {
                            new RequestArg("AppMerchantId", mArg.getScMessageNoticeId()),
                    };
        }

        @Override
        public String getTypeTag()
        {
            return null;
        }
    }

    /**
     * Sends a notice id with the user's token; the constructor is private, so getInstance is the
     * only way to create one.
     */
    public static class DoReadUserNoticeInfo implements HttpRequestable
    {
        private String UserToken;
        private long UserNoticeInfoId;


        public static DoReadUserNoticeInfo getInstance(
                String UserToken,
                long userNoticeInfoId
        )
        {
            return new DoReadUserNoticeInfo(UserToken, userNoticeInfoId);
        }

        private DoReadUserNoticeInfo(String UserToken, long userNoticeInfoId)
        {
            this.UserToken = UserToken;
            this.UserNoticeInfoId = userNoticeInfoId;
        }

        @Override
        public String getMethodName()
        {
            return "DoReadUserNoticeInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // The id is kept as a long and passed to RequestArg as such, so no narrowing to int
            // happens here.
            return new RequestArg[]
                    {
                            new RequestArg("UserToken", UserToken),
                            new RequestArg("UserNoticeInfoId", UserNoticeInfoId)
                    };
        }

        @Override
        public String getTypeTag()
        {
            // The tag is the simple class name, "DoReadUserNoticeInfo".
            return DoReadUserNoticeInfo.class.getSimpleName();
        }
    }

    /**
     * Sends just the user's token and the fixed user type; instances come only from getInstance
     * because the constructor is private.
     */
    public static class EmptyNSUserNoticeList implements HttpRequestable
    {
        private String UserToken;
        private int UserType;


        public static EmptyNSUserNoticeList getInstance(
                String UserToken
        )
        {
            return new EmptyNSUserNoticeList(UserToken);
        }

        private EmptyNSUserNoticeList(String UserToken)
        {
            this.UserToken = UserToken;
            this.UserType = DEFUALT_USER_TYPE;
        }

        @Override
        public String getMethodName()
        {
            return "EmptyNSUserNoticeList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // UserType is always DEFUALT_USER_TYPE, set in the constructor.
            return new RequestArg[]
                    {
                            new RequestArg("UserToken", UserToken),
                            new RequestArg("UserType", UserType)
                    };
        }

        @Override
        public String getTypeTag()
        {
            return EmptyNSUserNoticeList.class.getSimpleName();
        }
    }

    /**
     * Fields are package-private so GetNSUserNoticeInfoList, a nested class in the same outer
     * class, reads them directly; UserType is fixed to DEFUALT_USER_TYPE.
     */
    public static class GetNSUserNoticeInfoListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg
    {
        String UserToken;
        int UserType;


        public GetNSUserNoticeInfoListArg(String UserToken)
        {
            this.UserToken = UserToken;
            this.UserType = DEFUALT_USER_TYPE;
        }
    }

    /**
     * Paged list request that, unlike GetMultiScMessageNoticeList, sends its paging state to the
     * server with each call.
     */
    public static class GetNSUserNoticeInfoList extends MutiPageRequester
    {
        private GetNSUserNoticeInfoListArg mArg;
        private int PageSize;

        /**
         * Starts at page 1 with a fixed timestamp as the start tag; the locale parameter lc is not
         * used.
         */
        public static MutiPageRequester getInstance(GetNSUserNoticeInfoListArg arg, Locale lc)
        {
            return new GetNSUserNoticeInfoList(1, "2015-08-01T00:00:00", arg);
        }

        private GetNSUserNoticeInfoList(int pageNo, String currentServerTime, GetNSUserNoticeInfoListArg mArg)
        {
            super(pageNo, currentServerTime);
            this.mArg = mArg;
            // PageSize is fixed at construction and has no setter, so every page requests
            // DEFAULT_PAGE_SIZE items.
            this.PageSize = DEFAULT_PAGE_SIZE;
        }

        @Override
        public String getMethodName()
        {
            return "GetNSUserNoticeInfoList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // page and getStartTag() come from the MutiPageRequester base class, filled through
            // super; for an instance from getInstance the first call sends PageNo 1, PageSize 10,
            // and the timestamp given in getInstance as CurrentTime.
            return new RequestArg[]
                    {
                            new RequestArg("UserToken", mArg.UserToken),
                            new RequestArg("UserType", mArg.UserType),
                            new RequestArg("PageNo", page),
                            new RequestArg("PageSize", PageSize),
                            new RequestArg("CurrentTime", getStartTag())
                    };
        }

        @Override
        public String getTypeTag()
        {
            return GetNSUserNoticeInfoList.class.getSimpleName();
        }
    }

    /**
     * Sends four "previous current time" strings plus an estate id with the user's token; the
     * private constructor means getInstace is the only entry point.
     */
    public static class GetUserNSNoticeInfo implements HttpRequestable
    {

        private String UserToken;
        private String PreNeighborCurrentTime;
        private String PreDealCurrentTime;
        private String PreActivityCurrentTime;
        private String PreNoticeInfoCurrentTime;
        private String EstateId;//小区ID

        private GetUserNSNoticeInfo(
                String userToken,
                String preNeighborCurrentTime,
                String preDealCurrentTime,
                String preActivityCurrentTime,
                String preNoticeInfoCurrentTime,
                String estateId)
        {
            this.UserToken = userToken;
            this.PreNeighborCurrentTime = preNeighborCurrentTime;
            this.PreDealCurrentTime = preDealCurrentTime;
            this.PreActivityCurrentTime = preActivityCurrentTime;
            this.PreNoticeInfoCurrentTime = preNoticeInfoCurrentTime;
            this.EstateId = estateId;
        }

        @Override
        public String getMethodName()
        {
            return "GetUserNSNoticeInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // All six values are passed as given, with no null check or formatting here, so
            // callers must supply strings already in the form the server expects.
            return new RequestArg[]
                    {
                            new RequestArg("UserToken", UserToken),
                            new RequestArg("PreNeighborCurrentTime", PreNeighborCurrentTime),
                            new RequestArg("PreDealCurrentTime", PreDealCurrentTime),
                            new RequestArg("PreActivityCurrentTime", PreActivityCurrentTime),
                            new RequestArg("PreNoticeInfoCurrentTime", PreNoticeInfoCurrentTime),
                            new RequestArg("EstateId", EstateId)
                    };
        }

        @Override
        public String getTypeTag()
        {
            return GetUserNSNoticeInfo.class.getSimpleName();
        }

        /**
         * Takes a user object instead of a raw token so callers don't need to pull the token
         * themselves.
         */
        public static GetUserNSNoticeInfo getInstace(UserInterface userLoginBean,
                                                     String preNeighborCurrentTime,
                                                     String preDealCurrentTime,
                                                     String preActivityCurrentTime,
                                                     String preNoticeInfoCurrentTime,
                                                     String estateId
        )
        {
            // The token is copied out at build time, so a later change to the user's token does
            // not affect an already built request.
            String lUserToken = userLoginBean.getUserToken();
            return (new GetUserNSNoticeInfo(lUserToken, preNeighborCurrentTime, preDealCurrentTime, preActivityCurrentTime, preNoticeInfoCurrentTime, estateId));
        }
    }
}
