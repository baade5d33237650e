/*
 * Defines the server calls for the second-level malfunction class. Each nested Arg class carries
 * the inputs for one base-manager operation. Each request class turns its inputs into a server
 * method name plus named RequestArg values. Upload and modify share UploadMalClassTwo and differ
 * only in which argument is serialized to JSON and where the user credentials come from. Requests
 * that send a language map the locale through getLanguageId, and they send ClientType as 2.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean.MalClassTwoBean;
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

/**
 * 故障二级类
 */
public class MalClassTwoServerInterface {

    /**
     * Picks 3, 2 or 1 according to the locale, with the choice made by
     * SysRes.chooseContentAccordingToLanguageMode; the three numbers are what the server receives
     * as Language.
     */
    private static Integer getLanguageId(Locale language_mode)
    {
        return SysRes.chooseContentAccordingToLanguageMode(language_mode, 3, 2, 1);
    }

    /**
     * Argument for adding a class-two entry; newAdditionInstance reads the user's id and token
     * through getUser(), so the user must be reachable there before that call.
     */
    public static class UploadMalClassTwoArg implements BaseBuzObjDataManager.UploadBuzObjArg // addition
    {
        public UploadMalClassTwoArg(String estateBuzObjId)
        {

        }

        public UploadMalClassTwoArg(MalClassTwoBean malClassTwoBean)
        {
            mMalClassTwoBean = malClassTwoBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        private UserInterface mUser;

        public MalClassTwoBean getMalClassTwoBean() {
            return mMalClassTwoBean;
        }

        private MalClassTwoBean mMalClassTwoBean;
    }

    public static class UploadMalClassTwo implements HttpRequestable // wrap
    {

        /**
         * The argument is serialized with the serializer registered for its class, with nulls
         * kept, and the resulting string becomes the mArg request value.
         */
        public static HttpRequestable newAdditionInstance(Locale locale
                , UploadMalClassTwoArg uploadMalClassTwoArg)
        {
            int languageId = getLanguageId(locale);

            JsonSerializer<UploadMalClassTwoArg> jsonSerializer = new JsonSerializer<UploadMalClassTwoArg>() {
                @Override
                public JsonElement serialize(UploadMalClassTwoArg switchBusBean, Type type, JsonSerializationContext jsonSerializationContext) {
                    return new JsonObject();
                }
            };

            String jsonStr = new GsonBuilder().registerTypeAdapter(UploadMalClassTwoArg.class, jsonSerializer).serializeNulls().create().toJson(uploadMalClassTwoArg);// serializeNulls
            return new UploadMalClassTwo(uploadMalClassTwoArg.getUser().getUserId(),
                    uploadMalClassTwoArg.getUser().getUserToken(), languageId, jsonStr);

        }

        /**
         * Same steps as newAdditionInstance, but the credentials come from the user parameter,
         * which the data model fills from the modify argument.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale locale,
                                                              ModifyMalClassTwoArg modifyMalClassTwoArg)
        {
            int languageId = getLanguageId(locale);

            JsonSerializer<ModifyMalClassTwoArg> jsonSerializer = new JsonSerializer<ModifyMalClassTwoArg>() {
                @Override
                public JsonElement serialize(ModifyMalClassTwoArg switchBusBean, Type type, JsonSerializationContext jsonSerializationContext) {
                    return new JsonObject();
                }
            };

            String jsonStr = new GsonBuilder().registerTypeAdapter(ModifyMalClassTwoArg.class, jsonSerializer).serializeNulls().create().toJson(modifyMalClassTwoArg);// serializeNulls
            return new UploadMalClassTwo(user.getUserId(), user.getUserToken(), languageId, jsonStr);

        }

        /**
         * Stores the already-serialized JSON string; the constructor does no further encoding.
         */
        public UploadMalClassTwo(String userId, String userToken
                , int language, String jsonStrResult)
        {

            mArg = jsonStrResult;

            this.userId = userId;
            UserToken = userToken;
            Language = language;
        }


        private String mArg;

        private String userId;
        private String UserToken;
        private int ClientType = 2; /// android 客户端一律为2
        private int Language;
        @Override
        public String getMethodName() {
            return "UploadMalClassTwo";
        }

        /**
         * These string literals are the parameter names the server receives; renaming the Java
         * fields leaves them unchanged, while editing a literal changes the request.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("mArg", mArg),
                    new RequestArg("userId", userId), new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class DeleteMalClassTwoArg implements BaseBuzObjDataManager.DeleteBuzObjArg
    {
        public DeleteMalClassTwoArg(String estateBuzObjId)
        {
        }
    }

    public static class DeleteMalClassTwo implements HttpRequestable
    {
        /**
         * Converts the locale to the numeric language id before building the request, which sends
         * it as Language.
         */
        public static HttpRequestable newInstance(Locale locale, DeleteMalClassTwoArg deleteMalClassTwoArg) {
            int languageId = getLanguageId(locale);
            return new DeleteMalClassTwo(languageId, deleteMalClassTwoArg);
        }

        public DeleteMalClassTwo(int language, DeleteMalClassTwoArg deleteMalClassTwoArg) {
            mArg = deleteMalClassTwoArg;
            Language = language;
        }
        private DeleteMalClassTwoArg mArg;

