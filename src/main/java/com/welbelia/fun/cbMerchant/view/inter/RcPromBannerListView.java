/*
 * Receives the outcome of loading the promotion posters: the list on success, or a call without
 * data on failure.
 */
package com.welbelia.fun.cbMerchant.view.inter;

import com.welbelia.fun.cbMerchant.model.bean.PromotionPosterListBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * The promotion poster banner (RcPromBannerListPresenter).
 */
public interface RcPromBannerListView extends BaseView {

    void showBannerSucc(ArrayList<PromotionPosterListBean> promotionPosterListBeen);

    void showBannerFail();
}
