/*
 * Builds the server calls for creating, listing, reading, updating and charging repair reports,
 * and for uploading files. Each request class supplies a server method name, a description text, a
 * type tag and an array of RequestArg values. Most requests turn one argument object into a single
 * JsonData string, using a Gson instance with a JsonSerializer written for that request. The
 * private static helpers read the shared ReportRepairModule singleton for the master secret, the
 * estate ID, device info, the language and the owner-side flag; that flag picks both the method
 * name and the payload shape. Argument objects are filled through setters first and are only read
 * when getHttpRequestArgs runs.
 */
package com.welbelia.fun.reportRepair.malfunction.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionClassBean;
import com.welbelia.fun.reportRepair.malfuctionProperty.model.bean.MalfunctionPropertyBean;
import com.welbelia.fun.reportRepair.malfunction.model.bean.MalfunctionBean;
import com.welbelia.fun.reportRepair.malfunction.model.bean.MaterialsBean;
import com.welbelia.fun.reportRepair.malfunctionStaff.model.bean.MalfunctionStaffBean;
import com.welbelia.fun.reportRepair.materialClass.model.bean.MaterialClassBean;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.bean.MaterialsCategoryBean;
import com.welbelia.fun.reportRepair.searchType.model.bean.SearchTypeBean;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The class has no fields and is used only through its static nested classes. In most pairs, the
 * request's constructor or factory keeps a reference to its Arg object rather than copying its
 * values, so later setter calls on the Arg still change what is sent.
 */
public class MalfunctionServerInterface {

    //-----bgServer------
    private static Integer getLanguageId(Locale languageMode) {
        //在不同的语言模式下调用
        return LanguageHelper.chooseContentAccordingToLanguageMode(
                languageMode,
                3,
                2,
                1,
                1);
    }

    /**
     * The flag is read on every call and never cached. The method name, the description and the
     * payload shape each follow the module's owner-side flag at the moment they are asked for, so
     * they match only while that flag stays the same between those calls.
     */
    private static boolean isOwnerSide() {
        return ReportRepairModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret() {
        return ReportRepairModule.getInstance().getBgServerOption().getMasterSecret();
    }

    //---basicMsg------

    private static Integer getLanguageId() {
        //在当前语言模式下调用
        return getLanguageId(
                ReportRepairModule.getInstance().getLanguageMode()
                );
    }

    /**
     * The device description is fetched from SysRes with the module's Context on every call. Each
     * payload therefore asks for it again rather than reusing an earlier value.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(ReportRepairModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        return ReportRepairModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Writes the five common header keys into an object the caller already holds. In this class
     * only UserUploadFile's serializer calls it; the other serializers write the same keys inline,
     * and most of them leave out AppEstateId.
     */
    private static void setBaseArguments(JsonObject object) {
        object.addProperty("MasterSecret",getMasterSecret());
        object.addProperty("AppEstateId", getAppEstateId());
        object.addProperty("DeviceInfo",getDeviceInfoStr());
        // ClientType is the constant 2 in every JSON payload and every flat argument list built in
        // this class.
        object.addProperty("ClientType",2);
        // The no-argument getLanguageId reads the module's current language mode at this moment,
        // and LanguageHelper picks one of the fixed integer candidates for it. Two of those
        // candidates are equal, so two language modes send the same ID. Requests that stored an ID
        // from a Locale earlier send that stored value instead.
        object.addProperty("Language",getLanguageId());
    }

    /*4、用户上传文件*/
    public static class UserUploadFile extends MultiImageInterfaces.UploadImageRequestable {
        /**
         * userId is read inside the serializer when the arguments are built. It is not
         * null-checked, and serializeNulls writes a null value as "UserId":null.
         */
        String userId;
        /**
         * The token is not read inside the serializer. It is the value handed to gson.toJson, so
         * it arrives in the serializer as src.
         */
        String UserToken;

        /**
         * The file name and bytes go to the base UploadImageRequestable. getImageFileName and
         * getImageFileBytes read them back later, when the arguments are built.
         */
        public UserUploadFile(String userId,String UserToken,String currentFileName,byte[] currentFilBytes){
            super(currentFileName, currentFilBytes);

            this.userId = userId;
            this.UserToken = UserToken;
        }

        @Override
        public String getMethodName() {
            return "UserUploadFile";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A fresh JsonObject is built on every call. typeOfSrc and context are not used, and
            // Version and Type are fixed literals rather than values from this instance.
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    // JsonObject keeps insertion order, so the JSON text starts with Version, then
                    // the five base keys, then the user and file keys. Moving this line changes
                    // only the order of keys in the text, not the set of keys.
                    object.addProperty("Version","1.0.0");
                    setBaseArguments(object);
                    object.addProperty("UserToken",src);
                    object.addProperty("UserId",userId);
                    object.addProperty("Type",2);
                    object.addProperty("CurrentFileName",getImageFileName());

                    return object;
                }
            };

            Gson gson = new GsonBuilder().registerTypeAdapter(
                    String.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create();

            // Because the adapter is registered for String.class, serializing the token runs
            // jsonSerializer with the token as src. The result is the whole request object, not
            // a quoted string. Gson does not call adapters for a null top-level value, so a null
            // UserToken gives the text null as JsonData.
            String requestParam = gson.toJson(UserToken);

            // The JSON goes into a form argument named JsonData and the raw file bytes into a
            // separate currentFileBytes argument. The array order is the order in which the caller
            // receives them.
            RequestArg JsonData = new RequestArg("JsonData", requestParam);
            RequestArg currentFileBytes = new RequestArg("currentFileBytes", getImageFileBytes());

            return new RequestArg[]{JsonData, currentFileBytes};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /*--获取评价信息--*/
    public static class GetScoreClassDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        /**
         * This user is the only source of UserId and UserToken. It must be non-null before
         * getHttpRequestArgs runs, because the serializer calls its getters without checking.
         */
        private UserInterface mUser;

        public GetScoreClassDetailArg(UserInterface mUser) {
            this.mUser = mUser;
        }

        /**
         * Returns null, because this request carries only user and device fields and no record ID.
         */
        @Override
        public String getIdStr() {
            return null;
        }
    }

    public static class GetScoreClassDetail implements HttpRequestableV2 {
        private GetScoreClassDetailArg mArg;

        public GetScoreClassDetail(GetScoreClassDetailArg arg) {
            mArg = arg;
        }

        /**
         * Returns a plain GetScoreClassDetail. The Language in its payload comes from the module's
         * current mode at the time getHttpRequestArgs runs.
         */
        public static HttpRequestable newInstance(
                Locale languageMode,
                GetScoreClassDetailArg getBuzObjDetailArg) {

            return new GetScoreClassDetail(getBuzObjDetailArg);
        }

        @Override
        public String getMethodName() {
            return "GetScoreClass";
        }

        @Override
        public String getMethodDescription() {
            // This is descriptive text returned to the request framework. Editing it changes
            // nothing that is sent; only the serializer in getHttpRequestArgs decides the keys.
            return "1、作用： 获取评价信息" +
                    "\n\n2、参数：" +
                    "\nJsonData{" +
                    "\nMasterSecret：" +
                    "\nVersion：" +
                    "\nDeviceInfo：" +
                    "\nClientType：" +
                    "\nLanguage：" +
                    "\nUserId" +
                    "\nUserToken" +
                    "\n" +
                    "\n}" +
                    "\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The header keys are written inline instead of through setBaseArguments, so this
            // payload has no AppEstateId. Version comes after MasterSecret here.
            JsonSerializer<GetScoreClassDetailArg> jsonSerializer = new JsonSerializer<GetScoreClassDetailArg>() {
                @Override
                public JsonElement serialize(GetScoreClassDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("MasterSecret", getMasterSecret());
                    object.addProperty("Version", "1.0.0");
                    object.addProperty("DeviceInfo",getDeviceInfoStr());
                    object.addProperty("ClientType",2);
                    object.addProperty("Language",getLanguageId());
                    // Both user keys call getters on mUser. A null user makes gson.toJson fail
                    // with a NullPointerException.
                    object.addProperty("UserToken", src.mUser.getUserToken());
                    object.addProperty("UserId", src.mUser.getUserId());

                    return object;
                }
            };

            Gson gson = new GsonBuilder().registerTypeAdapter(
                    GetScoreClassDetailArg.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create();

            // Gson looks up the adapter by the runtime class of mArg, which is
            // GetScoreClassDetailArg, so the serializer above runs. A null mArg would produce the
            // text null instead.
            String InSQL = gson.toJson(mArg);

            RequestArg JsonData = new RequestArg("JsonData", InSQL);


            return new RequestArg[]{JsonData};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /*--获取报事详细信息--*/
    public static class GetMalfunctionDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private UserInterface mUser;
        /**
         * The record ID is sent as ReportRepairId on the owner side and as MalfunctionId on the
         * staff side. getIdStr also returns it, and because the field is final it cannot change
         * after construction.
         */
        private final String mMalfunctionId;
        /**
         * Only the staff payload reads this field. It stays null unless setAppStaffRole is called,
         * and it is then sent as "AppStaffRole":null because the Gson instance serializes nulls.
         */
        private String mAppStaffRole;
        /**
         * This is filled by GetMalfunctionDetail.newInstance from its Locale. A request built
         * directly with the constructor sends "Language":null.
         */
        private Integer mLanguageId;

        /**
         * The user is not checked here. The serializer calls its getters later, so a null user
         * fails only when the arguments are built.
         */
        public GetMalfunctionDetailArg(UserInterface user,String repairRequestId) {
            mUser = user;
            mMalfunctionId = repairRequestId;
        }

        @Override
        public String getIdStr() {
            return mMalfunctionId;
        }

        public void setAppStaffRole(String appStaffRole) {
            mAppStaffRole = appStaffRole;
        }

    }

    public static class GetMalfunctionDetail implements HttpRequestableV2 {
        private GetMalfunctionDetailArg mArg;

        public GetMalfunctionDetail(GetMalfunctionDetailArg arg) {
            mArg = arg;
        }

        /**
         * The language ID is written into the shared Arg object itself. If one Arg is passed to
         * two newInstance calls with different Locales, only the last language is kept.
         */
        public static HttpRequestable newInstance(
                Locale languageMode,
                GetMalfunctionDetailArg getBuzObjDetailArg) {

            getBuzObjDetailArg.mLanguageId = getLanguageId(languageMode);

            return new GetMalfunctionDetail(getBuzObjDetailArg);
        }

        @Override
        public String getMethodName() {
            // The owner side and the staff side call different server methods. getHttpRequestArgs
            // builds a payload of the matching shape on each call.
            return isOwnerSide()? "GetReportRepairDetails" : "StaffGetMalfunctionDetails";
        }

        @Override
        public String getMethodDescription() {
            // Only the text differs between the branches; the branch is chosen with the same flag
            // as getMethodName.
            return isOwnerSide()?
                    "1、作用：获取报事申请详细\n" +
                            "\n" +
                            "     2、参数：\n" +
                            "     JsonData{\n" +
                            "     ReportRepairId：long对应ID\n" +
                            "     userId：用户ID\n" +
                            "     UserToken：密匙\n" +
                            "     ClientType：\n" +
                            "     Language： \n" +
                            "     }\n"
                    :
                    "1、作用;  // 报事詳情\n" +
                    "\n" +
                    "2、参数;  //\n" +
                    "JsonData{\n" +
                    "MasterSecret;  //\n" +
                    "AppEstateId;  //\n" +
                    "Version;  //\n" +
                    "DeviceInfo;  //\n" +
                    "ClientType;  //\n" +
                    "Language;  //\n" +
                    "UserId;  //\n" +
                    "UserToken;  //\n" +
                    "MalfunctionId;  //long 執漏ID\n" +
                    "AppStaffRole;  //long 2. 收樓組 3.審閱組 4.事項跟進組5.查核組 6.覆檢組\n";

        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A new serializer and a new Gson instance are built on every call, and neither is
            // cached. A flag change between two calls therefore changes the payload shape
            // immediately.
            JsonSerializer<GetMalfunctionDetailArg> jsonSerializer;

            if (isOwnerSide()){
                jsonSerializer = new JsonSerializer<GetMalfunctionDetailArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject object = new JsonObject();
                        // The owner payload sends five keys only. The user key is the lowercase
                        // userId, and the record ID goes under ReportRepairId rather than
                        // MalfunctionId.
                        object.addProperty("ReportRepairId", src.mMalfunctionId);
                        object.addProperty("userId", src.mUser.getUserId());
                        object.addProperty("UserToken", src.mUser.getUserToken());
                        object.addProperty("ClientType", 2);
                        // Language comes from the value stored by newInstance, not from the
                        // module's current mode.
                        object.addProperty("Language", src.mLanguageId);

                        return object;
                    }
                };
            }else {
                jsonSerializer = new JsonSerializer<GetMalfunctionDetailArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject object = new JsonObject();
                        // The staff payload puts MasterSecret, AppEstateId, Version and DeviceInfo
                        // first. It spells the user key UserId and ends with AppStaffRole.
                        object.addProperty("MasterSecret", getMasterSecret());
                        object.addProperty("AppEstateId", getAppEstateId());
                        object.addProperty("Version", "1.0.0");
                        object.addProperty("DeviceInfo",getDeviceInfoStr());
                        object.addProperty("MalfunctionId", src.mMalfunctionId);
                        object.addProperty("UserId", src.mUser.getUserId());
                        object.addProperty("UserToken", src.mUser.getUserToken());
                        object.addProperty("ClientType", 2);
                        object.addProperty("Language", src.mLanguageId);
                        object.addProperty("AppStaffRole", src.mAppStaffRole);

                        return object;
                    }
                };
            }


            Gson gson = new GsonBuilder().registerTypeAdapter(
                    GetMalfunctionDetailArg.class, jsonSerializer).serializeNulls().create();

            // A null mArg produces the text null here, because Gson writes a null top-level value
            // without calling the serializer.
            String JsonData = gson.toJson(mArg);

            RequestArg requestArg = new RequestArg("JsonData", JsonData);

            return new RequestArg[]{requestArg};
        }

