/*
 * Base for the lease product page builders that fixes the layout slot every page is placed into,
 * so a subclass only supplies its fragment.
 */
package com.welbelia.fun.lease.leaseproduct.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose pages are always placed into the single container id declared on
 * LeaseProductContainerView.
 */
public abstract class BaseLeaseProductFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public BaseLeaseProductFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For the Parcelable path: the context is set with setContext before display.
     */
    protected BaseLeaseProductFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // The id is read from the interface constant, so changing that one id moves every lease
        // product page at once.
        return LeaseProductContainerView.mContainerResID;
    }
}
