/*
 * Defines the route strings for the app's local pages, grouped by module. Each module class holds
 * a MODULE_NAME, and each page class inside it holds a PAGE_NAME, a hand-written PATH and the
 * query-parameter keys the page reads. Each page class also has a static newAppLocalInstance
 * builder. The builder takes the builder object from a new AppPageStarterPresenter, appends the
 * module segment and then the page segment, appends that page's arguments as query parameters, and
 * returns the result as a String. No mutable state is kept and the builders do not depend on one
 * another, so any of them can be called in any order.
 */
package com.welbelia.fun.appPage.model;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * App本地页面是指未接入微服务，由开发人员在App源码内写好的原生页面或者h5页面。可以使用App框架用以跳转、传参、自定义页面返回监听等。
 * 此类由于集中管理App页面的path、用以传递和接收的参数；
 * 注意事项：
 * 1.传参只支持String类型，且在页面跳转参数传递时，避免由于序列化引起歧义；
 *
 */
public class AppPageUrls {

    /**
     * The seven PAGE_SOURCE values are plain tokens meant as values for the pageSource key. No
     * builder in this class appends pageSource or any of these values, so none of the route
     * strings built here carry a page source.
     */
    public static final String PAGE_SOURCE_html = "html";               //html页面
    public static final String PAGE_SOURCE_collection = "collection";     //普通收藏（点击收藏按钮或者搜索结果页收藏）
    public static final String PAGE_SOURCE_announce = "announce";       //公共推文
    public static final String PAGE_SOURCE_message = "message";             //消息中心
    public static final String PAGE_SOURCE_qrCode = "qrCode";         //二维码
    public static final String PAGE_SOURCE_jpush = "jpush";           //极光推送
    public static final String PAGE_SOURCE_appLocal = "appLocal";           //本地app
    /**
     * 页面来源参数名
     */
    public static final String PARAMETER_pageSource = "pageSource";

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageSource {
    }


    /**
     * 香港通用
     */
    public static class HongkongCommon {

        /**
         * Every page class nested here reads MODULE_NAME without qualification, and that resolves
         * to this field. Changing this string changes the first path segment of all eleven routes
         * in this module at once. Moving a page class into another module silently gives it that
         * module's segment.
         */
        public final static String MODULE_NAME = "hongkongCommon";

        /**
         * 电子住户卡
         */
        public static class EResidentCard {

            /**
             * PATH is typed out by hand rather than built from the two names. It always equals "/"
             * + MODULE_NAME + "/" + PAGE_NAME, here "/hongkongCommon/eResidentCard". Renaming
             * either constant means editing PATH by hand as well, because the builder below never
             * reads PATH.
             */
            public final static String PAGE_NAME = "eResidentCard";
            public final static String PATH = "/hongkongCommon/eResidentCard";


            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                // A fresh presenter is created on every call, and the route starts from whatever
                // base getAppUriBuilder returns. The segments are appended module first, then
                // page. Reversing the two appendPath calls would produce "eResidentCard" followed
                // by "hongkongCommon". This page takes no parameters, so the only query content is
                // whatever the base builder already holds.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }

        /**
         * 二维码扫描
         */
        public static class QrScanner {

            /**
             * The page name "qrScanner" is also used by Common.QrScanner. The two routes differ
             * only in their first segment, "/hongkongCommon/qrScanner" versus "/common/qrScanner",
             * so the enclosing class that a caller imports decides which route it gets.
             */
            public final static String PAGE_NAME = "qrScanner";
            public final static String PATH = "/hongkongCommon/qrScanner";


            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }

        /**
         * The class is deprecated, but its builder still produces a working route. Callers only
         * get a compiler warning, so removing the class breaks any remaining callers at compile
         * time.
         */
        @Deprecated
        public static class OldInboxPage {
            public final static String PAGE_NAME = "oldInboxPage";
            public final static String PATH = "/hongkongCommon/oldInboxPage";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }
        /**
         * Deprecated like OldInboxPage, and built the same way: the route is the module segment
         * followed by "oldFavouritePage", with no parameters.
         */
        @Deprecated
        public static class OldFavouritePage {
            public final static String PAGE_NAME = "oldFavouritePage";
            public final static String PATH = "/hongkongCommon/oldFavouritePage";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }
        /**
         * This class and the ones after it carry no description comment. They follow the same
         * pattern: a module segment, a page segment, and a builder that takes no arguments.
         */
        public static class ContactUsPage {
            public static final String PAGE_NAME = "contactUsPage";
            public static final String PATH = "/hongkongCommon/contactUsPage";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }
        /**
         * The builder adds no account data to the route, so anything this page needs must come
         * from somewhere other than the route string.
         */
        public static class ResetPassword {
            public static final String PAGE_NAME = "resetPassword";
            public static final String PATH = "/hongkongCommon/resetPassword";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }

