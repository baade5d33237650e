/*
 * Gives every registration page builder the host's single container id, so FragmentBuilder places
 * each built fragment in that frame.
 */
package com.welbelia.fun.l_register_activity.register.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.l_register_activity.register.view.inter.NaContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose fragments are always placed into the container id declared on NaContainerView.
 * The builders are Parcelable so a host activity can receive them in its Intent.
 */
public abstract class NaFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * Hands the context straight to FragmentBuilder and keeps no state of its own.
     */
    public NaFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Without a context here, setContext must be called before display, as the host activity does
     * with the builder it receives.
     */
    public NaFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Read from the interface constant on each call, so changing mContainerResID moves every
        // registration page at once.
        return NaContainerView.mContainerResID;
    }
}
