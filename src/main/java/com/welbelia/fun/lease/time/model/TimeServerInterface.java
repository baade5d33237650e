/*
 * Builds the HTTP requests for the TimeModule backend. Each nested pair joins an argument holder
 * with a request class. The holder implements one of the BaseBuzObjDataManager argument
 * interfaces. The request class names the remote method and turns that holder into a single
 * "JsonData" form argument. Each request serializes its argument with a Gson instance whose
 * registered JsonSerializer writes a Version field, then the shared fields from setBaseArguments,
 * then any fields specific to that request. The shared fields and the isOwnerSide branch choice
 * are read from the TimeModule singleton each time getHttpRequestArgs runs, so the module must
 * already hold its estate, server options, context and language mode.
 */
package com.welbelia.fun.lease.time.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.lease.time.TimeModule;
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
 * 类描述： 代表 多有发往TimeModule服务器的http请求接口
 */
public class TimeServerInterface {

	/**
	 * 返回所选的语言模式对应的后台编号
	 */
	private static Integer getLanguageId(Locale languageMode) {

		// Delegates to SysRes, which returns one of the backend ids 3, 2 or 1 according to
		// languageMode; the mapping from locale to id is decided inside SysRes.
		return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
	}

	/** 是否属于业主端 */
	private static boolean isOwnerSide() {

		// Read on every getHttpRequestArgs call, so a change of side in TimeModule affects the
		// next request built, not payloads already serialized.
		return TimeModule.getInstance().isOwnerSide();
	}

	/**
	 * The secret comes from the module's background-server options and is sent as MasterSecret in
	 * every payload.
	 */
	@NonNull
	private static String getMasterSecret() {

		return TimeModule.getInstance().getBgServerOption().getMasterSecret();
	}

	/**
	 * Uses the module's current language mode, whereas DeleteTime.newInstance converts a
	 * caller-given Locale with the overload above.
	 */
	private static Integer getLanguageId() {

		return getLanguageId(TimeModule.getInstance().getLanguageMode());
	}

	/**
	 * Device description that SysRes builds from the module's Android context; sent as DeviceInfo.
	 */
	private static String getDeviceInfoStr() {

		return SysRes.getDeviceInfo(TimeModule.getInstance().getContext());
	}

	/**
	 * 返回appEstateId
	 */
	@NonNull
	private static String getAppEstateId() {

		// The estate must be set on TimeModule before any request is built, since its id is sent
		// as AppEstateId in every payload.
		return TimeModule.getInstance().getEstate().getAppEstateId();
	}

	/**
	 * 设置通用的参数
	 */
	private static void setBaseArguments(JsonObject o) {

		// Writes the fields all requests share. JsonObject keeps insertion order, so after the
		// Version property the JSON reads Version, MasterSecret, AppEstateId, DeviceInfo,
		// ClientType, Language, and then whatever the caller adds next. ClientType is the fixed
		// value 2 here.
		o.addProperty("MasterSecret", getMasterSecret());
		o.addProperty("AppEstateId", getAppEstateId());
		o.addProperty("DeviceInfo", getDeviceInfoStr());
		o.addProperty("ClientType", 2);
		o.addProperty("Language", getLanguageId());
	}

   //  Time 的编辑参数
    public static class EditTimeArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * Supplies UserToken and UserId to the EditTime payload; setUser has to be called before
         * serialization, because the serializer calls methods on this field directly.
         */
        private UserInterface mUser;

        public EditTimeArg(String timeId) {
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

    }

    /**
     * Request for the remote EditTime method; the only request-specific fields it sends are the
     * user's token and id taken from the EditTimeArg.
     */
    public static class EditTime implements HttpRequestableV2 {

        private EditTimeArg mArg;

        public EditTime(EditTimeArg arg) {

            mArg = arg;
        }

        @Override
        public String getMethodName() {

            return "EditTime";
        }

        @Override
        public String getMethodDescription() {

            return "Time編輯或更改";
        }

