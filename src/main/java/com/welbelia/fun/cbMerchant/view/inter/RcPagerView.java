package com.welbelia.fun.cbMerchant.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The two-tab retail-centre home (promotions, shops); its tabs load their own data.
 */
public interface RcPagerView extends BaseView {
}
