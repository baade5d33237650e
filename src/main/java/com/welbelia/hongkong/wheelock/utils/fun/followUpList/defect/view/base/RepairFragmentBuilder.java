/*
 * Fixes the container for every repair fragment builder, so subclasses only have to create their
 * fragment and never choose where it goes.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose fragments are always placed into the single container id declared on
 * RepairContainerView.
 */
public abstract class RepairFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * Hands the context to FragmentBuilder for use when the fragment is shown.
     */
    public RepairFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Without a context here, setContext must be called before display, as the host activity does.
     */
    protected RepairFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Reads the static field on every call, so all repair fragments share one container, and
        // changing that field moves all later ones.
        return RepairContainerView.mContainerResID;
    }
}