        @Override
        public String getTypeTag() {

            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // A serializer registered for the argument class replaces Gson's reflective field
            // output. Only the properties added inside it reach the server, not mArg's own fields.
            JsonSerializer<EditTimeArg> lJsonSerializer;
            // Both branches currently build the same object; a payload change meant for only one
            // side has to be made in that branch alone.
            if (isOwnerSide()) {

                lJsonSerializer = new JsonSerializer<EditTimeArg>() {

                    @Override
                    public JsonElement serialize(EditTimeArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);

                        // Added after setBaseArguments, so these two keys follow Language in the
                        // JSON text.
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());

                        return lO;
                    }
                };
            }
            else {
                lJsonSerializer = new JsonSerializer<EditTimeArg>() {

                    @Override
                    public JsonElement serialize(EditTimeArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);

                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());

                        return lO;
                    }
                };

            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(EditTimeArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            // The whole JSON text travels as one form argument named JsonData.
            return new RequestArg[] { new RequestArg("JsonData", lJsonStr) };
        }
  }

    /**
     * Holder passed to DeleteTime; it keeps no state, so the delete payload carries only Version
     * and the shared fields.
     */
    public static class DeleteTimeArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteTimeArg(String timeId) {
        }

    }

    public static class DeleteTime implements HttpRequestableV2 {

        private DeleteTimeArg mArg;

        /**
         * language is a backend id as produced by getLanguageId, not a Locale.
         */
        public DeleteTime(int language,DeleteTimeArg arg) {

            mArg = arg;
            Language = language;
        }

        /**
         * Factory for callers holding a Locale: converts it to the backend id through
         * getLanguageId and returns the request typed as HttpRequestable.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteTimeArg deleteBuzObjArg) {

            int languageId = TimeServerInterface.getLanguageId(languageMode);
            return new DeleteTime(languageId, deleteBuzObjArg);
        }


        @Override
        public String getMethodName() {

            return "DeleteTime";
        }

        @Override
        public String getMethodDescription() {

            return "Time删除";
        }


        @Override
        public String getTypeTag() {

            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // No user or id fields are written here; the serialized DeleteTimeArg yields Version
            // plus the shared fields only.
            JsonSerializer<DeleteTimeArg> lJsonSerializer;
            if (isOwnerSide()) {

                lJsonSerializer = new JsonSerializer<DeleteTimeArg>() {

                    @Override
                    public JsonElement serialize(DeleteTimeArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);

                        return lO;
                    }
                };
            }
            else {
                lJsonSerializer = new JsonSerializer<DeleteTimeArg>() {

                    @Override
                    public JsonElement serialize(DeleteTimeArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);

                        return lO;
                    }
                };

            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(DeleteTimeArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[] { new RequestArg("JsonData", lJsonStr) };
        }

 /*===========================私有属性=============================*/
        private String UserToken;
        private String userId;
        private int Language;
  }

    /**
     * Argument for UploadTime; the id given at construction is final and cannot change afterwards.
     */
    public static class UploadTimeArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;

        public UploadTimeArg(String timeId) {
            mTimeId = timeId;
        }

        public UserInterface getUser() {
            return mUser;
        }

      private final String mTimeId;
    }

    /**
     * Request for the remote UploadTime method, described as adding or editing a Time.
     */
    public static class UploadTime implements HttpRequestableV2 {

        private final UploadTimeArg mArg;

        public UploadTime(UploadTimeArg arg) {

            mArg = arg;
        }


        /**
         * Factory for additions; the payload's Language comes from the module's current mode
         * through setBaseArguments, not from languageMode.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadTimeArg uploadBuzObjArg) {

            return new UploadTime(uploadBuzObjArg);
        }

        @Override
        public String getMethodName() {

            return "UploadTime";
        }

        @Override
        public String getMethodDescription() {

            return "Time新增或编辑";
        }

        @Override
        public String getTypeTag() {

            return null;
        }

        /**
         * The upload payload holds Version and the shared fields only.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<UploadTimeArg> lJsonSerializer;
            if (isOwnerSide()) {

                lJsonSerializer = new JsonSerializer<UploadTimeArg>() {

                    @Override
                    public JsonElement serialize(UploadTimeArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);

                        return lO;
                    }

                };
            }
            else {
                lJsonSerializer = new JsonSerializer<UploadTimeArg>() {

                    @Override
                    public JsonElement serialize(UploadTimeArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);

                        return lO;
                    }
                };

            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(UploadTimeArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[] { new RequestArg("JsonData", lJsonStr) };
        }
    }

    /**
     * Argument that answers BaseBuzObjDataManager's questions about editing a time's details:
     * whether the object was added locally and whether it is kept on disk.
     */
    public static class GetTimeDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsSaveLocalInDisk;


        private boolean mIsLocalAdditionBuzObj;


        public GetTimeDetail4EditingArg(boolean isLocalAdditionBuzObj) {

            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }


        @Override
        public boolean isLocalAdditionBuzObj() {

            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {

            // Overwrites the field with false before returning it, so this holder reports false
            // whatever the field held before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }

    }

    /**
     * Argument for GetTimeDetail. The caller fills user, start time, end time and borrow way
     * through the setters before the request is serialized. The id passed to the constructor is
     * sent as ProductClassId.
     */
    public static class GetTimeDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private String mBrorrowWay;

        public String getBrorrowWay() {
            return mBrorrowWay;
        }

        public void setBrorrowWay(String brorrowWay) {
            mBrorrowWay = brorrowWay;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        private UserInterface mUser;

        public String getStartTime() {
            return mStartTime;
        }

        public void setStartTime(String startTime) {
            mStartTime = startTime;
        }

        public String getEndTime() {
            return mEndTime;
        }

        public void setEndTime(String endTime) {
            mEndTime = endTime;
        }

        private String mStartTime;
        private String mEndTime;


        public GetTimeDetailArg(String timeId) {

            mTimeId = timeId;
        }
        public String getTimeId() {

            return mTimeId;
        }
        private final String mTimeId;

        @Override
        public String getIdStr() {
            return mTimeId;
        }
    }


    /**
     * Request that asks the backend how many items can be borrowed in a time range, through the
     * remote method GetBorrowQuantityByTime.
     */
    public static class GetTimeDetail implements HttpRequestableV2 {

        private GetTimeDetailArg mArg;

        public GetTimeDetail(GetTimeDetailArg arg) {

            mArg = arg;
        }

        /**
         * Factory matching the other requests' signatures; the language in the payload comes from
         * the module, not from languageMode.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetTimeDetailArg getBuzObjDetailArg) {
            return new GetTimeDetail(getBuzObjDetailArg);
        }


        @Override
        public String getMethodName() {
            return "GetBorrowQuantityByTime";
        }

        @Override
        public String getMethodDescription() {
            return "十三.string GetBorrowQuantityByTime (string JsonData)\n" +
                    "        作用：根据时间获取可借数量\n" +
                    "        2、参数：\n" +
                    "        JsonData{\n" +
                    "        MasterSecret：\n" +
                    "        AppEstateId：\n" +
                    "        Version：\n" +
                    "        DeviceInfo：\n" +
                    "        ClientType：\n" +
                    "        Language：\n" +
                    "        UserToken：\n" +
                    "        UserId：\n" +
                    "\n" +
                    "        StartTime：datetime 开始时间\n" +
                    "        EndTime：datetime  截止时间\n" +
                    "        ProductClassId：long  商品类别ID\n" +
                    "        BrorrowWay: int  1.当天借当天还，2.借用多天\n" +
                    "        }";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Same two-branch pattern as the other requests, with the user, time range, id and
            // borrow way appended after the shared fields.
            JsonSerializer<GetTimeDetailArg> lJsonSerializer;
            if (isOwnerSide()) {

                lJsonSerializer = new JsonSerializer<GetTimeDetailArg>() {

                    @Override
                    public JsonElement serialize(GetTimeDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);

                        // Needs setUser to have been called, since the token and id are read
                        // straight from the user object.
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        // StartTime and EndTime are sent exactly as the caller formatted them;
                        // unset values appear as JSON null because of serializeNulls.
                        lO.addProperty("StartTime", arg.mStartTime);
                        lO.addProperty("EndTime", arg.mEndTime);
                        // The id given to GetTimeDetailArg's constructor goes out under the key
                        // ProductClassId as a string value.
                        lO.addProperty("ProductClassId", arg.mTimeId);
                        // The borrow way is stored as a String, so it is written as a JSON string;
                        // setting "1" gives "BrorrowWay":"1", not the number 1.
                        lO.addProperty("BrorrowWay", arg.mBrorrowWay);
                        return lO;
                    }
                };
            }
            else {
                lJsonSerializer = new JsonSerializer<GetTimeDetailArg>() {

                    @Override
                    public JsonElement serialize(GetTimeDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);

                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        lO.addProperty("StartTime", arg.mStartTime);
                        lO.addProperty("EndTime", arg.mEndTime);
                        lO.addProperty("ProductClassId", arg.mTimeId);
                        lO.addProperty("BrorrowWay", arg.mBrorrowWay);
                        return lO;
                    }
                };
            }
            // Same Gson setup as the other requests, so keys appear in the order they were added
            // above.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetTimeDetailArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[] { new RequestArg("JsonData", lJsonStr) };
        }
    }

    /**
     * Argument for GetTimeList holding an optional user and a start and end time.
     */
    public static class GetTimeListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        private String mStartTime;
        private String mEndTime;

        public String getStartTime() {
            return mStartTime;
        }

        public void setStartTime(String startTime) {
            mStartTime = startTime;
        }

        public String getEndTime() {
            return mEndTime;
        }

        public void setEndTime(String endTime) {
            mEndTime = endTime;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        private UserInterface mUser;
    }

    public static class GetTimeList implements HttpRequestableV2 {

        private GetTimeListArg mArg;

        public GetTimeList(GetTimeListArg arg) {

            mArg = arg;
        }

        /**
         * Factory matching the data manager's shape; the Locale is not converted here.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetTimeListArg getBuzObjListArg){
            return new GetTimeList(getBuzObjListArg);
        }


        @Override
        public String getMethodName() {
            return "GetTimeList";
        }

        @Override
        public String getMethodDescription() {
            return "Time单页加载";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // The single-page list payload has Version and the shared fields only.
            JsonSerializer<GetTimeListArg> lJsonSerializer;
            if (isOwnerSide()) {

                lJsonSerializer = new JsonSerializer<GetTimeListArg>() {

                    @Override
                    public JsonElement serialize(GetTimeListArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);

                        return lO;
                    }
                };
            }
            else {
                lJsonSerializer = new JsonSerializer<GetTimeListArg>() {

                    @Override
                    public JsonElement serialize(GetTimeListArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);

                        return lO;
                    }
                };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetTimeListArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[] { new RequestArg("JsonData", lJsonStr) };
        }


    }

    /**
     * Argument for GetMultiTimeList; the id is final and set once in the constructor.
     */
    public static class GetTimeMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        public GetTimeMultiListArg(String timeId) {

            mTimeId = timeId;
        }

        public String getTimeId() {

            return mTimeId;
        }

        private final String mTimeId;
    }

    /**
     * Paged request built on MultiPageRequesterV2. The superclass holds the page number and the
     * start tag passed to super, and the serializer reads them through getPage and getStartTag.
     * Each page's payload therefore reflects the requester's state at the moment
     * getHttpRequestArgs is called.
     */
    public static class GetMultiTimeList extends MultiPageRequesterV2 {

        private GetTimeMultiListArg mArg;

        /**
         * Note that super takes page first and the time string second, the reverse of this
         * constructor's order.
         */
        public GetMultiTimeList(String currentServerTime, int page, GetTimeMultiListArg arg) {

            super(page, currentServerTime);
            mArg = arg;
        }

        /**
         * Starts at page 1 with a fixed server-time tag; languageMode is not consulted, the
         * payload language coming from setBaseArguments.
         */
        public static MutiPageRequester getInstance(GetTimeMultiListArg buzObjMultiListArg, Locale languageMode) {

            return new GetMultiTimeList("2015-08-01T00:00:00", 1, buzObjMultiListArg);
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription() {
            return "Time多页加载";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<GetTimeMultiListArg> lJsonSerializer;
            if (isOwnerSide()) {

                lJsonSerializer = new JsonSerializer<GetTimeMultiListArg>() {

                    @Override
                    public JsonElement serialize(GetTimeMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);

                        // CurrentServerTime and page come from the superclass at serialization
                        // time, not from the argument object; the key page is lower-case unlike
                        // the other keys.
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());

                        return lO;
                    }
                };
            }
            else {
                lJsonSerializer = new JsonSerializer<GetTimeMultiListArg>() {

                    @Override
                    public JsonElement serialize(GetTimeMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);

                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());

                        return lO;
                    }
                };
            }
            // Same Gson setup as the other requests: nulls kept, HTML characters left unescaped,
            // result wrapped as the JsonData argument.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetTimeMultiListArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[] { new RequestArg("JsonData", lJsonStr) };
        }
    }

}
