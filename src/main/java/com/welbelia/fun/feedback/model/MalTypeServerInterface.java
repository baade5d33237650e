/*
 * Defines the request objects and argument holders for malfunction-type server calls. Each
 * HttpRequestable or MutiPageRequester names a remote method and lists its parameters as an
 * ordered RequestArg array. That array carries the user id, the token, a constant ClientType of 2
 * and a numeric language id from getLanguageId. The Arg classes are the typed inputs that
 * MalTypeDataManager receives. It turns them into these requests through the static newInstance
 * and getInstance factories, which resolve the language id and pull credentials out of the
 * argument or user.
 */
package com.welbelia.fun.feedback.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.model.bean.MalTypeBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

import java.util.Locale;

public class MalTypeServerInterface {

    /**
     * Maps a Locale onto the server's numeric language id by letting
     * SysRes.chooseContentAccordingToLanguageMode pick one of the three candidate Integers. The
     * request classes here store the result as their Language parameter.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode,
                Integer.valueOf(3),
                Integer.valueOf(2),
                Integer.valueOf(1));
    }

    /**
     * Request for the SendMalType method, carrying an already serialised bean in JsonData. It has
     * no factory, so callers pass in the resolved language id themselves.
     */
    public static class uploadMalType implements HttpRequestable {

        private int Language;
        private String JsonData;
        private String userId;
        private String UserToken;

        public uploadMalType(
                String userId,
                String userToken,
                int languageType,
                String JsonData) {
            this.JsonData = JsonData;
            this.userId = userId;
            this.UserToken = userToken;

            this.Language = languageType;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "SendMalType";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The parameter names and their order form the server method's argument list.
            // ClientType is the constant 2 in every request in this file.
            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }
    }

    /**
     * Bundles the user and the bean to upload into one value for the generic upload path.
     */
    public static class UploadMalTypeArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private UserInterface mUser;
        private MalTypeBean mMalTypeBean;

        public UploadMalTypeArg(UserInterface user, MalTypeBean malTypeBean) {
            mUser = user;
            mMalTypeBean = malTypeBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public MalTypeBean getMalTypeBean() {
            return mMalTypeBean;
        }
    }

    /**
     * 获取故障类型详情
     */
    public static class GetMalTypeDetail implements HttpRequestable {

        private String MalTypeId;
        private int Language;
        private String userId;
        private String UserToken;

        public GetMalTypeDetail(
                String MalTypeId,
                String userId,
                String userToken,
                int languageType) {
            this.MalTypeId = MalTypeId;
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = languageType;
        }

        /**
         * Resolves the language id and reads the id and user from the argument. The argument's
         * user must be non-null, because its id and token are read directly.
         */
        public static HttpRequestable newInstance(Locale language, GetMalTypeDetailArg arg) {
            int languageId = getLanguageId(language);
            String MalTypeId = arg.getMalTypeId();
            UserInterface lUser = arg.getUser();
            return new GetMalTypeDetail(
                    MalTypeId,
                    lUser.getUserId(),
                    lUser.getUserToken(),
                    languageId
            );
        }

        /**
         * Builds the same request as the overload above, for callers that hold the id and user
         * separately rather than in an argument object.
         */
        public static HttpRequestable newInstance(
                String MalTypeId,
                UserInterface user,
                Locale language) {
            int languageId = getLanguageId(language);
            return new GetMalTypeDetail(
                    MalTypeId,
                    user.getUserId(),
                    user.getUserToken(),
                    languageId
            );
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetMalTypeDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("MalTypeId", MalTypeId),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }
    }

    /**
     * Identifies one malfunction type for loading its details. getIdStr returns the same id as
     * getMalTypeId, giving the generic manager a string key.
     */
    public static class GetMalTypeDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mMalTypeId;
        private UserInterface mUser;

        public GetMalTypeDetailArg(String MalTypeId, UserInterface user) {
            mMalTypeId = MalTypeId;
            mUser = user;
        }

        public String getMalTypeId() {
            return mMalTypeId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        @Override
        public String getIdStr() {
            return mMalTypeId;
        }
    }

