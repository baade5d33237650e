package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Deleting or updating one unit; results are shown as messages.
 */
public interface UnitOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * The operation went through; the page closes.
     */
    void closePage();
}
