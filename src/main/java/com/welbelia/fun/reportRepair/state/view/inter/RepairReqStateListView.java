/*
 * Contract of the state list page. The presenter switches it among loaded, loading, empty and
 * failed, and reports the state the user chose through showSelectedRepairReqStateUiAction.
 */
package com.welbelia.fun.reportRepair.state.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.state.model.bean.RepairReqStateBean;

/**
 * The state tabs of "My requests". The states are read from the presenter.
 */
public interface RepairReqStateListView extends UserBadAuthorityView<UserInterface> {

    void showTitleUi(String titleStr);

    void showRepairReqStateListUi();

    void showLoadingRepairReqStateListUi();

    void showEmptyRepairReqStateListUi();

    void showFailRepairReqStateListUi();

    /**
     * Called with the bean the user picked.
     */
    void showSelectedRepairReqStateUiAction(RepairReqStateBean repairReqStateBean);
}
