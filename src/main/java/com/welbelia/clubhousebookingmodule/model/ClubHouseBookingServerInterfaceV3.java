package com.welbelia.clubhousebookingmodule.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * The v3 clubhouse booking protocol (ClubHouseMvpModule.INT_HttpRequestType_2, the default): the
 * same requests as ClubHouseBookingServerInterfaceVJ under the V3 method names. Every call except
 * GetFacilityRemark sends a single argument, JsonData: a JSON object holding "Version", then the
 * shared fields from setBaseArguments, then the call's own fields. The description and type-tag
 * strings in each class repeat that class's Javadoc, so a change to the wire format means updating
 * all three.
 */
public class ClubHouseBookingServerInterfaceV3 {
    /**
     * Read from a static field, not from the module instance, so every request carries the same
     * client type.
     */
    private static String getClientType() {
        return ClubHouseMvpModule.ClientType;
    }

    /**
     * These getters read the module singleton when a request is serialized, not when it is
     * constructed. The chained calls throw NullPointerException if the module has no server
     * option, context or estate at that moment.
     */
    private static String getMasterSecret() {
        return ClubHouseMvpModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(ClubHouseMvpModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        return ClubHouseMvpModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * The id is boxed. A null becomes JSON null rather than being dropped, because addProperty
     * stores null as JsonNull and the Gson setup below keeps nulls.
     */
    private static Integer getLanguageId() {
        return ClubHouseMvpModule.getLanguageId();
    }

    /**
     * Adds the five fields every JsonData request shares. JsonObject keeps insertion order, so
     * they come after "Version" and before the call-specific keys. Adding a key that is already
     * present replaces its earlier value. Null values are not checked here and come out as JSON
     * null.
     */
    private static void setBaseArguments(JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        o.addProperty("ClientType", getClientType());
        o.addProperty("Language", getLanguageId());
    }

    /**
     * 一、string GetFacilityNameListV3(string JsonData)
     * 1、作用： 获取设施列表
     * 2、参数：
     * JsonData{
     * MasterSecret：
     * AppEstateId：
     * Version：
     * DeviceInfo：
     * ClientType：
     * Language：
     * UserToken：
     * UserId：
     * }
     * 3、返回值：
     * StateCode：int, 状态码
     * StateMsg：string 状态信息
     * -------------------------------------------------------------------------------------
     * FacilityName：string 设施名称
     * FacilityId：long 对应ID
     * FacilityImage： string 设施主要图片（一张）
     * NeedBook： bool 是否需要预订
     * BookSmallerThan： string 最早可提前幾天預訂
     * BookLargerThan： string 最遲可提前幾天預訂
     * MaxUnitPerDay：long 每天最多預訂節數
     * IsNeedClean：bool 是否需要预留清洁时间（）
     * Unit： string 租用時段單位 0 按節 1 按時間段
     * NeedOpenTime：bool 是否設定開放時間
     * OpenTime：string 開放時間HH:mm  E.g:08:30  當NeedOpenTime=true存在
     * OpenTimeRemark：string 開放時間說明 當NeedOpenTime=true存在
     */
    public static class GetFacilityNameList implements HttpRequestableV2 {

        /**
         * The user is dereferenced only inside the serializer. A null user therefore fails when
         * getHttpRequestArgs runs, not in the constructor.
         */
        private UserInterface mUser;
        private String EstateId;

        public GetFacilityNameList(UserInterface user, String estateId) {
            mUser = user;
            EstateId = estateId;
        }

        /**
         * 1、作用： 获取设施列表
         */
        @Override
        public String getMethodDescription() {
            return "一、string GetFacilityNameListV3(string JsonData)\n" + "\n"
                    + "     1、作用：获取设施列表\n" + "\n" + "     2、"
                    + "参数：\n" + "     JsonData{\n" + "     MasterSecret：\n"
                    + "     AppEstateId：\n" + "     Version：\n"
                    + "     DeviceInfo：\n" + "     ClientType：\n"
                    + "     Language：\n" + "     UserToken：\n" + "     UserId：\n"
                    + "     }";
        }

        @Override
        public String getMethodName() {
            return "GetFacilityNameListV3";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer ignores its src argument and builds a fresh object from the instance
            // fields and the module state. Each call to getHttpRequestArgs reflects both as they
            // are at that moment.
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc,
                        JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    // Fixed version string; every JsonData request in this file sends the same
                    // value.
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("EstateId", EstateId);
                    // User id and token are read from the user object at serialization time, so a
                    // token changed after construction is still picked up.
                    lO.addProperty("UserId", mUser.getUserId());
                    lO.addProperty("UserToken", mUser.getUserToken());
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class,
                    lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            // The whole object travels as one string argument named "JsonData". The other classes
            // build theirs the same way.
            return new RequestArg[] { new RequestArg("JsonData", lJsonStr) };
        }

        @Override
        public String getTypeTag() {
            return "3、返回值：\n"
                    + "     StateCode：int, 状态码\n"
                    + "     StateMsg：string 状态信息\n"
                    + "     -------------------------------------------------------------------------------------\n"
                    + "     FacilityName：string 设施名称\n" + "     FacilityId：long 对应ID\n"
                    + "     FacilityImage： string 设施主要图片（一张）\n"
                    + "     NeedBook： bool 是否需要预订\n"
                    + "     BookSmallerThan： string 最早可提前幾天預訂\n"
                    + "     BookLargerThan： string 最遲可提前幾天預訂\n"
                    + "     MaxUnitPerDay：long 每天最多預訂節數\n"
                    + "     IsNeedClean：bool 是否需要预留清洁时间（）\n"
                    + "     Unit： string 租用時段單位 0 按節 1 按時間段\n"
                    + "     NeedOpenTime：bool 是否設定開放時間\n"
                    + "     OpenTime：string 開放時間HH:mm  E.g:08:30  當NeedOpenTime=true存在\n"
                    + "     OpenTimeRemark：string 開放時間說明 當NeedOpenTime=true存在";
        }
    }

    /**
     * 二、string GetFacilityDetailsV3(string JsonData)
     * 1、作用： 获取设施详细
     * 2、参数：
     * JsonData{
     * MasterSecret：
     * AppEstateId：
     * Version：
     * DeviceInfo：
     * ClientType：
     * Language：
     * UserToken：
     * UserId：
     * FacilityId：long对应ID
     * <p>
     * }
     * 3、返回值：
     * StateCode：int, 状态码
     * StateMsg：string 状态信息
     * -------------------------------------------------------------------------------------
     * FacilityName：string 设施名称
     * FacilityId：long 对应ID
     * IsNeedClean：bool 是否需要预留清洁时间（最後一節將作為清潔時段）
     * MaxUnitPerDay：long 每天最多預訂節數
     * FacilityImage： string 设施主要图片（一张）
     * ScheduleReamrk：string 设施时间表以及价格表(HTML形式)
     * NeedBook： bool 是否需要预定
     * Unit： string 租用時段單位 0 按節 1 按時間段
     * BookSmallerThan： string 最早可提前幾天預訂
     * BookLargerThan： string 最遲可提前幾天預訂
     * NeedOpenTime：bool 是否設定開放時間
     * OpenTime：string 開放時間HH:mm  E.g:08:30  當NeedOpenTime=true存在
     * OpenTimeRemark：string 開放時間說明 當NeedOpenTime=true存在
     * ContactTel：string 会所电话
     * ImageTipsList{
     * ImageUrl：string 提示標誌圖片地址
     * }
     * ImageList： string 设施对应图片列表，每一個圖片已英文逗號隔開
     * 方式二：
     * ImagesList{
     * ImageUrl：string 设施圖片地址
     * }
     */
    public static class GetFacilityDetails implements HttpRequestableV2 {

        private UserInterface mUser;
        private String EstateId;
        /**
         * Kept as a primitive long, so it can never be null and is written as a JSON number, not a
         * quoted string.
         */
        private long FacilityId;

        public GetFacilityDetails(UserInterface user, String estateId, long facilityId) {
            FacilityId = facilityId;
            EstateId = estateId;
            mUser = user;
        }

        @Override
        public String getMethodDescription() {
            return "二、string GetFacilityDetailsV3(string JsonData)\n" + "\n" + "\n"
                    + "     1、作用： 获取设施详细\n" + "\n" + "     2、参数：\n"
                    + "     JsonData{\n" + "     MasterSecret：\n"
                    + "     AppEstateId：\n" + "     Version：\n"
                    + "     DeviceInfo：\n" + "     ClientType：\n"
                    + "     Language：\n" + "     UserToken：\n" + "     UserId：\n"
                    + "     FacilityId：long对应ID\n" + "\n" + "     }\n";
        }

        @Override
        public String getMethodName() {
            return "GetFacilityDetailsV3";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc,
                        JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    // Key order differs from GetFacilityNameList, but each key appears once, so
                    // the serialized object holds the same set of fields either way.
                    lO.addProperty("FacilityId", FacilityId);
                    lO.addProperty("UserId", mUser.getUserId());
                    lO.addProperty("UserToken", mUser.getUserToken());
                    lO.addProperty("EstateId", EstateId);
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class,
                    lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[] { new RequestArg("JsonData", lJsonStr) };
        }

        @Override
        public String getTypeTag() {
            return " 3、返回值：\n"
                    + "     StateCode：int, 状态码\n"
                    + "     StateMsg：string 状态信息\n"
                    + "     -------------------------------------------------------------------------------------\n"
                    + "     FacilityName：string 设施名称\n" + "     FacilityId：long 对应ID\n"
                    + "     IsNeedClean：bool 是否需要预留清洁时间（最後一節將作為清潔時段）\n"
                    + "     MaxUnitPerDay：long 每天最多預訂節數\n"
                    + "     FacilityImage： string 设施主要图片（一张）\n"
                    + "     ScheduleReamrk：string 设施时间表以及价格表(HTML形式)\n"
                    + "     NeedBook： bool 是否需要预定\n"
                    + "     Unit： string 租用時段單位 0 按節 1 按時間段\n"
                    + "     BookSmallerThan： string 最早可提前幾天預訂\n"
                    + "     BookLargerThan： string 最遲可提前幾天預訂\n"
                    + "     NeedOpenTime：bool 是否設定開放時間\n"
                    + "     OpenTime：string 開放時間HH:mm  E.g:08:30  當NeedOpenTime=true存在\n"
                    + "     OpenTimeRemark：string 開放時間說明 當NeedOpenTime=true存在\n"
                    + "     ContactTel：string 会所电话\n" + "     ImageTipsList{\n"
                    + "     ImageUrl：string 提示標誌圖片地址\n" + "     }\n"
                    + "     ImageList： string 设施对应图片列表，每一個圖片已英文逗號隔開\n" + "     方式二：\n"
                    + "     ImagesList{\n" + "     ImageUrl：string 设施圖片地址\n"
                    + "     }\n";
        }

    }

    /**
     * 三、string GetAvaliableSessionsByDateV3(string JsonData)
     * 1、作用： 根据日期获取设施预订状态
     * 2、参数：
     * JsonData{
     * MasterSecret：
     * AppEstateId：
     * Version：
     * DeviceInfo：
     * ClientType：
     * Language：
     * UserToken：
     * UserId：
     * FacilityId：long对应ID
     * DateToSearch：查询日期 例如：2016-01-15 T 00:00:00
     * <p>
     * }
     * 3、返回值：
     * StateCode：int, 状态码
     * StateMsg：string 状态信息
     * 注意：
     * 30001：超出可预订时间范围
     * 30002：设定了开放时间并早于此设定时间查询，弹出OpenTimeRemark
     * -------------------------------------------------------------------------------------
     * SessionDate：date 查询日期
     * IsBooked：bool 是否被预定
     * BookType:long 0.可预订 1.已被预订, 2.已被预订，3.清潔，4.維護，5.其他
     * SessionStartTime：date 开始时间
     * SessionCloseTime：date 结束时间
     * SessionFacilityTimeslotId：long 时段ID
     * BookCode：string 预订值
     * BookRemark：stirng 预订备注
     * IsSpecial：bool 是否特殊计费
     * FirstSection：long 首几节（最少预订数，必须在IsSpecial=true时 存在）
     */
    public static class GetAvaliableSessionsByDate implements HttpRequestableV2 {
        /**
         * Unlike the first two classes, user id and token are plain strings passed in by the
         * caller rather than read from a UserInterface.
         */
        private long FacilityId;
        private String dateToSearch;
        private String UserId;
        private String UserToken;
        private String EstateId;

        public GetAvaliableSessionsByDate(long facilityId, String dateToSearch, String UserId,
                String userToken, long clientType, long language, String estateId) {
            FacilityId = facilityId;
            this.dateToSearch = dateToSearch;
            this.UserId = UserId;
            UserToken = userToken;
            EstateId = estateId;
        }

        @Override
        public String getMethodDescription() {
            return "三、string GetAvaliableSessionsByDateV3(string JsonData)\n" + "\n" + "\n"
                    + "     1、作用： 根据日期获取设施预订状态\n" + "\n" + "     2、参数：\n"
                    + "     JsonData{\n" + "     MasterSecret：\n"
                    + "     AppEstateId：\n" + "     Version：\n"
                    + "     DeviceInfo：\n" + "     ClientType：\n"
                    + "     Language：\n" + "     UserToken：\n" + "     UserId：\n"
                    + "     FacilityId：long对应ID\n" + "     DateToSearch：查询日期 例如：2016-01-15 T 00:00:00\n"
                    + "\n" + "     }";
        }

        @Override
        public String getMethodName() {
            return "GetAvaliableSessionsByDateV3";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc,
                        JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserId", UserId);
                    lO.addProperty("UserToken", UserToken);
                    lO.addProperty("FacilityId", FacilityId);
                    // Sent exactly as passed in. The expected format is given in the class
                    // Javadoc; nothing here parses or checks it.
                    lO.addProperty("DateToSearch", dateToSearch);
                    lO.addProperty("EstateId", EstateId);
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class,
                    lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[] { new RequestArg("JsonData", lJsonStr) };
        }

        @Override
        public String getTypeTag() {
            return "3、返回值：\n"
                    + "     StateCode：int, 状态码\n"
                    + "     StateMsg：string 状态信息\n"
                    + "     注意：\n"
                    + "     30001：超出可预订时间范围\n"
                    + "     30002：设定了开放时间并早于此设定时间查询，弹出OpenTimeRemark\n"
                    + "     -------------------------------------------------------------------------------------\n"
                    + "     SessionDate：date 查询日期\n" + "     IsBooked：bool 是否被预定\n"
                    + "     BookType:long 0.可预订 1.已被预订, 2.已被预订，3.清潔，4.維護，5.其他\n"
                    + "     SessionStartTime：date 开始时间\n"
                    + "     SessionCloseTime：date 结束时间\n"
                    + "     SessionFacilityTimeslotId：long 时段ID\n"
                    + "     BookCode：string 预订值\n"
                    + "     BookRemark：stirng 预订备注\n"
                    + "     IsSpecial：bool 是否特殊计费\n"
                    + "     FirstSection：long 首几节（最少预订数，必须在IsSpecial=true时 存在）\n" + "\n" + "\n";
        }
    }

    /**
     * 四、string BookFacilityV3(string JsonData)
     * 1、作用： 预订设施
     * 2、参数：
     * JsonData{
     * MasterSecret：
     * AppEstateId：
     * Version：
     * DeviceInfo：
     * ClientType：
     * Language：
     * UserToken：
     * UserId：
     * FacilityId：long对应ID
     * DateToBook：datetime 預訂日期 例如：2016-01-15 T 00:00:00
     * BookCodeList：string 預訂值組合 例如：BookCode, BookCode, BookCode
     * HoldBookCodeList：string 清潔時段值 例如：BookCode, BookCode, BookCode
     * <p>
     * }
     * 3、返回值：
     * StateCode：int, 状态码
     * StateMsg：string 状态信息
     * -------------------------------------------------------------------------------------
     * ResultType：long  0.失败 1.成功 2.该设施改时段不可预订 3.每天預訂該設施的上限已到達 4.閣下不能重複預訂你已取消預訂的時段 5.已被预订6.预订失败，此设施必须预订2段 7.预订失败，已预订同时段的其他设施8.在30天内，不能有超过1条未使用的记录（含未缴费）
     * ChargeTime：datetime 应该缴费时间在此包含此 之前
     * ResultMessage：string 对应结果提示语
     */
    public static class BookFacility implements HttpRequestableV2 {
        private String UserId;
        private String UserToken;
        private long FacilityId;
        private String dateToBook;
        /**
         * Holds the booking codes, but it is sent under the key "BookCodeList", not under its own
         * name.
         */
        private String booTimeList;
        private String HoldBookCodeList;
        private long ClientType;
        private long Language;
        private String EstateId;

        public BookFacility(String UserId, String userToken, long facilityId, String dateToBook, String booTimeList, String holdBookCodeList, long clientType, long language, String estateId) {
            this.UserId = UserId;
            UserToken = userToken;
            FacilityId = facilityId;
            this.dateToBook = dateToBook;
            this.booTimeList = booTimeList;
            HoldBookCodeList = holdBookCodeList;
            ClientType = clientType;
            Language = language;
            EstateId = estateId;
        }

        @Override
        public String getMethodDescription() {
            return "四、string BookFacilityV3(string JsonData)\n" + "\n" + "\n"
                    + "     1、作用： 预订设施\n" + "\n" + "     2、参数：\n"
                    + "     JsonData{\n" + "     MasterSecret：\n"
                    + "     AppEstateId：\n" + "     Version：\n"
                    + "     DeviceInfo：\n" + "     ClientType：\n"
                    + "     Language：\n" + "     UserToken：\n" + "     UserId：\n"
                    + "     FacilityId：long对应ID\n"
                    + "     DateToBook：datetime 預訂日期 例如：2016-01-15 T 00:00:00\n"
                    + "     BookCodeList：string 預訂值組合 例如：BookCode, BookCode, BookCode\n"
                    + "     HoldBookCodeList：string 清潔時段值 例如：BookCode, BookCode, BookCode\n"
                    + "\n" + "     }";
        }

        @Override
        public String getMethodName() {
            return "BookFacilityV3";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc,
                        JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserId", UserId);
                    lO.addProperty("UserToken", UserToken);
                    lO.addProperty("FacilityId", FacilityId);
                    lO.addProperty("DateToBook", dateToBook);
                    // Per the Javadoc, both this value and HoldBookCodeList are comma-separated
                    // lists of book codes. Each goes out as one string, with no splitting,
                    // trimming or duplicate check here. A null list is written as JSON null.
                    lO.addProperty("BookCodeList", booTimeList);
                    lO.addProperty("HoldBookCodeList", HoldBookCodeList);
                    lO.addProperty("EstateId", EstateId);
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class,
                    lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[] { new RequestArg("JsonData", lJsonStr) };
        }

        @Override
        public String getTypeTag() {
            return "3、返回值：\n"
                    + "     StateCode：int, 状态码\n"
                    + "     StateMsg：string 状态信息\n"
                    + "     -------------------------------------------------------------------------------------\n"
                    + "     ResultType：long  0.失败 1.成功 2.该设施改时段不可预订 3.每天預訂該設施的上限已到達 4.閣下不能重複預訂你已取消預訂的時段 5.已被预订"
                    + "6.预订失败，此设施必须预订2段 7.预订失败，已预订同时段的其他设施"
                    + "8.在30天内，不能有超过1条未使用的记录（含未缴费）\n"
                    + "     ChargeTime：datetime 应该缴费时间在此包含此 之前\n"
                    + "     ResultMessage：string 对应结果提示语\n";
        }

    }

    /**
     * 五、string GetBookStatusListV3(string JsonData)
     * 1、作用： 获取预订记录
     * 2、参数：
     * JsonData{
     * MasterSecret：
     * AppEstateId：
     * Version：
     * DeviceInfo：
     * ClientType：
     * Language：
     * UserToken：
     * UserId：
     * CurrentServerTime：
     * page：
     * <p>
     * }
     * 3、返回值：
     * StateCode：int, 状态码
     * StateMsg：string 状态信息
     * -------------------------------------------------------------------------------------
     * BookId：long 对应ID
     * FacilityId: long 设施ID
     * BookType：long 预定类型
     * UseStartTime：date 开始时间
     * UseEndTime：date 结束时间
     * Valid：bool 是否有效
     * UseDate：date 使用日期
     * FacilityName：string 设施名称
     * ChargeAmount：Decimal 金额
     * LatestPayType：long 1.按天：設置為預訂后2天內繳費，那麼在2017/11月/03日 23:59:59后逾期 2.按小时：設置為預訂后48小時內繳費，那麼在2017/11月/03日 18:30:00后逾期
     * ChargeTime：date 当未付款时这是需要在这个时间之前付款，已付款时此为付款时间（若未付款并且小于当前时间则为逾期缴费）
     * IsPaid：bool 是否付款
     * InvoiceValid：收据是否有效
     * Remarks：string 备注
     * AbolishTime：date 废除时间
     * BookTime：date 预定时间
     * CurrentTime：date 当前时间
     * Status:int 状态 1.预订成功未付款 2.预订成功已付款 3.逾期缴费 4.取消预订 5.已废除
     */
    public static class GetBookStatusList extends MutiPageRequester implements HttpRequestableV2 {
        private final static String REQUEST_TAG = GetBookStatusList.class.getSimpleName();
        private String mUserId;
        private String UserToken;
        private long mClientType;
        private long mLanguage;
        private String EstateId;

        /**
         * 第一页
         */
        public static GetBookStatusList newFirstInstance(String UserId, String userToken, long clientType, long language, String estateId) {
            // First-page entry point: it passes page 1 and a fixed timestamp string to the
            // superclass constructor. Any other page has to be built with the public constructor.
            return new GetBookStatusList(1, "2015-08-01T00:00:00", UserId, userToken, clientType, language, estateId);
        }
        /**
         * page and dtNow go to MutiPageRequester. The request body reads the inherited page field
         * and getStartTag(), not fields of this class.
         */
        public GetBookStatusList(long page, String dtNow, String UserId, String userToken, long clientType, long language, String estateId) {
            super(page, dtNow);
            mUserId = UserId;
            UserToken = userToken;
            mClientType = clientType;
            mLanguage = language;
            EstateId = estateId;
        }
        @Override
        public String getMethodDescription() {
            return "五、string GetBookStatusListV3(string JsonData)\n" + "\n" + "\n"
                    + "     1、作用： 获取预订记录\n" + "\n" + "     2、参数：\n"
                    + "     JsonData{\n" + "     MasterSecret：\n"
                    + "     AppEstateId：\n" + "     Version：\n"
                    + "     DeviceInfo：\n" + "     ClientType：\n"
                    + "     Language：\n" + "     UserToken：\n" + "     UserId：\n"
                    + "     CurrentServerTime：\n" + "     page：\n" + "\n" + "     }";
        }

        @Override
        public String getMethodName() {
            return "GetBookStatusListV3";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc,
                        JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserId", mUserId);
                    lO.addProperty("UserToken", UserToken);
                    // This key is the lower-case "page", unlike the capitalised keys elsewhere.
                    // Renaming it changes the wire format.
                    lO.addProperty("page", page);
                    // The value returned by getStartTag() is sent under the key
                    // "CurrentServerTime".
                    lO.addProperty("CurrentServerTime", getStartTag());
                    lO.addProperty("EstateId", EstateId);
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class,
                    lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[] { new RequestArg("JsonData", lJsonStr) };
        }

        @Override
        public String getTypeTag() {
            return "3、返回值：\n"
                    + "     StateCode：int, 状态码\n"
                    + "     StateMsg：string 状态信息\n"
                    + "     -------------------------------------------------------------------------------------\n"
                    + "     BookId：long 对应ID\n" + "     FacilityId: long 设施ID\n"
                    + "     BookType：long 预定类型\n"
                    + "     UseStartTime：date 开始时间\n"
                    + "     UseEndTime：date 结束时间\n"
                    + "     Valid：bool 是否有效\n" + "     UseDate：date 使用日期\n"
                    + "     FacilityName：string 设施名称\n"
                    + "     ChargeAmount：Decimal 金额\n"
                    + "     LatestPayType：long 1.按天：設置為預訂后2天內繳費，那麼在2017/11月/03日 23:59:59后逾期 2.按小时：設置為預訂后48小時內繳費，那麼在2017/11月/03日 18:30:00后逾期\n"
                    + "     ChargeTime：date 当未付款时这是需要在这个时间之前付款，已付款时此为付款时间（若未付款并且小于当前时间则为逾期缴费）\n"
                    + "     IsPaid：bool 是否付款\n"
                    + "     InvoiceValid：收据是否有效\n"
                    + "     Remarks：string 备注\n" + "     AbolishTime：date 废除时间\n"
                    + "     BookTime：date 预定时间\n"
                    + "     CurrentTime：date 当前时间\n"
                    + "     Status:int 状态 1.预订成功未付款 2.预订成功已付款 3.逾期缴费 4.取消预订 5.已废除\n";
        }
    }

    /**
     * 六、string CancelBookingV3(string JsonData)
     * 1、作用： 取消预订
     * 2、参数：
     * JsonData{
     * MasterSecret：
     * AppEstateId：
     * Version：
     * DeviceInfo：
     * ClientType：
     * Language：
     * UserToken：
     * UserId：
     * FacilityId：设施ID
     * BookId：预订ID
     * <p>
     * }
     * 3、返回值：
     * StateCode：int, 状态码
     * StateMsg：string 状态信息
     * -------------------------------------------------------------------------------------
     * ResultType：long 0.失败1.成功2.不能取消
     */
    public static class CancelBooking implements HttpRequestableV2 {
        private long FacilityId;
        private long BookId;
        private String mUserId;
        private String UserToken;

        /**
         * Only ids and credentials are stored. The body built below carries no "EstateId" key,
         * unlike the other JsonData calls in this file.
         */
        public CancelBooking(long facilityId, long bookId, String UserId, String userToken) {
            FacilityId = facilityId;
            BookId = bookId;
            mUserId = UserId;
            UserToken = userToken;
        }

        @Override
        public String getMethodDescription() {
            return "六、string CancelBookingV3(string JsonData)\n\n\n     1、作用： "
                    + "取消预订\n\n     2、参数：\n     JsonData{\n     MasterSecret：\n"
                    + "     AppEstateId：\n     Version：\n     DeviceInfo：\n     ClientType：\n"
                    + "     Language：\n     UserToken：\n     UserId：\n     FacilityId：设施ID\n"
                    + "     BookId：预订ID\n\n     }";
        }

        @Override
        public String getMethodName() {
            return "CancelBookingV3";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc,
                        JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserId", mUserId);
                    lO.addProperty("UserToken", UserToken);
                    lO.addProperty("FacilityId", FacilityId);
                    // BookId is a primitive long and goes out as a JSON number, like FacilityId.
                    lO.addProperty("BookId", BookId);
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class,
                    lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[] { new RequestArg("JsonData", lJsonStr) };
        }

        @Override
        public String getTypeTag() {
            return "3、返回值：\n"
                    + "     StateCode：int, 状态码\n"
                    + "     StateMsg：string 状态信息\n"
                    + "     -------------------------------------------------------------------------------------\n"
                    + "     ResultType：long 0.失败"
                    + "1.成功"
                    + "2.不能取消\n";
        }

    }

    /**
     * 七、string GetFacilityRemark(long userId, string UserToken, long ClientType, long Language, long EstateId)
     * 1、作用： 獲取設施預訂須知
     * 2、参数：
     * userId：用户ID
     * UserToken：密匙
     * ClientType：1.IOS 2.Android
     * Language：1.英文2.繁体中文3.简体中文
     * EstateId：社区ID
     * 3、返回值：
     * StateCode：int, 状态码
     * StateMsg：string 状态信息
     * -------------------------------------------------------------------------------------
     * Remark：html 内容
     */
    public static class GetFacilityRemark implements HttpRequestableV2 {
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private String EstateId;

        /**
         * ClientType and Language come from the caller here, not from the module. This call does
         * not go through setBaseArguments, so the module's values are never consulted.
         */
        public GetFacilityRemark(String userId, String UserToken, long ClientType, long Language, String EstateId) {
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
            this.EstateId = EstateId;
        }
        @Override
        public String getMethodDescription() {
            return "七、string GetFacilityRemark(long userId, string UserToken, long ClientType, long Language, long EstateId)\n\n"
                    +"     1、作用： 獲取設施預訂須知\n\n"
                    +"     2、参数：\n"
                    +"     userId：用户ID\n"
                    +"     UserToken：密匙\n"
                    +"     ClientType：1.IOS 2.Android\n"
                    +"     Language：1.英文2.繁体中文3.简体中文\n"
                    +"     EstateId：社区ID";
        }

        @Override
        public String getMethodName() {
            return "GetFacilityRemark";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends five separate arguments instead of one JsonData string. No Version,
            // MasterSecret, AppEstateId or DeviceInfo goes with it. The argument names are exactly
            // as written, including the lower-case "userId", and ClientType and Language are
            // passed as longs.
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
        }

        @Override
        public String getTypeTag() {
            return "   3、返回值：\n"
                    +"     StateCode：int, 状态码\n"
                    +"     StateMsg：string 状态信息\n"
                    +"     -------------------------------------------------------------------------------------\n"
                    +"     Remark：html 内容";
        }
    }
}
