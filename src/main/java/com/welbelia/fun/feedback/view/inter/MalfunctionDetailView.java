/*
 * Contract for a page showing one enquiry. Both editor pages also extend it to receive the enquiry
 * being edited.
 */
package com.welbelia.fun.feedback.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * One enquiry, with one show method per load state.
 */
public interface MalfunctionDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * Only the success callback carries the bean.
     */
    void showMalfunctionDetailUi(MalfunctionBean malfunctionBean);

    void showLoadingMalfunctionDetailUi();

    void showEmptyMalfunctionDetailUi();

    void showFailMalfunctionDetailUi();
}
