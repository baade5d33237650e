/*
 * Base for register-record page builders: subclasses create the fragment, and this class fixes
 * where FragmentBuilder places it by returning one shared container id.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose pages are always placed into the single container id declared on RegisterRecordContainerView.
 */
public abstract class BaseRegisterRecordFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * Passes the context straight to FragmentBuilder, for builders created in code.
     */
    public BaseRegisterRecordFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For the Parcelable path: the context is set with setContext before display.
     */
    protected BaseRegisterRecordFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // The id is read from a constant on the container view interface, so every subclass
        // targets the same layout; changing it there moves all register-record pages at once.
        return RegisterRecordContainerView.mContainerResID;
    }
}
