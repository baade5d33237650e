/*
 * Base for visitor-management page builders: subclasses create the fragment, and this class fixes
 * where FragmentBuilder places it by returning one shared container id.
 */
package com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose pages are always placed into the single container id declared on VisitorManagementContainerView.
 */
public abstract class BaseVisitorManagementFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * Passes the context straight to FragmentBuilder, for builders created in code.
     */
    public BaseVisitorManagementFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For the Parcelable path: the context is set with setContext before display.
     */
    protected BaseVisitorManagementFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // The id is read from a constant on the container view interface, so every subclass
        // targets the same layout; changing it there moves all visitor-management pages at once.
        return VisitorManagementContainerView.mContainerResID;
    }
}
