/*
 * Declares the callbacks a presenter uses to draw the shop home page section by section. Most
 * sections have an update method taking their data and an empty method for when there is nothing
 * to show, so the view can hide or clear that section. The merchant feed is paged: load-first
 * replaces the list, more appends a page, refreshPage reports a page number, and reachEnd tells
 * the view there is nothing further to load.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view;

import com.welbelia.ecommerce.function.e_commerce.bean.HomePageLimitBuyProduct;
import com.welbelia.ecommerce.function.e_commerce.bean.PlatPrivilegeBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageMidBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.MerchantProduct4Home;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * 商城首页对应View: banner, top and middle boards, the flash-sale teaser, the privilege strip and
 * the merchant/product feed (first page, refresh, more, end).
 */
public interface ECHomeView extends BaseView {

    /**
     * The banner receives advertisement beans, so a tapped banner can be routed by its AdType as
     * listed on AdvertisementListBean.
     */
    void updateUI4BannerPager(ArrayList<AdvertisementListBean> flashSaleImageBannerBeen);

    void updateEmptyUI4BannerPager();

    void updateUi4HomePageBoard(ArrayList<HomePageBoardBean> homePageBoardBeen);

    void emptyUi4HomePageBoard();

    void updateUi4LimitBuyProduct(HomePageLimitBuyProduct homePageLimitBuyProduct);

    void emptyUi4LimitBuyProduct();

    void updateUi4HomePageShop(String homePageShopLogo);

    void emptyUi4HomePageShop();

    void updateUi4HomePageMidBoard(ArrayList<HomePageMidBoardBean> homePageMidBoardBeen);

    void updateUi4HomePageMidBoard();

    void updateUi4PlatPrivilege(PlatPrivilegeBean platPrivilegeBean);

    void emptyUi4PlatPrivilege();

    void updateUi4MerchantProductRv2LoadFirst(ArrayList<MerchantProduct4Home> merchantProduct4Homes);

    void updateUi4MerchantProductRv2refreshPage(long page);

    void updateUi4MerchantProductRv2More(long page, ArrayList<MerchantProduct4Home> merchantProduct4Homes);

    void updateUi4MerchantProductRv2ReachEnd();
}
