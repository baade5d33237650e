/*
 * Three outcomes of loading an activity for its news view: the bean, a failure, or an activity
 * that is no longer valid.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * An activity shown as news (NaDetailPresenter).
 */
public interface NaDetailView extends BaseView {

    void showNaDetailSucc(NaListBean naNoticeBean);

    void showNaDetailFail();

    void showNaDetailInvalid();
}