        /**
         * The builder sends no parameters; the route holds only "hongkongCommon" and
         * "personalInfo".
         */
        public static class PersonalInfo {
            public static final String PAGE_NAME = "personalInfo";
            public static final String PATH = "/hongkongCommon/personalInfo";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }

        /**
         * 我的资料
         */
        public static class MyProfile {

            public final static String PAGE_NAME = "myProfile";
            public final static String PATH = "/hongkongCommon/myProfile";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }

        /**
         * login登陆
         */
        public static class AppLoginPage {

            /**
             * The page name "appLoginPage" is also used by MainlandCommon.AppLoginPage. The two
             * routes differ only in the module segment, so a caller must choose by the enclosing
             * class.
             */
            public final static String PAGE_NAME = "appLoginPage";
            public final static String PATH = "/hongkongCommon/appLoginPage";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }

        /**
         * guidance
         */
        public static class AppGuidancePage {
            /**
             * The builder appends only the two segments and passes no parameters to the guidance
             * page.
             */
            public final static String PAGE_NAME = "appGuidancePage";
            public final static String PATH = "/hongkongCommon/appGuidancePage";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }

        /**
         * The segment "appSettingsPage" here and MainlandCommon's "appSettgingsPage" are different
         * strings. The two modules' settings routes therefore differ in both segments, not just
         * the module.
         */
        public static class AppSettingsPage {
            public final static String PAGE_NAME = "appSettingsPage";
            public final static String PATH = "/hongkongCommon/appSettingsPage";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }
        /**
         * The builder takes no arguments; the route is "hongkongCommon" followed by
         * "nicknameLoginSettings".
         */
        public static class NicknameLoginSettings {
            public final static String PAGE_NAME = "nicknameLoginSettings";
            public final static String PATH = "/hongkongCommon/nicknameLoginSettings";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }

        /**
         * App主页
         */
        public static class AppHomePage {
            /**
             * The page name "appHomePage" is also used by MainlandCommon.AppHomePage. The module
             * segment is the only difference between the two routes.
             */
            public final static String PAGE_NAME = "appHomePage";
            public final static String PATH = "/hongkongCommon/appHomePage";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }
    }


    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 公告 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * 1）公告模块名称：“announce”；
     * 2）公告首页路径：“/announce/announceList”
     * 3）公告详情页路径：“/announce/announceDetail”
     */

    /**
     * 公告主页
     */
    public static class Announce {

        /**
         * The first segment of the four announcement pages below. UniversalAnnounce reuses the
         * same page names under "universalAnnounce", so the two modules produce distinct routes
         * for the same page names.
         */
        public final static String MODULE_NAME = "announce";

        /**
         * 公告列表
         */
        public static class AnnounceList {

            /**
             * This page declares two parameter keys, announceType and announceTypeName, but its
             * builder takes no arguments and appends neither. Only the two path segments reach the
             * built string.
             */
            public final static String PAGE_NAME = "announceList";
            public final static String PATH = "/announce/announceList";


            /** 公告类型ID
             * 必选参数参数
             * */
            public final static String PARAMETER_announceType = "announceType";

            /**公告类型名 必选*/
            public final static String PARAMETER_announceTypeName = "announceTypeName";




            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                // The builder produces the module segment followed by "announceList", with no
                // query parameters.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }

        /**
         * 公告类型列表
         */
        public static class AnnounceTypeList {

            /**
             * No parameter keys are declared, and the builder appends nothing beyond the two
             * segments.
             */
            public final static String PAGE_NAME = "announceTypeList";
            public final static String PATH = "/announce/announceTypeList";


            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }
        /**
         * 公告详情
         */
        public static class AnnounceDetail {

            /**
             * Only announceId is written into the route. The deprecated actionSource key is
             * declared but never appended by this builder.
             */
            public final static String PAGE_NAME = "announceDetail";
            public final static String PATH = "/announce/announceDetail";


            /**通过-》公告列表页点击条目传入的参数【必选参数】 */
            public final static String PARAMETER_announceId = "announceId";

            /**跳转来源参数 */
            @Deprecated
            public final static String PARAMETER_actionSource = "actionSource";




            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String announceId) {
                // The caller's announceId is appended after both segments under the key
                // "announceId". For example, passing "42" yields module "announce", page
                // "announceDetail" and a query pair announceId=42. The value is passed through as
                // given; this method does not check it.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_announceId, announceId)
                        .build()
                        .toString();
            }
        }


    }

    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 通用公告 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * 1）公告模块名称：“universalAnnounce”；
     * 2）公告首页路径：“/universalAnnounce/announceList”
     * 3）公告详情页路径：“/universalAnnounce/announceDetail”
     */

