/*
 * Hands out a new StaticsParamsBean for each page by pairing one type constant with one fixed
 * title through the private create helper. Because every getter builds a fresh bean, a caller may
 * change the bean it gets without touching any other caller's copy. The type constants and the
 * titles are kept side by side here, so they cannot drift apart.
 */
package com.welbelia.ecommerce.function.e_commerce.statistics;

/**
 * The page types and titles that the shop's visit statistics (DoVisit, see StatisticsHelper)
 * record. Type 1 (StatisticsHelper.TYPE_OPEN_APP) is the opening of the shop itself; each page
 * below has its own type, so the server can count visits per page.
 */
public class StaticsParamsFactory {

    /**
     * The values run without gaps from 2 to 16. A new page needs its own unused value, because two
     * pages sharing one value could not be told apart in the record.
     */
    public static final long TYPE_GO = 2;
    public static final long TYPE_GO_FIRST_SEARCH = 3;
    public static final long TYPE_FLASH_SALE = 4;
    public static final long TYPE_SHOP_CART = 5;
    public static final long TYPE_SHOP_DETAIL = 6;
    public static final long TYPE_MERCHANT_INFO = 7;
    public static final long TYPE_POINT_MALL = 8;
    public static final long TYPE_HK_GOODS = 9;
    public static final long TYPE_HK_GOODS_SEARCH = 10;
    public static final long TYPE_FRESH_ZONE = 11;
    public static final long TYPE_FRESH_ZONE_SEARCH = 12;
    public static final long TYPE_YI_CHEN_ZHI_JIA = 13;
    public static final long TYPE_PLATFORM_SALE = 14;
    public static final long TYPE_PROPERTY_CONVENIENCE = 15;
    public static final long TYPE_CONVENIENCE_STORE_SEARCH = 16;

    /**
     * Private constructor: the class offers only static getters, so it is never instantiated.
     */
    private StaticsParamsFactory() {
    }

    /**
     * Every getter goes through here, so each call returns a new bean with both fields set, and no
     * bean is shared between calls.
     */
    private static StaticsParamsBean create(long type, String title) {
        StaticsParamsBean lBean = new StaticsParamsBean();
        lBean.setType(type);
        lBean.setTitle(title);
        return lBean;
    }

    /** Go购首页 */
    public static StaticsParamsBean getGO() {
        return create(TYPE_GO, "Go购首页");
    }

    /** Go购首页搜索 */
    public static StaticsParamsBean getGoFirstSearch() {
        return create(TYPE_GO_FIRST_SEARCH, "Go购首页搜索");
    }

    /** 限时购 */
    public static StaticsParamsBean getFlashSale() {
        return create(TYPE_FLASH_SALE, "限时购");
    }

    /** 购物车 */
    public static StaticsParamsBean getShopCart() {
        return create(TYPE_SHOP_CART, "购物车");
    }

    /** 商家详情 */
    public static StaticsParamsBean getShopDetail() {
        return create(TYPE_SHOP_DETAIL, "商家详情");
    }

    /** 商家资讯(商家列表) */
    public static StaticsParamsBean getMerchantInfo() {
        // The recorded title is only the part before the brackets in the Javadoc; the bracketed
        // list is not sent.
        return create(TYPE_MERCHANT_INFO, "商家资讯");
    }

    /** 积分商城 */
    public static StaticsParamsBean getPointMall() {
        return create(TYPE_POINT_MALL, "积分商城");
    }

    /** 港货专区 */
    public static StaticsParamsBean getHKGoods() {
        return create(TYPE_HK_GOODS, "港货专区");
    }

    /** 港货专区搜索 */
    public static StaticsParamsBean getHKGoodsSearch() {
        return create(TYPE_HK_GOODS_SEARCH, "港货专区搜索");
    }

    /** 生鲜专区 */
    public static StaticsParamsBean getFreshZone() {
        return create(TYPE_FRESH_ZONE, "生鲜专区");
    }

    /** 生鲜专区搜索 */
    public static StaticsParamsBean getFreshZoneSearch() {
        return create(TYPE_FRESH_ZONE_SEARCH, "生鲜专区搜索");
    }

    /** 怡尘之家 */
    public static StaticsParamsBean getYiChenZhiJia() {
        return create(TYPE_YI_CHEN_ZHI_JIA, "怡尘之家");
    }

    /** 平台特卖 */
    public static StaticsParamsBean getPlatformSale() {
        return create(TYPE_PLATFORM_SALE, "平台特卖");
    }

    /** 物业便利 */
    public static StaticsParamsBean getPropertyConvenience() {
        return create(TYPE_PROPERTY_CONVENIENCE, "物业便利");
    }

    /** 便利店搜索 */
    public static StaticsParamsBean getConvenienceStoreSearch() {
        return create(TYPE_CONVENIENCE_STORE_SEARCH, "便利店搜索");
    }
}
