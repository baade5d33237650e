/*
 * Base of the payment pages' fragment builders; it fixes the container the pages are displayed
 * into.
 */
package com.welbelia.fun.l_register_activity.PayModel.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.l_register_activity.PayModel.view.inter.NaLibPaymentContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose fragments are always placed into the container id declared on
 * NaLibPaymentContainerView.
 */
public abstract class NaLibPaymentFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * Constructor for builders made where a context is already at hand.
     */
    public NaLibPaymentFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Without a context here, setContext must be called before display, as NaLibPaymentActivity
     * does with the builder it receives.
     */
    public NaLibPaymentFragmentBuilder() {
    }

    /**
     * Every payment page is placed under the id the container interface declares, so all pages
     * share one slot.
     */
    @Override
    protected int getContainerResID() {
        return NaLibPaymentContainerView.mContainerResID;
    }
}