        @Override
        public String getTypeTag() {
            // For this request the type tag holds Chinese text that describes the reply fields,
            // not a short tag. Both sides return the same text.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ReportRepairId：long 執漏單ID\n" +
                    "Building：string 座\n" +
                    "Floor：string 樓層\n" +
                    "Unit：string 單位\n" +
                    "ReportRepairType：long 1.普通（一线） 2.非普通（二线）\n" +
                    "AreaType：long 1.Private 2.Public\n" +
                    "PropertyCode：string 房产名称 \n" +
                    "PropertySource：string 房产代码 \n" +
                    "ReportRepairTypeId：long 所属一级\n" +
                    "ReportRepairTypeName：string 一级名称\n" +
                    "ReportRepairClassId：long 所属二级\n" +
                    "ReportRepairClassName：string 二级名称\n" +
                    "MaterialClassId：long 所属材料\n" +
                    "MaterialClassName：string 材料名称\n" +
                    "TypeReportRepairClassId：long 所属类型\n" +
                    "TypeReportRepairClassName：string 类型名称\n" +
                    "UserId：long 所属报事人\n" +
                    "ReportRepairNo：string 单号\n" +
                    "Location：string 位置\n" +
                    "FirstName：string\n" +
                    "LastName：string\n" +
                    "CompanyName：string\n" +
                    "ContactNumber：string 联系电话\n" +
                    "Remark：string 报事描述\n" +
                    "Status：long 状态： 0.已取消 1.已提交 2.已派单 3.处理中 4.处理中待提交费用 5.已处理待验收 6.已处理待评价 7.已关闭\n" +
                    "Priority：string\n" +
                    "RequestPosition：string\n" +
                    "RequestSection：string\n" +
                    "IssuedByUserId：long 所属接单人\n" +
                    "IssuedRemark：string 接单人备注\n" +
                    "WorkUserId：string 所属工人\n" +
                    "ChargeItem：long 1.Material 2.Labor\n" +
                    "LaborCost：decimal 人工费单价当ChargeItem=1存在\n" +
                    "LaborCostAmount：int 数量当ChargeItem=1存在\n" +
                    "MaterialCost：decimal 当ChargeItem=2存在\n" +

                    "FollowUpType：long跟进类型0.无1.用户确认 2.职员确认\n" +
                    "FollowUpUserId：long 所属跟进人\n" +
                    "FollowUpResult：long 跟进结果 0.无1.成功 2.失败\n" +
                    "FollowUpRemark：string 失败原因\n" +
                    "SourceType：long 来源1.一般 2.客服\n" +
                    "InformedABM：long  0.无 1.是 2.已处理\n" +
                    "InformedBAtt：long  0.无 1.是 2.已处理\n" +
                    "CancelType：long  0.无1.报事人取消 2.职员取消\n" +
                    "Signature：string 签名\n" +
                    "CurrentServerTime：datetime 服务器当前时间\n" +
                    "AddTime：datetime 申请时间\n" +
                    "\n" +
                    "ScoreDetails：string 评论内容\n" +
                    "ScoreTime：datetime 评论时间\n" +
                    "\n" +
                    "CancelTime：datetime 取消时间\n" +
                    "CancelUserFirstName：string 取消人姓\n" +
                    "CancelUserLastName：string 取消人名\n" +
                    "AssignmentJuniorEngTime：datetime 派单给Junior Eng时间\n" +
                    "AssignmentWorkTime：datetime 派单给工人时间\n" +
                    "ProcessingTime：datetime 工人处理时间\n" +
                    "\n" +
                    "ReportRepairImage：报事图片\n" +
                    "{\n" +
                    "ImageUrl：string 图片地址\n" +
                    "}\n" +
                    "ReportRepairVoice：报事语音\n" +
                    "{\n" +
                    "VoiceUrl：string 语音地址\n" +
                    "}\n";
        }

    }


    /*--获取报事申请列表--*/
    public static class GetMalfunctionListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public String MalfunctionId;

        public GetMalfunctionListArg(String repairRequestId) {
            // The value is stored in a public field that GetMalfunctionList reads directly.
            MalfunctionId = repairRequestId;
        }

    }

    public static class GetMalfunctionList implements HttpRequestableV2 {
        private GetMalfunctionListArg mArg;

        public GetMalfunctionList(GetMalfunctionListArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(
                Locale languageMode,
                GetMalfunctionListArg getMalfunctionListArg) {

            return
                    new GetMalfunctionList(getMalfunctionListArg);
        }

        @Override
        public String getMethodName() {
            return "GetNaHistoryList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // This request sends one flat form argument and no JsonData object. None of the header
            // keys that the other requests add are sent.
            RequestArg requestArg = new RequestArg("userId", mArg.MalfunctionId);

            return new RequestArg[]{requestArg};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return null;
        }
    }


    /*--删除一条报事信息--*/
    public static class DeleteMalfunctionArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteMalfunctionArg(String repairRequestId) {
        }
    }

    /**
     * The request sends flat form arguments rather than one JsonData object. The Language value is
     * fixed when newInstance runs.
     */
    public static class DeleteMalfunction implements HttpRequestable {
        private int Language;
        private String userId;
        private String UserToken;
        private DeleteMalfunctionArg mArg;

        public DeleteMalfunction(int Language, DeleteMalfunctionArg arg) {
            mArg = arg;
            this.Language = Language;
        }

        public static HttpRequestable newInstance(
                Locale languageMode,
                DeleteMalfunctionArg deleteBuzObjArg) {

            // The Locale is turned into an ID here, so later changes to the module's language do
            // not reach this request.
            int languageId = getLanguageId(languageMode);
            return new DeleteMalfunction(languageId, deleteBuzObjArg);
        }

        @Override
        public String getMethodName() {
            return "DeleteNaHistory";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // No adapter is registered, so Gson serializes mArg by its default reflection rules.
            Gson gson = new GsonBuilder().serializeNulls().create();

            String jsonData = gson.toJson(mArg);

            // The argument name is the lowercase jsonData here, while the other requests use
            // JsonData.
            RequestArg jsonDataArg = new RequestArg("jsonData", jsonData);
            RequestArg userIdArg = new RequestArg("userId", userId);
            RequestArg userTokenArg = new RequestArg("UserToken", UserToken);
            // RequestArg takes the int values directly here, just as UploadFileByUser's owner
            // branch does.
            RequestArg clientTypeArg = new RequestArg("ClientType", 2);
            RequestArg languageArg = new RequestArg("Language", Language);

            return new RequestArg[]{jsonDataArg, userIdArg, userTokenArg, clientTypeArg, languageArg};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /*--修改报事申请--*/
    public static class ModifyMalfunctionArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private MalfunctionBean mMalfunctionBean;

        public ModifyMalfunctionArg(UserInterface user,MalfunctionBean repairRequestBean) {

        }

        public MalfunctionBean getMalfunctionBean() {
            return mMalfunctionBean;
        }
    }


    /*--上传报事申请--*/
    public static class UploadMalfunctionArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        /**
         * This user supplies the userId or UserId value and the token. setUser must be called
         * before getHttpRequestArgs, because both serializers call getUser() getters without
         * checking.
         */
        private UserInterface mUser;
        private String Content;
        private String mCompanyName;
        private String mFirstName;
        private String mLastName;
        private String mContactNumber;
        /**
         * Both class beans are required. The serializers pass their ID strings through
         * Integer.valueOf, so a null bean throws NullPointerException, and a null, non-numeric or
         * out-of-int-range ID throws NumberFormatException.
         */
        private MalfunctionClassBean MalfunctionClass;//报事类型
        private MaterialClassBean MaterialClass;//材料
        private String Building;
        private String Floor;
        private String Unit;
        /**
         * The value is sent as AreaType by both serializers. As an int field it is 0 when
         * setAreaType was never called.
         */
        private int mAreaType;
        /**
         * This bean is the source of PropertySource on both sides, and of Building, Floor and Unit
         * on the owner side. It is required, because the serializers call its getters directly.
         */
        private MalfunctionPropertyBean mPropertyBean;
        /**
         * The local image paths and the local voice path with its duration are held here but are
         * not serialized. The payload carries only the two server path strings below.
         */
        private ArrayList<String> mLocalBitmapPathList;
        private String mLocalVoicePath;//语音
        private int mAudioTimeLength;//语音时长
        /**
         * This defaults to the literal N/A and is sent as ImageUrlList exactly as stored, with no
         * joining or checking. setServerImagePathStr replaces it, and passing null there sends an
         * explicit null.
         */
        private String mServerImagePathStr ="N/A";
        /**
         * The voice path works the same way as the image string: it defaults to N/A and is sent
         * unchanged as VoiceUrlList.
         */
        private String mServerVoicePath= "N/A";

        public MalfunctionPropertyBean getPropertyBean() {
            return mPropertyBean;
        }

        public int getAreaType() {
            return mAreaType;
        }

        public void setAreaType(int mAreaType) {
            this.mAreaType = mAreaType;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setLocalBitmapPathList(ArrayList<String> mLocalBitmapPathList) {
            this.mLocalBitmapPathList = mLocalBitmapPathList;
        }

        public String getFirstName() {

            return mFirstName;
        }

        public void setCompanyName(String mCompanyName) {
            this.mCompanyName = mCompanyName;
        }

        public String getCompanyName() {

            return mCompanyName;
        }

        public String getLastName() {
            return mLastName;
        }

        public String getContactNumber() {
            return mContactNumber;
        }

        public void setFirstName(String mFirstName) {
            this.mFirstName = mFirstName;
        }

        public void setLastName(String mLastName) {
            this.mLastName = mLastName;
        }

        public void setContactNumber(String mContactNumber) {
            this.mContactNumber = mContactNumber;
        }

        public String getContent() {
            return Content;
        }

        public MalfunctionClassBean getMalfunctionClass() {
            return MalfunctionClass;
        }

        public MaterialClassBean getMaterialClass() {
            return MaterialClass;
        }

        /**
         * Sets both class beans, the content and the two local media references in one call. It
         * replaces any list set earlier through setLocalBitmapPathList. The list is stored by
         * reference, so later edits to it show through getLocalBitmapPathList.
         */
        public void setEditor1(MalfunctionClassBean malfunctionClass, MaterialClassBean materialClass, String content, ArrayList<String> localBitmapPathList, String voicePath) {
            this.MaterialClass = materialClass;
            this.MalfunctionClass = malfunctionClass;
            this.Content = content;
            this.mLocalBitmapPathList = localBitmapPathList;
            this.mLocalVoicePath = voicePath;
        }

        public String getLocalVoicePath() {
            return mLocalVoicePath;
        }

        public void setAudioTimeLength(int audioTimeLength) {
            this.mAudioTimeLength = audioTimeLength;
        }

        public ArrayList<String> getLocalBitmapPathList() {
            return mLocalBitmapPathList;
        }

        public String getServerImagePathStr() {
            return mServerImagePathStr;
        }

        public String getServerVoicePath() {
            return mServerVoicePath;
        }

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }

        /**
         * This overwrites the N/A default. The value must already be in the form the server
         * expects, because the serializer does not change it.
         */
        public void setServerImagePathStr(String str) {
            this.mServerImagePathStr=str;
        }

        public void setServerVoicePath(String str) {
            this.mServerVoicePath=str;
        }

        public void setContent(String content) {
            Content = content;
        }

        public void setMalfunctionClass(MalfunctionClassBean malfunctionClass) {
            MalfunctionClass = malfunctionClass;
        }

        public void setMaterialClass(MaterialClassBean materialClass) {
            MaterialClass = materialClass;
        }

        public int getAudioTimeLength() {
            return mAudioTimeLength;
        }

        public void setPropertyBean(MalfunctionPropertyBean propertyBean) {
            this.mPropertyBean = propertyBean;
        }

        public void setBuilding(String building) {
            this.Building = building;
        }

        public void setFloor(String floor) {
            this.Floor = floor;
        }

        public void setUnit(String unit) {
            this.Unit = unit;
        }
    }

    public static class UploadMalfunction implements HttpRequestableV2 {
        private String UserToken;
        private int Language;
        private String userId;
        private UploadMalfunctionArg mArg;

        /**
         * Wraps the Arg as it is. Language is read from the module's current mode later, when
         * getHttpRequestArgs builds the payload.
         */
        public static HttpRequestable newAdditionInstance(
                Locale languageMode,
                UploadMalfunctionArg uploadBuzObjArg)
        {
            return new UploadMalfunction(uploadBuzObjArg);
        }

        public static HttpRequestable newModificationInstance(
                UserInterface user,
                Locale languageMode,
                ModifyMalfunctionArg modifyBuzObjArg) {

            int languageId = getLanguageId(languageMode);

            JsonSerializer<ModifyMalfunctionArg> jsonSerializer = new JsonSerializer<ModifyMalfunctionArg>() {
                @Override
                public JsonElement serialize(ModifyMalfunctionArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };

            Gson gson = new GsonBuilder().registerTypeAdapter(
                    ModifyMalfunctionArg.class, jsonSerializer).serializeNulls().create();

            String msg = gson.toJson(modifyBuzObjArg);

            return new UploadMalfunction(null);
        }

        /**
         * The Arg is held by reference, so setters called on it after construction still affect
         * the payload built later.
         */
        public UploadMalfunction(UploadMalfunctionArg jsonData) {
            mArg = jsonData;
        }

        @Override
        public String getMethodName() {
            // The upload method is chosen per side with the same owner-side flag that picks the
            // serializer in getHttpRequestArgs.
            return isOwnerSide()?"SendReportRepair":"StaffSendMalfunction";
        }

        @Override
        public String getMethodDescription() {
            return isOwnerSide()?
                    "1、作用： 发送报事申请" +
                            "\n" +
                            "\n" +
                            "2、参数：" +
                            "\n" +
                            "JsonData{\n" +
                            "ReportRepairClassId：long 类别\n" +
                            "MaterialClassId：long 材料\n" +
                            "Content：string内容\n" +
                            "ImageUrlList：string图片路径组，每个路径以 , 隔开 没有传N/A\n" +
                            "VoiceUrlList：string音频路径组，每个以 , 隔开 没有传N/A\n" +
                            "Location：string\n" +
                            "FirstName：string\n" +
                            "LastName：string\n" +
                            "CompanyName：string\n" +
                            "ContactNumber：string\n" +
                            "userId：用户ID\n" +
                            "UserToken：密匙\n" +
                            "ClientType：\n" +
                            "Language：\n" +
                            "BuildingManagementId：long 所属楼栋 默认1\n" +
                            "AreaType：long 1. Private Area 2. Public Area 默认1\n" +
                            "PropertySource：string 房产代码 默认N/A\n" +
                            "Building：string 座\n" +
                            "Floor：string 楼层\n" +
                            "Unit：string 单位\n"
                    :
                    "1、作用;  // 提交报事\n" +
                    "\n" +
                    "2、参数;  //\n" +
                    "MalfunctionClassId;  //long 类别\n" +
                    "MaterialClassId;  //long 材料\n" +
                    "Content;  //string内容\n" +
                    "ImageUrlList;  //string图片路径组，每个路径以 , 隔开 没有传N/A\n" +
                    "VoiceUrlList;  //string音频路径组，每个以 , 隔开 没有传N/A\n" +
                    "Location;  //string\n" +
                    "FirstName;  //string\n" +
                    "LastName;  //string\n" +
                    "ContactNumber;  //string\n" +
                    "AreaType;  //long 1. Private Area 2. Public Area\n" +
                    "PropertySource;  //string 房产代码 当AreaType=1必须\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadMalfunctionArg> jsonSerializer;

            // Both serializers read the same Arg. They differ in the class key
            // (ReportRepairClassId or MalfunctionClassId), the user key (userId or UserId) and the
            // extra keys each one adds.
            if (isOwnerSide()){
                jsonSerializer = new JsonSerializer<UploadMalfunctionArg>() {
                    @Override
                    public JsonElement serialize(UploadMalfunctionArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject object = new JsonObject();
                        // Integer.valueOf turns the ID string into a JSON number. For example, a
                        // class ID of "17" is sent as 17, not as "17".
                        object.addProperty("ReportRepairClassId", Integer.valueOf(src.MalfunctionClass.getMalfunctionClassId()));
                        object.addProperty("MaterialClassId", Integer.valueOf(src.MaterialClass.getMaterialClassId()));
                        object.addProperty("Content", src.Content);
                        object.addProperty("ImageUrlList", src.getServerImagePathStr());
                        object.addProperty("VoiceUrlList", src.getServerVoicePath());
                        // Location is always the literal N/A in both payloads; nothing from the
                        // Arg is used for it.
                        object.addProperty("Location", "N/A");
                        object.addProperty("CompanyName", src.mCompanyName);
                        object.addProperty("FirstName", src.mFirstName);
                        object.addProperty("LastName", src.mLastName);
                        object.addProperty("ContactNumber", src.mContactNumber);
                        object.addProperty("userId", src.getUser().getUserId());
                        object.addProperty("UserToken", src.getUser().getUserToken());
                        object.addProperty("ClientType", 2);
                        // Language is read from the module's current mode at the moment of
                        // serialization, not stored in the Arg.
                        object.addProperty("Language", getLanguageId());
                        // BuildingManagementId is the fixed value 1, and only the owner payload
                        // sends it.
                        object.addProperty("BuildingManagementId", 1);
                        object.addProperty("AreaType", src.mAreaType);
                        // PropertySource, Building, Floor and Unit all come from mPropertyBean, so
                        // a null bean throws NullPointerException at this line.
                        object.addProperty("PropertySource", src.mPropertyBean.getPropertySource());
                        object.addProperty("Building", src.mPropertyBean.getBuilding());
                        object.addProperty("Floor", src.mPropertyBean.getFloor());
                        object.addProperty("Unit", src.mPropertyBean.getUnit());

                        return object;
                    }
                };
            }else {
                jsonSerializer = new JsonSerializer<UploadMalfunctionArg>() {
                    @Override
                    public JsonElement serialize(UploadMalfunctionArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject object = new JsonObject();
                        object.addProperty("MalfunctionClassId", Integer.valueOf(src.MalfunctionClass.getMalfunctionClassId()));
                        object.addProperty("MaterialClassId", Integer.valueOf(src.MaterialClass.getMaterialClassId()));
                        object.addProperty("Content", src.Content);
                        object.addProperty("ImageUrlList", src.getServerImagePathStr());
                        object.addProperty("VoiceUrlList", src.getServerVoicePath());
                        object.addProperty("Location", "N/A");
                        object.addProperty("CompanyName", src.mCompanyName);
                        object.addProperty("FirstName", src.mFirstName);
                        object.addProperty("LastName", src.mLastName);
                        object.addProperty("ContactNumber", src.mContactNumber);
                        object.addProperty("UserId", src.getUser().getUserId());
                        object.addProperty("UserToken", src.getUser().getUserToken());
                        object.addProperty("ClientType", 2);
                        object.addProperty("Language", getLanguageId());
                        // The staff payload adds the header keys after the report keys. Of the
                        // location data it sends only AreaType and PropertySource.
                        object.addProperty("MasterSecret", getMasterSecret());
                        object.addProperty("Version", "1.0.0");
                        object.addProperty("DeviceInfo",getDeviceInfoStr());
                        object.addProperty("AreaType", src.mAreaType);
                        object.addProperty("PropertySource", src.mPropertyBean.getPropertySource());
                        return object;
                    }
                };
            }

            Gson gson = new GsonBuilder().registerTypeAdapter(
                    UploadMalfunctionArg.class, jsonSerializer).serializeNulls().create();

            String InSQL = gson.toJson(mArg);
            RequestArg JsonData = new RequestArg("JsonData", InSQL);

            return new RequestArg[]{JsonData};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /*--获取报事申请列表(批量)--*/
    public static class GetMalfunctionMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        public UserInterface mUser;
        /**
         * GetMultiMalfunctionList.getInstance sets this from its Locale. The field is public, so a
         * caller that skips getInstance must set it itself or send "Language":null.
         */
        public Integer mLanguageId;
        /**
         * Only the staff payload reads this, sending it as AppStaffRole. It is null until
         * setAppStaffRole is called.
         */
        private String mAppStaffRole;
        /**
         * Only the staff payload reads this, sending it as SearchStatus. As an int it is 0 when
         * setSearchStatus was never called.
         */
        private int mSearchStatus;

        public void setAppStaffRole(String appStaffRole) {
            mAppStaffRole = appStaffRole;
        }

        public void setSearchStatus(int searchStatus) {
            this.mSearchStatus = searchStatus;
        }

        public String getAppStaffRole() {

            return mAppStaffRole;
        }

        public int getSearchStatus() {
            return mSearchStatus;
        }

        public GetMalfunctionMultiListArg(UserInterface user) {
            mUser = user;
        }

    }

    /**
     * The page number and the start tag live in MutiPageRequester. This class adds only the
     * payload, reading that state through getPage and getStartTag each time the arguments are
     * built.
     */
    public static class GetMultiMalfunctionList extends MutiPageRequester implements HttpRequestableV2 {
        private GetMalfunctionMultiListArg mArg;

        public GetMultiMalfunctionList(
                String currentServerTime,
                int page,
                GetMalfunctionMultiListArg buzObjMultiListArg) {

            // The base constructor takes the page first and the start tag second, which is the
            // reverse of this constructor's parameter order.
            super(page, currentServerTime);

            mArg = buzObjMultiListArg;
        }

        public static MutiPageRequester getInstance(
                GetMalfunctionMultiListArg buzObjMultiListArg,
                Locale languageMode) {
            // This fixed literal is the start tag for the first page. It does not come from the
            // device clock, so every fresh list request starts with the same value.
            String currentServerTime = "2015-08-01T00:00:00";

            // The language ID is written into the shared Arg, just as in
            // GetMalfunctionDetail.newInstance.
            buzObjMultiListArg.mLanguageId = getLanguageId(languageMode);

            // Every instance made by this factory starts at page 1.
            return new GetMultiMalfunctionList(currentServerTime, 1, buzObjMultiListArg);
        }

        @Override
        public String getMethodName() {
            return isOwnerSide()? "GetReportRepairList" : "StaffGetMalfunctionList";
        }

        @Override
        public String getMethodDescription() {
            return isOwnerSide()?
                    "1、作用：获取报事申请列表\n" +
                    "\n" +
                    "     2、参数：\n" +
                    "     JsonData{\n" +
                    "     CurrentServertime：datetime当前服务器时间，当page>1时此值为第一页第一条的返回值，第一页请传客户端当前时间\n" +
                    "     page：long页数 从1开始\n" +
                    "     userId：long用户ID\n" +
                    "     UserToken：string密匙\n" +
                    "     ClientType：\n" +
                    "     Language： "
                    :
                    "1、作用;  // 獲取报事列表\n" +
                    "\n" +
                    "2、参数;  //\n" +
                    "JsonData{\n" +
                    "MasterSecret;  //\n" +
                    "Version;  //\n" +
                    "DeviceInfo;  //\n" +
                    "ClientType;  //\n" +
                    "Language;  //\n" +
                    "UserId;  //\n" +
                    "UserToken;  //\n" +
                    "CurrentServerTime;  //\n" +
                    "page;  //\n" +
                    "AppStaffRole;  //long  1,Help Desk|2,T CRM|3,Patrol Staff|4,Building Attendant|5,Assistant Building Mgr|6,Building Admin|7,Junior Eng|8,Supervisor|9,Assistant Chief Eng\n" +
                    "SearchStatus;  //long 1.Submited 2.Assigned（1、4、5、6、7、9） 3.Processing（1、2、3、4、5、6、7、8、9）4.To check Pass（4、5、6、7、8、9） 5.To Follow up（1、2、3、4、5、6、7、8、9） 6.Completed（1、2、3、4、5、6、7、8、9） 7.Cancelled（1、3、4、5、6、9）\n" +
                    "SearchType;  //long 0.全部\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetMalfunctionMultiListArg> jsonSerializer;

            if (isOwnerSide()){
                jsonSerializer = new JsonSerializer<GetMalfunctionMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject object = new JsonObject();
                        // The owner key is CurrentServertime with a lowercase t, while the staff
                        // key is CurrentServerTime. The two branches spell the time key
                        // differently.
                        object.addProperty("CurrentServertime", getStartTag());
                        // The page and start tag sent are the ones the base requester holds at the
                        // moment getHttpRequestArgs runs, not the ones from construction.
                        object.addProperty("page", getPage());
                        object.addProperty("userId", src.mUser.getUserId());
                        object.addProperty("UserToken", src.mUser.getUserToken());
                        object.addProperty("ClientType", 2);
                        object.addProperty("Language", src.mLanguageId);

                        return object;
                    }
                };
            }else {
                jsonSerializer = new JsonSerializer<GetMalfunctionMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject object = new JsonObject();
                        object.addProperty("MasterSecret", getMasterSecret());
                        object.addProperty("Version", "1.0.0");
                        object.addProperty("DeviceInfo",getDeviceInfoStr());
                        object.addProperty("CurrentServerTime", getStartTag());
                        object.addProperty("page", getPage());
                        object.addProperty("UserId", src.mUser.getUserId());
                        object.addProperty("UserToken", src.mUser.getUserToken());
                        object.addProperty("ClientType", 2);
                        object.addProperty("Language", src.mLanguageId);
                        // AppStaffRole and SearchStatus come from the Arg's getters. A null role
                        // is sent as an explicit null, and an unset status is sent as 0.
                        object.addProperty("AppStaffRole", src.getAppStaffRole());
                        object.addProperty("SearchStatus", src.getSearchStatus());
                        // SearchType is the fixed value 0 on every staff list request.
                        object.addProperty("SearchType", 0);

                        return object;
                    }
                };
            }


            Gson gson = new GsonBuilder().registerTypeAdapter(
                    GetMalfunctionMultiListArg.class, jsonSerializer).serializeNulls().create();

            String JsonData = gson.toJson(mArg);

            RequestArg requestArg = new RequestArg("JsonData", JsonData);
            return new RequestArg[]{requestArg};
        }

        @Override
        public String getTypeTag() {
            // This text describes the reply fields and is the same text for both sides.
            return "ReportRepairId：long 執漏單ID\n" +
                    "Building：string 座\n" +
                    "Floor：string 樓層\n" +
                    "Unit：string 單位\n" +
                    "ReportRepairType：long 1.普通（一线） 2.非普通（二线）\n" +
                    "AreaType：long 1.Private 2.Public\n" +
                    "PropertyCode：string 房产名称\n" +
                    "PropertySource：string 房产代码 \n" +
                    "ReportRepairTypeId：long 所属一级\n" +
                    "ReportRepairTypeName：string 一级名称\n" +
                    "ReportRepairClassId：long 所属二级\n" +
                    "ReportRepairClassName：string 二级名称\n" +
                    "MaterialClassId：long 所属材料\n" +
                    "MaterialClassName：string 材料名称\n" +
                    "TypeReportRepairClassId：long 所属类型\n" +
                    "TypeReportRepairClassName：string 类型名称\n" +
                    "UserId：long 所属报事人\n" +
                    "ReportRepairNo：string 单号\n" +
                    "Location：string 位置\n" +
                    "FirstName：string\n" +
                    "LastName：string\n" +
                    "CompanyName：string\n" +
                    "ContactNumber：string 联系电话\n" +
                    "Remark：string 报事描述\n" +
                    "Status：long 状态： 0.已取消 1.已提交 2.已派单 3.处理中 4.处理中待提交费用 5.已处理待验收 6.已处理待评价 7.已关闭\n" +
                    "Priority：string\n" +
                    "RequestPosition：string\n" +
                    "RequestSection：string\n" +
                    "IssuedByUserId：long 所属接单人\n" +
                    "IssuedRemark：string 接单人备注\n" +
                    "WorkUserId：string 所属工人\n" +
                    "ChargeItem：long 1.Material 2.Labor\n" +
                    "LaborCost：decimal 人工费单价 当ChargeItem=1存在\n" +
                    "LaborCostAmount：int 数量当ChargeItem=1存在\n" +
                    "MaterialCost：decimal 当ChargeItem=2存在\n" +

                    "FollowUpType：long跟进类型0.无1.用户确认 2.职员确认\n" +
                    "FollowUpUserId：long 所属跟进人\n" +
                    "FollowUpResult：long 跟进结果 0.无1.成功 2.失败\n" +
                    "FollowUpRemark：string 失败原因\n" +
                    "SourceType：long 来源1.一般 2.客服\n" +
                    "InformedABM：long  0.无 1.是 2.已处理\n" +
                    "InformedBAtt：long  0.无 1.是 2.已处理\n" +
                    "CancelType：long  0.无1.报事人取消 2.职员取消\n" +
                    "Signature：string 签名\n" +
                    "CurrentServerTime：datetime 服务器当前时间\n" +
                    "AddTime：datetime 申请时间\n" +
                    "\n" +
                    "ScoreDetails：string 评论内容\n" +
                    "ScoreTime：datetime 评论时间\n" +
                    "\n" +
                    "CancelTime：datetime 取消时间\n" +
                    "CancelUserFirstName：string 取消人姓\n" +
                    "CancelUserLastName：string 取消人名\n" +
                    "AssignmentJuniorEngTime：datetime 派单给Junior Eng时间\n" +
                    "AssignmentWorkTime：datetime 派单给工人时间\n" +
                    "ProcessingTime：datetime 工人处理时间\n" +
                    "\n" +
                    "ReportRepairImage：报事图片\n" +
                    "{\n" +
                    "ImageUrl：string 图片地址\n" +
                    "}\n" +
                    "ReportRepairVoice：报事语音\n" +
                    "{\n" +
                    "VoiceUrl：string 语音地址\n" +
                    "}\n";
        }
    }

    /**
     * 上传文件
     * */
    public static class UploadFileByUser extends MultiImageInterfaces.UploadImageRequestable implements HttpRequestableV2{
        /**
         * The upload type is sent as UploadType by both branches, passed through unchanged.
         */
        private int UploadType;
        private UserInterface mUser;
        /**
         * Only the owner branch turns this Locale into a Language value. The staff branch reads
         * the module's current mode instead.
         */
        private Locale mLanguageMode;

        public UploadFileByUser(UserInterface user,
                                int type,
                                String currentFileName,
                                byte[] currentFilBytes,
                                Locale languageMode){
            super(currentFileName, currentFilBytes);

            mUser = user;
            UploadType = type;
            mLanguageMode = languageMode;
        }

        @Override
        public String getMethodName() {
            return isOwnerSide()? "UploadFileByUser" : "StaffUploadFile";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            RequestArg[] requestArgs;
            // The owner side sends every value, including the raw bytes, as a separate flat form
            // argument. The staff side sends one JsonData string plus the bytes.
            if (isOwnerSide()){
                // The variable is named JsonData, but it holds the UploadType form argument.
                RequestArg JsonData = new RequestArg("UploadType", UploadType);
                RequestArg currentFileBytes = new RequestArg("currentFileBytes", getImageFileBytes());
                RequestArg currentFileName = new RequestArg("currentFileName", getImageFileName());
                RequestArg userId = new RequestArg("userId", mUser.getUserId());
                RequestArg UserToken = new RequestArg("UserToken", mUser.getUserToken());
                RequestArg ClientType = new RequestArg("ClientType", 2);
                RequestArg Language = new RequestArg("Language", getLanguageId(mLanguageMode));

                requestArgs = new RequestArg[]{
                                JsonData,
                                currentFileBytes,
                                currentFileName,
                                userId,
                                UserToken,
                                ClientType,
                                Language};
            }else {
                JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                    @Override
                    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject object = new JsonObject();
                        object.addProperty("MasterSecret",getMasterSecret());
                        object.addProperty("Version", "1.0.0");
                        object.addProperty("DeviceInfo", getDeviceInfoStr());
                        object.addProperty("ClientType",2);
                        object.addProperty("Language", getLanguageId());
                        object.addProperty("UserToken",mUser.getUserToken());
                        object.addProperty("UserId",mUser.getUserId());
                        object.addProperty("CurrentFileName",getImageFileName());
                        object.addProperty("UploadType",UploadType);

                        return object;
                    }
                };

                Gson gson = new GsonBuilder().registerTypeAdapter(
                        String.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create();

                // The empty string only triggers the String serializer registered above. That
                // serializer ignores its input and builds the whole object from this instance's
                // fields.
                String requestParam = gson.toJson("");

                RequestArg JsonData = new RequestArg("JsonData", requestParam);
                RequestArg currentFileBytes = new RequestArg("currentFileBytes", getImageFileBytes());

                 // The order is JsonData then currentFileBytes, the same as in UserUploadFile.
                 requestArgs = new RequestArg[]{JsonData,currentFileBytes};
            }
            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return null;
        }
    }


    /*--完成处理--*/
    /*3、对报事作出处理 MalfunctionId;  //long 报事单ID
                      DoType;  //long 详见报事总DoType
                      */
    //完成处理
    public static class ChargeArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        /**
         * The ID is set only by the constructor and is sent as MalfunctionId.
         */
        private final String mMalfunctionId;//MalfunctionId;  //long 报事单ID
        private UserInterface mUser;//UserId UserToken 用户编号 用户令牌
        /**
         * DoType is sent exactly as set. It is null unless setDoType is called, and a null is
         * written as "DoType":null.
         */
        private String  mDoType;//DoType;  // 9.结束工作 10.提交费用（注意签名、一线单直接到已处理待评价）
        /**
         * The path is sent unchanged as Signature. If it was never set, the payload carries
         * "Signature":null.
         */
        private String mSignaturePath;//签名图片地址
        /**
         * This flag chooses ChargeItem: true, the default, sends 1 and false sends 2.
         */
        private boolean mMaterialOrLabor = true;//true材料 false人工
        /**
         * This filler is written into every payload key that Charge does not fill from its own
         * data.
         */
        private String mDefault = "N/A";
        //10.提交费用
        private String mLaborCost = "0"; //decimal 人工费单价
        /**
         * LaborCost and LaborCostAmount default to the string 0 and are sent as JSON strings, not
         * numbers, whatever value is set.
         */
        private String LaborCostAmount = "0"; //int 数量
        private ArrayList<MaterialsBean> mMaterialsBeen;//WorkMaterialIdList;  // WorkMaterialId|Price|Amount|OtherRemark  注意OtherRemark默认N/A，当DoType=10必须

        public ChargeArg(String repairRequestId) {
            mMalfunctionId = repairRequestId;
            // The list is created here, so adding, deleting, joining and summing all work before
            // any setter is called.
            mMaterialsBeen = new ArrayList<>();
        }

        /**
         * Builds id|price|amount|remark for each material and joins the entries with commas; an
         * empty remark becomes N/A. For example, material 5 at 12.50 with amount 3 and no remark,
         * then material 8 at 4.00 with amount 2 and remark pipe, gives
         * 5|12.50|3|N/A,8|4.00|2|pipe. An empty list gives an empty string.
         */
        public String getWorkMaterialIdList() {

            StringBuilder builder = new StringBuilder();

            if (mMaterialsBeen != null){
                for (int i = 0;i<mMaterialsBeen.size();i++){
                    MaterialsBean materialsBean = mMaterialsBeen.get(i);
                    // Each bean needs a category with a non-null price. Otherwise a
                    // NullPointerException stops both this join and getTotalMaterial.
                    MaterialsCategoryBean materialsCategoryBean = materialsBean.getMaterialsCategoryBean();
                    String materialsId = materialsCategoryBean.getWorkMaterialId();
                    builder.append(materialsId)
                            .append("|")
                            .append(materialsCategoryBean.getPrice().toString())
                            .append("|")
                            .append(materialsBean.getAmount())
                            .append("|")
                            .append(TextUtils.isEmpty(materialsBean.getOtherRemark())?"N/A":materialsBean.getOtherRemark());
                    // A comma follows every entry, including the last one, and the check below
                    // removes that trailing comma.
                    builder.append(",");
                }
            }

            String result = builder.toString();

            // The strip runs only when something was appended, so an empty list never reaches
            // substring(0, -1).
            if (!TextUtils.isEmpty(result)){
                result = result.substring(0,result.length()-1);
            }

            return result;
        }

        public void setLaborCost(String laborCost) {
            mLaborCost = laborCost;
        }

        public void setLaborCostAmount(String laborCostAmount) {
            LaborCostAmount = laborCostAmount;
        }

        public void setDoType(String doType) {
            mDoType = doType;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public ArrayList<MaterialsBean> getMaterialsBeen() {
            return mMaterialsBeen;
        }

        /**
         * Returns null for a position out of range instead of throwing, because the exception from
         * get is caught and dropped.
         */
        public MaterialsBean getMaterialsBean8Position(int position) {
            MaterialsBean materialsBean = null;
            try {
                materialsBean = mMaterialsBeen.get(position);
            }catch (Exception e){}

            return materialsBean;
        }

        /**
         * Returns 0 if reading the size throws.
         */
        public int getMaterialsBeanListSize() {
            int size = 0;
            try {
                size = mMaterialsBeen.size();
            }catch (Exception e){}

            return size;
        }

        public void addMaterials(MaterialsBean materialsBeen) {
            mMaterialsBeen.add(materialsBeen);
        }

        /**
         * This uses the int overload of remove, so it removes by index. A bad index throws
         * IndexOutOfBoundsException, unlike getMaterialsBean8Position.
         */
        public void deleteMaterials(int position) {
            mMaterialsBeen.remove(position);
        }

        /**
         * Sums price times amount over every material. For example, 12.50 × 3 = 37.50 and 4.00 × 2
         * = 8.00, giving 45.50. An empty list returns 0. Labor cost is not part of this total, and
         * it is not sent in the payload.
         */
        public BigDecimal getTotalMaterial(){
            BigDecimal bigDecimal= new BigDecimal(0);
            for (MaterialsBean materialsBean:mMaterialsBeen){
                BigDecimal total = materialsBean.getMaterialsCategoryBean().getPrice().multiply(new BigDecimal(materialsBean.getAmount()));
                bigDecimal = bigDecimal.add(total);
            }

            return bigDecimal;
        }

        public void setMaterialOrLabor(boolean materialOrLabor) {
            mMaterialOrLabor = materialOrLabor;
        }

        public boolean isMaterialOrLabor() {
            return mMaterialOrLabor;
        }

        public void setSignaturePath(String mSignaturePath) {
            this.mSignaturePath = mSignaturePath;
        }

        public String getSignaturePath() {
            return mSignaturePath;
        }
    }

    /**
     * Builds a StaffUpdateMalfunction payload whose cost keys come from ChargeArg. Every other
     * optional key is the N/A filler.
     */
    public static class Charge implements HttpRequestable {
        private ChargeArg mArg;

        public Charge(ChargeArg  arg){
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            // This is the same server method as EditMalfunction and the staff side of
            // UpdateMalfunction. The payloads differ in DoType and in which keys carry real
            // values.
            return "StaffUpdateMalfunction";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<ChargeArg> jsonSerializer = new JsonSerializer<ChargeArg>() {
                @Override
                public JsonElement serialize(ChargeArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();

                    object.addProperty("MasterSecret", getMasterSecret());
                    object.addProperty("Version", "1.0.0");
                    object.addProperty("DeviceInfo",getDeviceInfoStr());
                    object.addProperty("ClientType",2);
                    object.addProperty("Language",getLanguageId());

                    // The constructor takes no user, so setUser must be called first; a null mUser
                    // throws NullPointerException here.
                    object.addProperty("UserToken", src.mUser.getUserToken());
                    object.addProperty("UserId", src.mUser.getUserId());
                    object.addProperty("MalfunctionId", src.mMalfunctionId);
                    // DoType is sent here as the string from ChargeArg, while EditMalfunction
                    // sends an int.
                    object.addProperty("DoType", src.mDoType);

                    //默认
                    object.addProperty("Priority", src.mDefault);
                    object.addProperty("RequestPosition", src.mDefault);
                    object.addProperty("RequestSection", src.mDefault);
                    object.addProperty("IssuedRemark", src.mDefault);
                    object.addProperty("AssignmentUserId", src.mDefault);
                    object.addProperty("ScoreClassIdList", src.mDefault);
                    object.addProperty("ScoreDetails", src.mDefault);
                    object.addProperty("FollowUpRemark", src.mDefault);
                    object.addProperty("WorkRemark", src.mDefault);
                    object.addProperty("CauseOfProblem", src.mDefault);
                    object.addProperty("CorrectiveAction", src.mDefault);
                    object.addProperty("InformedTenant",src.mDefault);
                    object.addProperty("InformedTenantRemark",src.mDefault);
                    object.addProperty("Description",src.mDefault);
                    object.addProperty("ImageUrlList",src.mDefault);
                    object.addProperty("BAttUserId",src.mDefault);

                    //10.提交费用
                    if (src.mMaterialOrLabor){
                        // ChargeItem is sent as the number 1 for materials and 2 otherwise.
                        object.addProperty("ChargeItem",1);
                    }else {
                        object.addProperty("ChargeItem",2);
                    }
                    // The material list is sent whatever ChargeItem is. An empty list sends an
                    // empty string rather than N/A.
                    object.addProperty("WorkMaterialIdList",src.getWorkMaterialIdList());
                    object.addProperty("LaborCost",src.mLaborCost);//decimal 当DoType=10必须
                    object.addProperty("LaborCostAmount",src.LaborCostAmount);//int 当DoType=10必须
                    object.addProperty("Signature",src.mSignaturePath);//当DoType=10必须


                    return object;
                }
            };

            // disableHtmlEscaping keeps the | separators and any =, & or ' in paths or remarks
            // literal in the JSON text.
            Gson gson = new GsonBuilder().registerTypeAdapter(
                    ChargeArg.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create();

            String InSQL = gson.toJson(mArg);

            RequestArg JsonData = new RequestArg("JsonData", InSQL);

            return new RequestArg[]{JsonData};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /*--编辑接单--*/
    /*3、对报事作出处理 MalfunctionId;  //long 报事单ID
     * DoType;  //long 详见报事总DoType
     */
    //编辑接单
    public static class EditMalfunctionArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        /**
         * Set once in the constructor and sent as MalfunctionId.
         */
        private final String MalfunctionId;//MalfunctionId;  //long 报事单ID
        /**
         * Compared with the string "6" to choose the assignee. Null, empty and every other value
         * take the same path as each other.
         */
        private String mRoleId;
        private UserInterface mUser;//UserId UserToken 用户编号 用户令牌
        /**
         * Fixed at 2 with no setter, and sent as a JSON number.
         */
        private int DoType = 2;// DoType;  // 2.派单
        private String  JuniorEngUserId;
        private String SupervisorUserId;
        /**
         * These are the candidate assignees. Only the one chosen by mRoleId and the flag below is
         * read, and its user ID must be a numeric string that fits in an int.
         */
        private MalfunctionStaffBean mJuniorEng;
        private MalfunctionStaffBean mTechnicianInCrm;
        private MalfunctionStaffBean mBuildingAdmin;
        /**
         * When mRoleId is not "6", true (the default) sends mTechnicianInCrm's user ID and false
         * sends mBuildingAdmin's.
         */
        private boolean mAssign2TechnicianInCrmOrNot = true;//派发给TCRM还是BA

        public void setRoleId(String mRoleId) {
            this.mRoleId = mRoleId;
        }

        public MalfunctionStaffBean getJuniorEng() {
            return mJuniorEng;
        }

        public void setJuniorEng(MalfunctionStaffBean mJuniorEng) {
            this.mJuniorEng = mJuniorEng;
        }

        /**
         * Each bean contributes its getStrKey value. All three must be set before serialization,
         * or the serializer throws NullPointerException.
         */
        private SearchTypeBean mPriority;
        private SearchTypeBean mRequestPosition;
        private SearchTypeBean mRequestSection;
        /**
         * Sent as IssuedRemark. A null value is written as "IssuedRemark":null.
         */
        private String mDetails;//IssuedRemark;  //string 接单人备注 当DoType=2必须
        private String mDefault = "N/A";

        public EditMalfunctionArg(String repairRequestId) {
            MalfunctionId = repairRequestId;
        }

        public void setUser(UserInterface user){
            mUser = user;
        }

        public SearchTypeBean getPriority() {
            return mPriority;
        }

        public SearchTypeBean getRequestPosition() {
            return mRequestPosition;
        }

        public SearchTypeBean getRequestSection() {
            return mRequestSection;
        }

        public void setPriority(SearchTypeBean mPriority) {
            this.mPriority = mPriority;
        }

        public void setRequestPosition(SearchTypeBean mRequestPosition) {
            this.mRequestPosition = mRequestPosition;
        }

        public void setRequestSection(SearchTypeBean mRequestSection) {
            this.mRequestSection = mRequestSection;
        }

        public boolean isAssign2TechnicianInCrmOrNot() {
            return mAssign2TechnicianInCrmOrNot;
        }

        public void setAssign2TechnicianInCrmOrNot(boolean newState) {
            mAssign2TechnicianInCrmOrNot = newState;
        }

        public String getDetails() {
            return mDetails;
        }

        public void setDetails(String mDetails) {
            this.mDetails = mDetails;
        }

        public MalfunctionStaffBean getTechnicianInCrm() {
            return mTechnicianInCrm;
        }

        public MalfunctionStaffBean getBuildingAdmin() {
            return mBuildingAdmin;
        }

        public String getJuniorEngUserId() {
            return JuniorEngUserId;
        }

        public String getSupervisorUserId() {
            return SupervisorUserId;
        }

        public void setTechnicianInCrm(MalfunctionStaffBean mTechnicianInCrm) {
            this.mTechnicianInCrm = mTechnicianInCrm;
        }

        public void setBuildingAdmin(MalfunctionStaffBean mBuildingAdmin) {
            this.mBuildingAdmin = mBuildingAdmin;
        }

        public String getMalfunctionId() {
            return MalfunctionId;
        }

        public void setJuniorEngUserId(String juniorEngUserId) {
            JuniorEngUserId = juniorEngUserId;
        }

        public void setSupervisorUserId(String supervisorUserId) {
            SupervisorUserId = supervisorUserId;
        }
    }

    public static class EditMalfunction implements HttpRequestableV2 {
        private EditMalfunctionArg mArg;

        public EditMalfunction(EditMalfunctionArg  arg){
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "StaffUpdateMalfunction";
        }

        @Override
        public String getMethodDescription() {
            return "1、作用： 更新报事单\n"+
                    "\n2、参数：\nJsonData{\nMasterSecret：\nVersion：\nDeviceInfo：\nClientType：\nLanguage：" +
                    "\nUserToken：\nUserId：\nMalfunctionId：long 报事单ID\nDoType：long 1.取消 2.HD/BA/JE派单（注意一线单派给BA时要取消当前单新开一张二线单） 3.撤回 4.HD回访成功" +
                    " 5.HD回访失败 6.处理（同时添加一条开始工单记录） 7.添加工单记录 8.继续工作 9.结束工作 10.提交费用（注意签名、一线单直接到已处理待评价） " +
                    "11.Inform ABM 12.HD Remarks 13.Inform BA 14.Complete Inspection 15.Upload Info 16.Check Failed 17.Check Pass" +
                    "\n\nPriority：string 当DoType=2必须\nRequestPosition：string 当DoType=2必须\nRequestSection：string 当DoType=2必须\n" +
                    "IssuedRemark：string 接单人备注 当DoType=2必须\nAssignmentUserId：long 被指派人 当DoType=2必须\n";



        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditMalfunctionArg> jsonSerializer = new JsonSerializer<EditMalfunctionArg>() {
                @Override
                public JsonElement serialize(EditMalfunctionArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();

                    object.addProperty("MasterSecret", getMasterSecret());
                    object.addProperty("Version", "1.0.0");
                    object.addProperty("DeviceInfo",getDeviceInfoStr());
                    object.addProperty("ClientType",2);
                    object.addProperty("Language",getLanguageId());

                    object.addProperty("UserToken", src.mUser.getUserToken());
                    object.addProperty("UserId", src.mUser.getUserId());
                    object.addProperty("MalfunctionId", src.MalfunctionId);
                    object.addProperty("DoType", src.DoType);

                    //2.HD编辑
                    object.addProperty("Priority", src.mPriority.getStrKey());
                    object.addProperty("RequestPosition", src.mRequestPosition.getStrKey());
                    object.addProperty("RequestSection", src.mRequestSection.getStrKey());
                    object.addProperty("IssuedRemark", src.mDetails);
                    // Chooses the assignee. For example, mRoleId "6" with a mJuniorEng user ID of
                    // "42" sends AssignmentUserId 42. mRoleId "3" or null with the flag true sends
                    // mTechnicianInCrm's ID, and with the flag false it sends mBuildingAdmin's ID.
                    if (!TextUtils.isEmpty(src.mRoleId)) {
                        if (src.mRoleId.equals("6")) {
                            // Integer.valueOf makes the ID a JSON number. A null or non-numeric ID
                            // throws NumberFormatException and no payload is built.
                            object.addProperty("AssignmentUserId", Integer.valueOf(src.mJuniorEng.getUserId()));
                        } else {
                            if (src.isAssign2TechnicianInCrmOrNot()) {
                                object.addProperty("AssignmentUserId", Integer.valueOf(src.mTechnicianInCrm.getUserId()));
                            } else {
                                object.addProperty("AssignmentUserId", Integer.valueOf(src.mBuildingAdmin.getUserId()));
                            }
                        }
                    }else {
                        // This is the same choice as the branch for roles other than "6" above.
                        if (src.isAssign2TechnicianInCrmOrNot()) {
                            object.addProperty("AssignmentUserId", Integer.valueOf(src.mTechnicianInCrm.getUserId()));
                        } else {
                            object.addProperty("AssignmentUserId", Integer.valueOf(src.mBuildingAdmin.getUserId()));
                        }
                    }

                    //默认
                    object.addProperty("ScoreClassIdList", src.mDefault);
                    object.addProperty("ScoreDetails", src.mDefault);
                    object.addProperty("FollowUpRemark", src.mDefault);
                    object.addProperty("WorkRemark", src.mDefault);
                    object.addProperty("CauseOfProblem", src.mDefault);
                    object.addProperty("CorrectiveAction", src.mDefault);

                    //10.提交费用
                    object.addProperty("ChargeItem",src.mDefault);
                    // The cost keys, ChargeItem included, are all the N/A string here, so this
                    // payload carries no cost data.
                    object.addProperty("WorkMaterialIdList",src.mDefault);
                    object.addProperty("LaborCost",src.mDefault);//decimal 当DoType=10必须
                    object.addProperty("LaborCostAmount",src.mDefault);//int 当DoType=10必须
                    object.addProperty("Signature",src.mDefault);//当DoType=10必须

                    object.addProperty("InformedTenant",src.mDefault);
                    object.addProperty("InformedTenantRemark",src.mDefault);
                    object.addProperty("Description",src.mDefault);
                    object.addProperty("ImageUrlList",src.mDefault);

                    // OtherRemark and BAttUserId close this payload. Charge sends BAttUserId but
                    // not OtherRemark.
                    object.addProperty("OtherRemark",src.mDefault);
                    object.addProperty("BAttUserId",src.mDefault);

                    return object;
                }
            };

            // A new Gson is built on every call, with HTML escaping off and nulls kept, so a null
            // IssuedRemark appears as an explicit null.
            Gson gson = new GsonBuilder().registerTypeAdapter(
                    EditMalfunctionArg.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create();

            String InSQL = gson.toJson(mArg);

            RequestArg JsonData = new RequestArg("JsonData", InSQL);

            return new RequestArg[]{JsonData};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /*--更新报事单--*/
    public static class UpdateMalfunctionArg implements BaseBuzObjDataManager.ModifyBuzObjArg {


        /**
         * Set only by the constructor and sent as MalfunctionId by both serializers.
         */
        private final String MalfunctionId;//MalfunctionId;  //long 报事单ID
        private UserInterface mUser;//UserId UserToken 用户编号 用户令牌
        /**
         * DoType is sent as given. The staff serializer writes every other field whatever DoType
         * is, so the caller decides which fields hold real values.
         */
        private String  DoType;
        /**
         * Sent unchanged by both serializers, and null if never set.
         */
        private String ScoreClassIdList;//ScoreClassId|Score,ScoreClassId|Score  当DoType=2必须
        /**
         * The N/A default means both payloads send N/A rather than null when no score details are
         * set.
         */
        private String ScoreDetails = "N/A";//评价内容 默认N/A 当DoType=2必须
        private String Priority;
        private String RequestPosition;
        private String RequestSection;
        private String IssuedRemark;//接单人备注 当DoType=2必须
        private String AssignmentUserId;//被指派人 当DoType=2必须
        private String FollowUpRemark;//回访失败原因当DoType=5必须
        private String WorkRemark;//工作内容
        private String CauseOfProblem;
        private String CorrectiveAction;
        private String ChargeItem;//1.Material 2.Labor
        /**
         * This default and the ones for LaborCost, LaborCostAmount and Signature mean the staff
         * payload carries N/A, 0, 0 and N/A for the cost keys when they are not set.
         */
        private String WorkMaterialIdList = "N/A";//默认N/A，当DoType=10必须
        private String LaborCost="0";//人工费单价 默认0，当DoType=10必须
        private String LaborCostAmount="0";//数量 默认0，当DoType=10必须
        /**
         * Sent as ImageUrlList by the staff serializer only. It is null when not set, unlike
         * UploadMalfunctionArg's N/A default.
         */
        private String mServerImagePathStr;
        private String Signature = "N/A";//默认N/A，当DoType=10必须
        /**
         * LocalSignature and the local bitmap list are not written to any payload; only Signature
         * and mServerImagePathStr are.
         */
        private String LocalSignature;//签名图片地址
        /**
         * A primitive boolean, so the staff payload always carries InformedTenant as true or
         * false, never null.
         */
        private boolean InformedTenant;//true是 当DoType=11必须
        private String InformedTenantRemark;//当DoType=11必须
        private String Description;//DoType=15
        private ArrayList<String> mLocalBitmapPathList;

        /**
         * The N/A default is sent by the staff serializer only; the owner payload has no
         * OtherRemark key.
         */
        private String OtherRemark = "N/A";
        private String BAttUserId;

        public UpdateMalfunctionArg(String repairRequestId) {
            MalfunctionId = repairRequestId;
        }

        public void setDoType(String doType) {
            DoType = doType;
        }

        public void setScoreClassIdList(String scoreClassIdList) {
            ScoreClassIdList = scoreClassIdList;
        }

        public void setScoreDetails(String scoreDetails) {
            ScoreDetails = scoreDetails;
        }

        public String getDoType() {
            return DoType;
        }

        public String getScoreClassIdList() {
            return ScoreClassIdList;
        }

        public String getScoreDetails() {
            return ScoreDetails;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }

        public String getMalfunctionId() {
            return MalfunctionId;
        }

        public String getOtherRemark() {
            return OtherRemark;
        }

        public void setOtherRemark(String OtherRemark) {
             this.OtherRemark=OtherRemark;
        }

        public boolean isInformedTenant() {
            return InformedTenant;
        }

        public String getBAttUserId() {
            return BAttUserId;
        }

        public void setBAttUserId(String BAttUserId) {
            this.BAttUserId=BAttUserId;
        }

        public void setPriority(String strKey) {
            Priority = strKey;
        }

        public void setRequestPosition(String strKey) {
            RequestPosition = strKey;
        }

        public void setRequestSection(String strKey) {
            RequestSection = strKey;
        }

        public void setIssuedRemark(String issuedRemark) {
            IssuedRemark = issuedRemark;
        }

        public void setAssignmentUserId(String assignmentUserId) {
            AssignmentUserId = assignmentUserId;
        }

        public void setFollowUpRemark(String followUpRemark) {
            FollowUpRemark = followUpRemark;
        }

        public void setWorkRemark(String workRemark) {
            WorkRemark = workRemark;
        }

        public void setCauseOfProblem(String causeOfProblem) {
            CauseOfProblem = causeOfProblem;
        }

        public void setCorrectiveAction(String correctiveAction) {
            CorrectiveAction = correctiveAction;
        }

        public void setChargeItem(String chargeItem) {
            ChargeItem = chargeItem;
        }

        public void setWorkMaterialIdList(String workMaterialIdList) {
            WorkMaterialIdList = workMaterialIdList;
        }

        public void setLaborCost(String laborCost) {
            LaborCost = laborCost;
        }

        public void setLaborCostAmount(String laborCostAmount) {
            LaborCostAmount = laborCostAmount;
        }

        public void setLocalSignature(String localSignature) {
            LocalSignature = localSignature;
        }

        public void setInformedTenant(boolean informedTenant) {
            InformedTenant = informedTenant;
        }

        public void setInformedTenantRemark(String informedTenantRemark) {
            InformedTenantRemark = informedTenantRemark;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getPriority() {
            return Priority;
        }

        public String getRequestPosition() {
            return RequestPosition;
        }

        public String getRequestSection() {
            return RequestSection;
        }

        public String getIssuedRemark() {
            return IssuedRemark;
        }

        public String getAssignmentUserId() {
            return AssignmentUserId;
        }

        public String getFollowUpRemark() {
            return FollowUpRemark;
        }

        public String getWorkRemark() {
            return WorkRemark;
        }

        public String getCauseOfProblem() {
            return CauseOfProblem;
        }

        public String getCorrectiveAction() {
            return CorrectiveAction;
        }

        public String getChargeItem() {
            return ChargeItem;
        }

        public String getWorkMaterialIdList() {
            return WorkMaterialIdList;
        }

        public String getLaborCost() {
            return LaborCost;
        }

        public String getLaborCostAmount() {
            return LaborCostAmount;
        }

        public String getLocalSignature() {
            return LocalSignature;
        }

        public void setSignature(String Signature){
            this.Signature=Signature;
        }


        public boolean getInformedTenant() {
            return InformedTenant;
        }

        public String getInformedTenantRemark() {
            return InformedTenantRemark;
        }

        public String getDescription() {
            return Description;
        }

        public void setLocalBitmapPathList(ArrayList<String> mLocalBitmapPathList) {
            this.mLocalBitmapPathList = mLocalBitmapPathList;
        }
        public ArrayList<String> getLocalBitmapPathList() {

            return mLocalBitmapPathList;
        }

        public void setServerImagePathStr(String mServerImagePathStr) {
            this.mServerImagePathStr = mServerImagePathStr;
        }
    }

    /**
     * Shares UpdateMalfunctionArg between a short owner payload and a full staff payload. Both
     * send the header keys, the user, MalfunctionId and DoType; only the staff payload sends the
     * DoType-specific keys.
     */
    public static class UpdateMalfunction implements HttpRequestableV2 {
        private UpdateMalfunctionArg mArg;

        public UpdateMalfunction(UpdateMalfunctionArg  arg){
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return isOwnerSide()? "UpdateMalfunction" : "StaffUpdateMalfunction";
        }

        @Override
        public String getMethodDescription() {
            return isOwnerSide()?
                    "1、作用;  // 更新报事\n" +
                    "\n" +
                    "2、参数;  //\n" +
                    "JsonData{\n" +
                    "MasterSecret;  //\n" +
                    "Version;  //\n" +
                    "DeviceInfo;  //\n" +
                    "ClientType;  //\n" +
                    "Language;  //\n" +
                    "UserId\n" +
                    "UserToken\n" +
                    "DoType;  //long 1.取消报事 2.评价\n" +
                    "MalfunctionId;  //long 报事单ID\n" +
                    "ScoreClassIdList;  //string  ScoreClassId|Score,ScoreClassId|Score  当DoType=2必须\n" +
                    "ScoreDetails;  //string 评价内容 默认N/A 当DoType=2必须\n"
                    :
                    "1、作用;  // 更新报事单\n" +
                    "\n" +
                    "2、参数;  //\n" +
                    "JsonData{\n" +
                    "MasterSecret;  //\n" +
                    "Version;  //\n" +
                    "DeviceInfo;  //\n" +
                    "ClientType;  //\n" +
                    "Language;  //\n" +
                    "UserToken;  //\n" +
                    "UserId;  //\n" +
                    "MalfunctionId;  //long 报事单ID\n" +
                    "DoType;  //long 1.取消 2.HD/BA/JE派单（注意一线单派给BA时要取消当前单新开一张二线单） 3.撤回 4.HD回访成功 5.HD回访失败 6.处理（同时添加一条开始工单记录） 7.添加工单记录 8.继续工作 9.结束工作 10.提交费用（注意签名、一线单直接到已处理待评价） 11.Inform ABM 12.HD Remarks 13.Inform BA 14.Complete Inspection 15.Upload Info 16.Check Failed 17.Check Pass\n" +
                    "\n" +
                    "Priority;  //string 当DoType=2必须\n" +
                    "RequestPosition;  //string 当DoType=2必须\n" +
                    "RequestSection;  //string 当DoType=2必须\n" +
                    "IssuedRemark;  //string 接单人备注 当DoType=2必须\n" +
                    "AssignmentUserId;  //long 被指派人 当DoType=2必须\n" +
                    "\n" +
                    "ScoreClassIdList;  //string  ScoreClassId|Score,ScoreClassId|Score  当DoType=4必须\n" +
                    "ScoreDetails;  //string 评价内容 默认N/A 当DoType=4必须\n" +
                    "\n" +
                    "FollowUpRemark;  //string 回访失败原因当DoType=5必须\n" +
                    "\n" +
                    "WorkRemark;  //string 工作内容当DoType=7必须\n" +
                    "\n" +
                    "CauseOfProblem;  //string 当DoType=9必须\n" +
                    "CorrectiveAction;  //string 当DoType=9必须\n" +
                    "\n" +
                    "ChargeItem;  //long 1.Material 2.Labor ，当DoType=10必须\n" +
                    "WorkMaterialIdList;  //string 默认N/A WorkMaterialId|Price|Amount|OtherRemark 注意OtherRemark默认为N/A，当DoType=10必须\n" +
                    "LaborCost;  //decimal 人工费单价默认0 ，当DoType=10必须\n" +
                    "LaborCostAmount;  //int 数量默认0，当DoType=10必须\n" +
                    "Signature;  //string 签名 默认N/A，当DoType=10必须\n" +
                    "\n" +
                    "InformedTenant;  //bool 是否通知租户，当DoType=11必须\n" +
                    "InformedTenantRemark;  //string 备注，当DoType=11必须\n" +
                    "\n" +
                    "Description;  //string 说明，当DoType=15必须\n" +
                    "ImageUrlList;  //string 每一个以英文逗号隔开，当DoType=15必须\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UpdateMalfunctionArg> jsonSerializer;
            // The branch is chosen on every call with the same flag as getMethodName.
            if (isOwnerSide()){
                jsonSerializer = new JsonSerializer<UpdateMalfunctionArg>() {
                    @Override
                    public JsonElement serialize(UpdateMalfunctionArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject object = new JsonObject();

                        object.addProperty("MasterSecret", getMasterSecret());
                        object.addProperty("Version", "1.0.0");
                        object.addProperty("DeviceInfo",getDeviceInfoStr());
                        object.addProperty("ClientType",2);
                        object.addProperty("Language",getLanguageId());

                        object.addProperty("UserToken", src.mUser.getUserToken());
                        object.addProperty("UserId", src.mUser.getUserId());
                        object.addProperty("MalfunctionId", src.MalfunctionId);
                        object.addProperty("DoType", src.DoType);

                        // The owner payload ends with the two score keys. Any other values set on
                        // the Arg are not sent on this side.
                        object.addProperty("ScoreClassIdList", src.getScoreClassIdList());
                        object.addProperty("ScoreDetails", src.ScoreDetails);

                        return object;
                    }
                };
            }else {
                jsonSerializer = new JsonSerializer<UpdateMalfunctionArg>() {
                    @Override
                    public JsonElement serialize(UpdateMalfunctionArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject object = new JsonObject();

                        object.addProperty("MasterSecret", getMasterSecret());
                        object.addProperty("Version", "1.0.0");
                        object.addProperty("DeviceInfo",getDeviceInfoStr());
                        object.addProperty("ClientType",2);
                        object.addProperty("Language",getLanguageId());

                        object.addProperty("UserToken", src.mUser.getUserToken());
                        object.addProperty("UserId", src.mUser.getUserId());
                        object.addProperty("MalfunctionId", src.MalfunctionId);
                        object.addProperty("DoType", src.DoType);

                        // The staff payload sends every field, so unset String fields go out as
                        // explicit nulls next to the ones that carry values for the current
                        // DoType.
                        object.addProperty("Priority", src.Priority);//当DoType=2必须
                        object.addProperty("RequestPosition", src.RequestPosition);//当DoType=2必须
                        object.addProperty("RequestSection", src.RequestSection);//当DoType=2必须
                        object.addProperty("IssuedRemark", src.IssuedRemark);//接单人备注 当DoType=2必须
                        object.addProperty("AssignmentUserId", src.AssignmentUserId);//被指派人 当DoType=2必须

                        //当DoType=4必须
                        object.addProperty("ScoreClassIdList", src.getScoreClassIdList());
                        object.addProperty("ScoreDetails", src.ScoreDetails);//评价内容 默认N/A 当DoType=4必须

                        object.addProperty("FollowUpRemark", src.FollowUpRemark);//回访失败原因,当DoType=5必须
                        object.addProperty("WorkRemark", src.WorkRemark);//工作内容，DoType=7
                        object.addProperty("CauseOfProblem", src.CauseOfProblem);//DoType=9
                        object.addProperty("CorrectiveAction", src.CorrectiveAction);//DoType=9

                        //10.提交费用
                        object.addProperty("ChargeItem",src.ChargeItem);//1.Material 2.Labor ，当DoType=10必须
                        object.addProperty("WorkMaterialIdList",src.WorkMaterialIdList);// 默认N/A WorkMaterialId|Price|Amount|OtherRemark 注意OtherRemark默认为N/A  当DoType=10必须
                        object.addProperty("LaborCost",src.LaborCost);//decimal 当DoType=10必须
                        object.addProperty("LaborCostAmount",src.LaborCostAmount);//int 当DoType=10必须
                        object.addProperty("Signature",src.Signature);//当DoType=10必须
                        //当DoType=11必须
                        object.addProperty("InformedTenant", src.InformedTenant);
                        object.addProperty("InformedTenantRemark", src.InformedTenantRemark);
                        //15
                        object.addProperty("Description", src.Description);//当DoType=15必须
                        // ImageUrlList takes the server path string set through
                        // setServerImagePathStr. It is never built from the local bitmap list
                        // here.
                        object.addProperty("ImageUrlList", src.mServerImagePathStr);//当DoType=15必须

                        object.addProperty("OtherRemark", src.OtherRemark);
                        // BAttUserId is sent as given and is null unless setBAttUserId was called.
                        object.addProperty("BAttUserId", src.BAttUserId);

                        return object;
                    }
                };
            }

            // disableHtmlEscaping keeps remarks and | separators literal. serializeNulls sends
            // every unset String as an explicit null.
            Gson gson = new GsonBuilder().registerTypeAdapter(
                    UpdateMalfunctionArg.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create();

            // A null mArg produces the text null, since Gson does not call the serializer for a
            // null top-level value.
            String InSQL = gson.toJson(mArg);

            RequestArg JsonData = new RequestArg("JsonData", InSQL);

            return new RequestArg[]{JsonData};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    public static class GetMalfunctionDetail4EditingArg implements
            BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        /**
         * The flag given here is the value isLocalAdditionBuzObj returns; no setter changes it
         * later.
         */
        public GetMalfunctionDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            return mIsSaveLocalInDisk = false;
        }
    }
}
