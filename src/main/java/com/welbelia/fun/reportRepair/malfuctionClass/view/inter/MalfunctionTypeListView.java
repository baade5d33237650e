/*
 * Contract for a two-level picker. It covers the states of the type list, the chosen type, that
 * type's class list and the chosen class. It extends only UserBadAuthorityView, not BaseView as
 * the other views here do.
 */
package com.welbelia.fun.reportRepair.malfuctionClass.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionClassBean;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionTypeBean;

/**
 * The repair type list and the class list of the selected type. The lists are read from the
 * presenter.
 */
public interface MalfunctionTypeListView extends UserBadAuthorityView<UserInterface> {

    void showMalfunctionTypeListUi();

    void showLoadingMalfunctionTypeListUi();

    void showEmptyMalfunctionTypeListUi();

    void showFailMalfunctionTypeListUi();

    /**
     * Passes both the row position and the bean, so the view can mark the row without looking the
     * bean up again.
     */
    void showSelectedMalfunctionTypeUiAction(int selectMalfunctionTypePosition, MalfunctionTypeBean malfunctionTypeBean);

    /**
     * The selected type changed: show its classes.
     */
    void showMalfunctionTypeClassListUi();

    /**
     * Like the type selection, it carries the position in the class list together with the chosen
     * bean.
     */
    void showSelectedMalfunctionClassUiAction(int selectMalfunctionClassPosition, MalfunctionClassBean classBean);
}
