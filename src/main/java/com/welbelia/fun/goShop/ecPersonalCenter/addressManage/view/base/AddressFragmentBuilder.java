/*
 * Gives every address-page builder the same target container, so a subclass only has to supply its
 * fragment.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.inter.AddressContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builders for the shipping-address pages; every page goes into the host's address container.
 */
public abstract class AddressFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * For Parcelable builders; setContext must be called before display.
     */
    protected AddressFragmentBuilder() {
    }

    public AddressFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        // Taken from AddressContainerView, so the builders and the host share one constant.
        return AddressContainerView.mContainerResID;
    }
}
