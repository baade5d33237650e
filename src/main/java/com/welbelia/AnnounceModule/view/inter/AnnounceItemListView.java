/*
 * Callbacks from AnnounceItemListPresenter, which never hands rows to the view. It only signals
 * with updateAnnounceItemListUi, and the view then reads getAnnounceItemListCount and
 * getAnnounceItemListBean.
 */
package com.welbelia.AnnounceModule.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.utils.mvp.BaseView;

/**
 * One class's notice list driven by AnnounceItemListPresenter; the rows are read back from the
 * presenter.
 */
public interface AnnounceItemListView<T extends UserInterface> extends BaseView {

    T getUser_2() throws UserNotLoginException;

    void showUserNoExistUiAction();

    /**
     * The rows held by the presenter changed.
     */
    void updateAnnounceItemListUi();

    /**
     * Called when the end was reached while no page was held, that is, the class has no notices.
     */
    void showEmptyAnnounceItemListUi();

    /**
     * @param isShowBgLoadingUi    loading over the whole page (nothing shown yet)
     * @param isShowOverLoadingUi  loading indicator over the list
     * @param isShowReachListEndUi the last page was reached
     */
    void showLoadingAnnounceItemListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    /**
     * The presenter always turns the loading indicators off just before calling this.
     */
    void showFailAnnounceItemListUi();
}
