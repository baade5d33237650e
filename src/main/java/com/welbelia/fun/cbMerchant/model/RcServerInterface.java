/*
 * Builds the HTTP request descriptors for a shop directory service: floor plans, shop class
 * search, shop details, a paged shop list and promotion posters. Each request pairs an argument
 * holder with an HttpRequestable, or a MutiPageRequester for the shop list. Its getHttpRequestArgs
 * runs a one-off Gson serializer over the argument and returns the JSON text as a single
 * "JsonData" parameter. Every payload carries ClientType 2 and a Language id taken from the
 * merchant module's locale. That locale is read when getHttpRequestArgs runs, not when the request
 * object is created. Request objects are created only through their static getInstance factories,
 * and getMethodName names the server method each one calls.
 */
package com.welbelia.fun.cbMerchant.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.cbMerchant.CbMerchantModule;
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

public class RcServerInterface {

    /**
     * Turns a locale into the numeric language id sent in every payload by handing the candidate
     * ids 3, 2 and 1 to SysRes.chooseContentAccordingToLanguageMode, which picks one of them
     * according to the locale.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    private static boolean isOwnerSide() {
        return CbMerchantModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret() {
        return CbMerchantModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Reads the module's language mode on every call, so a request built before a language change
     * but serialized afterwards sends the new language.
     */
    private static Integer getLanguageId() {
        Locale lLanguageMode = CbMerchantModule.getInstance().getLanguageMode();
        return getLanguageId(lLanguageMode);
    }

    private static String getDeviceInfoStr() {
        Context lContext = CbMerchantModule.getInstance().getContext();
        return SysRes.getDeviceInfo(lContext);
    }

