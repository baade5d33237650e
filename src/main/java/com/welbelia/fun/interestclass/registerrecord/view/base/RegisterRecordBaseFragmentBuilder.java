/*
 * Base of the registration module's fragment builders: subclasses supply the fragment, and this
 * class fixes where it is displayed.
 */
package com.welbelia.fun.interestclass.registerrecord.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose pages are always placed into the single container id declared on RegisterRecordContainerView.
 */
public abstract class RegisterRecordBaseFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public RegisterRecordBaseFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For the Parcelable path: the context is set with setContext before display.
     */
    protected RegisterRecordBaseFragmentBuilder() {
    }

    /**
     * Returning the interface constant sends every page of every subclass into the same container
     * view of the host activity.
     */
    @Override
    protected int getContainerResID() {
        return RegisterRecordContainerView.mContainerResID;
    }
}
