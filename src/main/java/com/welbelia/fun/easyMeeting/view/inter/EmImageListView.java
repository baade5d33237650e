/*
 * View contract for a picture list. The callbacks carry no data; the page reads the pictures from
 * the presenter after showEmImageListUi.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * The pictures of a meeting room or of a booking (EmImageListPresenter); they are read back from
 * the presenter.
 */
public interface EmImageListView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * Sent once the pictures are ready to be read from the presenter.
     */
    void showEmImageListUi();

    void showLoadingEmImageListUi();

    void showEmptyEmImageListUi();

    void showFailEmImageListUi();
}
