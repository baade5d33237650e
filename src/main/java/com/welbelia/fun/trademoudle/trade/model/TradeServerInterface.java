/*
 * Builds the requests the trade module sends to the server. Each nested request class names a
 * remote method, gives a text description, and turns an argument holder into RequestArg pairs,
 * most of them a single "JsonData" entry holding a JSON string built with Gson. Every payload
 * writes "Version" first, then the five shared keys from setBaseArguments, then any keys read from
 * the argument holder. The shared keys and the serializer branch both come from the TradeModule
 * singleton at the moment getHttpRequestArgs runs, so that module must be set up before any
 * request is serialized. Argument holders that carry a user need it set, by constructor or
 * setUser, before serialization, because the serializers call methods on it directly.
 */
package com.welbelia.fun.trademoudle.trade.model;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.trademoudle.trade.TradeModule;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.ResultBean;
import com.welbelia.utils.helper.Helper_NetWork;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds the nested request and argument classes and the private static helpers they share. It has
 * no instance state of its own.
 */
public class TradeServerInterface {

    /**
     * 上傳圖片
     */
    public static class UploadTrade extends MultiImageInterfaces.UploadImageRequestable {

        /**
         * 圖片上傳接口
         */
        public static HttpRequestable newInstance(UserInterface user, String imageFileName, byte[] imageFileBytes, int uploadType){
            return new UploadTrade(user,imageFileName,imageFileBytes,uploadType);
        }


        /**
         * Supplies UserId and UserToken. Both are read when getHttpRequestArgs runs, not when the
         * request is constructed.
         */
        private @NonNull UserInterface mUser;
        /**
         * Sent unchanged under the "Type" key; this class gives the value no meaning of its own.
         */
        private int mUploadType;
        public UploadTrade(UserInterface user, String imageFileName, byte[] imageFileBytes, int uploadType) {
            super(imageFileName, imageFileBytes);
            this.mUser = user;
            this.mUploadType = uploadType;
        }

        @Override public String getMethodName() {
            return "UserUploadFile";
        }

        /**
         * Produces two arguments: "JsonData" with the metadata object, and "currentFileBytes" with
         * the raw image bytes from the parent. The serializer is registered for String and toJson
         * is called on a String literal only so that Gson routes through it. The serializer
         * ignores that literal and returns the object it builds.
         */
        @Override public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject lO = new JsonObject();
                    lO.addProperty("Version","1.0.0");
                    TradeServerInterface.setBaseArguments(lO);
                    lO.addProperty("UserId", mUser.getUserId());
                    lO.addProperty("UserToken",mUser.getUserToken());
                    // The file name given to the constructor, read back through the parent's
                    // getter.
                    lO.addProperty("CurrentFileName", getImageFileName());
                    lO.addProperty("Type",mUploadType);
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData",lJsonStr),new RequestArg("currentFileBytes", getImageFileBytes())};
        }


