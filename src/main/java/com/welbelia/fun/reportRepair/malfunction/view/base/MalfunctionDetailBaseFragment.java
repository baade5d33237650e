package com.welbelia.fun.reportRepair.malfunction.view.base;

import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Base for the tabs of a finished request's detail (charges, review): each tab shows one side of
 * the same request and can be told to load it again.
 */
public abstract class MalfunctionDetailBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends MalfunctionBaseFragment<V, P> {

    /**
     * Loads the request again and shows it, e.g. after another tab changed it.
     */
    public abstract void updatePage();
}
