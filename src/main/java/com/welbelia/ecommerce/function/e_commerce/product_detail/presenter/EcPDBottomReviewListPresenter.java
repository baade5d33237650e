package com.welbelia.ecommerce.function.e_commerce.product_detail.presenter;

import com.welbelia.ecommerce.function.e_commerce.product_detail.view.EcPDBottomReviewListView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Presenter of the new product page's review list. The page has no data action yet, so the
 * presenter only carries the common helpers of BasePresenter.
 */
public class EcPDBottomReviewListPresenter extends BasePresenter<EcPDBottomReviewListView> {
}