    /**
     * Editing argument that records only whether the item was added locally; saving to disk is
     * reported as off.
     */
    public static class GetMalTypeDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetMalTypeDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // The field is overwritten with false before it is returned, so the answer is false
            // whatever value it held before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

    }

    /**
     * 获取故障类型列表
     */
    public static class GetMalTypeList implements HttpRequestable {
        /**
         * EstateId scopes the list on the server; newInstance takes it from FeedbackModule rather
         * than from the caller.
         */
        private String EstateId;
        private int Language;
        private String userId;
        private String UserToken;

        public GetMalTypeList(
                String userId,
                String userToken,
                int languageType,
                String EstateId) {
            this.EstateId = EstateId;
            this.userId = userId;
            this.UserToken = userToken;

            this.Language = languageType;
        }

        /**
         * The boxed language id is unboxed into the int constructor parameter. The user id and
         * token come from the user, and the estate id from FeedbackModule, so the module's estate
         * must be set before the request is built.
         */
        public static HttpRequestable newInstance(Locale languageMode, UserInterface user) {
            Integer lLanguageId = getLanguageId(languageMode);
            String lEstateId = FeedbackModule.getInstance().getEstateId();
            return new GetMalTypeList(
                    user.getUserId(),
                    user.getUserToken(),
                    lLanguageId,
                    lEstateId
            );
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            // This single-shot list calls GetMalfunctionClassList on the server, while the paged
            // GetMultiMalTypeList below calls GetMalTypeList.
            return "GetMalfunctionClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }
    }

    /**
     * Wraps only the user; MalTypeDataManager reads it in createGetBuzObjListRequestable.
     */
    public static class GetMalTypeListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        private final UserInterface mUser;

        public GetMalTypeListArg(UserInterface user) {
            mUser = user;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * Paged list request. The page number and server-time string go to MutiPageRequester's
     * constructor, and the request reads them back through the inherited page and dtNow fields.
     */
    public static class GetMultiMalTypeList extends MutiPageRequester {
        private int Language;
        private String userId;
        private String UserToken;

        public GetMultiMalTypeList(
                String currentServerTime,
                int pageNo,
                String userId,
                String userToken,
                int languageType) {
            super(pageNo, currentServerTime);
            this.userId = userId;
            this.UserToken = userToken;

            this.Language = languageType;
        }

        /**
         * Both factories start at page 1 with the same fixed time string. They differ only in
         * whether the id and token come from a UserInterface or from a GetMalTypeMultiListArg.
         */
        public static GetMultiMalTypeList getInstance(UserInterface user, Locale language) {
            int lLanguageId = getLanguageId(language);
            return new GetMultiMalTypeList("2015-08-01T00:00:00",
                    1,
                    user.getUserId(),
                    user.getUserToken(),
                    lLanguageId);
        }

        public static GetMultiMalTypeList getInstance(GetMalTypeMultiListArg arg, Locale language) {
            int lLanguageId = getLanguageId(language);
            return new GetMultiMalTypeList("2015-08-01T00:00:00",
                    1,
                    arg.getUserId(),
                    arg.getUserToken(),
                    lLanguageId);
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetMalTypeList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // dtNow and page are inherited from MutiPageRequester rather than declared here; the
            // key is spelled CurrentServertime exactly as written.
            return new RequestArg[]{
                    new RequestArg("CurrentServertime", dtNow),
                    new RequestArg("page", page),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }
    }

    /**
     * Carries the id and token as plain strings rather than a UserInterface, so
     * GetMultiMalTypeList.getInstance reads them straight from this argument.
     */
    public static class GetMalTypeMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private String mUserId;
        private String mUserToken;

        public GetMalTypeMultiListArg(String userIt, String userToken) {
            this.mUserId = userIt;
            this.mUserToken = userToken;
        }

        public String getUserId() {
            return mUserId;
        }

        public String getUserToken() {
            return mUserToken;
        }
    }

    public static class ModifyMalTypeArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        public ModifyMalTypeArg(UserInterface user, MalTypeBean matterBean) {
        }
    }

    public static class DeleteMalTypeArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteMalTypeArg(String MalTypeId) {
        }
    }
}
