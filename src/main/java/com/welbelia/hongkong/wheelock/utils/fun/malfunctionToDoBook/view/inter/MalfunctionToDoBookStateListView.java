/*
 * Callbacks that move a unit's state tab page through loading, shown, empty and failed, report the
 * chosen state and set the page title.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookStateBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The state tabs of one unit's bookings.
 */
public interface MalfunctionToDoBookStateListView extends BaseView {

    void showLoadingMalfunctionToDoBookStateListUi();

    void showMalfunctionToDoBookStateListUi();

    void showEmptyMalfunctionToDoBookStateListUi();

    void showFailMalfunctionToDoBookStateListUi();

    /**
     * The user picked this state tab.
     */
    void showSelectedMalfunctionToDoBookStateUiAction(MalfunctionToDoBookStateBean aStateBean);

    /**
     * Sets the page title to the given text.
     */
    void showTitleUi(String titleStr);
}
