package com.welbelia.fun.oldAnnounce.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * The activity that hosts the announce fragments. AnnounceBaseFragment hands its title bar,
 * tracking, user and authority calls to it.
 */
public interface AnnounceContainerView extends AnnouncePageStarterView, GoogleAnalyticsView,
        UserBadAuthorityView<UserInterface> {

    /**
     * The shared title bar, or null when the host has none.
     */
    AnnounceTitleBarView getAnnounceToolBarView();

    /**
     * The fragment shown now; it gets the back presses and activity results first.
     */
    void setCurrentFragment(AnnounceBaseFragment currentFragment);
}
