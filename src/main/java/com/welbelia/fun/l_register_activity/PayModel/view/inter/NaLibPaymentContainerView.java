/*
 * Contract between the payment activity and its pages: a page takes the toolbar, registers itself
 * as current to receive back presses, and asks the activity to go back.
 */
package com.welbelia.fun.l_register_activity.PayModel.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.l_register_activity.PayModel.view.base.NaLibPaymentBaseFragment;
import com.welbelia.fun.l_register_activity.R;

/**
 * Host activity of the payment pages (NaLibPaymentBaseFragment).
 */
public interface NaLibPaymentContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface> {

    /**
     * Layout id that every payment page is placed into by its fragment builder.
     */
    int mContainerResID = R.id.container_fl_na_lib_payment_activity;

    /**
     * The shared payment toolbar, returned as its interface so pages can chain title and
     * save-button calls.
     */
    NaLibPaymentTitleBarView getPaymentToolBarView();

    /** The page now shown: it gets the back presses and activity results. */
    void setCurrentFragment(NaLibPaymentBaseFragment currentFragment);

    /** Leaves the current page (the payment screen closes on its first page). */
    void pageBack();
}
