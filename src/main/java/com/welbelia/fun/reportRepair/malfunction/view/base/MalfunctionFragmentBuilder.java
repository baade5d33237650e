/*
 * Extends FragmentBuilder only by fixing the target container. Subclasses choose the fragment, and
 * both constructors leave the context to FragmentBuilder.
 */
package com.welbelia.fun.reportRepair.malfunction.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.reportRepair.R;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Every repair page built through it goes into ReportRepairActivity's container.
 */
public abstract class MalfunctionFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public MalfunctionFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For builders rebuilt from a Parcel: setContext must be called before display, as
     * showFragmentUi does.
     */
    protected MalfunctionFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Changing this id moves every repair page built through these builders, so the id must
        // exist in the host's layout.
        return R.id.container_fl_repair_request_activity_main;
    }
}
