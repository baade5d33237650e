package com.welbelia.ecommerce.function.e_commerce.ads.presenter;

import com.welbelia.ecommerce.function.e_commerce.ads.view.AdsHtmlView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Presenter of the ad web page. The page loads its URL itself, so the presenter only carries the
 * common dialog and toast helpers of BasePresenter.
 */
public class AdsHtmlPresenter extends BasePresenter<AdsHtmlView> {
}
