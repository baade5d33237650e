/*
 * Declares four state callbacks that take no arguments, plus the authority handling of
 * UserBadAuthorityView, so the detail data never passes through this interface.
 */
package com.welbelia.fun.visitorregister.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Detail page of one RegisterRecord: the presenter calls one show method per load state (loading, content,
 * empty, failure) and the page reads the loaded bean back from the presenter.
 */
public interface RegisterRecordDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showRegisterRecordDetailUi();

    void showEmptyRegisterRecordDetailUi();

    void showFailRegisterRecordDetailUi();

    void showLoadingRegisterRecordDetailUi();
}
