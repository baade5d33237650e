/*
 * Callbacks of submitting a booking form: loading, success, empty and failure, plus the user and
 * authority callbacks.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.fun.easyMeeting.model.NaServerInterface;

/**
 * A page that submits a booking (NaActivitySubmitPropertyContentPresenter); the success gets back
 * the argument that was submitted.
 */
public interface NaActivitySubmitPropertyContentView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingSubmitPropertyContentUi();

    /**
     * Success is the only callback here that carries data.
     */
    void showSubmitPropertyContentSuccUi(NaServerInterface.SubmitPropertyContentArg arg);

    void showEmptySubmitPropertyContentUi();

    void showFailSubmitPropertyContentSuccUi();
}
