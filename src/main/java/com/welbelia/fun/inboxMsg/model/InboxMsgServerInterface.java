/*
 * Describes each inbox request to the background server so a generic request layer can send it:
 * list, detail, delete, mark read, mark read by push, unread count and edit. Each requester keeps
 * a locale and an argument object and does nothing until getHttpRequestArgs is called. Then
 * newBaseArguments reads the master secret, selected estate, device info and user at that moment.
 * The requester adds its own keys, and toJsonDataArgs turns the object into the single JsonData
 * string. The user has to be on the argument before getHttpRequestArgs runs.
 */
package com.welbelia.fun.inboxMsg.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Requests of the inbox on the app's background service. Every request sends one "JsonData"
 * argument holding the common fields (MasterSecret, AppEstateId, DeviceInfo, ClientType,
 * Language, Version) and the user's UserId and UserToken.
 */
public class InboxMsgServerInterface {

    /**
     * Returns one of the three candidate ids as SysRes picks it for the locale; which locale gets
     * which id is decided in SysRes, not here.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    @NonNull
    private static String getMasterSecret() {
        return ServerUtil.getBgServerOption().getMasterSecret();
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(BaseAppConfiguration.getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        // The estate is the one selected when the request is built, so a request built after the
        // user switches estate carries the new estate id. getCurrentSelectedEstate has to return
        // an estate here, or this throws NullPointerException.
        return AppConfiguration.getInstance().getCurrentSelectedEstate().getAppEstateId();
    }

    /**
     * Common fields, read when the request is built; the language is the one the request was
     * made for.
     */
    private static JsonObject newBaseArguments(Locale languageMode, UserInterface user) {
        // Every field is read anew on each call, so calling getHttpRequestArgs twice on the same
        // requester can give different JSON if the estate or the token changed in between. Callers
        // add their own keys to this object; reusing one of these keys would make addProperty
        // replace the common value.
        JsonObject lO = new JsonObject();
        lO.addProperty("Version", "1.0.0");
        lO.addProperty("MasterSecret", getMasterSecret());
        lO.addProperty("AppEstateId", getAppEstateId());
        lO.addProperty("DeviceInfo", getDeviceInfoStr());
        lO.addProperty("ClientType", 2);
        lO.addProperty("Language", getLanguageId(languageMode));
        // The user must not be null: a requester whose argument never got a user fails here with
        // NullPointerException when its arguments are built.
        lO.addProperty("UserId", user.getUserId());
        lO.addProperty("UserToken", user.getUserToken());
        return lO;
    }

    private static RequestArg[] toJsonDataArgs(JsonObject jsonObject) {
        // serializeNulls keeps keys whose value is null, so a new message in EditInboxMsg goes out
        // as "InboxMsgId":null instead of losing the key. disableHtmlEscaping leaves characters
        // such as <, > or & in Content as they are instead of writing them as unicode escapes. A
        // new Gson is built on every call.
        String lJsonStr = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(jsonObject);
        // Every request thus has exactly one argument, whatever fields it carries.
        return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
    }

    /**
     * Base of the arguments: the user the request is made for, set before the request is sent.
     */
    public static abstract class UserArg {
        /**
         * Protected so that InboxMsgIdListArg can set it in its constructor; the other argument
         * types get it only through setUser, as the presenters do once the login step yields a
         * user.
         */
        protected UserInterface mUser;

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    // <editor-fold desc="list">

    public static class GetInboxMsgMultiListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
    }

    /**
     * Only a marker type: a list request needs just the user, while the page and start tag live in
     * the requester.
     */
    public static class GetInboxMsgListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    /**
     * GetInboxMsgList: one page (newest first) of the user's messages, as of CurrentServerTime.
     */
    public static class GetInboxMsgList extends MultiPageRequesterV2 {

        private final Locale mLanguageMode;
        private final UserArg mArg;

        /**
         * The first page is asked for without a start time; later pages carry the server time
         * of the first page.
         */
        public static MutiPageRequester newInstance(Locale languageMode, int page, UserArg arg) {
            // Always passes an empty start tag, whatever the page: newInstance(locale, 3, arg)
            // sends page 3 with CurrentServerTime "". A later page tied to a server time has to be
            // built with the constructor instead.
            return new GetInboxMsgList(languageMode, page, "", arg);
        }

        public GetInboxMsgList(Locale languageMode, int page, String currentServerTime, UserArg arg) {
            super(page, currentServerTime);
            mLanguageMode = languageMode;
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetInboxMsgList";
        }

