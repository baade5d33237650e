/*
 * Fixes the container for every fragment built by its subclasses, so a subclass only supplies the
 * fragment itself.
 */
package com.welbelia.fun.reportRepair.state.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.reportRepair.R;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Every "My requests" page built through it goes into ReportRepairActivity's container, the same
 * one the repair pages use.
 */
public abstract class RepairReqStateFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * Use this constructor when a Context is at hand.
     */
    public RepairReqStateFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For builders rebuilt from a Parcel: setContext must be called before display.
     */
    protected RepairReqStateFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // The id comes from this module's R, so the host's layout must hold a view with this id.
        return R.id.container_fl_repair_request_activity_main;
    }
}
