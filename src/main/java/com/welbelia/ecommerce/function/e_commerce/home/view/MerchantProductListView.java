/*
 * Declares the paging callbacks for a merchant's product list, the same four steps as the home
 * feed but with ProductObj rows: load-first replaces, more appends, refreshPage reports a page,
 * reachEnd stops loading.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view;

import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * 商家商品列表对应View: first page, refresh, more and end of the paged product list.
 */
public interface MerchantProductListView extends BaseView {

    void updateUi4MerchantProductRv2LoadFirst(ArrayList<ProductObj> productBeen);

    void updateUi4MerchantProductRv2refreshPage(long page);

    void updateUi4MerchantProductRv2More(long page, ArrayList<ProductObj> productBeen);

    void updateUi4MerchantProductRv2ReachEnd();
}
