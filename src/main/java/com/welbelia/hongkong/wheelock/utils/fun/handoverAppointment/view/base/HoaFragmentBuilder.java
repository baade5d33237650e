/*
 * Subclasses supply only the fragment. The base FragmentBuilder asks getContainerResID where to
 * place it, and every builder of this module answers with the same id taken from HoaContainerView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose fragments are always placed into the single container id declared on
 * HoaContainerView.
 */
public abstract class HoaFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public HoaFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Without a context here, setContext must be called before display, as the host activity does.
     */
    protected HoaFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        return HoaContainerView.mContainerResID;
    }
}
