/*
 * Callbacks AnnounceClassListPresenter uses for the class list page. getUser_2 supplies the
 * logged-in user or throws, and the show methods switch between loading, list, empty and failure
 * states.
 */
package com.welbelia.AnnounceModule.view.inter;

import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * The class list page driven by AnnounceClassListPresenter. The presenter also treats it as a
 * UserBadAuthorityView when the server rejects the user.
 */
public interface AnnounceClassListView<T extends UserInterface> extends BaseView {

    T getUser_2() throws UserNotLoginException;

    void showUserNoExistUiAction();

    void showPageLoadingUi();

    void showAnnounceClassListUi(ArrayList<AnnounceClassListBean> announceClassListBeen);

    void showEmptyAnnounceClassListUi();

    void showFailAnnounceClassListUi();
}