        private String userId;
        private String UserToken;
        private int ClientType = 2;
        private int Language;
        @Override
        public String getMethodName() {
            return "DeleteMalClassTwo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // The delete argument is serialized when the arguments are requested rather than in
            // the constructor, with nulls kept, and is sent as jsonData.
            String arg_json_str = new GsonBuilder().serializeNulls().create().toJson(mArg);// serializeNulls
            return new RequestArg[]{new RequestArg("jsonData", arg_json_str),
                    new RequestArg("userId", userId), new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class ModifyMalClassTwoArg implements BaseBuzObjDataManager.ModifyBuzObjArg
    {
        public ModifyMalClassTwoArg(UserInterface user, MalClassTwoBean malClassTwoBean)
        {
            mUser = user;
            mMalClassTwoBean = malClassTwoBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        private UserInterface mUser;

        public MalClassTwoBean getMalClassTwoBean() {
            return mMalClassTwoBean;
        }

        private MalClassTwoBean mMalClassTwoBean;
    }

    /**
     * GetMalClassTwoList reads mOpenType and mParentId directly; both classes are nested in the
     * same outer class, so private access is allowed.
     */
    public static class GetMalClassTwoListArg implements BaseBuzObjDataManager.GetBuzObjListArg
    {
        public GetMalClassTwoListArg(int openType, String ParentId)
        {
            mOpenType=openType;
            mParentId=ParentId;
        }
        private   int mOpenType;
        private  String mParentId;
    }
    /*2、通过存储类型一的 id 获取该类型所有类型二信息列表。*/
    public static class GetMalClassTwoList implements HttpRequestable // normal
    {

        /**
         * The request is built from the list argument only; no language id goes into it.
         */
        public static HttpRequestable newInstance(Locale locale, GetMalClassTwoListArg getMalClassTwoListArg) {
            return new GetMalClassTwoList(getMalClassTwoListArg);
        }

        public GetMalClassTwoList(GetMalClassTwoListArg getMalClassTwoListArg) {
            mArg = getMalClassTwoListArg;
        }

        private GetMalClassTwoListArg mArg;
        @Override
        public String getMethodName() {
            return "GetItemClass";
        }

        /**
         * Calls GetItemClass with type fixed at 1 plus the parent id and open type from the
         * argument.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("type", 1),
                    new RequestArg("ParentId", mArg.mParentId),
                   new RequestArg("OpenType", mArg.mOpenType)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /*3、获取类型二多页（multi）。*/
    public static class GetMalClassTwoMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg
    {
        /**
         * The single id string is stored final and read back by GetMultiMalClassTwoList.
         */
        public GetMalClassTwoMultiListArg(String estateBuzObjId) {
            mMalClassTwoId = estateBuzObjId;
        }

        public String getMalClassTwoId() {
            return mMalClassTwoId;
        }

        private final String mMalClassTwoId;
    }
    public static class GetMultiMalClassTwoList extends MutiPageRequester// normal
    {

        /**
         * Starts at page 1 with a fixed initial server-time string; the locale is not passed on.
         */
        public static MutiPageRequester getInstance(GetMalClassTwoMultiListArg arg,
                                                    Locale locale) {
            return new GetMultiMalClassTwoList("2015-08-01T00:00:00", 1, arg);
        }

        /**
         * The page number and server time go to the MutiPageRequester superclass.
         */
        public GetMultiMalClassTwoList(String CurrentServerTime, int CurrentPage, GetMalClassTwoMultiListArg arg) {
            super(CurrentPage, CurrentServerTime);
            mArg = arg;
        }
        private GetMalClassTwoMultiListArg mArg;
        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        /**
         * The argument's id is sent under the name AppMerchantId, the only request parameter.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("AppMerchantId", mArg.getMalClassTwoId())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /*4、根据类型二的id得到类型二数据。*/
    public static class GetMalClassTwoDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg
    {
        public GetMalClassTwoDetailArg(String malClassTwoId)
        {
            mMalClassTwoId = malClassTwoId;
        }
        public String getMalClassTwoId() {
            return mMalClassTwoId;
        }
        private final String mMalClassTwoId;

        /**
         * Returns the same id that getMalClassTwoId returns.
         */
        @Override
        public String getIdStr() {
            return mMalClassTwoId;
        }
    }
    public static class GetMalClassTwoDetail implements HttpRequestable// normal
    {
        public static HttpRequestable newInstance(Locale locale,
                                                  GetMalClassTwoDetailArg getBuzObjDetailArg) {
            return new GetMalClassTwoDetail(getBuzObjDetailArg);
        }

        public GetMalClassTwoDetail(GetMalClassTwoDetailArg arg) {
            mArg = arg;
        }
        private GetMalClassTwoDetailArg mArg;
        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        /**
         * Uses the same method name and parameter layout as the multi-page request, sending the
         * detail id under AppMerchantId.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("AppMerchantId", mArg.getMalClassTwoId())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Tells the base manager whether the bean being edited is a local addition.
     */
    public static class GetMalClassTwoDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg
    {
        public GetMalClassTwoDetail4EditingArg(boolean isLocalAdditionBuzObj)
        {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj()  {
            return mIsLocalAdditionBuzObj;
        }
        /**
         * Resets the field to false on each call before returning it, so the result is false
         * whatever the field held.
         */
        @Override
        public boolean isSaveLocalInDisk()
        {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }

        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;
    }
}
