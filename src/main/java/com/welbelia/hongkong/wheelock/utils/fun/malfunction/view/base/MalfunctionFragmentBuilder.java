/*
 * Fixes the container of every malfunction page builder to MalfunctionActivity.mContainerResID, so
 * subclasses need not name a container themselves.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose fragments are placed into the container of the malfunction host activities
 * (MalfunctionActivity, QueryConditionActivity).
 */
public abstract class MalfunctionFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public MalfunctionFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Without a context here, setContext must be called before display, as the host activities do.
     */
    protected MalfunctionFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // The static field is read on each call, so its value at display time is the one used.
        return MalfunctionActivity.mContainerResID;
    }
}
