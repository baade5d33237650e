/*
 * Fixes where every announce fragment is placed, using the layout id held by
 * UniversalAnnounceActivity, and leaves building and showing to FragmentBuilder.
 */
package com.welbelia.fun.universalAnnounce.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.universalAnnounce.UniversalAnnounceActivity;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Every announce page built through it goes into UniversalAnnounceActivity's container.
 */
public abstract class AnnounceFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * The context is handed to FragmentBuilder, which uses it to show the fragment.
     */
    public AnnounceFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For builders rebuilt from a Parcel: setContext must be called before display, as
     * showFragmentUi does.
     */
    protected AnnounceFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Read from a static field, so all subclasses share one container id.
        return UniversalAnnounceActivity.mContainerResID;
    }
}
