/*
 * Base for the builders of lease-object pages. Subclasses supply create and the page tag, and this
 * class fixes the container so every page is placed in the same frame of the host activity.
 */
package com.welbelia.fun.lease.leaseobj.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose pages are always placed into the single container id declared on
 * LeaseObjContainerView.
 */
public abstract class BaseLeaseObjFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public BaseLeaseObjFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For the Parcelable path: the context is set with setContext before display.
     */
    protected BaseLeaseObjFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Reads the interface constant, so changing that one id moves every lease-object page to
        // another layout frame.
        return LeaseObjContainerView.mContainerResID;
    }
}
