/*
 * Presenter of the two-tab home; it keeps only BasePresenter's view attachment and fetches
 * nothing.
 */
package com.welbelia.fun.cbMerchant.presenter;

import com.welbelia.fun.cbMerchant.view.inter.RcPagerView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Presenter of the retail-centre home. The home only holds the two tabs, whose pages load their
 * own data through their own presenters, so it asks the model for nothing itself.
 */
public class RcPagerPresenter extends BasePresenter<RcPagerView> {

    public RcPagerPresenter() {
    }
}
