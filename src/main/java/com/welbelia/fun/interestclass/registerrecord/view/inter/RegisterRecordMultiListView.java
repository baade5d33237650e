/*
 * Callbacks for the paged list of registration records, where the loading call depends on how much
 * is already listed.
 */
package com.welbelia.fun.interestclass.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Paged list of RegisterRecord. The loading call tells whether the whole list area shows a loading state
 * (nothing listed yet), whether the refresh spinner stays on, and whether the end was reached.
 */
public interface RegisterRecordMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * All three flags arrive in one call, so the view sets the background state, the spinner and
     * the end note together.
     */
    void showLoadingRegisterRecordListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyRegisterRecordListUi();

    void showFailRegisterRecordListUi();

    void showRegisterRecordListUi();

    void showSelectedRegisterRecordUiAction(RegisterRecordBean registerRecordBean);
}
