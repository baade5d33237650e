package com.welbelia.fun.cbNews.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A news page as its host activity sees it.
 */
public interface CbNewsBaseView extends BaseView {

    /**
     * @return true when the page consumed the back press
     */
    boolean onBackPressed();
}
