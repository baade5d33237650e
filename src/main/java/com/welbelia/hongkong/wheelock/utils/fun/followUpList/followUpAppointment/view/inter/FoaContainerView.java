/*
 * Declares the host of the follow-up appointment pages, merging the user, tips, bad-authority and
 * page-starter contracts. getFoaToolBarView gives the shared toolbar. setCurrentFragment records
 * which FoaBaseFragment is showing. mContainerResID is the slot FoaFragmentBuilder places every
 * page into.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulPageStarterView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;

/**
 * Host activity of the follow-up appointment pages: navigation, toolbar, tips and user UI.
 */
public interface FoaContainerView extends CaBaseContainerView, FoaUserView, FulUserView, FoaTipsView, HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface>, FulPageStarterView {

    /**
     * Layout id that every page of this host is placed into by its fragment builder.
     */
    int mContainerResID = R.id.container_fl_main;

    FoaTitleBarView getFoaToolBarView();

    void setCurrentFragment(FoaBaseFragment currentFragment);
}
