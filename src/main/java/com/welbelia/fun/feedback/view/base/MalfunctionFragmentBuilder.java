/*
 * Base builder for every feedback page; it fixes where in the host layout a page goes.
 */
package com.welbelia.fun.feedback.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.feedback.impl.R;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder of the feedback pages: they are always shown in FeedbackActivity's container.
 */
public abstract class MalfunctionFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public MalfunctionFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For the Parcelable builders; the context is set with setContext before display.
     */
    protected MalfunctionFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // The host activity's layout must hold a view with this id, or none of these pages has a
        // place to go.
        return R.id.container_fl_malfunction_activity_main;
    }
}
