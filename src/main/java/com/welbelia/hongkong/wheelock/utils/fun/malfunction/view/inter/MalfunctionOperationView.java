package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Actions on one report from the staff detail page.
 */
public interface MalfunctionOperationView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * The action went through: leave the page so that the list shows the report's new state.
     */
    void closePageAndRefreshList();
}
