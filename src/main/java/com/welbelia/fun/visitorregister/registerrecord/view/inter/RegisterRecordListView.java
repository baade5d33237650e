/*
 * Declares the state callbacks of the one-page registration list, with bad-authority handling
 * inherited; the loaded list is not passed in.
 */
package com.welbelia.fun.visitorregister.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Single-page list of RegisterRecord: one show method per load state, and the item the user picked.
 */
public interface RegisterRecordListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingRegisterRecordListUi();

    void showEmptyRegisterRecordListUi();

    void showFailRegisterRecordListUi();

    void showRegisterRecordListUi();

    /**
     * Receives the bean of the row the user chose.
     */
    void showSelectedRegisterRecordUiAction(RegisterRecordBean registerRecordBean);
}
