/*
 * Ties every sample page builder to the one container id on SampleContainerView; all other
 * behaviour is inherited from FragmentBuilder.
 */
package com.welbelia.fun.l_register_activity.sample.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.l_register_activity.sample.view.inter.SampleContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose fragments are always placed into the container id declared on
 * SampleContainerView (template).
 */
public abstract class SampleFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public SampleFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Without a context here, setContext must be called before display.
     */
    public SampleFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Read from the interface constant on each call, so every sample page shares one frame,
        // and changing that id moves them all.
        return SampleContainerView.mContainerResID;
    }
}