    /**
     * 通用版公告主页
     */
    public static class UniversalAnnounce {

        /**
         * The page names below match those in Announce. Only this module segment tells the two
         * sets of routes apart.
         */
        public final static String MODULE_NAME = "universalAnnounce";

        /**
         * There is no description comment, and no parameters are declared. The builder yields
         * "universalAnnounce" followed by "announceTypeList".
         */
        public static class AnnounceTypeList {

            public final static String PAGE_NAME = "announceTypeList";
            public final static String PATH = "/universalAnnounce/announceTypeList";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }

        /**
         * 公告列表
         */
        public static class AnnounceList {

            /**
             * Unlike Announce.AnnounceList, this page's builder requires the type and writes it
             * into the route. It declares no announceTypeName key.
             */
            public final static String PAGE_NAME = "announceList";
            public final static String PATH = "/universalAnnounce/announceList";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String announceType) {
                // PARAMETER_announceType is declared below this method. A method body can use a
                // static field declared later in the class, so the order of the declarations does
                // not matter here. The argument is appended under "announceType", for example
                // "notice" becomes announceType=notice.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_announceType, announceType)
                        .build()
                        .toString();
            }

            /**
             * 公告类型ID
             * 必选参数参数
             */
            public final static String PARAMETER_announceType = "announceType";
        }


        /**
         * 公告详情
         */
        public static class AnnounceDetail {

            public final static String PAGE_NAME = "announceDetail";
            public final static String PATH = "/universalAnnounce/announceDetail";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String announceId) {
                // The same pattern as Announce.AnnounceDetail, but under the universalAnnounce
                // segment. The given id is appended as announceId, and actionSource is never
                // added.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_announceId, announceId)
                        .build()
                        .toString();
            }

            /**
             * 通过-》公告列表页点击条目传入的参数【必选参数】
             */
            public final static String PARAMETER_announceId = "announceId";

