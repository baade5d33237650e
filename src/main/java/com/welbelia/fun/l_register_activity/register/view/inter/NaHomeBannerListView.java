/*
 * Banner callbacks: success passes the whole list in one call, and failure passes the Throwable,
 * so the page sees the cause.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import com.welbelia.fun.l_register_activity.register.model.bean.NaBannerListBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * The banner of the activity home (NaBannerListPresenter).
 */
public interface NaHomeBannerListView extends BaseView {

    void showBannerSucc(ArrayList<NaBannerListBean> naBannerListBean);

    void showBannerFail(Throwable throwable);
}
