/*
 * Declares the host of the RepairBaseFragment pages. The host is told which fragment is current
 * through setCurrentFragment and closes pages one at a time. All pages share one toolbar reached
 * through getRepairToolBarView. It also merges the page-starter, bad-authority, user and date-time
 * picker contracts.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;

/**
 * Host activity of the RepairBaseFragment pages: navigation, toolbar, user and picker UI.
 */
public interface RepairContainerView extends CaBaseContainerView, FulPageStarterView, UserBadAuthorityView<UserInterface>, FulUserView, DateTimePickerView1 {

    /**
     * Layout id that every page of this host is placed into by its fragment builder.
     */
    int mContainerResID = R.id.container_fl_main;

    /**
     * Returns the toolbar all pages share; its setters return the toolbar, so one expression can
     * configure it.
     */
    RepairTitleBarView getRepairToolBarView();

    void setCurrentFragment(RepairBaseFragment currentFragment);

    /**
     * Closes the current page, or the activity when it is the last one.
     */
    void closeCurrentPage();
}
