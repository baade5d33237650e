/*
 * Describes the region requests as UserHttpRequestable subclasses, each giving a server method
 * name, its arguments and a type tag, with the user handed to the superclass. The province, city
 * and area requests each send a single LanguageId argument, and RegionDataManager builds them with
 * its chosen language id. Each static getInstance is a shortcut for the matching constructor that
 * takes a User. The update-time request sends no arguments.
 */
package com.welbelia.ecommerce.function.addressManager.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.dataSource.UserHttpRequestable;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * 获取省市区数据接口
 */
public class RegionServerInterface {


    /**
     * 获取全部省份
     */
    public static class GetAllProvince extends UserHttpRequestable {

        /**
         * Sent as the LanguageId argument; RegionDataManager passes the value chosen by SysRes.
         */
        private int LanguageId;

        public GetAllProvince(UserInterface user, int languageId) {
            super(user);
            LanguageId = languageId;
        }

        @Override
        public String getMethodName() {
            // Returned as the server method name for this request.
            return "GetAllProvince";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("LanguageId", LanguageId),
            };
        }

        @Override
        public String getTypeTag() {
            // Returns no type tag; among these requests only GetAllArea returns one.
            return null;
        }

        /**
         * 获取全部省份
         *
         * @param user       用户
         * @param languageId 国际化
         * @return HttpRequestable
         */
        public static HttpRequestable getInstance(User user, int languageId) {
            // A User is accepted here and passed where the constructor expects a UserInterface.
            return new GetAllProvince(user, languageId);
        }
    }

    /**
     * 获取全部城市
     */
    public static class GetAllCity extends UserHttpRequestable {

        /**
         * Same single LanguageId argument as GetAllProvince.
         */
        private int LanguageId;

        public GetAllCity(UserInterface user, int languageId) {
            super(user);
            LanguageId = languageId;
        }

        @Override
        public String getMethodName() {
            // Returned as the server method name for the city request.
            return "GetAllCity";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("LanguageId", LanguageId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * 获取全部城市
         *
         * @param user       用户
         * @param languageId 国际化
         * @return HttpRequestable
         */
        public static HttpRequestable getInstance(User user, int languageId) {
            // Same shortcut as the province factory, for the city request.
            return new GetAllCity(user, languageId);
        }
    }

    /**
     * 获取全部区
     */
    public static class GetAllArea extends UserHttpRequestable {

        private int LanguageId;


        public GetAllArea(UserInterface user, int languageId) {
            super(user);
            LanguageId = languageId;
        }

        @Override
        public String getMethodName() {
            return "GetAllArea";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("LanguageId", LanguageId),
            };
        }

        @Override
        public String getTypeTag() {
            // Returns its own simple class name, GetAllArea, as the tag.
            return GetAllArea.class.getSimpleName();
        }

        /**
         * 获取全部区
         *
         * @param user       用户
         * @param languageId 国际化
         * @return HttpRequestable
         */
        public static HttpRequestable getInstance(User user, int languageId) {
            // Same shortcut, for the area request.
            return new GetAllArea(user, languageId);
        }
    }

    /**
     * 获取中国最后更新时间
     */

    public static class GetChinaLastUpdateTimeForCookie extends UserHttpRequestable {

        public GetChinaLastUpdateTimeForCookie(User user) {
            super(user);
        }

        @Override
        public String getMethodName() {
            return "GetChinaLastUpdateTimeForCookie";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            // Returns an empty array, so this request carries no interface arguments.
            return new RequestArg[]{

            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * 获取中国最后更新时间
         *
         * @param user 用户
         * @return HttpRequestable
         */
        public static HttpRequestable getInstance(User user) {
            return new GetChinaLastUpdateTimeForCookie(user);
        }
    }


}
