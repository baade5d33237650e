/*
 * Callbacks of one activity's detail page: the loaded bean, a plain failure, or an invalid
 * activity, next to the picture states inherited from NaImageListView.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;

/**
 * One activity's detail with its pictures (NaActivityDetailPresenter).
 */
public interface NaActivityDetailView extends NaImageListView {

    void showNaActivityDetailSucc(NaListBean naListBean);

    void showNaActivityDetailFail();

    /** The activity is no longer offered. */
    void showNaActivityDetailInvalid();
}