            /**
             * 跳转来源参数
             */
            @Deprecated
            public final static String PARAMETER_actionSource = "actionSource";


        }
    }

    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 生活用品 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * 1）模块名称：“easyLife”；
     * 2）生活用品类别列表首页路径：“/easyLife/necessityTypeList”
     * 3) 生活用品列表首页路径: "/easyLife/necessityList"
     * 4）生活用品详情页路径：“/easyLife/necessityDetail”
     */

    /**
     * 生活用品
     */
    public static class EasyLife {

        /**
         * The first path segment for the three goods pages below.
         */
        public final static String MODULE_NAME = "easyLife";

        /**
         * 生活用品类别列表
         */
        public static class NecessityTypeList {

            /**
             * This is the entry page of the module; its builder takes no arguments.
             */
            public final static String PAGE_NAME = "necessityTypeList";
            public final static String PATH = "/easyLife/necessityTypeList";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }

        /**
         * 生活用品列表
         */
        @Deprecated
        public static class NecessityList {

            /**
             * The class is deprecated, but its builder still works and still requires a type
             * argument. Callers only receive a compiler warning.
             */
            public final static String PAGE_NAME = "necessityList";
            public final static String PATH = "/easyLife/necessityList";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String necessityType) {
                // The type is appended under "necessityType", a key declared after this method.
                // The built route holds "easyLife", "necessityList" and that single pair.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_necessityType, necessityType)
                        .build()
                        .toString();
            }

            /**
             * 生活用品类型
             * 必选参数参数
             */
            public final static String PARAMETER_necessityType = "necessityType";
        }

        /**
         * 生活用品详情
         */
        public static class NecessityDetail {

            /**
             * The deprecated actionSource key is declared here but is not written by the builder
             * below.
             */
            public final static String PAGE_NAME = "necessityDetail";
            public final static String PATH = "/easyLife/necessityDetail";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String necessityId) {
                // The caller's id is appended under "necessityId". For example, "7" yields the
                // segments easyLife and necessityDetail plus necessityId=7.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_necessityId, necessityId)
                        .build()
                        .toString();
            }

            /**
             * 通过-》生活用品列表页点击条目传入的参数【必选参数】
             */
            public final static String PARAMETER_necessityId = "necessityId";

            /**
             * 跳转来源参数
             */
            @Deprecated
            public final static String PARAMETER_actionSource = "actionSource";
        }


    }

    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 一键自动服务 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * 1）模块名称：“goShopEcommerce”；
     * 2）一键自动服务主页路径：“/goShopEcommerce/ecHome”
     */

    /**
     * 一键自动服务
     */
    public static class GoShopEcommerce {

        /**
         * The module segment shared by the nine commerce pages that follow.
         */
        public final static String MODULE_NAME = "goShopEcommerce";

        /**
         * 一键自动服务主页
         */
        public static class EcHome {

            /**
             * The home page of the module; the route is the two segments with no query.
             */
            public final static String PAGE_NAME = "ecHome";
            public final static String PATH = "/goShopEcommerce/ecHome";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }


        /**
         * 一键自动服务抢购首页
         */
        public static class EcFlashSale {

            /**
             * There are no arguments; the route is "goShopEcommerce" followed by "ecFlashSale".
             */
            public final static String PAGE_NAME = "ecFlashSale";
            public final static String PATH = "/goShopEcommerce/ecFlashSale";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }

        /**
         * 一键自动服务商户详情
         */
        public static class EcMerchantDetail {

            /**
             * Two keys are declared here, but only shopId is ever written by the builder.
             * sourceType is left for callers to add outside this class, and nothing here does so.
             */
            public final static String PAGE_NAME = "ecMerchantDetail";
            public final static String PATH = "/goShopEcommerce/ecMerchantDetail";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String shopId) {
                // Only shopId is appended, for example "s1" yields shopId=s1. To send sourceType,
                // the builder itself would have to change.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_shopId, shopId)
                        .build()
                        .toString();
            }

            /**
             * 商户ID【必选参数】
             */
            public final static String PARAMETER_shopId = "shopId";

            /**
             * 商户所属的源类型(模块类型)
             */
            public final static String PARAMETER_sourceType = "sourceType";

        }

        /**
         * 一键自动服务商户收藏夹列表
         */
        public static class EcFavouriteList {

            /**
             * The builder takes no arguments and writes only the two segments.
             */
            public final static String PAGE_NAME = "ecFavouriteList";
            public final static String PATH = "/goShopEcommerce/ecFavouriteList";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }

        /**
         * 一键自动服务商品详情
         */
        public static class EcProductDetail {

            /**
             * The route carries one required value, the product id, under the key "productId".
             */
            public final static String PAGE_NAME = "ecProductDetail";
            public final static String PATH = "/goShopEcommerce/ecProductDetail";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String productId) {
                // The product id is appended after the segments. The deprecated actionSource key
                // is declared below but is never added.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_productId, productId)
                        .build()
                        .toString();
            }

            //一键自动服务商品【必选参数】
            public final static String PARAMETER_productId = "productId";

            /**
             * 跳转来源参数
             */
            @Deprecated
            public final static String PARAMETER_actionSource = "actionSource";
        }

        /**
         * 一键自动服务订单中心一览页
         */
        public static class EcOrderCenterList {

            /**
             * The builder writes no parameters, so the actionSource key below is not used in the
             * route string.
             */
            public final static String PAGE_NAME = "ecOrderCenterList";
            public final static String PATH = "/goShopEcommerce/ecOrderCenterList";

            /**
             * Deprecated and never appended by this page's builder. It stays here only as a key
             * constant.
             */
            @Deprecated
            public final static String PARAMETER_actionSource = "actionSource";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }

        /**
         * 一键自动服务购物车一览页
         */
        public static class EcShopCart {

            /**
             * The cart page route holds just the two segments.
             */
            public final static String PAGE_NAME = "ecShopCart";
            public final static String PATH = "/goShopEcommerce/ecShopCart";

            /**
             * 创建跳转辅助类初始化参数
             */

            public static String newAppLocalInstance() {
                // A new presenter is created for each call, and no arguments are appended.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }

        /**
         * 一键自动服务订单详情页
         */
        public static class EcOrderDetail {

            /**
             * orderId is declared before the method here, unlike most other detail pages. Either
             * order compiles the same way.
             */
            public final static String PAGE_NAME = "ecOrderDetail";
            public final static String PATH = "/goShopEcommerce/ecOrderDetail";

            //订单ID号【必选】
            public final static String PARAMETER_orderId = "orderId";

            /**
             * 创建跳转辅助类初始化参数
             */

            public static String newAppLocalInstance(String orderId) {
                // The order id is appended under "orderId". For example, "A100" yields module
                // goShopEcommerce, page ecOrderDetail and orderId=A100.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_orderId, orderId)
                        .build()
                        .toString();
            }

        }

        /**
         * 一键自动服务我的代金卷列表页
         */
        public static class EcMyVoucherList {

            /**
             * The route takes no parameters. The deprecated actionSource key below is not used by
             * the builder.
             */
            public final static String PAGE_NAME = "ecMyVoucherList";
            public final static String PATH = "/goShopEcommerce/ecMyVoucherList";

            /**
             * Never written by this page's builder; kept only as a declared key.
             */
            @Deprecated
            public final static String PARAMETER_actionSource = "actionSource";

            /**
             * 创建跳转辅助类初始化参数
             */

            public static String newAppLocalInstance() {
                // Builds the two-segment route for the voucher list, with no query.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }

    }

    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 香港原老商户 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * 1）模块名称：“hkOldMerchant”；
     * 2）分类详情主页路径：“/hkOldMerchant/merchantList”
     * 3）详情页路径：“/hkOldMerchant/merchantDetail”
     */

    /**
     * 香港原老商户
     */
    public static class HkOldMerchant {

        /**
         * The module segment for the two merchant pages below.
         */
        public final static String MODULE_NAME = "hkOldMerchant";

        /**
         * There is no description comment and no parameters; the builder yields "hkOldMerchant"
         * followed by "merchantList".
         */
        public static class MerchantList {

            public final static String PAGE_NAME = "merchantList";
            public final static String PATH = "/hkOldMerchant/merchantList";


            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }


        /**
         * The detail route needs the merchant id as its only parameter.
         */
        public static class MerchantDetail {

            public final static String PAGE_NAME = "merchantDetail";
            public final static String PATH = "/hkOldMerchant/merchantDetail";

            /**
             * The key under which the merchant id travels. The page reading the route must look
             * the value up by this exact string.
             */
            public final static String PARAMETER_merchantId = "merchantId";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String merchantId) {
                // Appends the merchant id, for example "m9" gives merchantId=m9 after the segments
                // hkOldMerchant and merchantDetail.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_merchantId, merchantId)
                        .build()
                        .toString();
            }

        }

    }

    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 俱乐部预定 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * 1）模块名称：“clubBooking”；
     * 2）俱乐部首页路径：“/clubBooking/cbHome”
     */

    /**
     * 俱乐部预定
     */
    public static class ClubBooking {

        /**
         * The first path segment for the three booking pages below.
         */
        public final static String MODULE_NAME = "clubBooking";

        /**
         * 俱乐部预定首页
         */
        public static class CbHome {

            /**
             * The booking home route is just the two segments.
             */
            public final static String PAGE_NAME = "cbHome";
            public final static String PATH = "/clubBooking/cbHome";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }

        /**
         * 俱乐部预订记录列表
         */
        public static class CbRecordList {

            /**
             * The records list takes no parameters; the builder appends only the segments.
             */
            public final static String PAGE_NAME = "cbRecordList";
            public final static String PATH = "/clubBooking/cbRecordList";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }

        /**
         * 俱乐部某项设施的预订详情
         */
        public static class CbFacilityBookingDetail {

            /**
             * This is the only booking page that needs an argument, the facility id.
             */
            public final static String PAGE_NAME = "cbFacilityBookingDetail";
            public final static String PATH = "/clubBooking/cbFacilityBookingDetail";

            //设施id
            public final static String PARAMETER_facilityId = "facilityId";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String facilityId) {
                // The facility id is appended under "facilityId". For example, "f3" gives
                // clubBooking, cbFacilityBookingDetail and facilityId=f3.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_facilityId, facilityId)
                        .build()
                        .toString();
            }

        }

    }

    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 巡检任务 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * 1）模块名称：“patrolTask”；
     * 2）巡检任务首页路径：“/patrolTask/patrolTaskList”
     */

    /**
     * 巡检任务
     */
    public static class PatrolTask {

        /**
         * The module segment for the four patrol pages that follow.
         */
        public final static String MODULE_NAME = "patrolTask";

        /**
         * 巡检任务列表
         */
        public static class PatrolTaskList {

            /**
             * The list route has no parameters.
             */
            public final static String PAGE_NAME = "patrolTaskList";
            public final static String PATH = "/patrolTask/patrolTaskList";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }

        /**
         * 巡检任务详情
         */
        public static class PatrolTaskDetail {

            /**
             * Only the task id is carried, under the key "patrolTaskId".
             */
            public final static String PAGE_NAME = "patrolTaskDetail";
            public final static String PATH = "/patrolTask/patrolTaskDetail";

            //巡检任务id
            public final static String PARAMETER_patrolTaskId = "patrolTaskId";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String patrolTaskId) {
                // Appends the task id after both segments. For example, "t5" yields
                // patrolTaskId=t5.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_patrolTaskId, patrolTaskId)
                        .build()
                        .toString();
            }

        }


        /**
         * 巡检监控列表
         */
        public static class PatrolMonitorList {

            /**
             * The monitor list route is the two segments only.
             */
            public final static String PAGE_NAME = "patrolMonitorList";
            public final static String PATH = "/patrolTask/patrolMonitorList";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }


        /**
         * 巡检点的设置
         */
        public static class PatrolPointSetting {

            /**
             * The point setting page takes no parameters; its route is "patrolTask" followed by
             * "patrolPointSetting".
             */
            public final static String PAGE_NAME = "patrolPointSetting";
            public final static String PATH = "/patrolTask/patrolPointSetting";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }
    }

    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 会议助手 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * 1）模块名称：“easyMeeting”；
     * 2）会议室列表首页路径：“/easyMeeting/meetingRoomList”
     * 5）会议室详情页路径: “/easyMeeting/meetingRoomDetail”
     * 3）我的订单首页路径：“/easyMeeting/meetingRoomOrdersList”
     * 4）我的订单详情页路径：“/easyMeeting/meetingRoomOrdersDetails”
     */

    /**
     * 会议助手
     */
    public static class EasyMeeting {

        /**
         * The module segment for the four meeting pages below. Two of them take an id.
         */
        public final static String MODULE_NAME = "easyMeeting";

        /**
         * 会议室列表
         */
        public static class MeetingRoomList {

            /**
             * The room list route has no query parameters.
             */
            public final static String PAGE_NAME = "meetingRoomList";
            public final static String PATH = "/easyMeeting/meetingRoomList";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }

        /**
         * 会议室详情
         */
        public static class MeetingRoomDetail {

            /**
             * The room detail route carries the room id.
             */
            public final static String PAGE_NAME = "meetingRoomDetail";
            public final static String PATH = "/easyMeeting/meetingRoomDetail";

            /**
             * The key the room id travels under.
             */
            public final static String PARAMETER_meetingRoomId = "meetingRoomId";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String meetingRoomId) {
                // Appends the room id, for example "r2" gives meetingRoomId=r2 after easyMeeting
                // and meetingRoomDetail.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_meetingRoomId, meetingRoomId)
                        .build()
                        .toString();
            }

        }

        /**
         * 我的订单列表
         */
        public static class MeetingRoomOrdersList {

            /**
             * The orders list takes no arguments.
             */
            public final static String PAGE_NAME = "meetingRoomOrdersList";
            public final static String PATH = "/easyMeeting/meetingRoomOrdersList";


            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }

        /**
         * 我的订单详情
         */
        public static class MeetingRoomOrdersDetails {

            /**
             * The order detail route carries one id, under the key "ordersId". That key differs
             * from the "orderId" used by GoShopEcommerce.EcOrderDetail.
             */
            public final static String PAGE_NAME = "meetingRoomOrdersDetails";
            public final static String PATH = "/easyMeeting/meetingRoomOrdersDetails";

            /**
             * The key for the order id on this page; it is a different string from the commerce
             * module's orderId.
             */
            public final static String PARAMETER_ordersId = "ordersId";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String ordersId) {
                // Appends the id under "ordersId". For example, "o8" yields ordersId=o8.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_ordersId, ordersId)
                        .build()
                        .toString();
            }

        }


    }


    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 活动 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * 1）模块名称：“easyActivity”；
     * 2）活动首页路径：“/easyActivity/easyActivityList”
     * 3）活动详情页路径：“/easyActivity/easyActivityDetails”
     */

    /**
     * 活动
     */
    public static class EasyActivity {

        /**
         * The module segment for the activity list and detail pages.
         */
        public final static String MODULE_NAME = "easyActivity";

        /**
         * 活动列表
         */
        public static class EasyActivityList {

            /**
             * The list route is the two segments, with no query.
             */
            public final static String PAGE_NAME = "easyActivityList";
            public final static String PATH = "/easyActivity/easyActivityList";


            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }

        /**
         * 活动详情
         */
        public static class EasyActivityDetails {

            /**
             * The detail route requires the activity id.
             */
            public final static String PAGE_NAME = "easyActivityDetails";
            public final static String PATH = "/easyActivity/easyActivityDetails";

            /**
             * 活动ID【必选参数】
             */
            public final static String PARAMETER_easyActivityId = "easyActivityId";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String easyActivityId) {
                // The activity id is appended under "easyActivityId". For example, "e1" gives
                // easyActivity, easyActivityDetails and easyActivityId=e1.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_easyActivityId, easyActivityId)
                        .build()
                        .toString();
            }
        }


    }

    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 大陆通用 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * 1）模块名称：“mainlandCommon”；
     * 2）App登录页路径：“/mainlandCommon/appLoginPage”
     * 3）App主页路径：“/mainlandCommon/appHomePage”
     */

    /**
     * 大陆通用
     */
    public static class MainlandCommon {

        /**
         * The page names here overlap with HongkongCommon for login and home. The module segment
         * keeps the two sets of routes separate.
         */
        public final static String MODULE_NAME = "mainlandCommon";

        /**
         * App登录页
         */
        public static class AppLoginPage {

            /**
             * Same page name as HongkongCommon.AppLoginPage, so the route differs only in its
             * first segment.
             */
            public final static String PAGE_NAME = "appLoginPage";
            public final static String PATH = "/mainlandCommon/appLoginPage";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }

        /**
         * App设置页
         */
        public static class AppSettgingsPage {

            /**
             * The page name is spelled "appSettgingsPage", with PATH to match. Anything that reads
             * this route must use this exact string.
             */
            public final static String PAGE_NAME = "appSettgingsPage";
            public final static String PATH = "/mainlandCommon/appSettgingsPage";


            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }

        /**
         * App主页
         */
        public static class AppHomePage {

            /**
             * Same page name as HongkongCommon.AppHomePage; only "mainlandCommon" tells the two
             * routes apart.
             */
            public final static String PAGE_NAME = "appHomePage";
            public final static String PATH = "/mainlandCommon/appHomePage";


            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }
    }


    /**
     * ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 常用功能 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
     * 1）模块名称：“common”；
     * 2）打开Pdf：“/common/pdf”
     * 3）图片查看：“/common/imageViewer”
     * 4）呼叫电话：“/common/call”
     * 5）发送邮件：“/common/email”
     */

    /**
     * 常用功能
     */
    public static class Common {

        /**
         * The module segment for the utility actions below: viewers, scanner, store, map, email,
         * call, closing the page and showing a dialog.
         */
        public final static String MODULE_NAME = "common";

        /**
         * 打开Pdf
         */
        public static class Pdf {

            /**
             * Two required keys. The builder takes the title first but appends the URL first.
             */
            public final static String PAGE_NAME = "pdf";
            public final static String PATH = "/common/pdf";

            /**
             * 打开什么地址的pdf{必选参数}
             */
            public final static String PARAMETER_pdfUrl = "pdfUrl";

            /**
             * pdf标题名{必选参数}
             */
            public final static String PARAMETER_pdfTitle = "pdfTitle";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String pdfTitle, String pdfUrl) {
                // The arguments are (pdfTitle, pdfUrl), while the query order is pdfUrl then
                // pdfTitle. For example, ("Menu", "menu.pdf") appends pdfUrl=menu.pdf and then
                // pdfTitle=Menu. Swapping the arguments would put the title under the URL key.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_pdfUrl, pdfUrl)
                        .appendQueryParameter(PARAMETER_pdfTitle, pdfTitle)
                        .build()
                        .toString();
            }

        }

        /**
         * 图片查看功能
         */
        public static class ImageViewer {

            /**
             * Image viewer: a single string parameter carries the whole image set.
             */
            public final static String PAGE_NAME = "imageViewer";
            public final static String PATH = "/common/imageViewer";

            /**
             * 展示的图片集列表{必选参数}
             */
            public final static String PARAMETER_imageListStr = "imageListStr";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String imageListStr) {
                // Because only String values are passed, the caller must encode the image list
                // into one string before the call. This method does not define or check that
                // format.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_imageListStr, imageListStr)
                        .build()
                        .toString();
            }

        }

        /**
         * 条形码、二维码扫描
         */
        public static class QrScanner {

            /**
             * Same page name as HongkongCommon.QrScanner, routed under "common".
             */
            public final static String PAGE_NAME = "qrScanner";
            public final static String PATH = "/common/qrScanner";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }

        }

        /**
         * App商城触发页
         */
        public static class AppStore {

            /**
             * Two keys are declared. Only appName is documented as required, but the builder
             * always appends both.
             */
            public final static String PAGE_NAME = "appStore";
            public final static String PATH = "/common/appStore";

            /**
             * 跳转应用市场的应用名{必选参数}
             */
            public final static String PARAMETER_appName = "appName";
            /**
             * The second store parameter, always appended by the builder after appName.
             */
            public final static String PARAMETER_packageName = "packageName";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String appName, String packageName) {
                // The arguments are appended in the order given: appName, then packageName. For
                // example, ("Foo", "a.b") yields appName=Foo and packageName=a.b.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_appName, appName)
                        .appendQueryParameter(PARAMETER_packageName, packageName)
                        .build()
                        .toString();
            }

        }

        /**
         * Map启动页
         */
        public static class Map {

            /**
             * Four keys are declared, and the builder appends all four.
             */
            public final static String PAGE_NAME = "map";
            public final static String PATH = "/common/map";

            /**
             * 地址名称{必选参数}
             */
            public final static String PARAMETER_addressName = "addressName";

            /**
             * 地址经度
             */
            public final static String PARAMETER_longitude = "longitude";

            /**
             * 地址纬度
             */
            public final static String PARAMETER_latitude = "latitude";

            /**
             * 地址详情描述
             */
            public final static String PARAMETER_addressDetail = "addressDetail";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String addressName, String longitude, String latitude, String addressDetail) {
                // The argument order is name, longitude, latitude, detail, and each is passed as a
                // String. For example, ("Pier", "114.1", "22.3", "Gate 2") appends longitude=114.1
                // before latitude=22.3. Swapping the two coordinate arguments would send each
                // value under the other key.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_addressName, addressName)
                        .appendQueryParameter(PARAMETER_longitude, longitude)
                        .appendQueryParameter(PARAMETER_latitude, latitude)
                        .appendQueryParameter(PARAMETER_addressDetail, addressDetail)
                        .build()
                        .toString();
            }
        }

        /**
         * 邮件发送
         */
        public static class Email {
            /**
             * The email route always carries the three keys declared below.
             */
            public final static String PAGE_NAME = "email";
            public final static String PATH = "/common/email";

            /**
             * 收件人地址{必选参数}
             */
            public final static String PARAMETER_address = "address";

            /**
             * 邮件标题
             */
            public final static String PARAMETER_title = "title";

            /**
             * 邮件正文
             */
            public final static String PARAMETER_bodyText = "bodyText";

            /**
             * The arguments map one to one, in order, to address, title and bodyText. Unlike the
             * other builders, this one has no description comment.
             */
            public static String newAppLocalInstance(String address, String title, String bodyText) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_address, address)
                        .appendQueryParameter(PARAMETER_title, title)
                        .appendQueryParameter(PARAMETER_bodyText, bodyText)
                        .build()
                        .toString();
            }
        }

        /**
         * 电话呼叫
         */
        public static class Call {

            /**
             * The call route carries the number and four dialog texts, and all five are appended.
             */
            public final static String PAGE_NAME = "call";
            public final static String PATH = "/common/call";

            /**
             * 拨打的号码{必选参数}
             */
            public final static String PARAMETER_number = "number";

            /**
             * 电话Dialog弹框标题
             */
            public final static String PARAMETER_title = "title";

            /**
             * 电话Dialog弹框消息内容
             */
            public final static String PARAMETER_message = "message";

            /**
             * 电话Dialog弹框确定按钮
             */
            public final static String PARAMETER_positiveBtnText = "positiveBtnText";

            /**
             * 电话Dialog弹框取消按钮
             */
            public final static String PARAMETER_negativeBtnText = "negativeBtnText";

            /**
             * 创建跳转辅助类初始化参数
             */
            public static String newAppLocalInstance(String number, String title, String message, String positiveBtnText,
                                                     String negativeBtnText) {
                // The five arguments are appended in parameter order: number, title, message,
                // positiveBtnText, negativeBtnText. Passing the button texts in swapped order
                // would swap the labels under their keys.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_number, number)
                        .appendQueryParameter(PARAMETER_title, title)
                        .appendQueryParameter(PARAMETER_message, message)
                        .appendQueryParameter(PARAMETER_positiveBtnText, positiveBtnText)
                        .appendQueryParameter(PARAMETER_negativeBtnText, negativeBtnText)
                        .build()
                        .toString();
            }
        }

        /**
         * 关闭当前页面
         */
        public static class closeCurrentPage {

            /**
             * The class name starts with a lowercase letter and is used as written. The method
             * below only returns a string; building it closes nothing by itself.
             */
            public final static String PAGE_NAME = "closeCurrentPage";
            public final static String PATH = "/common/closeCurrentPage";

            /**
             * 创建跳转辅助类初始化参数
             * 此方法调用即关闭当前页面
             */
            public static String newAppLocalInstance() {
                // Produces "common" followed by "closeCurrentPage", with no parameters.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build()
                        .toString();
            }
        }

        /**
         * 弹出Dialog
         */
        public static class showLocalDialog {

            /**
             * Also named in lowercase. Like closeCurrentPage, its builder only returns a route
             * string.
             */
            public final static String PAGE_NAME = "showLocalDialog";
            public final static String PATH = "/common/showLocalDialog";

            /**
             * 创建跳转辅助类初始化参数
             * 此方法调用即弹出Dialog
             */
            public static String newAppLocalInstance(String title, String message) {
                // Appends title and then message. It uses this class's own keys, which are
                // declared below the method and read correctly despite that order.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_title, title)
                        .appendQueryParameter(PARAMETER_message, message)
                        .build()
                        .toString();
            }

            /**
             * These keys are the same strings ("title", "message") that Call uses for its dialog
             * texts.
             */
            public final static String PARAMETER_title = "title";
            public final static String PARAMETER_message = "message";
        }

    }


}
