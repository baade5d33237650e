/*
 * Ties FragmentBuilder to the host activity's single frame, so subclasses only have to say which
 * fragment to build.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose fragments are always placed into the single container id declared on
 * FulContainerView.
 */
public abstract class FulFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * Hands the context to FragmentBuilder, so no separate setContext call is needed.
     */
    public FulFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Without a context here, setContext must be called before display, as the host activity does.
     */
    protected FulFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Read from the constant on FulContainerView, so changing that one id moves every page
        // built by a subclass.
        return FulContainerView.mContainerResID;
    }
}
