/*
 * Gives every inbox page builder the same target container, the id declared in
 * InboxMsgContainerView. Subclasses supply the fragment itself.
 */
package com.welbelia.fun.inboxMsg.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.inboxMsg.view.inter.InboxMsgContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builders for the inbox pages; every page goes into the host's inbox container.
 */
public abstract class InboxMsgFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * For Parcelable builders; setContext must be called before display.
     */
    protected InboxMsgFragmentBuilder() {
    }

    public InboxMsgFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        // One constant shared by all inbox builders, so no subclass can pick a different
        // container.
        return InboxMsgContainerView.mContainerResID;
    }
}
