/*
 * Contract that an address-page host fulfils. It supplies the container id, the title bar and user
 * and authority handling to AddressBaseFragment, and it receives page-close requests and the
 * picked address. AddressManagerActivity is the implementation shown.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.fun.goShop.R;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.base.AddressBaseFragment;

/**
 * Host of the shipping-address pages. The pages cast their activity to this in onAttach; it gives
 * them the user, the shared title bar, page back, and takes the address the user picked.
 */
public interface AddressContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface> {

    /**
     * Message of the RuntimeException thrown by AddressBaseFragment.onAttach when its activity
     * does not implement this interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现AddressContainerView接口";

    /**
     * Container that AddressFragmentBuilder puts every address page into.
     */
    int mContainerResID = R.id.containerFl_address_manager_activity_main;

    /**
     * Called by pages in onAttach and onViewCreated; AddressManagerActivity keeps only the latest
     * page, weakly, for back presses.
     */
    void setCurrentFragment(AddressBaseFragment currentFragment);

    AddressTitleBarView getAddressToolBarView();

    /** Closes the current page (the host closes when it is the last one). */
    void pageBack();

    /** The user picked this address in the selection list. */
    void afterAddressSelected(AddressBean addressBean);
}
