/*
 * Builds the requests this client sends to a server that is called by method name, for lease and
 * reservation records: listing them, fetching details, cancelling, borrowing and returning items,
 * reporting breakdowns and uploading images. Each …Arg class holds the user and record data, and
 * each matching request class turns it into a RequestArg array whose "JsonData" entry is a JSON
 * string. Every getHttpRequestArgs registers a one-off Gson serializer for its Arg type and picks
 * it through isOwnerSide(). The serializer writes Version, then the shared fields from
 * setBaseArguments, then the request's own fields. Shared values are read from the
 * LeaseRecordModule singleton while the JSON is being built, so the module must be set up first,
 * and setUser must be called on any Arg whose serializer reads mUser.
 */
package com.welbelia.fun.lease.leaserecord.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.fun.lease.leaserecord.LeaseRecordModule;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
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
import java.util.ArrayList;
import java.util.Locale;

/**
 * Outer holder for the private static helpers that every nested request's serializer calls. It has
 * no instance state, so all shared values come from LeaseRecordModule at the moment a request is
 * serialized.
 */
public class LeaseRecordServerInterface {

    /**
     * Passes the locale and three candidate ids to SysRes, which decides which one to return. The
     * same mapping serves both the module's current mode (through the overload below) and the
     * explicit locale given to DeleteLeaseRecord.newInstance.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Read again on every getHttpRequestArgs call rather than cached. A request object built
     * earlier still picks its serializer by the module's side at the time its arguments are built.
     */
    private static boolean isOwnerSide() {
        return LeaseRecordModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret() {
        return LeaseRecordModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Reads the module's language mode each time it is called, so the Language field reflects the
     * mode when the JSON is built, not when the request object was created.
     */
    private static Integer getLanguageId() {
        return getLanguageId(LeaseRecordModule.getInstance().getLanguageMode());
    }

    /**
     * Produces the DeviceInfo string from the module's Android context through SysRes. It is
     * evaluated once per serialized request.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(LeaseRecordModule.getInstance().getContext());
    }

    /**
     * Estate id taken from the module's current estate and sent as AppEstateId in every request.
     */
    @NonNull
    private static String getAppEstateId() {
        return LeaseRecordModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five properties that every request in this file carries. Callers add Version first
     * and their own fields after, and Gson's JsonObject keeps insertion order, so the JSON text
     * reads Version, then these five, then the request fields. A later addProperty with one of
     * these names would replace the value rather than duplicate the key.
     */
    private static void setBaseArguments(JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        // ClientType is the constant 2 for every request built here, whichever side the module is
        // on.
        o.addProperty("ClientType", 2);
        o.addProperty("Language", getLanguageId());
    }

    /**
     * Argument bundle for an upload that carries either text details (category, summary, detail,
     * contact) or a user with local image paths, depending on which constructor is used. None of
     * the request classes in this file serialize it. Its getters for text fields rewrite
     * apostrophes in place.
     */
    public static class UploadImageArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private UserInterface mUser;
        private ArrayList<String> mLocalBitmapPathList;
        /**
         * Starts as the literal "N/A" in all three constructors, so it is null only if
         * setServerImagePathStr(null) is called.
         */
        private String mServerImagePathStr;
        private long tradeCategoryId;
        private String shortInfo;
        private String detialInfo;
        private String userName;
        private String phone;
        private ResultBean mResultType;
        private String imageUrl;

        /**
         * Leaves the user, path list, text fields and image URL null and tradeCategoryId at 0
         * until setters fill them.
         */
        public UploadImageArg() {
            this.mServerImagePathStr = "N/A";
        }

        /**
         * Fills only the text details. mUser and mLocalBitmapPathList stay null, so callers that
         * need them must use the setters.
         */
        public UploadImageArg(long tradeCategoryId, String shortInfo, String detialInfo, String userName, String phone) {
            this.mServerImagePathStr = "N/A";
            this.tradeCategoryId = tradeCategoryId;
            this.shortInfo = shortInfo;
            this.detialInfo = detialInfo;
            this.userName = userName;
            this.phone = phone;
        }



        /**
         * Keeps the caller's list object itself, not a copy, so later additions to that list are
         * seen through getLocalBitmapPathList.
         */
        public UploadImageArg(UserInterface user, ArrayList<String> localBitmapPathList) {
            this.mServerImagePathStr = "N/A";
            mUser = user;
            mLocalBitmapPathList = localBitmapPathList;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public UserInterface getUser() {
            return this.mUser;
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        public ArrayList<String> getLocalBitmapPathList() {
            return this.mLocalBitmapPathList;
        }

        public void setLocalBitmapPathList(ArrayList<String> localBitmapPathList) {
            this.mLocalBitmapPathList = localBitmapPathList;
        }

        public String getServerImagePathStr() {
            return this.mServerImagePathStr;
        }

        public void setServerImagePathStr(String serverImagePathStr) {
            this.mServerImagePathStr = serverImagePathStr;
        }

        public long getTradeCategoryId() {
            return tradeCategoryId;
        }

        public void setTradeCategoryId(long tradeCategoryId) {
            this.tradeCategoryId = tradeCategoryId;
        }

        /**
         * Replaces each ASCII apostrophe with the typographic right single quote and stores the
         * result back into the field, so the change persists for later reads. For example, "Tom's
         * bike" becomes "Tom’s bike". Calling it again changes nothing, since no ASCII apostrophe
         * is left. Null and "" are returned untouched because TextUtils.isEmpty guards the replace
         * call.
         */
        public String getShortInfo() {
            if(!TextUtils.isEmpty(shortInfo)) {
                shortInfo = shortInfo.replace("'", "’");
            }
            return shortInfo;
        }

        public void setShortInfo(String shortInfo) {
            this.shortInfo = shortInfo;
        }

        /**
         * Same in-place apostrophe rewrite as getShortInfo. For example, "it's broken" is stored
         * and returned as "it’s broken", while null stays null.
         */
        public String getDetialInfo() {
            if(!TextUtils.isEmpty(detialInfo)) {
                detialInfo = detialInfo.replace("'", "’");
            }
            return detialInfo;
        }

        public void setDetialInfo(String detialInfo) {
            this.detialInfo = detialInfo;
        }

        /**
         * Same apostrophe rewrite applied to the contact name. Only these three text getters do
         * it; getPhone returns the raw value.
         */
        public String getUserName() {
            if(!TextUtils.isEmpty(userName)) {
                userName = userName.replace("'", "’");
            }
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Returned exactly as set, with no character replacement, unlike the three text getters
         * above.
         */
        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public ResultBean getResultType() {
            return mResultType;
        }

        public void setResultType(ResultBean resultType) {
            mResultType = resultType;
        }
    }

    /**
     * Request for a single image file. The file name and bytes go to the MultiImageInterfaces base
     * class, while the user and upload type are kept here for the JSON part of the body.
     */
    public static class UploadImage extends MultiImageInterfaces.UploadImageRequestable {

        private UserInterface mUser;
        private int mUploadType;

        /**
         * Factory typed as HttpRequestable, so callers hold the generic interface; it simply
         * forwards all four values to the constructor.
         */
        public static HttpRequestable newInstance(UserInterface user, String imageFileName, byte[] imageFileBytes, int uploadType) {

            return new UploadImage(user,imageFileName,imageFileBytes, uploadType);
        }

        /**
         * uploadType is sent unchanged as the JSON "Type" field, and user supplies UserId and
         * UserToken. Both are read only when getHttpRequestArgs runs.
         */
        public UploadImage(UserInterface user,String imageFileName, byte[] imageFileBytes, int uploadType) {
            super(imageFileName, imageFileBytes);
            this.mUser = user;
            this.mUploadType = uploadType;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "UserUploadFile";
        }

        /**
         * Builds the JSON by registering a serializer for String and serializing an empty string.
         * The string value is ignored; the serializer reads the outer instance's fields instead.
         * The result pairs that JSON with the raw file bytes as a second argument.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // 定义为匿名内部类
            JsonSerializer<String> lSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    // Version "1.0.0" is written before the base fields so it comes first in the
                    // JSON text.
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // mUser must be non-null by now, or these two lines throw a
                    // NullPointerException while Gson serializes.
                    jsonObject.addProperty("UserId", mUser.getUserId());
                    jsonObject.addProperty("UserToken", mUser.getUserToken());
                    // File name comes from the base request, which received imageFileName in the
                    // constructor. The server gets it both here and alongside the bytes argument
                    // below.
                    jsonObject.addProperty("CurrentFileName", getImageFileName());
                    jsonObject.addProperty("Type", mUploadType);
                    return jsonObject;
                }
            };

            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(String.class, lSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            // Any String would give the same output, because the registered adapter ignores its
            // src argument. "" is only the trigger for the String adapter.
            String lJsonStr = lGson.toJson("");

            // Two arguments in this order: the JSON text under "JsonData" and the image bytes
            // under "currentFileBytes". The multipart or SOAP layer that sends them is outside
            // this class.
            RequestArg[] result = {
                    new RequestArg("JsonData", lJsonStr),
                    new RequestArg("currentFileBytes", getImageFileBytes()),
            };

            return result;
        }
    }

    /**
     * Arguments for a breakdown report on one borrow record: the acting user, the record id,
     * free-text remarks, local image paths and the server-side image URL.
     */
    public static class SubmitBreakdownReportArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        private String mBorrowRecordId;
        private String mReMarks;
        private ArrayList<String> mLocalBitmapPathList;
        /**
         * Written by both setImageURL and setServerImagePathStr, so whichever of the two is called
         * last decides the ImageURL sent.
         */
        private String ImageURL;

        public void setLocalBitmapPathList(ArrayList<String> localBitmapPathList) {
            mLocalBitmapPathList = localBitmapPathList;
        }

        public String getBorrowRecordId() {
            return mBorrowRecordId;
        }

        public String getReMarks() {
            return mReMarks;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public void setImageURL(String imageURL) {
            ImageURL = imageURL;
        }

        public void setBorrowRecordId(String borrowRecordId) {
            mBorrowRecordId = borrowRecordId;
        }

        public void setReMarks(String reMarks) {
            mReMarks = reMarks;
        }

        /**
         * Only the borrow record id is set here. Remarks and ImageURL stay null until set and are
         * then sent as JSON null because the Gson instance uses serializeNulls.
         */
        public SubmitBreakdownReportArg(String borrowRecordId) {
            mBorrowRecordId = borrowRecordId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public ArrayList<String> getLocalBitmapPathList() {
            return mLocalBitmapPathList;
        }

        public UserInterface getUser() {
            return mUser;
        }

        /**
         * Writes the same ImageURL field as setImageURL, under the name used by UploadImageArg's
         * setter, so either method fills the URL that SubmitBreakdownReport sends.
         */
        public void setServerImagePathStr(String serverImagePathStr) {
            this.ImageURL = serverImagePathStr;
        }
    }

    /**
     * Calls the server method "SubmitBreakdownReport" with a Version "2.0.0" body built from a
     * SubmitBreakdownReportArg.
     */
    public static class SubmitBreakdownReport implements HttpRequestableV2 {

        // 请求接口的参数
        private SubmitBreakdownReportArg mArg;

        public SubmitBreakdownReport(SubmitBreakdownReportArg arg) {
            mArg = arg;
        }

        /**
         * Returns fixed descriptive text about the server's reply. It is not used when building
         * the request arguments below.
         */
        @Override
        public String getTypeTag() {
            return  " 3、返回值：\n" +
                    "     \"StateCode\": 1001, \n" +
                    "     \"StateMsg\": \"成功\"\n" +
                    "     ---------------------------------------\n" +
                    "     ResultType:INT 0.失败，1.成功\n" +
                    "     ResultMessage：string \n";
        }

        @Override
        public String getMethodName() {
            return "SubmitBreakdownReport";
        }

        /**
         * Descriptive text only. The JSON actually sent is decided by the serializers below, which
         * also include ImageURL.
         */
        @Override
        public String getMethodDescription() {
            return ".string SubmitBreakdownReport (string JsonData)\n" +
                    "     作用：提交故障报告[仅职员可操作]\n" +
                    "     2、参数：\n" +
                    "     JsonData{\n" +
                    "     MasterSecret：\n" +
                    "     AppEstateId：\n" +
                    "     Version：\n" +
                    "     DeviceInfo：\n" +
                    "     ClientType：\n" +
                    "     Language：\n" +
                    "     UserToken：\n" +
                    "     UserId：\n" +
                    "\n" +
                    "     BorrowRecordId：long 借出记录ID\n" +
                    "     Remarks：string  备注信息\n" +
                    "\n" +
                    "     }";
        }

        /**
         * Picks a serializer by side. Both branches write the same keys in the same order, so the
         * body is identical for owner and non-owner; the branch only keeps the same shape as the
         * other requests.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<SubmitBreakdownReportArg> lSerializer;
            if (isOwnerSide()) {
                lSerializer = new JsonSerializer<SubmitBreakdownReportArg>() {
                    @Override
                    public JsonElement serialize(SubmitBreakdownReportArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        // This request sends Version "2.0.0", while every other request in this
                        // file sends "1.0.0".
                        jsonObject.addProperty("Version", "2.0.0");
                        setBaseArguments(jsonObject);
                        // arg.mUser must have been set through setUser; otherwise serialization
                        // throws a NullPointerException here.
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        // Written as a JSON string because mBorrowRecordId is a String. A null id
                        // becomes JSON null because of serializeNulls.
                        jsonObject.addProperty("BorrowRecordId", arg.mBorrowRecordId);
                        jsonObject.addProperty("Remarks", arg.mReMarks);
                        jsonObject.addProperty("ImageURL", arg.ImageURL);
                        return jsonObject;
                    }
                };
            } else {
                lSerializer = new JsonSerializer<SubmitBreakdownReportArg>() {
                    @Override
                    public JsonElement serialize(SubmitBreakdownReportArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "2.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        jsonObject.addProperty("BorrowRecordId", arg.mBorrowRecordId);
                        jsonObject.addProperty("Remarks", arg.mReMarks);
                        jsonObject.addProperty("ImageURL", arg.ImageURL);
                        return jsonObject;
                    }
                };
            }

            // A fresh Gson is built on every call, with the adapter registered for exactly
            // SubmitBreakdownReportArg. The adapter is what turns mArg into the hand-built
            // JsonObject instead of reflecting over its fields.
            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(SubmitBreakdownReportArg.class, lSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            // Gson dispatches to the adapter above, so the private field names of the Arg class
            // never appear in the JSON.
            String lJsonStr = lGson.toJson(mArg);

            RequestArg[] result = {
                    new RequestArg("JsonData", lJsonStr),
            };

            return result;
        }
    }

    /**
     * Arguments for a borrow or return action. BorrowOrReturn 0 means borrow and any other value
     * takes the return path. When borrowing, the product ids come from the bean list; when
     * returning, they come from mReturnObjString.
     */
    public static class BorrowAndReturnProductArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        private int BorrowOrReturn;
        /**
         * Starts as an empty list in the constructor. setLeaseObjBeans can replace it, including
         * with null, which makes getProductIdStr in borrow mode and isInLeaseObjBeans throw.
         */
        private ArrayList<LeaseObjBean> mLeaseObjBeans;
        private String mReturnObjString;
        private String ReservationRecordId;
        /**
         * When borrowing, joins every bean's product id with commas and then cuts the final comma.
         * For example, ids "12" and "15" build "12,15," and return "12,15". An empty list returns
         * "". A bean with a null id contributes the text "null" because StringBuilder.append
         * writes it that way. For any non-zero mode the stored return string is returned as is,
         * possibly null.
         */
        public String getProductIdStr() {
            String result;
            if (BorrowOrReturn == 0) {
                StringBuilder lStringBuilder = new StringBuilder();
                for (LeaseObjBean lLeaseObjBean : mLeaseObjBeans ) {
                    String lProductId = lLeaseObjBean.getProductId();
                    lStringBuilder.append(lProductId).append(",");
                }
                String lS = lStringBuilder.toString();
                // The builder is empty only when the list is empty. Without this check,
                // substring(0, -1) would throw StringIndexOutOfBoundsException.
                if (TextUtils.isEmpty(lS)) {
                    result = "";
                } else {
                    result = lS.substring(0, lS.length() - 1);
                }
            } else {
                result = mReturnObjString;
            }
            return result;
        }

        /**
         * The mode and reservation id are fixed at construction and have no setters. The bean list
         * starts empty, so borrow mode yields "" until beans are added.
         */
        public BorrowAndReturnProductArg(int borrowOrReturn, String reservationRecordId) {
            this.BorrowOrReturn = borrowOrReturn;
            this.ReservationRecordId = reservationRecordId;
            mLeaseObjBeans = new ArrayList<>();
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public ArrayList<LeaseObjBean> getLeaseObjBeans() {
            return mLeaseObjBeans;
        }

        public void setLeaseObjBeans(ArrayList<LeaseObjBean> leaseProductBeans) {
            mLeaseObjBeans = leaseProductBeans;
        }

        public void setReturnObjString(String returnObjString) {
            mReturnObjString = returnObjString;
        }

        /**
         * True only for mode 0; every other integer counts as a return, matching the branch in
         * getProductIdStr.
         */
        public boolean isBorrow() {
            return BorrowOrReturn == 0;
        }

        public int getBorrowOrReturn() {
            return BorrowOrReturn;
        }

        public String getReservationRecordId() {
            return ReservationRecordId;
        }

        public String getReturnObjString() {
            return mReturnObjString;
        }

        /**
         * Linear scan that stops at the first bean whose product id equals leaseObjId. It returns
         * false for an empty list. A bean with a null product id throws a NullPointerException
         * because equals is called on the bean's id.
         */
        public boolean isInLeaseObjBeans(String leaseObjId) {
            boolean result = false;
            for (LeaseObjBean lLeaseObjBean : getLeaseObjBeans() ) {
                if (lLeaseObjBean.getProductId().equals(leaseObjId)) {
                    result = true;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Calls the server method "BorrowAndReturnProduct" with the user, product ids, mode and
     * reservation id taken from a BorrowAndReturnProductArg.
     */
    public static class BorrowAndReturnProduct implements HttpRequestableV2 {

        // 请求接口的参数
        private BorrowAndReturnProductArg mArg;

        public BorrowAndReturnProduct(BorrowAndReturnProductArg arg) {
            mArg = arg;
        }

        /**
         * Fixed text describing the reply and its result codes; the request building below does
         * not read it.
         */
        @Override
        public String getTypeTag() {
            return  "3、返回值：\n" +
                    "     {\n" +
                    "     \"StateList\": [\n" +
                    "     {\n" +
                    "     \"StateCode\": 1001, \n" +
                    "     \"StateMsg\": \"成功\"\n" +
                    "     }\n" +
                    "     ], \n" +
                    "     \"ResultData\": {\n" +
                    "     \"ResultType\": 1, int 0. 失敗，1.成功，2. 当前物品已被借出，3. 当前物品已被归还，4. 当前物品未找到，5.预约用户信息不存在\n" +
                    "     \"ResultMessage\": \"Success\" \n" +
                    "     }\n" +
                    "     }\n";
        }

        @Override
        public String getMethodName() {
            return "BorrowAndReturnProduct";
        }

        @Override
        public String getMethodDescription() {
            return  "十二.string BorrowAndReturnProduct (string JsonData)\n" +
                    "     作用：借还接口\n" +
                    "     2、参数：\n" +
                    "     JsonData{\n" +
                    "     MasterSecret：\n" +
                    "     AppEstateId：\n" +
                    "     Version：\n" +
                    "     DeviceInfo：\n" +
                    "     ClientType：\n" +
                    "     Language：\n" +
                    "     UserToken：\n" +
                    "     UserId：\n" +
                    "\n" +
                    "     ProductIdStr：string  物品ID，格式为：Id,Id,Id\n" +
                    "     BorrowOrReturn：bool 借还操作（0.借，1.还）\n" +
                    "     ReservationRecordId：long 预订ID \n" +
                    "\n" +
                    "     }\n";
        }

        /**
         * On the owner side the serializer writes only Version, the base fields and the user's
         * token and id. The product ids, mode and reservation id are added only in the non-owner
         * branch.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<BorrowAndReturnProductArg> lSerializer;
            if (isOwnerSide()) {
                lSerializer = new JsonSerializer<BorrowAndReturnProductArg>() {
                    @Override
                    public JsonElement serialize(BorrowAndReturnProductArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        return jsonObject;
                    }
                };
            } else {
                lSerializer = new JsonSerializer<BorrowAndReturnProductArg>() {
                    @Override
                    public JsonElement serialize(BorrowAndReturnProductArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        // Uses the mode-dependent id string: the comma-joined bean ids when
                        // borrowing, the stored return string otherwise.
                        jsonObject.addProperty("ProductIdStr", arg.getProductIdStr());
                        // Sent as a JSON number, the raw integer, so 0 goes out for borrow and the
                        // caller's exact value for return.
                        jsonObject.addProperty("BorrowOrReturn", arg.BorrowOrReturn);
                        // Sent as a JSON string from the String field; a null id is written as
                        // JSON null.
                        jsonObject.addProperty("ReservationRecordId", arg.ReservationRecordId);
                        return jsonObject;
                    }
                };
            }

            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(BorrowAndReturnProductArg.class, lSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            String lJsonStr = lGson.toJson(mArg);

            RequestArg[] result = {
                    new RequestArg("JsonData", lJsonStr),
            };

            return result;
        }
    }

    /**
     * Arguments for cancelling one reservation: the acting user and the reservation record id
     * fixed at construction.
     */
    public static class EditLeaseRecordArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        private String ReservationRecordId;

        public String getReservationRecordId() {
            return ReservationRecordId;
        }

        public EditLeaseRecordArg(String leaseRecordId) {
            this.ReservationRecordId = leaseRecordId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Despite the class name, the server method called is "LeaseProductCancel", with the
     * reservation id as its only request-specific field.
     */
    public static class EditLeaseRecord implements HttpRequestableV2 {

        // 请求接口的参数
        private EditLeaseRecordArg mArg;

        public EditLeaseRecord(EditLeaseRecordArg arg) {
            mArg = arg;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "LeaseProductCancel";
        }

        @Override
        public String getMethodDescription() {
            return "十.string LeaseProductCancel  (string JsonData)\n" +
                    "作用：预约租借取消操作\n" +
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
                    "ReservationRecordId：long 租借预订ID\n" +
                    "}\n\n";
        }

        /**
         * Both branches produce the same keys and values, so the owner side and the other side
         * send identical bodies. mUser must be set beforehand.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditLeaseRecordArg> lSerializer;
            if (isOwnerSide()) {
                lSerializer = new JsonSerializer<EditLeaseRecordArg>() {
                    @Override
                    public JsonElement serialize(EditLeaseRecordArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        jsonObject.addProperty("ReservationRecordId", arg.ReservationRecordId);
                        return jsonObject;
                    }
                };
            } else {
                lSerializer = new JsonSerializer<EditLeaseRecordArg>() {
                    @Override
                    public JsonElement serialize(EditLeaseRecordArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        jsonObject.addProperty("ReservationRecordId", arg.ReservationRecordId);
                        return jsonObject;
                    }
                };
            }

            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(EditLeaseRecordArg.class, lSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            String lJsonStr = lGson.toJson(mArg);

            RequestArg[] result = {
                    new RequestArg("JsonData", lJsonStr),
            };

            return result;
        }
    }

    /**
     * Carries no fields, so the request it feeds sends only Version and the shared base fields.
     */
    public static class DeleteLeaseRecordArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteLeaseRecordArg(String servingLeaseRecordItemId) {
        }
    }

    /**
     * Calls the server method "DeleteLeaseRecord". Its JSON body holds only Version and the base
     * properties.
     */
    public static class DeleteLeaseRecord implements HttpRequestableV2 {

        // 请求接口的参数
        private String UserToken;
        private DeleteLeaseRecordArg mArg;

        private String userId ;
        private int Language;

        /**
         * Stores the language id given by the caller. The JSON's Language property is still
         * written by setBaseArguments from the module's current mode.
         */
        public DeleteLeaseRecord(int lang, DeleteLeaseRecordArg arg) {
            mArg = arg;
            Language = lang;
        }

        /**
         * Converts the locale with the same SysRes mapping that setBaseArguments applies to the
         * module's mode, then builds the request.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteLeaseRecordArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteLeaseRecord(languageId, arg);
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "DeleteLeaseRecord";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseRecord删除";
        }

        /**
         * Both serializers write only Version and the base fields, so no record identifier appears
         * in this body.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteLeaseRecordArg> lSerializer;
            if (isOwnerSide()) {
                lSerializer = new JsonSerializer<DeleteLeaseRecordArg>() {
                    @Override
                    public JsonElement serialize(DeleteLeaseRecordArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            } else {
                lSerializer = new JsonSerializer<DeleteLeaseRecordArg>() {
                    @Override
                    public JsonElement serialize(DeleteLeaseRecordArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }

            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(DeleteLeaseRecordArg.class, lSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            String lJsonStr = lGson.toJson(mArg);

            RequestArg[] result = {
                    new RequestArg("JsonData", lJsonStr),
            };

            return result;
        }
    }



    /**
     * Arguments for a remark tied to one lease record. The record id is final and set once in the
     * constructor, while the user and remarks come through setters.
     */
    public static class UploadLeaseRecordArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;
        private final String mLeaseRecordId;
        private String mRemarks;

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public void setRemarks(String remarks) {
            mRemarks = remarks;
        }

        public UploadLeaseRecordArg(String leaseRecordId) {
            mLeaseRecordId = leaseRecordId;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * Sends its data to the server method "SubmitBreakdownReport" with Version "1.0.0", using the
     * lease record id as BorrowRecordId.
     */
    public static class UploadLeaseRecord implements HttpRequestableV2 {

        // 请求接口的参数
        private final UploadLeaseRecordArg mArg;

        public UploadLeaseRecord(UploadLeaseRecordArg arg) {
            mArg = arg;
        }

        /**
         * Wraps the arg in a new request, typed as HttpRequestable for callers that only need the
         * interface.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadLeaseRecordArg arg){
            return new UploadLeaseRecord(arg);
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "SubmitBreakdownReport";
        }

        @Override
        public String getMethodDescription() {
            return "十四.string SubmitBreakdownReport (string JsonData)\n" +
                    "作用：提交故障报告[仅职员可操作]\n" +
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
                    "BorrowRecordId：long 借出记录ID\n" +
                    "Remarks：string  备注信息\n" +
                    "\n" +
                    "}\n\n";
        }

        /**
         * On the owner side only Version and the base fields are sent. The other side adds the
         * user's token and id, the record id and the remarks, so mUser must be set there.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadLeaseRecordArg> lSerializer;
            if (isOwnerSide()) {
                lSerializer = new JsonSerializer<UploadLeaseRecordArg>() {
                    @Override
                    public JsonElement serialize(UploadLeaseRecordArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            } else {
                lSerializer = new JsonSerializer<UploadLeaseRecordArg>() {
                    @Override
                    public JsonElement serialize(UploadLeaseRecordArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        // The lease record id is sent under the server's key BorrowRecordId.
                        jsonObject.addProperty("BorrowRecordId", arg.mLeaseRecordId);
                        // Null remarks are kept as JSON null because the Gson instance uses
                        // serializeNulls.
                        jsonObject.addProperty("Remarks", arg.mRemarks);
                        return jsonObject;
                    }
                };
            }

            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(UploadLeaseRecordArg.class, lSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            String lJsonStr = lGson.toJson(mArg);

            RequestArg[] result = {
                    new RequestArg("JsonData", lJsonStr),
            };

            return result;
        }
    }

    /**
     * 获取服务器上的租用记录
     */
    public static class GetLeaseRecordDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        /**
         * Only written inside isSaveLocalInDisk, which sets it to false just before reading it.
         */
        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        /**
         * The single flag passed here is the only caller-controlled value; it is reported by
         * isLocalAdditionBuzObj.
         */
        public GetLeaseRecordDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            this.mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Assigns false and returns it, so this returns false on every call whatever state the
         * object had.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * 获取服务器上的租用记录
     */
    public static class GetLeaseRecordDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /**
         * Must be set through setUser before GetLeaseRecordDetail builds its arguments, since both
         * serializers read its token and id.
         */
        private UserInterface mUser;
        private final String mLeaseRecordId;

        public GetLeaseRecordDetailArg(String leaseRecordId) {
            mLeaseRecordId = leaseRecordId;
        }

        public String getLeaseRecordId() {
            return mLeaseRecordId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        /**
         * Returns the same id as getLeaseRecordId, exposed through the GetBuzObjDetailArg
         * interface.
         */
        @Override
        public String getIdStr() {
            return mLeaseRecordId;
        }
    }

    /**
     * Calls the server method "GetLeaseRecordDetails" to fetch one reservation by its id.
     */
    public static class GetLeaseRecordDetail implements HttpRequestableV2 {

        // 请求接口的参数
        private GetLeaseRecordDetailArg mArg;

        public GetLeaseRecordDetail( GetLeaseRecordDetailArg arg) {

            mArg = arg;
        }

        /**
         * Fixed sample of the reply fields; it has no effect on the request arguments built below.
         */
        @Override
        public String getTypeTag() {
            return "\n" +
                    "    \"ResultData\": {\n" +
                    "        \"ReservationRecordId\": 1, long 预订ID\n" +
                    "        \"AddTime\": \"2018-01-18T18:37:36.527\", datetime 预订时间，添加时间\n" +
                    "        \"ReservationNo\": \"47450384\", string 预订编号\n" +
                    "        \"ProductClassId\": 1, long 物品类别id\n" +
                    "        \"ProductClassName\": \"Umbrella\", string 物品类别名称\n" +
                    "        \"ClassImageURL\": \"271c.png\", 物品类别图片\n" +
                    "        \"Building\": \"1\", string 當前所單位（座）\n" +
                    "        \"FLOOR\": \"1\", string 當前所單位（樓）\n" +
                    "        \"Unit\": \" J\", string 當前所單位（室）\n" +
                    "         \"UserName\": \"用户信息\", string 聯絡人\n" +
                    "         \"UserTelphone\": \"12345678\",  string 联络电话\n" +
                    "         \"StartTime\": \"2018-01-19T20:25:54.287\", datetime 预订日期起始时间\n" +
                    "         \"EndTime\": \"2018-01-19T23:25:54.287\", datetime 预订日期截止时间\n" +
                    "         \"Num\": 1, int 预订数量\n" +
                    "        \"ClassContent\": \"雨傘租借服務，一次性最多借3小時，<span style=\\\"color: rgb(51, 51, 51); font-weight: 700;\\\">單次最多借用一把</span>\",  string 物品类别说明富文本内容\n" +
                    "        \"DataStatus\": 3, int  当前预订状态\n" +
                    "        \"DataStatusDesc\": \"已取消\", string 当前预订状态描述\n" +
                    "        \"LendOutTime\": \"2018-01-18T18:37:36.527\", datetime 借出时间\n" +
                    "        \"CancelTime\": \"2018-01-19T18:24:46.203\",  datetime 取消时间\n" +
                    "        \"LastGiveBackTime\": null,  datetime 最后归还时间 \n" +
                    "        \"BorrowRecordEntity\": [\n" +
                    "            {\n" +
                    "                \"BorrowRecordId\": 0, long 借出记录ID\n" +
                    "                \"AddTime\": \"2018-01-18T18:37:36.527\",  datetime 添加时间，借出时间\n" +
                    "                \"AddUserId\": 1098, datetime 操作人ID\n" +
                    "                \"ProductId\": null,  long 当前物品ID\n" +
                    "                \"Name\": null, string 当前物品名称\n" +
                    "                \"ImageURL\": null,  string 当前物品图片\n" +
                    "                \"OrderIndex\": null,  long 当前物品排序号\n" +
                    "                \"BorrowUserId\": null, long 当前借出用户ID【当为直接填写内容时，此用户名称ID为0】\n" +
                    "                \"BorrowTime\": \"0001-01-01T00:00:00\", datetime 借出时间\n" +
                    "                \"IsGiveBack\": false,  bool 是否归还\n" +
                    "                \"GiveBackTime\": null datetime 归还时间\n" +
                    "            }\n" +
                    "        ]\n" +
                    "    }\n";
        }

        @Override
        public String getMethodName() {
            return "GetLeaseRecordDetails";
        }

        @Override
        public String getMethodDescription() {
            return "九.string GetLeaseRecordDetails(string JsonData)\n" +
                    "        作用：租借记录详情\n" +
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
                    "        ReservationRecordId：long 租借预订ID\n" +
                    "        }";
        }

        /**
         * Both branches send the same fields, with the arg's lease record id under the key
         * ReservationRecordId.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLeaseRecordDetailArg> lSerializer;
            if (isOwnerSide()) {
                lSerializer = new JsonSerializer<GetLeaseRecordDetailArg>() {
                    @Override
                    public JsonElement serialize(GetLeaseRecordDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        jsonObject.addProperty("ReservationRecordId", arg.mLeaseRecordId);
                        return jsonObject;
                    }
                };
            } else {
                lSerializer = new JsonSerializer<GetLeaseRecordDetailArg>() {
                    @Override
                    public JsonElement serialize(GetLeaseRecordDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        jsonObject.addProperty("ReservationRecordId", arg.mLeaseRecordId);
                        return jsonObject;
                    }
                };
            }

            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(GetLeaseRecordDetailArg.class, lSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            String lJsonStr = lGson.toJson(mArg);

            RequestArg[] result = {
                    new RequestArg("JsonData", lJsonStr),
            };

            return result;
        }

        /**
         * Wraps the arg in a new request typed as HttpRequestable.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetLeaseRecordDetailArg arg) {
            return new GetLeaseRecordDetail( arg);
        }
    }

    /**
     * Marker argument with no fields; the single-page list request built from it sends only
     * Version and the base properties.
     */
    public static class GetLeaseRecordListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    /**
     * 获取服务器上的租用记录
     */
    public static class GetLeaseRecordList implements HttpRequestableV2 {

        // 请求接口的参数
        private GetLeaseRecordListArg mArg;

        /**
         * Holds the arg only so the registered adapter receives it; the serializers read nothing
         * from it.
         */
        public GetLeaseRecordList(GetLeaseRecordListArg arg) {

            mArg = arg;
        }

        /**
         * Wraps the arg in a new single-page list request typed as HttpRequestable.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetLeaseRecordListArg getLeaseRecordListArg) {
            return new GetLeaseRecordList(getLeaseRecordListArg);
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetLeaseRecordList";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseRecord单页加载";
        }

        /**
         * Both branches write only Version and the base fields, so owner and other sides send the
         * same body.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLeaseRecordListArg> lSerializer;
            if (isOwnerSide()) {
                lSerializer = new JsonSerializer<GetLeaseRecordListArg>() {
                    @Override
                    public JsonElement serialize(GetLeaseRecordListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            } else {
                lSerializer = new JsonSerializer<GetLeaseRecordListArg>() {
                    @Override
                    public JsonElement serialize(GetLeaseRecordListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }

            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(GetLeaseRecordListArg.class, lSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            String lJsonStr = lGson.toJson(mArg);

            RequestArg[] result = {
                    new RequestArg("JsonData", lJsonStr),
            };

            return result;
        }
    }

    /**
     * Filter for the paged record list: the record ownership Type, the acting user, and building,
     * floor and unit strings.
     */
    public static class GetLeaseRecordMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private UserInterface mUser;
        private int Type;
        private String Building;
        private String FLOOR;
        private String Unit;

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public void setBuilding(String building) {
            Building = building;
        }

        public void setFloor(String floor) {
            FLOOR = floor;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }

        /**
         * All three location strings start as "", so any left unset are sent as empty strings
         * rather than null.
         */
        public GetLeaseRecordMultiListArg(int type) {
            this.Type = type;
            Building = "";
            FLOOR = "";
            Unit = "";
        }

        /**
         * Type 0 returns the current user's id and every other Type returns the string "0". For
         * example, Type 1 gives "0" without touching mUser, while Type 0 throws a
         * NullPointerException if setUser was never called.
         */
        public String getReservationUserId() {
            String result;
            switch (Type) {
                case 0:
                    result = mUser.getUserId();
                    break;
                default:
                    result = "0";
                    break;
            }
            return result;
        }
    }

    /**
     * Paged request for "GetLeaseRecordList". The MultiPageRequesterV2 base holds the page number
     * and the start timestamp that go into each page's JSON.
     */
    public static class GetMultiLeaseRecordList extends MultiPageRequesterV2 {

        // 请求接口的参数
        private GetLeaseRecordMultiListArg mArg;

        /**
         * The base constructor takes the page first and the timestamp second, the reverse of this
         * constructor's parameter order.
         */
        public GetMultiLeaseRecordList(String currentServerTime, int page, GetLeaseRecordMultiListArg arg) {
            super(page, currentServerTime);
            mArg = arg;
        }

        /**
         * Starts paging at page 1 with a fixed start timestamp, typed as MutiPageRequester for the
         * paging callers.
         */
        public static MutiPageRequester getInstance(GetLeaseRecordMultiListArg arg, Locale languageMode){
            return new GetMultiLeaseRecordList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetLeaseRecordList";
        }

        @Override
        public String getMethodDescription() {
            return "八.string GetLeaseRecordList(string JsonData)\n" +
                    "作用：租借记录列表\n" +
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
                    "CurrentServerTime\n" +
                    "page\n" +
                    "\n" +
                    "\n" +
                    "Type：long  类型归属 ：0.归属用户【客户端】，1.归属单位（存在联络人\\单位信息）【职员端】\n" +
                    "ReservationUserId：long  预订用户ID [当为业主端时，传递当前用户ID，否则传递0]\n" +
                    "Building：string 座【当为职员端提交时请填写，为业主端提交时，默认传递空值字符串】\n" +
                    "FLOOR：string 楼【当为职员端提交时请填写，为业主端提交时，默认传递空值字符串】\n" +
                    "Unit：单元【当为职员端提交时请填写，为业主端提交时，默认传递空值字符串】\n" +
                    "\n}\n";
        }

        /**
         * Both serializers write the same fields. CurrentServerTime and page come from the base
         * class at serialization time, so a requester that the base advances sends its current
         * page.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLeaseRecordMultiListArg> lSerializer;
            if (isOwnerSide()) {
                lSerializer = new JsonSerializer<GetLeaseRecordMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetLeaseRecordMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("CurrentServerTime", getStartTag());
                        jsonObject.addProperty("page", getPage());
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        // Type goes out as a number, and ReservationUserId is derived from it by
                        // getReservationUserId.
                        jsonObject.addProperty("Type", arg.Type);
                        jsonObject.addProperty("ReservationUserId", arg.getReservationUserId());
                        // Each location value that SysRes.isNotNAstring rejects is replaced by "",
                        // so only accepted strings reach the server.
                        jsonObject.addProperty("Building", SysRes.isNotNAstring(arg.Building) ? arg.Building : "");
                        jsonObject.addProperty("FLOOR", SysRes.isNotNAstring(arg.FLOOR) ? arg.FLOOR : "");
                        jsonObject.addProperty("Unit", SysRes.isNotNAstring(arg.Unit) ? arg.Unit : "");
                        return jsonObject;
                    }
                };
            } else {
                lSerializer = new JsonSerializer<GetLeaseRecordMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetLeaseRecordMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("CurrentServerTime", getStartTag());
                        jsonObject.addProperty("page", getPage());
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        jsonObject.addProperty("Type", arg.Type);
                        jsonObject.addProperty("ReservationUserId", arg.getReservationUserId());
                        jsonObject.addProperty("Building", SysRes.isNotNAstring(arg.Building) ? arg.Building : "");
                        jsonObject.addProperty("FLOOR", SysRes.isNotNAstring(arg.FLOOR) ? arg.FLOOR : "");
                        jsonObject.addProperty("Unit", SysRes.isNotNAstring(arg.Unit) ? arg.Unit : "");
                        return jsonObject;
                    }
                };
            }

            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(GetLeaseRecordMultiListArg.class, lSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            String lJsonStr = lGson.toJson(mArg);

            RequestArg[] result = {
                    new RequestArg("JsonData", lJsonStr),
            };

            return result;
        }
    }
}
