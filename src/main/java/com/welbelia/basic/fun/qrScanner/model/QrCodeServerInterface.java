/*
 * Describes the QR-code calls to the background server, each as a request object paired with an
 * argument object used by a shared data-manager framework. Each request's getHttpRequestArgs
 * builds a throwaway Gson instance whose custom serializer writes a hand-built JsonObject instead
 * of mapping fields, then wraps the string in a JsonData argument. Common fields come from
 * setBaseArguments, which reads the QrCodeModule singleton at that moment, so that module must be
 * initialised before any request is serialized. The owner-side flag picks between two serializer
 * branches, and the paged list request also appends page state inherited from
 * MultiPageRequesterV2.
 */
package com.welbelia.basic.fun.qrScanner.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.fun.qrScanner.QrCodeModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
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
 * qrcode服务器接口
 */
public class QrCodeServerInterface {
    /**
     * Maps a locale to one of the numeric codes 3, 2 or 1 by handing all three to SysRes, which
     * does the choosing; the result is what the Language field carries.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Read on every call rather than cached, so a later init with a different flag changes which
     * serializer branch the next getHttpRequestArgs takes.
     */
    private static boolean isOwnerSide() {return QrCodeModule.getInstance().isOwnerSide();}

    /**
     * Dereferences the server option held by the module, so calling this before init throws
     * NullPointerException rather than returning null.
     */
    @NonNull
    private static String getMasterSecret() {return QrCodeModule.getInstance().getBgServerOption().getMasterSecret();}

    /**
     * Uses the module's current locale, so changeLanguageMode affects every request serialized
     * afterwards, including request objects built before the change.
     */
    private static Integer getLanguageId() {
        return getLanguageId(QrCodeModule.getInstance().getLanguageMode());
    }

    /**
     * Asks SysRes for a device description using the context stored by init.
     */
    private static String getDeviceInfoStr() {return SysRes.getDeviceInfo(QrCodeModule.getInstance().getContext());}

