/*
 * Contract that the activity hosting the defect-form fragments must fulfil. It gathers the base
 * container, page starting, user access and two bad-authority handlers, and adds the frame id, the
 * shared toolbar and the current page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulPageStarterView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;

/**
 * Host activity of the FulBaseFragment pages: navigation, toolbar and user UI.
 */
public interface FulContainerView extends CaBaseContainerView, FulPageStarterView, FulUserView, HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface> {

    /**
     * Layout id that every page of this host is placed into by its fragment builder.
     */
    int mContainerResID = R.id.container_fl_main;

    /**
     * Pages reach the one shared toolbar through this getter rather than owning their own. Its
     * setters return the bar, so calls can be chained.
     */
    FulTitleBarView getFulToolBarView();

    /**
     * Each page reports itself here as the one now shown.
     */
    void setCurrentFragment(FulBaseFragment currentFragment);
}