    @NonNull
    private static String getAppEstateId() {
        return CbMerchantModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Has no fields; the GetFloorPlanList payload is built entirely from the constant client type
     * and the current language.
     */
    public static class GetFloorPlanListArg {
    }

    /**
     * The argument only selects the registered serializer, so every floor plan payload has the
     * same two properties whatever argument instance is passed.
     */
    public static class GetFloorPlanList implements HttpRequestable {
        private GetFloorPlanListArg mArg;

        public static GetFloorPlanList getInstance(GetFloorPlanListArg arg) {
            return new GetFloorPlanList(arg);
        }

        private GetFloorPlanList(GetFloorPlanListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetFloorPlanList";
        }

        /**
         * The anonymous serializer replaces Gson's reflection over the argument, so only the
         * properties added inside it reach the server; here the output is
         * {"ClientType":2,"Language":<id>}.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetFloorPlanListArg> lGetFloorPlanListArgJsonSerializer = new JsonSerializer<GetFloorPlanListArg>() {
                @Override
                public JsonElement serialize(GetFloorPlanListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("ClientType", 2);
                    lJsonObject.addProperty("Language", getLanguageId());
                    return lJsonObject;
                }
            };
            // serializeNulls makes Gson write properties whose value is null instead of dropping
            // them; a null mArg never reaches the serializer and yields the text null.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetFloorPlanListArg.class, lGetFloorPlanListArgJsonSerializer)
                    .serializeNulls()
                    .create().toJson(mArg);
            // The whole JSON text travels as one request parameter named JsonData.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        @Override
        public String getTypeTag() {
            // The tag is the simple class name, here "GetFloorPlanList", so each request class has
            // its own tag.
            return GetFloorPlanList.class.getSimpleName();
        }
    }

    /**
     * Keyword is read directly by the serializer in SearchShopClassList; a null keyword is sent as
     * an explicit JSON null.
     */
    public static class SearchShopClassListArg {
        String Keyword;

        public SearchShopClassListArg(String keyword) {
            Keyword = keyword;
        }
    }

    public static class SearchShopClassList implements HttpRequestable {
        private SearchShopClassListArg mArg;

        public static SearchShopClassList getInstance(SearchShopClassListArg arg) {
            return new SearchShopClassList(arg);
        }

        private SearchShopClassList(SearchShopClassListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "SearchShopClassList";
        }

        /**
         * Example: keyword "tea" serializes to {"ClientType":2,"Language":<id>,"Keyword":"tea"};
         * with a null keyword, serializeNulls keeps "Keyword":null in the text.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<SearchShopClassListArg> lSearchShopClassListArgJsonSerializer = new JsonSerializer<SearchShopClassListArg>() {
                @Override
                public JsonElement serialize(SearchShopClassListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("ClientType", 2);
                    lJsonObject.addProperty("Language", getLanguageId());
                    lJsonObject.addProperty("Keyword", src.Keyword);
                    return lJsonObject;
                }
            };
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(SearchShopClassListArg.class, lSearchShopClassListArgJsonSerializer)
                    .serializeNulls()
                    .create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        @Override
        public String getTypeTag() {
            return SearchShopClassList.class.getSimpleName();
        }
    }

    /**
     * Implements GetBuzObjDetailArg so the generic detail manager in RcShopDataModel can pass it
     * through and identify the shop by getIdStr.
     */
    public static class GetShopDetailsArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        long ShopId;

        public GetShopDetailsArg(long shopId) {
            ShopId = shopId;
        }

        /**
         * Renders the id in decimal, e.g. shop id 42 gives "42".
         */
        @Override
        public String getIdStr() {
            return String.valueOf(ShopId);
        }
    }

    public static class GetShopDetails implements HttpRequestable {
        private GetShopDetailsArg mArg;

        public static GetShopDetails getInstance(GetShopDetailsArg arg) {
            return new GetShopDetails(arg);
        }

        private GetShopDetails(GetShopDetailsArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetShopDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetShopDetailsArg> lGetShopDetailsArgJsonSerializer = new JsonSerializer<GetShopDetailsArg>() {
                @Override
                public JsonElement serialize(GetShopDetailsArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("ClientType", 2);
                    lJsonObject.addProperty("Language", getLanguageId());
                    // ShopId goes into the payload as a JSON number, whereas getIdStr exposes it
                    // as a string.
                    lJsonObject.addProperty("ShopId", src.ShopId);
                    return lJsonObject;
                }
            };
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetShopDetailsArg.class, lGetShopDetailsArgJsonSerializer)
                    .serializeNulls()
                    .create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        @Override
        public String getTypeTag() {
            return GetShopDetails.class.getSimpleName();
        }
    }

    /**
     * Filter for the paged shop list; implementing GetBuzObjMultiListArg lets RcShopDataModel pass
     * it through its generic multi-page methods, and all three fields go into the payload of every
     * page.
     */
    public static class GetShopListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        boolean IsPromotion;
        long ShopClassId;
        String Keyword;

        public GetShopListArg(boolean isPromotion, long shopClassId, String keyword) {
            IsPromotion = isPromotion;
            ShopClassId = shopClassId;
            Keyword = keyword;
        }
    }

    /**
     * The page counter and start tag live in MutiPageRequester and are read only when the payload
     * is serialized, so one object produces the payload for whichever page it holds at that
     * moment.
     */
    public static class GetShopList extends MutiPageRequester {
        private GetShopListArg mArg;

        /**
         * Every instance starts at page 1 with a fixed start-time string handed to the
         * MutiPageRequester constructor.
         */
        public static MutiPageRequester getInstance(GetShopListArg arg, Locale languageMode) {
            return new GetShopList(1, "2015-08-01T00:00:00", arg);
        }

        /**
         * Private, so the starting page and start tag can only come from getInstance.
         */
        private GetShopList(int page, String currentServerTime, GetShopListArg arg) {
            super(page, currentServerTime);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetShopList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetShopListArg> lGetShopListArgJsonSerializer = new JsonSerializer<GetShopListArg>() {
                @Override
                public JsonElement serialize(GetShopListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("ClientType", 2);
                    lJsonObject.addProperty("Language", getLanguageId());
                    // CurrentServerTime and page come from the requester's own state rather than
                    // the argument, so they follow paging while the filter fields stay fixed; e.g.
                    // page 1, IsPromotion true, ShopClassId 5 and a null Keyword give
                    // {"ClientType":2,"Language":<id>,"CurrentServerTime":<start
                    // tag>,"page":1,"IsPromotion":true,"ShopClassId":5,"Keyword":null}.
                    lJsonObject.addProperty("CurrentServerTime", getStartTag());
                    lJsonObject.addProperty("page", page);
                    lJsonObject.addProperty("IsPromotion", src.IsPromotion);
                    lJsonObject.addProperty("ShopClassId", src.ShopClassId);
                    lJsonObject.addProperty("Keyword", src.Keyword);
                    return lJsonObject;
                }
            };
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetShopListArg.class, lGetShopListArgJsonSerializer)
                    .serializeNulls()
                    .create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        @Override
        public String getTypeTag() {
            return GetShopList.class.getSimpleName();
        }
    }

    /**
     * Like GetFloorPlanListArg it holds nothing; the poster payload is only ClientType and
     * Language.
     */
    public static class GetPromotionPosterListArg {
    }

    public static class GetPromotionPosterList implements HttpRequestable {
        private GetPromotionPosterListArg mArg;

        public static GetPromotionPosterList getInstance(GetPromotionPosterListArg arg) {
            return new GetPromotionPosterList(arg);
        }

        private GetPromotionPosterList(GetPromotionPosterListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetPromotionPosterList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetPromotionPosterListArg> lJsonSerializer = new JsonSerializer<GetPromotionPosterListArg>() {
                @Override
                public JsonElement serialize(GetPromotionPosterListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("ClientType", 2);
                    lJsonObject.addProperty("Language", getLanguageId());
                    return lJsonObject;
                }
            };
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetPromotionPosterListArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        @Override
        public String getTypeTag() {
            return GetPromotionPosterList.class.getSimpleName();
        }
    }

}
