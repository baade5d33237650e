/*
 * A NaBaseFragment reaches its host through this contract: the title bar, the page starters and
 * the user-authority callbacks, and it registers itself as the current page.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.view.base.NaBaseFragment;

/**
 * Host activity of the registration pages (NaBaseFragment): the page starters, the title bar, the
 * user and the kick-out, permission and login UI the pages hand over.
 */
public interface NaContainerView extends CaBaseContainerView, ActivityRegisterPageStarterView, UserBadAuthorityView<UserInterface> {

    /**
     * Layout id that every page of this host is placed into by its fragment builder.
     */
    int mContainerResID = R.id.container_fl_na_activity_main;

    /**
     * Returns the bar typed as NaTitleBarView, so chained setters keep returning the registration
     * bar's own type.
     */
    NaTitleBarView getNaToolBarView();

    /** The page now shown: it gets the back presses and activity results. */
    void setCurrentFragment(NaBaseFragment currentFragment);
}
