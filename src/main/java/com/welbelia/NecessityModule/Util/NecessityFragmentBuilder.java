/*
 * Base for the module's fragment builders. Every fragment goes into whatever container id
 * NecessityConfiguration holds at display time, so callers set that id first.
 */
package com.welbelia.NecessityModule.Util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.NecessityModule.NecessityActivity;
import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class NecessityFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    private NecessityActivity mActivity;

    public NecessityFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        // The id is read on each call, so a setConfig made just before display takes effect.
        return NecessityConfiguration.getInstance().getContainerResID();
    }

}
