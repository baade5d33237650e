/*
 * Fixes the container for every points page, so a subclass only has to build its fragment, as
 * AddressFragmentBuilder does for the address pages.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.goShop.R;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builders for the "my points" pages; every page goes into EcIntegralActivity's container.
 */
public abstract class EcIntegralFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * For Parcelable builders; setContext must be called before display.
     */
    protected EcIntegralFragmentBuilder() {
    }

    public EcIntegralFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        // Unlike the address builder, the id comes straight from R rather than from the container
        // interface.
        return R.id.containerFl_ec_integral_activity_main;
    }
}