        @Override public String getTypeTag() {
            return null;
        }
    }


    /**
     * Carries a trade post's data to PublishTradeInfo, which reads the user, the category, the
     * three text fields, the phone and the server image path string. The two filling constructors
     * set different fields: one sets the user and local image paths, the other the category and
     * text fields. Whatever a constructor leaves out must come through setters before publishing.
     */
    public static class UploadTradeArg  implements BaseBuzObjDataManager.UploadBuzObjArg {

        private @NonNull UserInterface mUser;
        /**
         * Paths of images on the device, set by the two-argument constructor or by the setter.
         */
        private @NonNull ArrayList<String> mLocalBitmapPathList;
        /**
         * Sent as "ImageURL" by PublishTradeInfo. It stays at the literal "N/A" until
         * setServerImagePathStr is called, so a post without that call sends the literal.
         */
        private @NonNull String mServerImagePathStr ="N/A";

        /**
         * Sent as "TradeCategoryId". PublishTradeInfo reads this field directly; it does not go
         * through the getter.
         */
        private long tradeCategoryId;//(long)ID交易类别ID
        private String shortInfo;//(string)简短说明
        private String detialInfo;//(string)详细说明
        private String userName;//(string)联系人,
        private String phone;//(string)联系电话

        public ResultBean getResultType() {
            return mResultType;
        }

        public void setResultType(ResultBean resultType) {
            mResultType = resultType;
        }

        private ResultBean mResultType;

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Kept apart from mServerImagePathStr. PublishTradeInfo sends mServerImagePathStr as
         * ImageURL, not this field.
         */
        private String imageUrl;



        /**
         * Leaves mUser null, so setUser must be called before PublishTradeInfo serializes. Its
         * serializer calls getUserToken on the user directly and would throw NullPointerException.
         */
        public UploadTradeArg(long tradeCategoryId, String shortInfo, String detialInfo, String userName,
                              String phone) {
            this.tradeCategoryId = tradeCategoryId;
            this.shortInfo = shortInfo;
            this.detialInfo = detialInfo;
            this.userName = userName;
            this.phone = phone;
        }

        public UploadTradeArg() {
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * Leaves the category at 0 and the text fields null. PublishTradeInfo then sends
         * TradeCategoryId 0 and writes the null text fields as JSON null.
         */
        public UploadTradeArg(@NonNull UserInterface user, @NonNull ArrayList<String> localBitmapPathList) {
            this.mUser = user;
            this.mLocalBitmapPathList = localBitmapPathList;
        }

        public @NonNull UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public @NonNull ArrayList<String> getLocalBitmapPathList() {
            return mLocalBitmapPathList;
        }

        public void setLocalBitmapPathList(@NonNull ArrayList<String> localBitmapPathList) {
            mLocalBitmapPathList = localBitmapPathList;
        }

        public @NonNull String getServerImagePathStr() {
            return mServerImagePathStr;
        }

        public void setServerImagePathStr(@NonNull String serverImagePathStr) {
            mServerImagePathStr = serverImagePathStr;
        }

        public long getTradeCategoryId() {
            return tradeCategoryId;
        }

        public void setTradeCategoryId(long tradeCategoryId) {
            this.tradeCategoryId = tradeCategoryId;
        }

        /**
         * Replaces every ASCII apostrophe with a right single quotation mark and stores the result
         * back in the field, so later reads return the converted text. For example, "it's" becomes
         * "it’s". Null and empty values are returned unchanged.
         */
        public String getShortInfo() {
            if (!TextUtils.isEmpty(shortInfo)){
                shortInfo=shortInfo.replace("'","’");
            }
            return shortInfo;
        }

        public void setShortInfo(String shortInfo) {
            this.shortInfo = shortInfo;
        }

        /**
         * Applies the same apostrophe replacement as getShortInfo to the detailed text, which
         * PublishTradeInfo sends as "Content".
         */
        public String getDetialInfo() {

            if (!TextUtils.isEmpty(detialInfo)){
                detialInfo=detialInfo.replace("'","’");
            }

            return detialInfo;
        }

        public void setDetialInfo(String detialInfo) {
            this.detialInfo = detialInfo;
        }

        /**
         * Applies the same apostrophe replacement to the contact name, which is sent as
         * "UserName".
         */
        public String getUserName() {
            if (!TextUtils.isEmpty(userName)){
                userName=userName.replace("'","’");
            }
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Returned as entered, with no apostrophe replacement; PublishTradeInfo sends it as
         * "TelPhone".
         */
        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Has no fields, so GetTradeList's payload carries nothing from this argument.
     */
    public static class GetTradeListArg  implements BaseBuzObjDataManager.GetBuzObjListArg{

    }

    /**
     * Input to GetMultiTradeList, whose serializers read mUser, mTradeId and queryType. setUser
     * must be called before serialization, because the constructor leaves mUser null.
     */
    public static class GetTradeMultiListArg  implements BaseBuzObjDataManager.GetBuzObjMultiListArg{
        /**
         * Written into the JSON under the key "TradeCategoryId".
         */
        private long mTradeId;
        private UserInterface mUser;
        private int page;
        /**
         * Sent as "QueryType". According to the method description text, 0 asks for all trade
         * entries and 1 for only the user's own.
         */
        private int queryType;

        public GetTradeMultiListArg(long tradeId, int page, int queryType) {
            this.mTradeId=tradeId;
            this.page = page;
            this.queryType = queryType;
        }

        public void setTradeId(long tradeId) {
            this.mTradeId = tradeId;
        }

        public void setUser(UserInterface User) {
            this.mUser = User;
        }
    }

    /**
     * Argument for loading a trade for editing. It reports whether the entry is a local addition
     * exactly as given to the constructor.
     */
    public static class GetTradeDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg{
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;
        public GetTradeDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Assigns false to the field before returning it, so this returns false on every call.
         */
        @Override public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Detail lookup argument read by GetTradeDetail's serializer. setUser must be called before
     * serialization.
     */
    public static class GetTradeDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg{
        /**
         * Kept as a String and sent as "TradePlatformId". The same value is returned by getIdStr
         * and by getTradeId.
         */
        private final String mTradeId;
        private UserInterface mUser;
        /**
         * Defaults to 0 when setQueryType is never called, and is sent as "QueryType".
         */
        private int QueryType;

        public GetTradeDetailArg(String tradeId) {
            mTradeId=tradeId;
        }

        @Override  public String getIdStr() {
            return mTradeId;
        }

        public String getTradeId() {
            return mTradeId;
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        public void setQueryType(int QueryType) {
            this.QueryType = QueryType;
        }
    }

    public static class PublishTradeInfoArg  implements BaseBuzObjDataManager.ModifyBuzObjArg{

        private long tradeCategoryId;//(long)交易类别ID,
        private String imageUrl;//(string) 图片地址
        private String shortInfo;//(string)简短说明,
        private String detialInfo;//(string)详细说明,
        private String userName;//(string)联系人,
        private String phone;//(string)联系电话

        public void setTradeCategoryId(long tradeCategoryId) {
            this.tradeCategoryId = tradeCategoryId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShortInfo(String shortInfo) {
            this.shortInfo = shortInfo;
        }

        public void setDetialInfo(String detialInfo) {
            this.detialInfo = detialInfo;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        private UserInterface mUser;
    }

    /**
     * Input to EditTrade, whose serializer reads mUser and mTradePlatformId. setUser must come
     * first.
     */
    public static class EditTradeArg implements BaseBuzObjDataManager.ModifyBuzObjArg{

        private UserInterface mUser;
        private String mTradePlatformId;


        public EditTradeArg(String TradePlatformId) {
            this.mTradePlatformId = TradePlatformId;
        }

        /**
         * Replaces the id given to the constructor; the last value set before serialization is the
         * one sent.
         */
        public void setmTradePlatformId(String TradePlatformId) {
            this.mTradePlatformId = TradePlatformId;
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }
    }

    public static class DeleteTradeArg implements BaseBuzObjDataManager.DeleteBuzObjArg{
        public DeleteTradeArg(String tradeId) {
        }
    }


    /**
     * Paged list request built on MultiPageRequesterV2. The page number comes from the parent's
     * getPage at each serialization, not from GetTradeMultiListArg.page.
     */
    public static class GetMultiTradeList extends MultiPageRequesterV2 {

        /**
         * Ignores languageMode and starts at page 1. It passes a fixed start-time string to the
         * parent as the current server time.
         */
        public static MutiPageRequester getInstance(GetTradeMultiListArg getTradeMultiListArg, Locale languageMode) {
            return new GetMultiTradeList("2015-08-01T00:00:00", 1, getTradeMultiListArg);
        }

        /**
         * Instance field initializers run after super returns. So currentServerTime below captures
         * getStartTag() as the parent holds it right after construction, before mArg is assigned.
         */
        public GetMultiTradeList(String currentServerTime, int page, GetTradeMultiListArg getTradeMultiListArg) {
            super(page, currentServerTime);
            mArg=getTradeMultiListArg;
        }

        /**
         * Snapshot used by the non-owner serializer. The owner-side serializer calls getStartTag()
         * at each serialization instead, so the two can differ only if the parent's start tag
         * changes after construction.
         */
        private String currentServerTime = getStartTag();
        private GetTradeMultiListArg mArg;

        @Override public String getMethodName() {
            return "GetTradeInfoList";
        }

        @Override public String getMethodDescription() {
            return "三、string GetTradeInfoList (string JsonData)\n" +
                    "1、作用： 获取交易列表\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "CurrentServerTime\n" +
                    "page\n" +
                    "\n" +
                    "TradeCategoryId：long 交易類別ID\n" +
                    "QueryType：int 0.所有交易信息，1.自己發佈的交易信息\n" +
                    "\n" +
                    "}";
        }

        /**
         * Picks one of two serializers by TradeModule.isOwnerSide(). Both write the same keys in
         * the same order; they differ only in where CurrentServerTime comes from. Both call
         * methods on src.mUser, so setUser on the argument must come first.
         */
        @Override public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetTradeMultiListArg> lJsonSerializer;
            if (isOwnerSide()){
                lJsonSerializer = new JsonSerializer<GetTradeMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetTradeMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        final JsonObject lO = new JsonObject();
                        lO.addProperty("Version","1.0.0");
                        TradeServerInterface.setBaseArguments(lO);
                        lO.addProperty("CurrentServerTime",getStartTag());
                        // This is the requester's page from the parent, not the page stored in
                        // GetTradeMultiListArg.
                        lO.addProperty("page", getPage());
                        lO.addProperty("UserToken",src.mUser.getUserToken());
                        lO.addProperty("UserId",src.mUser.getUserId());
                        lO.addProperty("TradeCategoryId",src.mTradeId);
                        lO.addProperty("QueryType",src.queryType);
                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<GetTradeMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetTradeMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        final JsonObject lO = new JsonObject();
                        lO.addProperty("Version","1.0.0");
                        TradeServerInterface.setBaseArguments(lO);
                        lO.addProperty("CurrentServerTime",currentServerTime);
                        lO.addProperty("page", getPage());
                        lO.addProperty("UserToken",src.mUser.getUserToken());
                        lO.addProperty("UserId",src.mUser.getUserId());
                        lO.addProperty("TradeCategoryId",src.mTradeId);
                        lO.addProperty("QueryType",src.queryType);
                        return lO;
                    }
                };
            }
            // Gson passes mArg to the serializer registered for its class. If mArg were null,
            // toJson would return the text null without calling the serializer.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetTradeMultiListArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData",lJsonStr)};
        }

        /**
         * Returns a plain-text list of the fields in each returned trade entry, including the
         * status values. Nothing in this file parses it.
         */
        @Override public String getTypeTag() {
            return "TradePlatformId:long   ID\n" +
                    "TradeCategoryId:long 类别ID\n" +
                    "AddTime:datetime  提交时间\n" +
                    "AddUserId：long 提交用户ID\n" +
                    "TradeNo：编号\n" +
                    "UserName：联络人\n" +
                    "TelPhone：联络电话\n" +
                    "Brief：string 简短说明\n" +
                    "Content：string 详细内容\n" +
                    "TradeStatus：int 审批状态(0.待审批，1.上架中（审核通过）2.已下架，3.审批失败)\n" +
                    "TradeStatusDesc：string  0.待审批，1.上架中（审核通过）2.已下架，3.审批失败\n" +
                    "AuditTime:datetime  审核时间/上架时间\n" +
                    "AuditUserId：long 审核人\n" +
                    "DisapproveReason：string 审核不通过理由（当审核不通过时显示）\n" +
                    "OfflineTime:datetime  下架时间\n" +
                    "PVCount：int 浏览量\n" +
                    "\n" +
                    "ImageListEntity：\n" +
                    "---------------------------------------------\n" +
                    "ImageUrl：string 图片地址";
        }
    }

    /**
     * Single-page request. Either serializer branch writes only Version and the base arguments,
     * because GetTradeListArg has no fields.
     */
    public static class GetTradeList implements HttpRequestableV2 {

        /**
         * languageMode does not reach the payload. The "Language" key comes from TradeModule
         * through setBaseArguments.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetTradeListArg getBuzObjListArg) {
            return new GetTradeList(getBuzObjListArg);
        }


        public GetTradeList(GetTradeListArg getListArg) {
            mArg=getListArg;
        }

        private GetTradeListArg mArg;

        @Override public String getMethodName() {
            return "GetTradeList";
        }

        @Override public String getMethodDescription() {
            return "Trade单页加载";
        }

        @Override public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetTradeListArg> lJsonSerializer;
            if (isOwnerSide()){
                lJsonSerializer = new JsonSerializer<GetTradeListArg>() {
                    @Override
                    public JsonElement serialize(GetTradeListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        final JsonObject lO = new JsonObject();
                        lO.addProperty("Version","1.0.0");
                        TradeServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<GetTradeListArg>() {
                    @Override
                    public JsonElement serialize(GetTradeListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        final JsonObject lO = new JsonObject();
                        lO.addProperty("Version","1.0.0");
                        TradeServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetTradeListArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData",lJsonStr)};
        }


        @Override public String getTypeTag() {
            return null;
        }

    }

    /**
     * Detail request. Besides the user, the trade id and the query type, it reports device data:
     * system language, OS release and network type.
     */
    public static class GetTradeDetail implements HttpRequestableV2 {
        /**
         * languageMode does not reach the payload. The Context is kept for the network-type lookup
         * done at serialization time.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetTradeDetailArg getBuzObjDetailArg, Context context) {
            return new GetTradeDetail(getBuzObjDetailArg,context);
        }

        public GetTradeDetail(GetTradeDetailArg getDetailArg, Context context) {
            mArg=getDetailArg;
            mContext=context;
        }

        private GetTradeDetailArg mArg;
        /**
         * Held for the life of the request so that Helper_NetWork can look up the network type
         * when getHttpRequestArgs runs.
         */
        private Context mContext;
        @Override public String getMethodName() {
            return "GetTradeDetails";
        }

        @Override public String getMethodDescription() {
            return "四、string GetTradeDetails (string JsonData)\n" +
                    "1、作用： 获取交易信息详情\n" +
                    "\n" +
                    "2、参数：\n" + "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "\n" +
                    "TradePlatformId：long 交易ID\n" +
                    "QueryType：int 0.所有交易信息，1.自己發佈的交易信息\n" +
                    "SystemLanguage:string 系统语言 （注意判断2个字符以上）\n" +
                    "SystemVersion:string 系统版本 （注意判断3个字符以上）\n" +
                    "NetWorkType: 网络类型\n" +
                    "}";
        }

        /**
         * Both branches write the same keys. src.mUser must be set beforehand, or the serializer
         * throws NullPointerException.
         */
        @Override public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetTradeDetailArg> lJsonSerializer;
            if (isOwnerSide()){
                lJsonSerializer = new JsonSerializer<GetTradeDetailArg>() {
                    @Override
                    public JsonElement serialize(GetTradeDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        final JsonObject lO = new JsonObject();
                        lO.addProperty("Version","1.0.0");
                        TradeServerInterface.setBaseArguments(lO);
                        lO.addProperty("UserToken",src.mUser.getUserToken());
                        lO.addProperty("UserId",src.mUser.getUserId());
                        lO.addProperty("TradePlatformId",src.mTradeId);
                        lO.addProperty("QueryType",src.QueryType);
                        // Locale.getDefault().getLanguage() gives the device language code, such
                        // as "en" or "zh". The app's language mode goes out separately as
                        // "Language" through setBaseArguments.
                        lO.addProperty("SystemLanguage", Locale.getDefault().getLanguage());
                        // Build.VERSION.RELEASE is the Android version string, for example
                        // "8.1.0".
                        lO.addProperty("SystemVersion",Build.VERSION.RELEASE);
                        lO.addProperty("NetWorkType", Helper_NetWork.getAPNTypeName(mContext));

                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<GetTradeDetailArg>() {
                    @Override
                    public JsonElement serialize(GetTradeDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        final JsonObject lO = new JsonObject();
                        lO.addProperty("Version","1.0.0");
                        TradeServerInterface.setBaseArguments(lO);
                        lO.addProperty("UserToken",src.mUser.getUserToken());
                        lO.addProperty("UserId",src.mUser.getUserId());
                        lO.addProperty("TradePlatformId",src.mTradeId);
                        lO.addProperty("QueryType",src.QueryType);
                        lO.addProperty("SystemLanguage",Locale.getDefault().getLanguage());
                        lO.addProperty("SystemVersion",Build.VERSION.RELEASE);
                        lO.addProperty("NetWorkType", Helper_NetWork.getAPNTypeName(mContext));
                        return lO;
                    }
                };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetTradeDetailArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData",lJsonStr)};
        }

        /**
         * Plain-text list of the response fields, including the status-code meanings. It is
         * returned for reference only.
         */
        @Override public String getTypeTag() {
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "TradePlatformId:long   ID\n" +
                    "TradeCategoryId:long 类别ID\n" +
                    "AddTime:datetime  提交时间\n" +
                    "AddUserId：long 提交用户ID\n" +
                    "TradeNo：编号\n" +
                    "UserName：联络人\n" +
                    "TelPhone：联络电话\n" +
                    "Brief：string 简短说明\n" +
                    "Content：string 详细内容\n" +
                    "TradeStatus：int 审批状态(0.待审批，1.上架中（审核通过）2.已下架，3.审批失败)\n" +
                    "TradeStatusDesc：string  0.待审批，1.上架中（审核通过）2.已下架，3.审批失败\n" +
                    "AuditTime:datetime  审核时间/上架时间\n" +
                    "AuditUserId：long 审核人\n" +
                    "DisapproveReason：string 审核不通过理由（当审核不通过时显示）\n" +
                    "OfflineTime:datetime  下架时间\n" +
                    "PVCount：int 浏览量\n" +
                    "ImageListEntity：\n" +
                    "ImageUrl：string 图片地址";
        }

    }

    /**
     * Sends a trade id with user credentials to the server method Update_OfflineTrade. The JSON
     * holds Version, the base arguments, UserToken, UserId and TradePlatformId.
     */
    public static class EditTrade implements HttpRequestableV2 {
        private EditTradeArg mArg;

        public EditTrade(EditTradeArg editTradeArg) {
            mArg=editTradeArg;
        }

        @Override public String getMethodName() {
            return "Update_OfflineTrade";
        }

        @Override public String getMethodDescription() {
            return "五、string  Update_OfflineTrade (string JsonData)\n" +
                    "1、作用： 变更交易状态\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "\n" +
                    "TradePlatformId：long 交易ID\n" +
                    "}";
        }

        @Override public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditTradeArg> lJsonSerializer;
            if (isOwnerSide()){
                lJsonSerializer = new JsonSerializer<EditTradeArg>() {
                    @Override
                    public JsonElement serialize(EditTradeArg src, Type typeOfSrc, JsonSerializationContext context) {
                        final JsonObject lO = new JsonObject();
                        lO.addProperty("Version","1.0.0");
                        TradeServerInterface.setBaseArguments(lO);
                        lO.addProperty("UserToken",src.mUser.getUserToken());
                        lO.addProperty("UserId",src.mUser.getUserId());
                        // TradePlatformId comes from the constructor or from setmTradePlatformId.
                        // If neither gave a value, the key is sent as JSON null because of
                        // serializeNulls.
                        lO.addProperty("TradePlatformId",src.mTradePlatformId);
                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<EditTradeArg>() {
                    @Override
                    public JsonElement serialize(EditTradeArg src, Type typeOfSrc, JsonSerializationContext context) {
                        final JsonObject lO = new JsonObject();
                        lO.addProperty("Version","1.0.0");
                        TradeServerInterface.setBaseArguments(lO);
                        lO.addProperty("UserToken",src.mUser.getUserToken());
                        lO.addProperty("UserId",src.mUser.getUserId());
                        lO.addProperty("TradePlatformId",src.mTradePlatformId);
                        return lO;
                    }
                };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(EditTradeArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData",lJsonStr)};
        }

        /**
         * Text naming the response keys ResultType and ResultMessage; nothing in this file parses
         * it.
         */
        @Override public String getTypeTag() {
            return "\"ResultType\": 1, int 0. 失敗，1.成功\n" +
                    "\"ResultMessage\": \"Success\" ";
        }
    }

    /**
     * Its JSON holds only Version and the base arguments written by setBaseArguments.
     */
    public static class DeleteTrade implements HttpRequestableV2 {

        private int Language;

        /**
         * The id computed from languageMode is stored in the Language field. The JSON "Language"
         * key, however, is written by setBaseArguments from TradeModule's language mode.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteTradeArg deleteBuzObjArg) {
            final int languageId = getLanguageId(languageMode);
            return new DeleteTrade(languageId,deleteBuzObjArg);
        }

        private String UserToken;
        private String userId;
        private DeleteTradeArg mArg;

        public DeleteTrade( int language,DeleteTradeArg deleteDoorArg) {
            mArg=deleteDoorArg;
            Language=language;
        }

        @Override public String getMethodName() {
            return "DeleteTrade";
        }

        @Override public String getMethodDescription() {
            return "Trade删除";
        }

        @Override public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteTradeArg> lJsonSerializer;
            if (isOwnerSide()){
                lJsonSerializer = new JsonSerializer<DeleteTradeArg>() {
                    @Override
                    public JsonElement serialize(DeleteTradeArg src, Type typeOfSrc, JsonSerializationContext context) {
                        final JsonObject lO = new JsonObject();
                        lO.addProperty("Version","1.0.0");
                        TradeServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<DeleteTradeArg>() {
                    @Override
                    public JsonElement serialize(DeleteTradeArg src, Type typeOfSrc, JsonSerializationContext context) {
                        final JsonObject lO = new JsonObject();
                        lO.addProperty("Version","1.0.0");
                        TradeServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(DeleteTradeArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData",lJsonStr)};
        }

        @Override public String getTypeTag() {
            return null;
        }
    }

    /**
     * Publishes a trade post built from an UploadTradeArg. The ImageURL value comes from
     * setServerImagePathStr on the argument; without that call the default "N/A" is sent.
     */
    public static class PublishTradeInfo implements HttpRequestableV2 {


        public static HttpRequestable newInstance(Locale languageMode, UploadTradeArg addBuzObjArg) {
            final int languageId = getLanguageId(languageMode);
            return new PublishTradeInfo(addBuzObjArg);
        }

        private UploadTradeArg mArg;

        public PublishTradeInfo(UploadTradeArg uploadTradeArg) {
            mArg=uploadTradeArg;
        }

        @Override public String getMethodName() {
            return "PublishTradeInfo";
        }

        @Override public String getMethodDescription() {
            return "二、string PublishTradeInfo (string JsonData)\n" +
                    "1、作用： 發佈交易信息\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "\n" +
                    "TradeCategoryId：long 交易類別ID\n" +
                    "UserName：string 聯絡人\n" +
                    "TelPhone：string 聯絡電話\n" +
                    "Brief：string 簡短說明\n" +
                    "Content：string 詳細說明\n" +
                    "ImageURL：圖片，比例1:1  （格式：圖片1，圖片2，圖片3，圖片4，圖片5）\n" +
                    "}\n" +
                    "\n" +
                    "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "ResultType： int 0.失敗，1.成功（當成功時，將ResultMessage提示給用戶）\n" +
                    "ResultMessage：string ";
        }

        /**
         * Text values go through the argument's getters, so apostrophes in the name, brief and
         * content are replaced before sending, while the phone is sent as entered. TradeCategoryId
         * is read from the field directly, and src.mUser must already be set.
         */
        @Override public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadTradeArg> lJsonSerializer;
            if (isOwnerSide()){
                lJsonSerializer = new JsonSerializer<UploadTradeArg>() {
                    @Override
                    public JsonElement serialize(UploadTradeArg src, Type typeOfSrc, JsonSerializationContext context) {
                        final JsonObject lO = new JsonObject();
                        lO.addProperty("Version","1.0.0");
                        TradeServerInterface.setBaseArguments(lO);
                        lO.addProperty("UserToken",src.mUser.getUserToken());
                        lO.addProperty("UserId",src.mUser.getUserId());
                        lO.addProperty("TradeCategoryId",src.tradeCategoryId);
                        lO.addProperty("UserName",src.getUserName());
                        lO.addProperty("TelPhone",src.getPhone());
                        lO.addProperty("Brief",src.getShortInfo());
                        lO.addProperty("Content",src.getDetialInfo());
                        lO.addProperty("ImageURL",src.getServerImagePathStr());
                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<UploadTradeArg>() {
                    @Override
                    public JsonElement serialize(UploadTradeArg src, Type typeOfSrc, JsonSerializationContext context) {
                        final JsonObject lO = new JsonObject();
                        lO.addProperty("Version","1.0.0");
                        TradeServerInterface.setBaseArguments(lO);
                        lO.addProperty("UserToken",src.mUser.getUserToken());
                        lO.addProperty("UserId",src.mUser.getUserId());
                        lO.addProperty("TradeCategoryId",src.tradeCategoryId);
                        lO.addProperty("UserName",src.getUserName());
                        lO.addProperty("TelPhone",src.getPhone());
                        lO.addProperty("Brief",src.getShortInfo());
                        lO.addProperty("Content",src.getDetialInfo());
                        lO.addProperty("ImageURL",src.getServerImagePathStr());
                        return lO;
                    }
                };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(UploadTradeArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData",lJsonStr)};
        }

        @Override public String getTypeTag() {
            return null;
        }
    }

    /**
     * Device description built by SysRes from the TradeModule context and sent as "DeviceInfo".
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(TradeModule.getInstance().getContext());
    }

    /**
     * Uses TradeModule's current language mode, so the value reflects the mode at serialization
     * time.
     */
    private static Integer getLanguageId() {
        return getLanguageId(TradeModule.getInstance().getLanguageMode());
    }

    @NonNull private static String getAppEstateId() {
        return TradeModule.getInstance().getEstate().getAppEstateId();
    }

    @NonNull private static String getMasterSecret() {
        return TradeModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Read on every getHttpRequestArgs call to choose a serializer branch, so a change in
     * TradeModule takes effect at the next serialization.
     */
    private static boolean  isOwnerSide() {
        return TradeModule.getInstance().isOwnerSide();
    }


    /**
     * Maps a locale to one of 3, 2 or 1 through SysRes; SysRes decides which locale gets which
     * number.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Writes the five keys shared by every request in this file: MasterSecret, AppEstateId,
     * DeviceInfo, ClientType (fixed at 2) and Language. Callers add Version before calling this
     * and their own keys after. Gson's JsonObject keeps insertion order, so the JSON text lists
     * keys in that order, and a later addProperty with one of these names would replace its value.
     */
    private static void setBaseArguments(JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        o.addProperty("ClientType", 2);
        o.addProperty("Language", getLanguageId());
    }

}
