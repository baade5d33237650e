/*
 * Fragment builder for estate pages that fixes the target container to EstateActivity's shared
 * container id and leaves the rest to subclasses.
 */
package com.welbelia.fun.estate.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class EstateFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public EstateFragmentBuilder(Context context) {
        super(context);
    }

    protected EstateFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        return EstateActivity.mContainerResID;
    }
}
