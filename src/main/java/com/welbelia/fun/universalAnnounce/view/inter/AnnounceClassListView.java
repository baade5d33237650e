/*
 * Declares the presenter callbacks of the announcement class page: a lookup of the logged-in user,
 * a no-user action, and the loading, list, empty and failed states.
 */
package com.welbelia.fun.universalAnnounce.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceClassBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * The announcement class page: the loading, list, empty and failed states of the class list.
 */
public interface AnnounceClassListView<T extends UserInterface> extends BaseView {

    /**
     * Callers must handle UserNotLoginException for the case where no user is logged in.
     */
    T getUser_2() throws UserNotLoginException;

    void showUserNoExistUiAction();

    void showPageLoadingUi();

    /**
     * The loaded classes arrive as an ArrayList argument.
     */
    void showAnnounceClassListUi(ArrayList<AnnounceClassBean> announceClassBeanList);

    void showEmptyAnnounceClassListUi();

    void showFailAnnounceClassListUi();
}
