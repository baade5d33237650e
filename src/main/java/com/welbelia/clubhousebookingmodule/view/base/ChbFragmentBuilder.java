/*
 * Fixes the container for every clubhouse page, so pages need not pass their own id when
 * displayed.
 */
package com.welbelia.clubhousebookingmodule.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose fragments are always placed into the container id declared on ChbContainerView.
 */
public abstract class ChbFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public ChbFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Without a context here, setContext must be called before display, as the host activity does.
     */
    protected ChbFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // The same id for every subclass, taken from the host interface.
        return ChbContainerView.mContainerResID;
    }
}
