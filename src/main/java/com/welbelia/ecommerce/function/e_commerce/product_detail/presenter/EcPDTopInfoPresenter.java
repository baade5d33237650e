package com.welbelia.ecommerce.function.e_commerce.product_detail.presenter;

import com.welbelia.ecommerce.function.e_commerce.product_detail.view.EcPDTopInfoView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Presenter of the new product page's top part. The page has no data action yet, so the presenter
 * only carries the common helpers of BasePresenter.
 */
public class EcPDTopInfoPresenter extends BasePresenter<EcPDTopInfoView> {
}
