/*
 * Defines the server request descriptors and argument objects for sports-circle comments: listing
 * one page or several pages, adding, deleting and fetching detail. A caller builds an argument
 * class, which implements one of the BaseBuzObjDataManager argument interfaces, and hands it to a
 * static factory on the matching request class. The factory copies the needed values into a
 * request object. The request then reports a server method name and a RequestArg array of
 * name/value pairs. Every request class here returns null from getTypeTag, and the shared
 * getLanguageId helper turns a Locale into the numeric language id used by UploadScComment.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ScCommentBean;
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

import org.joda.time.DateTime;

public class ScCommentServerInterface {
    /**
     * Delegates to SysRes with the three candidate ids 3, 2 and 1 for the given locale. The
     * returned Integer is unboxed into an int in newAdditionInstance and newModificationInstance.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Sends a single request pair whose value is the comment id taken from GetScCommentListArg.
     * The languageMode parameter of the factory is not used.
     */
    public static class GetScCommentList implements HttpRequestable {
        private String ScCommentId;

        public static HttpRequestable newInstance(Locale languageMode, ScCommentServerInterface.GetScCommentListArg getScCommentListArg) {
            return new ScCommentServerInterface.GetScCommentList(getScCommentListArg.ScCommentId);
        }

        public GetScCommentList(String scCommentId) {
            this.ScCommentId = scCommentId;
        }

        @Override
        public String getMethodName() {
            return "GetScCommentList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The comment id is sent under the key "userId".
            return new RequestArg[]{new RequestArg("userId", this.ScCommentId)};
        }
    }

    public static class GetMultiScCommentList extends MutiPageRequester {
        /**
         * Supplies the user token, comment id, point type and page size for every page this
         * requester builds.
         */
        private ScCommentServerInterface.GetScCommentMultiListArg mArg;

        // First page starts from a fixed initial time tag
        public static MutiPageRequester getInstance(ScCommentServerInterface.GetScCommentMultiListArg arg, Locale languageMode) {
            // Passes page 1 and the fixed tag to the super constructor. The public constructor
            // lets a caller supply any other page number and time tag.
            return new ScCommentServerInterface.GetMultiScCommentList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiScCommentList(String currentServerTime, int page, ScCommentServerInterface.GetScCommentMultiListArg arg) {
            super(page, currentServerTime);
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetCommentList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // User must be non-null because its token is read here. PointId is the comment id from
            // the arg, and PageSize is 10 as set in GetScCommentMultiListArg. CurrentTime and
            // PageNo come from the inherited getStartTag() and getPage(), so every page of one
            // listing shares the same time tag.
            return new RequestArg[]{new RequestArg("UserToken", this.mArg.User.getUserToken()), new RequestArg("UserType", this.mArg.UserType), new RequestArg("PointId", this.mArg.mScCommentId), new RequestArg("PointType", this.mArg.PointType), new RequestArg("CurrentTime", this.getStartTag()), new RequestArg("PageSize", this.mArg.PageSize), new RequestArg("PageNo", this.getPage())};
        }
    }

    public static class ModifyScCommentArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private ScCommentBean mScCommentBean;

        /**
         * Only the bean is kept; the user parameter is not stored.
         */
        public ModifyScCommentArg(UserInterface user, ScCommentBean scCommentBean) {
            this.mScCommentBean = scCommentBean;
        }

        public ScCommentBean getScCommentBean() {
            return this.mScCommentBean;
        }
    }

    public static class UploadScComment implements HttpRequestable {
        /**
         * Language holds the id from getLanguageId, but it is not among the request args that
         * getHttpRequestArgs sends.
         */
        private ScCommentServerInterface.UploadScCommentArg mArg;
        private int Language;

        public static HttpRequestable newAdditionInstance(Locale languageMode, ScCommentServerInterface.UploadScCommentArg arg) {
            int languageId = getLanguageId(languageMode);
            return new ScCommentServerInterface.UploadScComment(languageId, arg);
        }

        // Modification requests are not supported; always returns null
        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ScCommentServerInterface.ModifyScCommentArg arg) {
            int languageId = getLanguageId(languageMode);
            // Writes every ModifyScCommentArg as an empty JSON object, so none of the wrapped
            // bean's fields reach the output.
            JsonSerializer<ScCommentServerInterface.ModifyScCommentArg> modifyScCommentArgSerializer = new JsonSerializer<ScCommentServerInterface.ModifyScCommentArg>() {
                @Override
                public JsonElement serialize(ScCommentServerInterface.ModifyScCommentArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            // With this adapter registered, toJson(arg) yields "{}" whatever bean the arg holds.
            String requestString = new GsonBuilder().registerTypeAdapter(ScCommentServerInterface.ModifyScCommentArg.class, modifyScCommentArgSerializer).serializeNulls().create().toJson(arg);
            return null;
        }

        public UploadScComment(int language, ScCommentServerInterface.UploadScCommentArg arg) {
            this.mArg = arg;
            this.Language = language;
        }

        @Override
        public String getMethodName() {
            return "AddComment";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // setUser must have been called on the arg first, because mUser is dereferenced here.
            // PointId carries the numeric MessageId rather than mScCommentId, and ClientType is
            // fixed at 2.
            return new RequestArg[]{new RequestArg("UserToken", this.mArg.mUser.getUserToken()), new RequestArg("UserType", this.mArg.UserType), new RequestArg("PointId", this.mArg.MessageId), new RequestArg("PointType", this.mArg.PointType), new RequestArg("RemindedUserId", this.mArg.RemindedUserId), new RequestArg("RemindedUserType", this.mArg.RemindedUserType), new RequestArg("CommentContent", this.mArg.CommentContent), new RequestArg("CurrentTime", this.mArg.CurrentTime), new RequestArg("ClientType", 2)};
        }
    }

    public static class UploadScCommentArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        /**
         * Stored by both constructors but never sent by UploadScComment.
         */
        private final String mScCommentId;
        /**
         * Defaults to 0 until setMessageId is called; the bean constructor leaves it at the long
         * default, which is also 0.
         */
        public long MessageId;
        public final int UserType = 1;
        public final int PointType;
        public String RemindedUserId;
        public int RemindedUserType;
        public String CommentContent;
        public String CurrentTime;
        private UserInterface mUser;

        public UploadScCommentArg(String scCommentId) {
            this.PointType = 1;
            this.mScCommentId = scCommentId;
            this.MessageId = 0L;
            this.RemindedUserId = "";
            this.RemindedUserType = 0;
            this.CommentContent = "";
            // Stamped at construction in Joda's ISO 8601 form with the default zone offset, so a
            // reused arg keeps its first timestamp unless setCurrentTime replaces it.
            this.CurrentTime = (new DateTime()).toString();
        }

        /**
         * RemindedUserId is assigned directly here, so RemindedUserType stays 0 even when the bean
         * carries a non-empty reminded id. Going through setRemindedUserId would set it to 1.
         */
        public UploadScCommentArg(ScCommentBean scCommentBean) {
            this.PointType = 1;
            this.mScCommentId = scCommentBean.getCommentId();
            this.RemindedUserId = scCommentBean.getRemindedUserId();
            this.RemindedUserType = 0;
            this.CommentContent = scCommentBean.getCommentContent();
            this.CurrentTime = (new DateTime()).toString();
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        public void setMessageId(long messageId) {
            this.MessageId = messageId;
        }

        public void setRemindedUserId(String remindedUserId) {
            this.RemindedUserId = remindedUserId;
            // A non-empty id sets the type to 1, but null or "" leaves the previous type
            // unchanged. For example, calling it with "u1" and then with "" leaves the id empty
            // and the type still 1.
            if (!TextUtils.isEmpty(remindedUserId)) {
                this.RemindedUserType = 1;
            }

        }

        public void setCommentContent(String commentContent) {
            this.CommentContent = commentContent;
        }

        public void setCurrentTime(String currentTime) {
            this.CurrentTime = currentTime;
        }
    }

    public static class GetScCommentListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public String ScCommentId;

        public GetScCommentListArg(String scCommentId) {
            this.ScCommentId = scCommentId;
        }
    }

    /**
     * All fields are final, so one instance fixes the user, the comment id, point type 1 and page
     * size 10 for every page request.
     */
    public static class GetScCommentMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mScCommentId;
        public final UserInterface User;
        public final int UserType = 1;
        public final int PointType;
        public final long PageSize;

        public GetScCommentMultiListArg(UserInterface user, String commentId) {
            this.PointType = 1;
            this.mScCommentId = commentId;
            this.User = user;
            // This is the page size sent as PageSize on each page request.
            this.PageSize = 10L;
        }

        public String getScCommentId() {
            return this.mScCommentId;
        }
    }

    public static class GetScCommentDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        /**
         * Only ever holds false, because isSaveLocalInDisk overwrites it before returning it.
         */
        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        public GetScCommentDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            this.mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return this.mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Resets the field on each call, so the result is always false whatever state the
            // object had.
            this.mIsSaveLocalInDisk = false;
            return this.mIsSaveLocalInDisk;
        }
    }

    public static class GetScCommentDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mScCommentId;

        public GetScCommentDetailArg(String scCommentId) {
            this.mScCommentId = scCommentId;
        }

        public String getScCommentId() {
            return this.mScCommentId;
        }

        /**
         * Returns the same id as getScCommentId, and this is the value the detail request is built
         * from.
         */
        @Override
        public String getIdStr() {
            return this.mScCommentId;
        }
    }

    public static class GetScCommentDetail implements HttpRequestable {
        private String ScCommentId;

        public static HttpRequestable newInstance(Locale languageMode, ScCommentServerInterface.GetScCommentDetailArg getBuzObjDetailArg) {
            // Reads the private field directly, which Java allows between nested classes of the
            // same outer class.
            return new ScCommentServerInterface.GetScCommentDetail(getBuzObjDetailArg.mScCommentId);
        }

        public GetScCommentDetail(String scCommentId) {
            this.ScCommentId = scCommentId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The comment id is sent under the key "AppMerchantId".
            return new RequestArg[]{new RequestArg("AppMerchantId", this.ScCommentId)};
        }
    }

    public static class DeleteScComment implements HttpRequestable {
        private String UserToken;
        private String CommentId;
        private int UserType;
        private int ClientType;

        public static HttpRequestable newInstance(Locale languageMode, ScCommentServerInterface.DeleteScCommentArg arg) {
            // Copies the four package-private fields from the arg unchanged; languageMode is
            // ignored.
            return new ScCommentServerInterface.DeleteScComment(arg.UserToken, arg.CommentId, arg.UserType, arg.ClientType);
        }

        public DeleteScComment(String userToken, String commentId, int userType, int clientType) {
            this.UserToken = userToken;
            this.CommentId = commentId;
            this.UserType = userType;
            this.ClientType = clientType;
        }

        @Override
        public String getMethodName() {
            return "DeleteMyCommentByCommentId";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("UserToken", this.UserToken), new RequestArg("CommentId", this.CommentId), new RequestArg("UserType", this.UserType), new RequestArg("ClientType", this.ClientType)};
        }
    }

    public static class DeleteScCommentArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        String UserToken;
        String CommentId;
        int UserType;
        int ClientType;
        /**
         * These constants are intended as UserType values, but the constructor accepts any int
         * without checking it.
         */
        public static final int USER_TYPE_1_APP_USER = 1;
        public static final int USER_TYPE_2_MERCHANT = 2;
        public static final int USER_TYPE_3_PROPERTY = 3;

        public DeleteScCommentArg(String userToken, String commentId, int userType, int clientType) {
            this.UserToken = userToken;
            this.CommentId = commentId;
            this.UserType = userType;
            this.ClientType = clientType;
        }
    }
}