        @Override
        public String getMethodDescription() {
            return "1、作用：获取用户的消息列表（分页，每页10条，新的在前）\n" +
                    "2、参数：JsonData{MasterSecret, AppEstateId, Version, DeviceInfo, ClientType, Language, " +
                    "UserId, UserToken, CurrentServerTime, page}\n" +
                    "3、返回：[{InboxMsgId, ClassID, MsgID, Content, AddTime, IsRead, MsgModuleType, CurrentServerTime}]";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject lO = newBaseArguments(mLanguageMode, mArg.getUser());
            // For the first page the start tag is the empty string, so the key always carries a
            // string. The page key is lower case, unlike the other keys, as the method description
            // lists it.
            lO.addProperty("CurrentServerTime", getStartTag());
            lO.addProperty("page", getPage());
            return toJsonDataArgs(lO);
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // </editor-fold>

    // <editor-fold desc="detail">

    public static class GetInboxMsgDetailArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /**
         * May be null; GetInboxMsgDetail4EditingArg reads a null id as a message still to be
         * created.
         */
        private final String mInboxMsgId;

        public GetInboxMsgDetailArg(String inboxMsgId) {
            mInboxMsgId = inboxMsgId;
        }

        @Override
        public String getIdStr() {
            return mInboxMsgId;
        }
    }

    /**
     * Adds the editing flags to the detail argument: isSaveLocalInDisk is always false, and
     * isLocalAdditionBuzObj depends only on whether the id is null.
     */
    public static class GetInboxMsgDetail4EditingArg extends GetInboxMsgDetailArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        public GetInboxMsgDetail4EditingArg(String inboxMsgId) {
            super(inboxMsgId);
        }

        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }

