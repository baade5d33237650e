/*
 * Four list states (content, loading, empty, failed) plus one call for the user's choice, which
 * gets both the row position and the chosen class bean.
 */
package com.welbelia.fun.reportRepair.materialClass.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.materialClass.model.bean.MaterialClassBean;

/**
 * The material classes a repair can be reported under. The list is read from the presenter.
 */
public interface MaterialClassListView extends UserBadAuthorityView<UserInterface> {

    void showMaterialClassListUi();

    void showLoadingMaterialClassListUi();

    void showEmptyMaterialClassListUi();

    void showFailMaterialClassListUi();

    /**
     * The position is the row in the presenter's list.
     */
    void showSelectedMaterialClassUiAction(int selectMaterialClassPosition, MaterialClassBean materialClassBean);
}
