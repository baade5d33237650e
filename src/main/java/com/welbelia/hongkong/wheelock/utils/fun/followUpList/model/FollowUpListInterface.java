/*
 * Builds request objects for the remote follow-up list calls; each nested class names a server
 * method and turns its constructor values into RequestArg entries. Every class except
 * SubmitTextMatter sends a "JsonData" argument. That argument is made by a Gson String serializer,
 * which receives UserToken, builds the whole JSON object and merges in the shared fields from
 * setBaseArguments. Those shared fields are read from the FulModule singleton when
 * getHttpRequestArgs runs. So the module's server option, estate, context and language mode must
 * be set before any request is built.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model;

import android.support.annotation.NonNull;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class FollowUpListInterface {
    /**
     * Read on each call, so GetMatterDetail picks its method name from the module's side at the
     * moment getMethodName runs, not when the request was constructed.
     */
    private static boolean isOwnerSide() {
        return FulModule.getInstance().isOwnerSide();
    }

    /**
     * Must not return null; it is written as the MasterSecret property of every JSON payload.
     */
    @NonNull
    private static String getMasterSecret() {
        return FulModule.getInstance().getServerOption().getMasterSecret();
    }

    /**
     * The Language property of every JSON payload comes from here, that is from the module's
     * current language mode at build time.
     */
    private static Integer getLanguageId() {
        return getLanguageId(FulModule.getInstance().getLanguageMode());
    }

    /**
     * Maps a locale to one of the numeric ids 3, 2 or 1 through SysRes, which returns one of the
     * three boxed candidates according to the mode.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(
                languageMode,
                Integer.valueOf(3),
                Integer.valueOf(2),
                Integer.valueOf(1)
        );
    }

    /**
     * The device description is read from the module's Android context each time a payload is
     * built.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(FulModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        return FulModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five fields every JSON payload shares, and ClientType is always written as 2 here.
     * Callers add Version before calling this and their own fields after. Because JsonObject keeps
     * insertion order, the JSON text lists the fields in that order.
     */
    private static void setBaseArguments(JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        o.addProperty("ClientType", Integer.valueOf(2));
        o.addProperty("Language", getLanguageId());
    }
    /**
     * Requests the remarks of one matter; besides the shared fields, the payload carries
     * UserToken, UserId and MatterId.
     */
    public static class GetMalfunctionMatterRemarkList implements HttpRequestable {

        /**
         * Reaches the payload only as the src handed to the String serializer below.
         */
        String UserToken;

        long ClientType;
        String userId;
        private String mMatterId;


        public GetMalfunctionMatterRemarkList(String userId, String userToken, String matterId) {
            this.userId = userId;
            this.UserToken = userToken;
            // Every request class here sets ClientType to 2, the same value setBaseArguments
            // writes.
            this.ClientType = 2L;
            mMatterId = matterId;

        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionMatterRemarkList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Gson calls this serializer with src set to UserToken, because toJson is given that
            // String, and the whole request object is built here around it.
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);

                    lO.addProperty("UserToken", src);
                    lO.addProperty("UserId", userId);
                    lO.addProperty("MatterId", mMatterId);
                    return lO;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(String.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(UserToken);
            // The whole payload travels as a single JsonData argument.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        /**
         * No type tag is supplied; every class here returns null.
         */
        @Override
        public String getTypeTag() {
            return null;
        }


    }

    /**
     * Asks GetMalfunctionClass for a list selected by the caller's type code; GetMatterPlaceList
     * calls the same method with the type fixed at 2.
     */
    public static class GetFulTagList implements HttpRequestableV2 {

        String UserToken;

        long ClientType;
        String userId;
        private int mType;


        public GetFulTagList(String userId, String userToken, int type) {
            this.userId = userId;
            this.UserToken = userToken;
            this.ClientType = 2L;
            mType = type;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionClass";
        }

        /**
         * HttpRequestableV2 requires this text description of the remote method, which lists four
         * Type codes.
         */
        @Override
        public String getMethodDescription() {
            return "1、作用：獲取事項分類、位置、Type\n" +
                    "     * 2、参数：\n" +
                    "     * Type：long 1.執漏類別 2.事項位置 3.Type 4.LongItem";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);

                    lO.addProperty("UserToken", src);
                    lO.addProperty("UserId", userId);
                    // mType goes out as a JSON number, so a type of 3 becomes "Type":3.
                    lO.addProperty("Type", mType);
                    return lO;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(String.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(UserToken);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }



    }

    /**
     * Saves a group of matters for one place. MatterPlaceId is sent as MalfunctionClassId, and
     * each FulItem of mFulMatter becomes one entry of RequestMatterList.
     */
    public static class SubmitMatter implements HttpRequestableV2 {

        String UserToken;

        long ClientType;
        long Language;
        String userId;
        String OwnerPhone, MatterPlaceId;
        String TextDetailTitle;
        FulMatter mFulMatter;

        public SubmitMatter(String userId, String userToken, long Language,
                            String OwnerPhone, String MatterPlaceId,
                            String TextDetailTitle, FulMatter FulMatter) {
            this.userId = userId;
            this.UserToken = userToken;
            this.OwnerPhone = OwnerPhone;
            this.MatterPlaceId = MatterPlaceId;
            this.TextDetailTitle = TextDetailTitle;
            mFulMatter = FulMatter;
            this.ClientType = 2L;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "SubmitMatter";
        }

        @Override
        public String getMethodDescription() {
            return "1、作用：保存事項\n" +
                    "     * 2、参数：\n" +
                    "     * MalfunctionClassId：long 位置ID\n" +
                    "     * RequestMatterList\n" +
                    "     * {\n" +
                    "     * WorkTrayMalfunctionClassId：long 事项类别ID\n" +
                    "     * IssueMalfunctionClassIdList：string 每一个以英文逗号隔开\n" +
                    "     * Type：long 1.圖文 2.文字\n" +
                    "     * ImageUrl：string 圖片路徑\n" +
                    "     * ContentStr：string 文字\n" +
                    "     * }\n" +
                    "     * }\n" +
                    "     * 3、返回值：\n" +
                    "     * ResultType：long  0.失敗 1.成功 2.保存失敗，已上傳事項未被處理\n" +
                    "     * MalfunctionId：long 所屬執漏單ID";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    // Version 1.0.1 here, while the other JSON payloads in this class send 1.0.0.
                    lO.addProperty("Version", "1.0.1");
                    setBaseArguments(lO);

                    lO.addProperty("UserToken", src);
                    lO.addProperty("UserId", userId);
                    lO.addProperty("MalfunctionClassId", MatterPlaceId);
                    // mFulMatter and its matter list must be non-null when the payload is built;
                    // an empty list still sends RequestMatterList as an empty array.
                    JsonArray lValue = new JsonArray();
                    for (FulItem lFulItem : mFulMatter.getMatterList()) {
                        JsonObject lElement = new JsonObject();
                        WorkTrayBean lSelectedWorkTrayBean = lFulItem.getSelectedWorkTrayBean();
                        // Work-tray fields are added only when the item has a selected
                        // WorkTrayBean. For example, with one item lacking a selection and one
                        // having it, only the second object carries WorkTrayMalfunctionClassId and
                        // IssueMalfunctionClassIdList.
                        if (lSelectedWorkTrayBean != null) {
                            lElement.addProperty("WorkTrayMalfunctionClassId", lSelectedWorkTrayBean.getWorkTrayId());
                            lElement.addProperty("IssueMalfunctionClassIdList", lFulItem.getSelectedIssueMalfunctionClassIdList());
                        }
                        // These three are added for every item; any that is null is written as an
                        // explicit null because of serializeNulls.
                        lElement.addProperty("Type", lFulItem.getItemType());
                        lElement.addProperty("ImageUrl", lFulItem.getImageUrl());
                        lElement.addProperty("ContentStr", lFulItem.getContentStr());
                        lValue.add(lElement);
                    }
                    lO.add("RequestMatterList", lValue);
                    return lO;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(String.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(UserToken);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Unlike the other classes, this sends each value as its own argument and passes JsonStr
     * through unchanged as JsonTextAndImageStr. Here ClientType and Language come from the
     * instance fields rather than the module.
     */
    public static class SubmitTextMatter implements HttpRequestable {

        String UserToken;

        long ClientType;
        long Language;
        String userId, JsonStr;


        public SubmitTextMatter(String userId, String userToken, long Language, String JsonStr) {
            this.userId = userId;
            this.UserToken = userToken;
            this.JsonStr = JsonStr;
            this.ClientType = 2L;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "SubmitTextMatter";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("JsonTextAndImageStr", JsonStr),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }


    }

    /**
     * Uploads one image. The file name and bytes go to the UploadImageRequestable base, and
     * getHttpRequestArgs reads them back through getImageFileName and getImageFileBytes.
     */
    public static class UploadMatterImage extends MultiImageInterfaces.UploadImageRequestable {

        String UserToken;

        long ClientType;
        long Language;
        String userId;

        public UploadMatterImage(String userId,
                                 String userToken,
                                 long Language,
                                 String CurrentFileName,
                                 byte[] currentFilBytes) {
            super(CurrentFileName, currentFilBytes);
            this.userId = userId;
            this.UserToken = userToken;
            this.ClientType = 2L;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "UserUploadFile";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);

                    lO.addProperty("UserToken", src);
                    lO.addProperty("UserId", userId);
                    // Type is fixed at 2 for every upload.
                    final int type = 2;
                    lO.addProperty("Type", type);
                    lO.addProperty("CurrentFileName", getImageFileName());
                    return lO;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(String.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(UserToken);
            // The raw bytes travel as a second argument next to the JSON, so the file name in the
            // payload and these bytes both come from the same base-class state.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
                    new RequestArg("currentFileBytes", getImageFileBytes()),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }


    }

    /**
     * Calls the same GetMalfunctionClass method as GetFulTagList, always with Type 2.
     */
    public static class GetMatterPlaceList implements HttpRequestable {

        String UserToken;

        long ClientType;
        long Language;
        String userId;

        public GetMatterPlaceList(String userId, String userToken, long Language) {
            this.userId = userId;
            this.UserToken = userToken;
            this.ClientType = 2L;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionClass";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);

                    lO.addProperty("UserToken", src);
                    lO.addProperty("UserId", userId);
                    final int type = 2;
                    lO.addProperty("Type", type);
                    return lO;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(String.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(UserToken);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }


    }

    /**
     * Fetches the matter details of one malfunction, identified by MalfunctionId and
     * MalfunctionClassId. The remote method name switches between owner and staff variants.
     */
    public static class GetMatterDetail implements HttpRequestable {

        String UserToken;

        long ClientType;
        long Language;
        String userId;
        private String MalfunctionId;
        private String MalfunctionClassId;

        public GetMatterDetail(String userId,
                               String userToken,
                               long Language,
                               String MalfunctionId,
                               String MalfunctionClassId) {
            this.userId = userId;
            this.UserToken = userToken;
            this.MalfunctionId = MalfunctionId;
            this.MalfunctionClassId = MalfunctionClassId;
            this.ClientType = 2L;
            this.Language = Language;


        }

        @Override
        public String getMethodName() {
            // isOwnerSide is evaluated on every call, so changing the module's side between
            // construction and sending changes which method is called.
            return isOwnerSide() ?
                    "GetMalfunctionMatterDetails" : "StaffGetMalfunctionMatterDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);

                    lO.addProperty("UserToken", src);
                    lO.addProperty("UserId", userId);
                    lO.addProperty("MalfunctionId", MalfunctionId);
                    lO.addProperty("MalfunctionClassId", MalfunctionClassId);
                    return lO;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(String.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(UserToken);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }


    }

    /**
     * Builds the same payload as GetMatterDetail but always names the owner-side method, whatever
     * the module's side.
     */
    public static class GetMatterList implements HttpRequestable {

        String UserToken;

        long ClientType;
        long Language;
        String userId;
        private String MalfunctionId;
        private String MalfunctionClassId;

        public GetMatterList(String userId, String userToken, long Language, String MalfunctionId, String MalfunctionClassId) {
            this.userId = userId;
            this.UserToken = userToken;
            this.MalfunctionId = MalfunctionId;
            this.MalfunctionClassId = MalfunctionClassId;
            this.ClientType = 2L;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionMatterDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Same serializer shape as GetMatterDetail; null ids are kept as explicit nulls in the
            // output.
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);

                    lO.addProperty("UserToken", src);
                    lO.addProperty("UserId", userId);
                    lO.addProperty("MalfunctionId", MalfunctionId);
                    lO.addProperty("MalfunctionClassId", MalfunctionClassId);
                    return lO;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(String.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(UserToken);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }


    }
}
