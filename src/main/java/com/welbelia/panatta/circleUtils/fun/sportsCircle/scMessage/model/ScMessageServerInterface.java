/*
 * Describes, as request objects, the server calls behind a message feature: posting, listing,
 * detail lookup, image uploads, profile lookup and deletion. Each HttpRequestable nested class
 * pairs a remote method name from getMethodName with an ordered array of named RequestArg values
 * from getHttpRequestArgs. The argument classes implementing BaseBuzObjDataManager interfaces
 * carry the user and the identifiers that those requests read. For the paged list,
 * GetScMessageMultiListArg turns a visit user id into message type 1 or 2. GetMultiScMessageList
 * then switches on that type to choose both the remote method and its argument set.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

public class ScMessageServerInterface {

    /**
     * Passes the locale and three candidate ids to SysRes.chooseContentAccordingToLanguageMode,
     * which picks one by language mode; callers store the Integer result in an int, so it is
     * unboxed there.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Posts a new message. The argument object is kept by reference and its text, type and image
     * list are read only when getHttpRequestArgs runs, so setters called on it after construction
     * still affect the request.
     */
    public static class UploadScMessage
            implements HttpRequestable {

        private final UserInterface mUser;
        private final UploadScMessageArg mArg;
        private final int mLanguageId;


        public static HttpRequestable newAdditionInstance(UserInterface user, Locale languageMode, UploadScMessageArg uploadObjArg) {

            // The language id is resolved once here and fixed for the life of the request object.
            int lLanguageId = getLanguageId(languageMode);

            return new ScMessageServerInterface.UploadScMessage(user, uploadObjArg, lLanguageId);
        }

        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ScMessageServerInterface.ModifyScMessageArg modifyBuzObjArg) {

            return null;
        }

        public UploadScMessage(UserInterface user, UploadScMessageArg arg, int languageId) {
            mUser = user;
            mArg = arg;
            mLanguageId = languageId;
        }


        @Override
        public String getMethodName() {
            return "PostMessage";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // mUser must be set, or getUserToken throws a NullPointerException; the arg's
            // messageType is sent as given, 0 if never set.
            String UserToken = mUser.getUserToken();
            int MessageType = mArg.getMessageType();
            // ClientType and EstateId are fixed here and sent unchanged on every post, whatever
            // the argument holds.
            int ClientType = 2;
            String EstateId = "0";


            // Wire keys differ from the field names: Remark goes out as MessageContent and the
            // image URL string as MessageImageList.
            String lRemark = mArg.getRemark();
            String lReportImageUrlList = mArg.getReportImageUrlList();

            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("MessageContent", lRemark),
                    new RequestArg("MessageType", MessageType),
                    new RequestArg("MessageImageList", lReportImageUrlList),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("EstateId", EstateId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Mutable holder filled through setters before UploadScMessage reads it; messageType stays 0
     * and Remark null until their setters run.
     */
    public static class UploadScMessageArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private UserInterface mUser;
        /**
         * Local image file paths kept for the caller through getLocalFileImageStrList;
         * UploadScMessage sends only the URL string, not these paths.
         */
        private ArrayList<String> mLocalFileImageStrList;

        int messageType;
        String Remark;
        /**
         * Initialised so that, when setReportImageUrlList is never called, MessageImageList is
         * sent as a string rather than null.
         */
        String ReportImageUrlList = "";

        /**
         * 上传Message请求参数
         * @param nbMessageBean
         */
        public UploadScMessageArg(ScMessageBean nbMessageBean) {
        }

        public UploadScMessageArg(String sc_messageId) {
        }

        public void setLocalFileImageStrList(ArrayList<String> localFileImageStrList) {
            this.mLocalFileImageStrList = localFileImageStrList;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        public String getRemark() {
            return Remark;
        }

        public String getReportImageUrlList() {
            return ReportImageUrlList;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public void setReportImageUrlList(String reportImageUrlList) {
            ReportImageUrlList = reportImageUrlList;
        }

        public int getMessageType() {
            return messageType;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public ArrayList<String> getLocalFileImageStrList() {
            return mLocalFileImageStrList;
        }
    }


    public static class ModifyScMessageArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private ScMessageBean mScMessageBean;

        public ModifyScMessageArg(UserInterface user, ScMessageBean nbMessageBean) {
        }

        public ScMessageBean getScMessageBean() {
            return mScMessageBean;
        }
    }

    public static class DeleteScMessageArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteScMessageArg(String sc_messageId){
        }

    }

    /**
     * Exposes one identifier three ways: getIdStr for the manager interface, and getScMessageId
     * and getMessageId, which GetScMessageDetail uses; all three return the same final field.
     */
    public static class GetScMessageDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private UserInterface mUser;
        private final String mScMessageId;

        public GetScMessageDetailArg(UserInterface user, String scMessageId) {
            mUser = user;
            mScMessageId = scMessageId;
        }

        public String getScMessageId() {
            return mScMessageId;
        }

        @Override
        public String getIdStr() {
            return mScMessageId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public String getMessageId() {
            return mScMessageId;
        }
    }

    /**
     * User and MessageType are package-private so GetMultiScMessageList reads them directly.
     * setUser must be called before getUserToken or before the list request builds its arguments,
     * or the token lookup throws a NullPointerException.
     */
    public static class GetScMessageMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        UserInterface User;
        int MessageType;
        private String mVisitUserId;

        public GetScMessageMultiListArg(String visitUserId) {
            setVisitUserIdAndType(visitUserId);
        }

        public void setUser(UserInterface user) {
            User = user;
        }

        public String getUserToken() {
            return User.getUserToken();
        }

        public int getMessageType() {
            return MessageType;
        }

        /**
         * Null selects the general list (type 1); a non-null id selects type 2 and records the id.
         * Calling with "42" and then with null leaves MessageType 1 with mVisitUserId still "42",
         * but the type-1 branch never sends VisitUserId, so the old id has no effect.
         */
        public void setVisitUserIdAndType(String VisitUserId) {
            if (VisitUserId == null) {
                MessageType = 1;
            } else {
                MessageType = 2; // 主页信息
                mVisitUserId = VisitUserId;
            }
        }
    }

    /**
     * Reports whether the object being edited is a local addition, as fixed at construction.
     */
    public static class GetScMessageDetail4EditingArg
            implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {


        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetScMessageDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // The field is reset to false on every call, so this always reports false whatever was
            // stored before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Paged list request; the page number and start tag live in the MutiPageRequester superclass,
     * and this class adds the page size and the list argument.
     */
    public static class GetMultiScMessageList
            extends MutiPageRequester {

        private GetScMessageMultiListArg mArg;
        private int PageSize;

        /**
         * Every listing starts at page 1 with 10 items per page, stamped with the current time as
         * a string.
         */
        public static GetMultiScMessageList getInstance(GetScMessageMultiListArg getMessageMultiListArg, Locale languageMode) {

            long lPage = 1; // 默认从 第1页开始
            int pageSize = 10;
            // The time string goes to the superclass together with the page number;
            // getHttpRequestArgs later sends getStartTag as CurrentTime.
            String lDtNow = DateTime.now().toString();
            return new GetMultiScMessageList(
                    getMessageMultiListArg,
                    lDtNow,
                    pageSize,
                    lPage);
        }

        protected GetMultiScMessageList(GetScMessageMultiListArg getMessageMultiListArg, String dtNow, int pageSize, long page) {
            super(page, dtNow);
            this.PageSize = pageSize;
            this.mArg = getMessageMultiListArg;
        }

        @Override
        public String getMethodName() {

            String s;

            // Type 2 calls the homepage list method; any other value, including 1, falls to the
            // general message list.
            switch (mArg.MessageType) {
                case 2:
                    s = "GetUserNSHomeInfoList";
                    break;
                default:
                    s = "GetMessageList";
                    break;
            }

            return s;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            RequestArg[] args;

            // Both branches send the same token, time, page size and page. Type 2 adds VisitUserId
            // in place of MessageType, while the default branch sends the type itself.
            switch (mArg.MessageType) {

                case 2:
                    args = new RequestArg[]{
                            new RequestArg("UserToken", mArg.User.getUserToken()),
                            new RequestArg("VisitUserId", mArg.mVisitUserId),
                            new RequestArg("CurrentTime", getStartTag()),
                            new RequestArg("PageSize", PageSize),
                            new RequestArg("PageNo", page),
                            new RequestArg("EstateId", ""),
                    };
                    break;

                default:
                    args = new RequestArg[]{
                            new RequestArg("UserToken", mArg.User.getUserToken()),
                            new RequestArg("MessageType", mArg.MessageType),
                            new RequestArg("CurrentTime", getStartTag()),
                            new RequestArg("PageSize", PageSize),
                            new RequestArg("PageNo", page),
                            new RequestArg("EstateId", ""),
                    };
                    break;
            }

            return args;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * The public field is read directly by GetScMessageList.newInstance.
     */
    public static class GetScMessageListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        public String ScMessageId;


        public GetScMessageListArg(String sc_messageId) {
            this.ScMessageId = sc_messageId;

        }
    }

    public static class GetScMessageList
            implements HttpRequestable {

        private String ScMessageId;

        public static HttpRequestable newInstance(Locale languageMode, ScMessageServerInterface.GetScMessageListArg getNBMessageListArg) {
            // Only the id is taken from the argument; the locale plays no part in the request.
            return new ScMessageServerInterface.GetScMessageList(getNBMessageListArg.ScMessageId);
        }

        public GetScMessageList(String sc_messageId) {
            ScMessageId = sc_messageId;
        }


        @Override
        public String getMethodName() {
            return "GetScMessageList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The stored id is sent under the key userId.
            return new RequestArg[]{
                    new RequestArg("userId", ScMessageId),

            };

        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Built only through newInstance, since the constructor is private; the locale passed there is
     * not kept.
     */
    public static class GetScMessageDetail
            implements HttpRequestable {

        private final GetScMessageDetailArg mArg;

        public static GetScMessageDetail newInstance(
                Locale languageMode,
                GetScMessageDetailArg getBuzObjDetailArg) {

            return new GetScMessageDetail(
                    getBuzObjDetailArg);
        }

        private GetScMessageDetail(
                GetScMessageDetailArg getBuzObjDetailArg
        ) {
            mArg = getBuzObjDetailArg;
        }

        @Override
        public String getMethodName() {
            return "GetMessageDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Token and id are read at build time, so the argument's user must be set by then or
            // getUserToken throws a NullPointerException.
            return new RequestArg[]{

                    new RequestArg("UserToken", mArg.getUser().getUserToken()),
                    new RequestArg("MessageId", mArg.getMessageId()),

            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * The file name and bytes are held by the UploadImageRequestable superclass and read back
     * through its getters when the arguments are built.
     */
    public static class UploadImage extends MultiImageInterfaces.UploadImageRequestable {


        private String UserToken;

        public UploadImage(String userToken, String imageFileName, byte[] imageFileBytes) {
            super(imageFileName, imageFileBytes);
            this.UserToken = userToken;
        }

        @Override
        public String getMethodName() {
            return "UploadImage";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ImageFileBytes", getImageFileBytes()),
                    new RequestArg("ImageFileName", getImageFileName()),
            };
        }

        public String getTypeTag() {
            // Unlike the list and detail requests, which return null, this returns the simple
            // class name, UploadImage, as its type tag.
            return UploadImage.class.getSimpleName();
        }
    }


    /**
     * Looks up a user's profile as seen by the visitor's token; userType is stored and sent as
     * given, with no check against the constants below.
     */
    public static class GetUserNSSelfInfo implements HttpRequestable {

        public static final int USER_TYPE_USER_1 = 1; // 普通用户
        public static final int USER_TYPE_MERCHANT_2 = 2; // 商户
        public static final int USER_TYPE_STAFF_3 = 3; // 物业员工
        private String UserToken;
        private String VisitUserId;
        private int UserType;


        public static GetUserNSSelfInfo getInstance(String userToken, String visitUserId, int userType) {
            return new GetUserNSSelfInfo(userToken, visitUserId, userType);
        }

        private GetUserNSSelfInfo(String userToken, String visitUserId, int userType) {
            this.UserToken = userToken;
            this.VisitUserId = visitUserId;
            this.UserType = userType;
        }

        @Override
        public String getMethodName() {
            return "GetUserNSSelfInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("VisitUserId", VisitUserId),
                    new RequestArg("UserType", UserType),
            };
        }

        public String getTypeTag() {
            return GetUserNSSelfInfo.class.getSimpleName();
        }
    }

    /**
     * Keeps the given byte array by reference, so any change the caller makes to it before
     * getHttpRequestArgs runs is what gets sent.
     */
    public static class UploadNSBackgroundImage implements HttpRequestable {

        private String UserToken;
        private byte[] ImageFileBytes;
        private String ImageFileName;

        public static UploadNSBackgroundImage getInstance(String userToken, byte[] imageFileBytes, String imageFileName) {
            return new UploadNSBackgroundImage(userToken, imageFileBytes, imageFileName);
        }

        private UploadNSBackgroundImage(String userToken, byte[] imageFileBytes, String imageFileName) {
            this.UserToken = userToken;
            this.ImageFileBytes = imageFileBytes;
            this.ImageFileName = imageFileName;
        }

        @Override
        public String getMethodName() {
            return "UploadNSBackgroundImage";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ImageFileBytes", ImageFileBytes),
                    new RequestArg("ImageFileName", ImageFileName),
            };
        }

        public String getTypeTag() {
            return UploadNSBackgroundImage.class.getSimpleName();
        }
    }

    /**
     * Deletes one message by id; the client type is fixed to 2 in the constructor instead of being
     * taken from the caller.
     */
    public static class DeleteMessageByMessageId implements HttpRequestable {

        private String UserToken;
        private String MessageId;
        private int ClientType;


        public static DeleteMessageByMessageId getInstance(String userToken, String messageId) {
            return new DeleteMessageByMessageId(userToken, messageId);
        }

        private DeleteMessageByMessageId(String userToken, String messageId) {
            this.UserToken = userToken;
            this.MessageId = messageId;
            this.ClientType = 2;
        }

        @Override
        public String getMethodName() {
            return "DeleteMessageByMessageId";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("MessageId", MessageId),
                    new RequestArg("ClientType", ClientType),
            };
        }

        public String getTypeTag() {
            return DeleteMessageByMessageId.class.getSimpleName();
        }
    }

    public static class DeleteScMessage implements HttpRequestable {

        private String UserToken;
        private String userId;
        private String JsonData;
        private int Language;

        public static HttpRequestable newInstance(Locale languageMode, DeleteScMessageArg arg) {

            int lLangId = getLanguageId(languageMode);

            // The whole argument object is serialized with Gson; serializeNulls writes null fields
            // as explicit JSON nulls instead of dropping them.
            String jsonData = new GsonBuilder().serializeNulls().create().toJson(arg);

            return new DeleteScMessage(lLangId, jsonData);
        }

        public DeleteScMessage(int language, String jsonData) {
            this.JsonData = jsonData;
            this.Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteScMessage";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // JsonData and Language come from newInstance; ClientType is the literal 2, the same
            // value the other message requests send.
            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("User",UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language),
            };
        }

        public String getTypeTag() {
            return null;
        }
    }
}
