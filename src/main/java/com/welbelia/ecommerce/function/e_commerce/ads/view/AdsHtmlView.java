package com.welbelia.ecommerce.function.e_commerce.ads.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * 广告外链网页对应View.
 */
public interface AdsHtmlView extends BaseView {
}
