/*
 * Base for announce page builders. It gives FragmentBuilder a fixed container id from this
 * module's resources, so every announce fragment lands in the same frame.
 */
package com.welbelia.fun.oldAnnounce.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.oldAnnounce.R;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Every announce page built through it goes into AnnounceActivity's container.
 */
public abstract class AnnounceFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public AnnounceFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * No-argument form for subclasses whose context is supplied later, not at construction.
     */
    protected AnnounceFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        return R.id.container_fl_announce_activity_main;
    }
}