    /**
     * Like getMasterSecret, this fails with NullPointerException if init has not run or was given
     * a null estate.
     */
    @NonNull
    private static String getAppEstateId() {
        return QrCodeModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Appends the fields every call shares, after the caller has added Version; JsonObject keeps
     * insertion order, so the output reads Version, MasterSecret, AppEstateId, DeviceInfo,
     * ClientType, Language. ClientType is the constant 2 in every request, and Language is
     * re-derived from the module's locale here, not taken from any request object.
     */
    private static void setBaseArguments(JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        o.addProperty("ClientType", 2);
        o.addProperty("Language", getLanguageId());
    }

    /***********************************************************************************************/
    /** 编辑/新增                                                                                 */
    public static class UploadQrCodeArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;
        private final String mQrCodeId;

        public UploadQrCodeArg(String sampleId) {
            mQrCodeId = sampleId;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * Builds the UploadQrCode server call; its JSON body holds Version plus the base fields from
     * the module settings.
     */
    public static class UploadQrCode implements HttpRequestableV2 {
        private final UploadQrCodeArg mArg;
        /**
         * Ignores languageMode: the Language sent is read from QrCodeModule when
         * getHttpRequestArgs runs, not fixed here.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadQrCodeArg uploadBuzObjTaskArg) {
            return new UploadQrCode(uploadBuzObjTaskArg);
        }

        public UploadQrCode(UploadQrCodeArg qrCodeArg) {
            mArg = qrCodeArg;
        }

        @Override
        public String getMethodName() {
            return "UploadQrCode";
        }

        @Override
        public String getMethodDescription() {
            return "QrCode新增或编辑";
        }

        /**
         * Builds the single JsonData argument; both branches yield the same object (Version
         * followed by the base fields), so giving one side its own payload means editing only that
         * branch.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadQrCodeArg> lJsonSerializer;
            // 根据不同端，发送不同请求
            if(isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<UploadQrCodeArg>() {
                    public JsonElement serialize(UploadQrCodeArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        // Version is added first so that the base fields follow it in the
                        // serialized order.
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version",       "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };

            }
            else{
                lJsonSerializer = new JsonSerializer<UploadQrCodeArg>() {
                    public JsonElement serialize(UploadQrCodeArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version",       "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            // Registering the serializer for exactly UploadQrCodeArg makes toJson(mArg) go through
            // it instead of reflective field mapping; serializeNulls keeps keys whose value is
            // null, and disableHtmlEscaping leaves characters such as = and & unescaped. If mArg
            // is null, Gson writes the string null without calling the serializer.
            String lJsonStr = new GsonBuilder() // 初始化
                    .registerTypeAdapter(UploadQrCodeArg.class, lJsonSerializer) // 注册序列化器
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg); // arg对象进行序列化；用lJsonStr构造并传递RequestArg对象
            // 该服务器接口需要的参数设置；输出RequestArg[]对象
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /********************************************
    删除
     ********************************************/

    public static class DeleteQrCodeArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteQrCodeArg(String sampleId) {

        }
    }

    /**
     * Builds the DeleteQrCode server call with the same Version-plus-base-fields body as
     * UploadQrCode.
     */
    public static class DeleteQrCode implements HttpRequestableV2 {
        private int Language;
        private String UserToken;
        private String userId;
        private DeleteQrCodeArg mArg;

        /**
         * Converts the locale to its numeric code when the request is created, unlike the other
         * factories, which ignore languageMode.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteQrCodeArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteQrCode(languageId, arg);
        }

        public DeleteQrCode(int language, DeleteQrCodeArg qrCodeArg) {
            mArg = qrCodeArg;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteQrCode";
        }

        @Override
        public String getMethodDescription() {
            return "QrCode删除";
        }

        /**
         * Body is identical to UploadQrCode's; only the method name and description differ.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteQrCodeArg> lJsonSerializer;
            // 根据不同端，发送不同请求
            if(isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<DeleteQrCodeArg>() {
                    public JsonElement serialize(DeleteQrCodeArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version",       "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };

            }
            else{
                lJsonSerializer = new JsonSerializer<DeleteQrCodeArg>() {
                    public JsonElement serialize(DeleteQrCodeArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version",       "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            // Same Gson setup as in UploadQrCode: the registered type must match the runtime class
            // of mArg, or Gson falls back to reflective serialization of that object's fields.
            String lJsonStr = new GsonBuilder() // 初始化
                    .registerTypeAdapter(DeleteQrCodeArg.class, lJsonSerializer) // 注册序列化器
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg); // arg对象进行序列化；用lJsonStr构造并传递RequestArg对象
            // 该服务器接口需要的参数设置；输出RequestArg[]对象
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /********************************************
    展示单项
     ********************************************/
    public static class GetQrCodeDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        public GetQrCodeDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Always returns false: the field is overwritten before it is returned, so no value stored
         * in it earlier survives a call.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Carries the id of one QR code; getIdStr and getQrCodeId return the same value, the former
     * through the data-manager interface.
     */
    public static class GetQrCodeDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mQrCodeId;

        public GetQrCodeDetailArg(String sampleId) {
            mQrCodeId = sampleId;
        }

        public String getQrCodeId() {
            return mQrCodeId;
        }

        @Override
        public String getIdStr() {
            return mQrCodeId;
        }

    }

    /**
     * Builds the single-item detail request; like the others, its JSON carries only Version and
     * the base fields.
     */
    public static class GetQrCodeDetail implements HttpRequestableV2 {
        private GetQrCodeDetailArg mArg;

        /**
         * Ignores languageMode, as UploadQrCode's factory does.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetQrCodeDetailArg getBuzObjDetailArg) {
            return new GetQrCodeDetail(getBuzObjDetailArg);
        }

        public GetQrCodeDetail(GetQrCodeDetailArg qrCodeDetailArg) {
            mArg = qrCodeDetailArg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription() {
            return "QrCode单个详情";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetQrCodeDetailArg> lJsonSerializer;
            // 根据不同端，发送不同请求
            if(isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetQrCodeDetailArg>() {
                    public JsonElement serialize(GetQrCodeDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version",       "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };

            }
            else{
                lJsonSerializer = new JsonSerializer<GetQrCodeDetailArg>() {
                    public JsonElement serialize(GetQrCodeDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version",       "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            // Serialized the same way as in UploadQrCode; with serializeNulls a null AppEstateId
            // or device string still appears as a key with a JSON null value.
            String lJsonStr = new GsonBuilder() // 初始化
                    .registerTypeAdapter(GetQrCodeDetailArg.class, lJsonSerializer) // 注册序列化器
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg); // arg对象进行序列化；用lJsonStr构造并传递RequestArg对象
            // 该服务器接口需要的参数设置；输出RequestArg[]对象
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /********************************************
     * 展示列表页
     ********************************************/
    public static class GetQrCodeListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        public GetQrCodeListArg() {

        }
    }


    /**
     * Builds the one-page list request; the paged variant further down names the same server
     * method but adds paging fields.
     */
    public static class GetQrCodeList implements HttpRequestableV2 {
        private GetQrCodeListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetQrCodeListArg getQrCodeListArg) {
            return new GetQrCodeList(getQrCodeListArg);
        }

        public GetQrCodeList(GetQrCodeListArg qrCodeListArg) {
            mArg = qrCodeListArg;
        }

        @Override
        public String getMethodName() {
            return "GetQrCodeList";
        }

        @Override
        public String getMethodDescription() {
            return "QrCode单页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetQrCodeListArg> lJsonSerializer;
            // 根据不同端，发送不同请求
            if(isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetQrCodeListArg>() {
                    public JsonElement serialize(GetQrCodeListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };

            } else {
                lJsonSerializer = new JsonSerializer<GetQrCodeListArg>() {
                    public JsonElement serialize(GetQrCodeListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            // Same Gson setup; the list argument declares no fields, so only the serializer's
            // hand-built keys reach the output.
            String lJsonStr = new GsonBuilder() // 初始化
                    .registerTypeAdapter(GetQrCodeListArg.class, lJsonSerializer) // 注册序列化器
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg); // arg对象进行序列化；用lJsonStr构造并传递RequestArg对象
            // 该服务器接口需要的参数设置；输出RequestArg[]对象
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    public static class GetQrCodeMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mQrCodeId;


        public GetQrCodeMultiListArg(String sampleId) {
            mQrCodeId = sampleId;

        }

        public String getQrCodeId() {
            return mQrCodeId;
        }
    }

    /**
     * Paged variant of the QR-code list request; the page number and start tag are kept by
     * MultiPageRequesterV2 and read back through getPage and getStartTag during serialization.
     */
    public static class GetMultiQrCodeList extends MultiPageRequesterV2 {
        private GetQrCodeMultiListArg mArg;


        /**
         * Always starts at page 1 with a fixed start tag, and ignores languageMode.
         */
        public static MutiPageRequester getInstance(GetQrCodeMultiListArg qrCodeMultiListArg, Locale languageMode) {
            return new GetMultiQrCodeList("2015-08-01T00:00:00", 1, qrCodeMultiListArg);
        }

        /**
         * Parameters arrive as (time, page) but the superclass constructor takes (page, time);
         * keep that swap in mind when adding callers.
         */
        public GetMultiQrCodeList(String currentServerTime, int page, GetQrCodeMultiListArg qrCodeMultiListArg) {
            super(page, currentServerTime);
            this.mArg = qrCodeMultiListArg;
        }

        @Override
        public String getMethodName() {
            return "GetQrCodeList";
        }

        @Override
        public String getMethodDescription() {
            return "QrCode多页加载";
        }


        /**
         * Adds CurrentServerTime and page after the base fields; for the first request from
         * getInstance, page is 1.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetQrCodeMultiListArg> lJsonSerializer;
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetQrCodeMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetQrCodeMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        // getStartTag and getPage belong to the enclosing requester and are read
                        // when toJson runs, so they reflect its state at that moment rather than
                        // when the serializer was created.
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        return lO;

                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<GetQrCodeMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetQrCodeMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        return lO;
                    }
                };
            }
            String lJsonStr = new GsonBuilder() // 初始化
                    .registerTypeAdapter(GetQrCodeMultiListArg.class, lJsonSerializer) // 注册序列化器
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg); // arg对象进行序列化；用lJsonStr构造并传递RequestArg对象
            boolean lForText = true;
            if (lForText) {
                // 测试用固定参数，不发送JsonData
                return new RequestArg[]{
                        new RequestArg("AppMerchantId", "YOUR_APP_MERCHANT_ID"),
                        new RequestArg("ClientType", 2),
                        new RequestArg("Language", getLanguageId()),
                };
            } else {
                return new RequestArg[]{
                        new RequestArg("JsonData", lJsonStr)
                };
            }
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Argument for a scan check, filled through setters after construction; a missing user makes
     * getUserToken and getUserId return null, which serializeNulls then writes as JSON null for
     * UserToken and UserId.
     */
    public static class CheckQrCodeArg implements BaseBuzObjDataManager.ModifyBuzObjArg{
        private String mQRCode;
        private UserInterface mUser;

        /**
         * Stores the scanned text as is; nothing here trims or validates it before it is sent as
         * QRCodeLinkAddress.
         */
        public void setQRCode(String QRCode){
            this.mQRCode = QRCode;
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        public String getUserToken(){
            return mUser==null?null:mUser.getUserToken();
        }

        public String getUserId(){
            return mUser==null?null:mUser.getUserId();
        }
    }

    /**
     * Sends a scanned code's text to the QRCodeScanner method together with the user's token and
     * id.
     */
    public static class CheckQrCode implements HttpRequestableV2 {
        private CheckQrCodeArg mArg;

        public CheckQrCode(CheckQrCodeArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "QRCodeScanner";
        }

        @Override
        public String getMethodDescription() {
            // Returns the remote method's parameter list as readable text rather than a short
            // label.
            return "九、string QRCodeScanner (string JsonData)\n" +
                    "     1、作用：扫一扫查看植物牌信息\n" +
                    "\n" +
                    "     2、参数：\n" +
                    "     JsonData{\n" +
                    "     MasterSecret：\n" +
                    "     AppEstateId：\n" +
                    "     Version：\n" +
                    "     DeviceInfo：\n" +
                    "     ClientType：\n" +
                    "     Language：\n" +
                    "\n" +
                    "     UserToken：\n" +
                    "     UserId：\n" +
                    "     QRCodeLinkAddress： string 扫描后获取的链接地址\n" +
                    "     }";
        }

        /**
         * Both branches build the same object: Version, the base fields, then UserToken, UserId
         * and QRCodeLinkAddress. For example, a scanned text a=1&b=2 with no user set ends with
         * UserToken null, UserId null and QRCodeLinkAddress a=1&b=2, the ampersand kept literal
         * because HTML escaping is disabled.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<CheckQrCodeArg> lJsonSerializer;
            // Both sides send QRCodeLinkAddress after UserId.
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<CheckQrCodeArg>() {
                    @Override
                    public JsonElement serialize(CheckQrCodeArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.getUserToken());
                        lO.addProperty("UserId", arg.getUserId());
                        // Reads the private mQRCode field directly, which Java allows because both
                        // classes are nested in QrCodeServerInterface; an unset code is sent as
                        // null.
                        lO.addProperty("QRCodeLinkAddress", arg.mQRCode);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<CheckQrCodeArg>() {
                    @Override
                    public JsonElement serialize(CheckQrCodeArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.getUserToken());
                        lO.addProperty("UserId", arg.getUserId());
                        lO.addProperty("QRCodeLinkAddress", arg.mQRCode);
                        return lO;
                    }
                };
            }
            // toJson(mArg) dispatches on the runtime class, so only a CheckQrCodeArg instance
            // reaches the serializer registered here.
            String lJsonStr = new GsonBuilder() // 初始化
                    .registerTypeAdapter(CheckQrCodeArg.class, lJsonSerializer) // 注册序列化器
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg); // arg对象进行序列化；用lJsonStr构造并传递RequestArg对象
            // 该服务器接口需要的参数设置；输出RequestArg[]对象
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }

        @Override
        public String getTypeTag() {
            // Returns text listing the reply fields: StateCode and StateMsg, then ResultType where
            // 1 means success, and FileUrl as the address to open in a webview on success.
            return "  3、返回值：\n" +
                    "     StateCode：int, 状态码\n" +
                    "     StateMsg：string 状态信息\n" +
                    "     -------------------------------------------------------------------------------------\n" +
                    "     ResultType： int 0.失败，1.成功\n" +
                    "     ResultMessage： string \n" +
                    "     FileUrl：跳转路径，当ResultType=1为成功时，以此为链接打开webview";
        }
    }
}
