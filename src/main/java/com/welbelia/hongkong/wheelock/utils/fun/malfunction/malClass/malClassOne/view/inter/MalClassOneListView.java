/*
 * Extends MalClassTwoListView, so whatever implements it also receives the second-level callbacks
 * that MalClassTwoListPresenter sends: shown, empty, failed and the selected class. On top of
 * those it adds its own first-level load cycle and selection, plus the user and authority
 * callbacks.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model.bean.MalClassOneBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.view.inter.MalClassTwoListView;

/**
 * First-level fault classes; the second-level callbacks of the nested list arrive here too.
 */
public interface MalClassOneListView extends MalClassTwoListView, UserBadAuthorityView<UserInterface> {

    void showLoadingMalClassOneListUi();

    void showMalClassOneListUi();

    void showEmptyMalClassOneListUi();

    void showFailMalClassOneListUi();

    /**
     * A null bean means the selection was cleared.
     */
    void showSelectedMalClassOneUiAction(MalClassOneBean malClassOneBean);
}
