/*
 * Describes the sports-circle like requests sent to the server and the argument objects, built on
 * BaseBuzObjDataManager's argument interfaces, that feed them. Each request class implements
 * HttpRequestable or extends MutiPageRequester by returning a server method name and an array of
 * named RequestArg values. Static factories turn an argument object plus a Locale into a request.
 * Callers fill an argument, and the matching request reads that argument's fields when it builds
 * its argument array, so the argument's state at that moment decides what is sent.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean.ScDoLikeBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class ScDoLikeServerInterface{

    /**
     * Maps the locale to one of three boxed ids, 3, 2 or 1, chosen by SysRes according to the
     * language mode; requests that carry a Language value take it from here.
     */
    private static Integer getLanguageId(Locale lLanguageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(lLanguageMode, Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }

    /**
     * Paged form of the like-list query: the MutiPageRequester base keeps the page and start tag,
     * and this class adds the per-query values from its argument.
     */
    public static class GetMultiScDoLikeList extends MutiPageRequester {

        private GetScDoLikeMultiListArg mArg;

        /**
         * Always starts at page 1 with a fixed start-time string; the locale argument is not read.
         */
        public static MutiPageRequester getInstance(GetScDoLikeMultiListArg getBuzObjMultiListArg, Locale mContentLanguageMode) {
            return new GetMultiScDoLikeList("2015-08-01T00:00:00",1,getBuzObjMultiListArg);
        }

        public GetMultiScDoLikeList(String currentServerTime, int page,GetScDoLikeMultiListArg arg) {
            super(page, currentServerTime);
            mArg=arg;
        }

        @Override
        public String getMethodName() {
            return "GetDoLikeList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // CurrentTime and PageNo come from the base-class getters getStartTag and getPage, not
            // from the argument; mArg.User must be non-null because its token is read here.
            return new RequestArg[]{
                    new RequestArg("UserToken",mArg.User.getUserToken()),
                    new RequestArg("UserType",mArg.UserType),
                    new RequestArg("PointId",mArg.getScDoLikeId()),
                    new RequestArg("PointType",mArg.PointType),
                    new RequestArg("CurrentTime",getStartTag()),
                    new RequestArg("PageSize",mArg.PageSize),
                    new RequestArg("PageNo",getPage())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }



    /**
     * Argument for the paged like list; only the user and the point id differ between instances.
     */
    public static class GetScDoLikeMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg{

        private final String mScDoLikeId;
        public final UserInterface User;
        public final int UserType;//用户类型：1：用户，2:机构号
        public final int PointType;//1:赛事，2:活动
        public final long PageSize;

        /**
         * Every instance fixes UserType 1, PointType 1 and PageSize 10, so each page asks for ten
         * rows.
         */
        public GetScDoLikeMultiListArg(UserInterface user,String scDoLikeId){
            mScDoLikeId=scDoLikeId;
            User=user;
            UserType=1;
            PointType=1;
            PageSize=10;
        }
        public String getScDoLikeId(){
            return mScDoLikeId;
        }
    }



    public static class DeleteScDoLike implements HttpRequestable {

        /**
         * Serializes the whole argument object to JSON with Gson and sends that string as JsonData
         * together with the language id, so the argument's own fields decide the JSON content.
         */
        public static HttpRequestable newInstance(Locale lLanguageMode, DeleteScDoLikeArg pArg) {
            Integer lLanguageId = getLanguageId(lLanguageMode);
            GsonBuilder lGsonBuilder = new GsonBuilder();
            // serializeNulls keeps null fields in the JSON as explicit nulls instead of dropping
            // them.
            lGsonBuilder.serializeNulls();
            Gson lGson = lGsonBuilder.create();
            String lJsonData = lGson.toJson(pArg);
            return new DeleteScDoLike(lLanguageId, lJsonData);
        }

        public DeleteScDoLike(int Language, String JsonData){
            this.JsonData=JsonData;
            this.Language=Language;
        }

        private String userId;

        private String UserToken;

        private String JsonData;

        private int Language;

        @Override
        public String getMethodName() {
            return "DeleteScDoLike";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // ClientType is the constant 2 on every delete request.
            return new RequestArg[] {
                    new RequestArg("JsonData", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken",UserToken),
                    new RequestArg("ClientType",2),
                    new RequestArg("Language",Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    public static class DeleteScDoLikeArg implements BaseBuzObjDataManager.DeleteBuzObjArg{

        public DeleteScDoLikeArg(String scDoLikeId) {

        }
    }

    public static class ModifyScDoLikeArg implements BaseBuzObjDataManager.ModifyBuzObjArg{

        private ScDoLikeBean mScDoLikeBean;


        public ModifyScDoLikeArg(UserInterface user,ScDoLikeBean mScDoLikeBean){
        }


        public ScDoLikeBean getScDoLikeBean() {
            return mScDoLikeBean;
        }
    }

    /**
     * Argument for a like or unlike; setUser must run before the request args are built, since
     * UploadScDoLike reads mUser's token directly.
     */
    public static class UploadScDoLikeArg implements BaseBuzObjDataManager.UploadBuzObjArg{


        private UserInterface mUser;

        private final String mScDoLikeId;

        public long MessageId;//点赞的物件Id，必填
        public final int DoLikeType;//点赞类型，赛事点赞：1：活动点赞:2，必填
        public boolean WantToLike;//点赞结果，true:点赞,false:取消点赞

        /**
         * Starts with MessageId 0 and DoLikeType 2; WantToLike keeps its default false until
         * setWantToLike is called.
         */
        public UploadScDoLikeArg(String scDoLikeId) {
            mScDoLikeId=scDoLikeId;
            MessageId=0l;
            DoLikeType=2;
        }

        /**
         * Takes the id from the bean's DoLikeUserId; MessageId stays at the long default 0 and the
         * user is unset, so the caller fills both before uploading.
         */
        public UploadScDoLikeArg(ScDoLikeBean scDoLikeBean){
            mScDoLikeId=scDoLikeBean.getDoLikeUserId();
            DoLikeType=2;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public void setMessageId(long messageId) {
            MessageId = messageId;
        }

        public void setWantToLike(boolean wantToLike) {
            WantToLike = wantToLike;
        }
    }

    public static class GetScDoLikeDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg{


        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetScDoLikeDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj=isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Always returns false and resets the field first, so this argument always reports that
         * nothing is saved to disk.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk=false;
            return mIsSaveLocalInDisk;
        }
    }

    public static class UploadScDoLike implements HttpRequestable{

        private UploadScDoLikeArg mArg;

        private int Language;

        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyScDoLikeArg arg) {
            getLanguageId(languageMode).intValue();

            JsonSerializer<ModifyScDoLikeArg> lJsonSerializer=new JsonSerializer<ModifyScDoLikeArg>() {
                @Override
                public JsonElement serialize(ModifyScDoLikeArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };

            Gson lGson = new GsonBuilder().registerTypeAdapter(ModifyScDoLikeArg.class, lJsonSerializer)
                    .serializeNulls().create();
            lGson.toJson(arg);

            return null;
        }

        /**
         * Builds the like request from the locale's language id and the argument, which is held by
         * reference, so setter calls made later still change what is sent.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadScDoLikeArg pArg) {
            Integer lLanguageId = getLanguageId(languageMode);
            return new UploadScDoLike(lLanguageId, pArg);
        }

        public UploadScDoLike(int language, UploadScDoLikeArg arg){
            mArg=arg;
            Language=language;
        }


        @Override
        public String getMethodName() {
            return "DoLike";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // MessageId goes out as PointId; DoLikeType and WantToLike are sent as set. For
            // example, MessageId 42 with WantToLike true sends PointId 42 and WantToLike true.
            return new RequestArg[] {
                    new RequestArg("UserToken",mArg.mUser.getUserToken()),
                    new RequestArg("PointId",mArg.MessageId),
                    new RequestArg("DoLikeType",mArg.DoLikeType),
                    new RequestArg("WantToLike",mArg.WantToLike),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }


    public static class GetScDoLikeList implements HttpRequestable{
        
        private GetScDoLikeListArg mArg;

        /**
         * The locale is not read, and the request carries no language value.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetScDoLikeListArg arg){
            return new GetScDoLikeList(arg);
        }

        public GetScDoLikeList(GetScDoLikeListArg arg){
            mArg=arg;
        }

        @Override
        public String getMethodName() {
            return "GetDoLikeList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends the token, the message id as PointId, and PointType, which GetScDoLikeListArg
            // sets to 2.
            return new RequestArg[]{
                    new RequestArg("UserToken",mArg.mUser.getUserToken()),
                    new RequestArg("PointId",mArg.MessageId),
                    new RequestArg("PointType",mArg.PointType)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    public static class GetScDoLikeListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        public UserInterface mUser;
        public String MessageId;
        public int PointType;//点赞类型，赛事点赞：1：活动点赞:2，必填

        public GetScDoLikeListArg(UserInterface user,String messageId){
            mUser=user;
            MessageId=messageId;
            PointType=2;
        }
    }

    public static class GetScDoLikeDetail implements HttpRequestable{
        
        private String ScDoLikeId;

        /**
         * Reads the argument's private id field directly, which Java allows because both classes
         * are nested in the same outer class.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetScDoLikeDetailArg getBuzObjDetailArg) {
            return new GetScDoLikeDetail(getBuzObjDetailArg.mScDoLikeId);
        }
        
        public GetScDoLikeDetail(String ScDoLikeId){
            this.ScDoLikeId=ScDoLikeId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId",ScDoLikeId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetScDoLikeDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mScDoLikeId;

        public GetScDoLikeDetailArg(String ScDoLikeId){
            mScDoLikeId=ScDoLikeId;
        }

        public String getScDoLikeId() {
            return mScDoLikeId;
        }

        /**
         * Returns the same id as getScDoLikeId, which is the value the detail interface identifies
         * the object by.
         */
        @Override
        public String getIdStr() {
            return mScDoLikeId;
        }
    }

}
