/*
 * Contract for a page showing one enquiry item: the item bean arrives with the success callback,
 * and the other three states carry nothing.
 */
package com.welbelia.fun.feedback.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * One item (picture and text) of an enquiry.
 */
public interface MalItemDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showMalItemDetailUi(MalfunctionBean.MalItemBean malItemBean);

    void showLoadingMalItemDetailUi();

    void showEmptyMalItemDetailUi();

    void showFailMalItemDetailUi();
}
