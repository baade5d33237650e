/*
 * Base for fragment builders that look up their container id in the shared InboxConfiguration each
 * time it is needed, so whichever id InboxModule stored last, the default or the caller's, decides
 * where the fragment goes.
 */
package com.welbelia.InboxModule.Util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.InboxModule.InboxActivity;
import com.welbelia.InboxModule.gui.InboxConfiguration;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class NecessityFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    private InboxActivity mActivity;

    public NecessityFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        return InboxConfiguration.getInstance().getContainerResID();
    }
}
