/*
 * Base for lease record page builders. It hands FragmentBuilder the container id from
 * LeaseRecordContainerView, so every subclass places its fragment in the same layout slot.
 */
package com.welbelia.fun.lease.leaserecord.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose pages are always placed into the single container id declared on
 * LeaseRecordContainerView.
 */
public abstract class BaseLeaseRecordFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public BaseLeaseRecordFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For the Parcelable path: the context is set with setContext before display.
     */
    protected BaseLeaseRecordFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Fields declared on an interface are static and final, so all of these builders share one
        // fixed container id.
        return LeaseRecordContainerView.mContainerResID;
    }
}
