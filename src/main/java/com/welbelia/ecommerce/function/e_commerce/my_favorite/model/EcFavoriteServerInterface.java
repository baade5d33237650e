/*
 * Defines the estate-server requests for the favorites feature. Two paged list requests, one for
 * goods and one for stores, extend UserMutiPageRequester: each passes the user, page number and a
 * server-time string to the superclass and returns its arguments as RequestArg pairs, reading
 * dtNow and page from that superclass. Their getFirstInstance factories build page 1 with a page
 * size of 10 and take estate and language ids from the ECommerce configuration. DoFavoriteV2 is a
 * one-shot HttpRequestable that carries a token, a target and a favorite flag.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.model;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.UserMutiPageRequester;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class EcFavoriteServerInterface {

    /**
     * The request named GetGoShopGoodsFavoriteV2; page-specific state lives in the superclass, and
     * this class adds only page size, estate id and language id.
     */
    public static class GetGoShopGoodsFavoriteV2 extends UserMutiPageRequester {
        private int PageSize;
        private String EstateId;
        private long Language;


        public GetGoShopGoodsFavoriteV2(User user, String preCurrentServerTime,
                                        int pageSize,
                                        int pageNo, String estateId, long language) {
            // Page number and server time are handed to the superclass, which exposes them as page
            // and dtNow in getInterfaceArgs.
            super(user, pageNo, preCurrentServerTime);
            PageSize = pageSize;
            EstateId = estateId;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetGoShopGoodsFavoriteV2";
        }

        /**
         * Arguments are listed in a fixed order; PageNo reads the inherited page field, so a later
         * setPage changes what is sent.
         */
        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("PreCurrentServerTime", dtNow),
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("PageNo", page),
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * The return type is MutiPageRequester, so callers cast the result back to this class to
         * call its own methods.
         */
        public static MutiPageRequester getFirstInstance(User user) {
            String preCurrentServerTime = "2015-10-09T00:00:00";
            int pageSize = 10;
            int pageNo = 1;
            // Estate and language ids are read from the configuration at each call, not cached in
            // the class.
            String estateId = ECommerce.getConfiguration().getAppEstateId();
            long language = ECommerce.getConfiguration().getLanguageId();
            return new GetGoShopGoodsFavoriteV2(user, preCurrentServerTime, pageSize, pageNo, estateId, language);
        }
    }


    /**
     * Same shape as the goods request, with Lang and Lat added and sent between EstateId and
     * Language.
     */
    public static class GetGoShopStoreFavorite extends UserMutiPageRequester {
        private int PageSize;
        private String EstateId;
        private String Lang;
        private String Lat;
        private long Language;


        public GetGoShopStoreFavorite(User user, String preCurrentServerTime,
                                      int pageSize, int pageNo, String estateId, String lang, String lat, long language) {
            super(user, pageNo, preCurrentServerTime);
            PageSize = pageSize;
            EstateId = estateId;
            Lang = lang;
            Lat = lat;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetGoShopStoreFavorite";
        }

        /**
         * Lang and Lat go through as the given strings, so null values are passed on as they are.
         */
        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("PreCurrentServerTime", dtNow),
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("PageNo", page),
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("Lang", Lang),
                    new RequestArg("Lat", Lat),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Builds page 1 of the store list with page size 10; lang and lat come from the caller,
         * while estate and language come from the configuration.
         */
        public static MutiPageRequester getFirstInstance(User user, String lang, String lat) {
            String preCurrentServerTime = "2015-10-09T00:00:00";
            int pageSize = 10;
            int pageNo = 1;
            String estateId = ECommerce.getConfiguration().getAppEstateId();
            long language = ECommerce.getConfiguration().getLanguageId();
            return new GetGoShopStoreFavorite(user, preCurrentServerTime, pageSize, pageNo, estateId, lang, lat, language);
        }
    }


    /**
     * Not paged, so it implements HttpRequestable directly and supplies every argument itself, the
     * user token included.
     */
    public static class DoFavoriteV2 implements HttpRequestable {
        private String UserToken;
        private int FavoriteType;
        private String PointId;
        private boolean WantToFavorite;
        private String EstateId;


        public DoFavoriteV2(String userToken, int favoriteType, String pointId, boolean wantToFavorite, String estateId) {
            UserToken = userToken;
            FavoriteType = favoriteType;
            PointId = pointId;
            WantToFavorite = wantToFavorite;
            EstateId = estateId;
        }

        @Override
        public String getMethodName() {
            return "DoFavoriteV2";
        }

        /**
         * WantToFavorite is sent as a boolean; the server side decides between adding and removing
         * from it.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("FavoriteType", FavoriteType),
                    new RequestArg("PointId", PointId),
                    new RequestArg("WantToFavorite", WantToFavorite),
                    new RequestArg("EstateId", EstateId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }


        /**
         * Returns the HttpRequestable interface type, which is why doFavorite casts the result to
         * DoFavoriteV2.
         */
        public static HttpRequestable getInstance(String userToken, int favoriteType, String pointId, boolean wantToFavorite, String estateId) {
            return new DoFavoriteV2(userToken, favoriteType, pointId, wantToFavorite, estateId);
        }
    }
}
