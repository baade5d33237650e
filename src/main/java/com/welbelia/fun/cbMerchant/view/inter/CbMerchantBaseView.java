package com.welbelia.fun.cbMerchant.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A retail-centre page as its host activity sees it.
 */
public interface CbMerchantBaseView extends BaseView {

    /**
     * @return true when the page consumed the back press
     */
    boolean onBackPressed();
}
