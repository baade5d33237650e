/*
 * Declares what the clubhouse host activity offers its pages: the common container and
 * authority-handling views, the shared container id, and its title bar.
 */
package com.welbelia.clubhousebookingmodule.view.base;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

/**
 * Host activity of the clubhouse pages (ChbBaseFragment): its title bar, and the kick-out,
 * permission, expired-identity and login UI the pages hand over.
 */
public interface ChbContainerView extends CaBaseContainerView, HkBadAuthorityHandlerView {

    /**
     * Layout id that every page of this host is placed into by its fragment builder.
     */
    int mContainerResID = R.id.container_fl_chb_activity_main;

    /**
     * The host's single title bar, which the pages configure.
     */
    ChbTitleBarView getChbToolBarView();
}