        /** A message without an id is a new one. */
        @Override
        public boolean isLocalAdditionBuzObj() {
            return getIdStr() == null;
        }
    }

    /**
     * GetInboxMsgDetail: one message of the user.
     */
    public static class GetInboxMsgDetail implements HttpRequestableV2 {
        private final Locale mLanguageMode;
        private final GetInboxMsgDetailArg mArg;

        public GetInboxMsgDetail(Locale languageMode, GetInboxMsgDetailArg arg) {
            mLanguageMode = languageMode;
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetInboxMsgDetail";
        }

        @Override
        public String getMethodDescription() {
            return "1、作用：获取一条消息\n2、参数：JsonData{..., UserId, UserToken, InboxMsgId}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject lO = newBaseArguments(mLanguageMode, mArg.getUser());
            // The id is sent as given; a null id is written as "InboxMsgId":null, because
            // addProperty stores null as JsonNull and serializeNulls keeps it.
            lO.addProperty("InboxMsgId", mArg.getIdStr());
            return toJsonDataArgs(lO);
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // </editor-fold>

    // <editor-fold desc="operations">

    /**
     * Ids of the messages an operation acts on, comma separated ("12,15").
     */
    public static class InboxMsgIdListArg extends UserArg {
        /**
         * No splitting, trimming or check happens here, so "12,15" goes into InboxMsgIdList as the
         * one string "12,15".
         */
        private final String mInboxMsgIdListStr;

        public InboxMsgIdListArg(UserInterface user, String inboxMsgIdListStr) {
            // The user is set at construction, unlike the other arguments, so delete and mark-read
            // requests need no setUser call.
            mUser = user;
            mInboxMsgIdListStr = inboxMsgIdListStr;
        }

        public String getInboxMsgIdListStr() {
            return mInboxMsgIdListStr;
        }
    }

    public static class DeleteInboxMsgArg extends InboxMsgIdListArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteInboxMsgArg(UserInterface user, String inboxMsgIdListStr) {
            super(user, inboxMsgIdListStr);
        }
    }

    public static class MarkReadInboxMsgArg extends InboxMsgIdListArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        public MarkReadInboxMsgArg(UserInterface user, String inboxMsgIdListStr) {
            super(user, inboxMsgIdListStr);
        }
    }

    /**
     * DeleteInboxMsg or MarkReadInboxMsg on the messages of InboxMsgIdList.
     */
    public static class InboxMsgIdListOperation implements HttpRequestableV2 {
        /**
         * Picks the endpoint. Only the two factories below call the constructor in this file, with
         * DeleteInboxMsg or MarkReadInboxMsg.
         */
        private final String mMethodName;
        private final Locale mLanguageMode;
        private final InboxMsgIdListArg mArg;

        public InboxMsgIdListOperation(String methodName, Locale languageMode, InboxMsgIdListArg arg) {
            mMethodName = methodName;
            mLanguageMode = languageMode;
            mArg = arg;
        }

        /**
         * The parameter type ties the name to the matching argument class. The result is typed as
         * the wider HttpRequestable.
         */
        public static HttpRequestable newDeleteInstance(Locale languageMode, DeleteInboxMsgArg arg) {
            return new InboxMsgIdListOperation("DeleteInboxMsg", languageMode, arg);
        }

        public static HttpRequestable newMarkReadInstance(Locale languageMode, MarkReadInboxMsgArg arg) {
            return new InboxMsgIdListOperation("MarkReadInboxMsg", languageMode, arg);
        }

        @Override
        public String getMethodName() {
            return mMethodName;
        }

        @Override
        public String getMethodDescription() {
            return "1、作用：删除消息 / 标记消息已读\n2、参数：JsonData{..., UserId, UserToken, InboxMsgIdList：逗号分隔的消息ID}\n" +
                    "3、返回：{ResultType：1成功, ResultMessage}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject lO = newBaseArguments(mLanguageMode, mArg.getUser());
            lO.addProperty("InboxMsgIdList", mArg.getInboxMsgIdListStr());
            return toJsonDataArgs(lO);
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * MarkReadInboxMsgByPush: marks read the message that a push (ClassID, MsgID) announced.
     */
    public static class MarkReadInboxMsgByPush implements HttpRequestableV2 {
        private final Locale mLanguageMode;
        private final UserInterface mUser;
        /**
         * The user is kept directly rather than through a UserArg, so the caller must already have
         * it when building the request.
         */
        private final String mClassId;
        private final String mMsgId;

        public MarkReadInboxMsgByPush(Locale languageMode, UserInterface user, String classId, String msgId) {
            mLanguageMode = languageMode;
            mUser = user;
            mClassId = classId;
            mMsgId = msgId;
        }

        @Override
        public String getMethodName() {
            return "MarkReadInboxMsgByPush";
        }

        @Override
        public String getMethodDescription() {
            return "1、作用：推送打开后标记对应消息已读\n2、参数：JsonData{..., UserId, UserToken, ClassID, MsgID}\n" +
                    "3、返回：{ResultType：1成功, ResultMessage}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject lO = newBaseArguments(mLanguageMode, mUser);
            // The message is named by the push's ClassID and MsgID, not by InboxMsgId; the keys
            // keep the capital ID spelling used in InboxMsgBean.
            lO.addProperty("ClassID", mClassId);
            lO.addProperty("MsgID", mMsgId);
            return toJsonDataArgs(lO);
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * GetUnReadInboxMsgCount: how many of the user's messages are unread ({UnReadCount}).
     */
    public static class GetUnReadInboxMsgCount implements HttpRequestableV2 {
        private final Locale mLanguageMode;
        private final UserInterface mUser;

        public GetUnReadInboxMsgCount(Locale languageMode, UserInterface user) {
            mLanguageMode = languageMode;
            mUser = user;
        }

        @Override
        public String getMethodName() {
            return "GetUnReadInboxMsgCount";
        }

        @Override
        public String getMethodDescription() {
            return "1、作用：获取未读消息数\n2、参数：JsonData{..., UserId, UserToken}\n3、返回：{UnReadCount}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toJsonDataArgs(newBaseArguments(mLanguageMode, mUser));
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // </editor-fold>

    // <editor-fold desc="editor">

    /**
     * A message as the editor keeps it; saving sends it with EditInboxMsg (no id: a new one).
     */
    public static class UploadInboxMsgArg extends UserArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        /**
         * There is no setter, so the id is fixed when the argument is made. It is null for the
         * no-argument constructor, and EditInboxMsg then sends a new message.
         */
        private String mInboxMsgId;
        private String mContent;

        /**
         * For a new message, both id and content stay null until setContent is called.
         */
        public UploadInboxMsgArg() {
        }

        public UploadInboxMsgArg(InboxMsgBean inboxMsgBean) {
            // Only the id and content are copied. The bean itself is not kept, so later setContent
            // calls do not change it.
            mInboxMsgId = inboxMsgBean.getInboxMsgId();
            mContent = inboxMsgBean.getContent();
        }

        public String getInboxMsgId() {
            return mInboxMsgId;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            mContent = content;
        }
    }

    public static class EditInboxMsg implements HttpRequestableV2 {
        private final Locale mLanguageMode;
        private final UploadInboxMsgArg mArg;

        public EditInboxMsg(Locale languageMode, UploadInboxMsgArg arg) {
            mLanguageMode = languageMode;
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditInboxMsg";
        }

        @Override
        public String getMethodDescription() {
            return "1、作用：新增或修改一条消息\n2、参数：JsonData{..., UserId, UserToken, InboxMsgId（新增时为空）, Content}\n" +
                    "3、返回：{ResultType：1成功, ResultMessage}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject lO = newBaseArguments(mLanguageMode, mArg.getUser());
            // A new message sends "InboxMsgId":null. Content is also null if setContent was never
            // called.
            lO.addProperty("InboxMsgId", mArg.getInboxMsgId());
            lO.addProperty("Content", mArg.getContent());
            return toJsonDataArgs(lO);
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // </editor-fold>
}
