/*
 * Fixes the container for every retail-centre page builder; subclasses such as
 * RcShopDetailFragment.Builder supply create and getPageTag.
 */
package com.welbelia.fun.cbMerchant.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.cbMerchant.impl.R;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Every fragment built through it goes into CbMerchantActivity's shared container.
 */
public abstract class RcFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * Layout id that every retail-centre page is placed into.
     */
    public static final int CONTAINER_RES_ID = R.id.container_fl_rc_activity_main;

    /**
     * Keeps the given context in FragmentBuilder, so this builder can display without a later
     * setContext.
     */
    public RcFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Without a context here, setContext must be called before display, as showFragmentUi does.
     */
    protected RcFragmentBuilder() {
    }

    /**
     * Gives FragmentBuilder the same container id for every page, so all these pages replace one
     * another in one place.
     */
    @Override
    protected int getContainerResID() {
        return CONTAINER_RES_ID;
    }
}
