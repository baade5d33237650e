/*
 * Base builder for the follow-up appointment pages. Subclasses extend it for each page, and this
 * class only pins the container to the id on FoaContainerView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose fragments are always placed into the single container id declared on
 * FoaContainerView.
 */
public abstract class FoaFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * Builds with a context already set, so no later setContext call is needed.
     */
    public FoaFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Without a context here, setContext must be called before display, as the host activity does.
     */
    protected FoaFragmentBuilder() {
    }

    /**
     * Returns the same id for every subclass.
     */
    @Override
    protected int getContainerResID() {
        return FoaContainerView.mContainerResID;
    }
}
