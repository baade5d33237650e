/*
 * Base class for builders of the booking diary's fragments. Subclasses supply the fragment, and
 * this class fixes where FragmentBuilder places it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose fragments are always placed into the single container id declared on
 * MalfunctionToDoBookContainerView.
 */
public abstract class MalfunctionToDoBookFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * Takes the context at once, so no setContext call is needed before display.
     */
    public MalfunctionToDoBookFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Without a context here, setContext must be called before display, as the host activity does.
     */
    protected MalfunctionToDoBookFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Read from the host interface's constant, so every page goes into the same container and
        // replaces whatever page is there.
        return MalfunctionToDoBookContainerView.mContainerResID;
    }
}
