/*
 * Base fragment builder for UserActivity pages: every subclass places its fragment in the
 * container with id containerFl_user_activity_main, the id returned by getContainerResID.
 */
package com.welbelia.basic.fun.login.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class UserFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    protected UserFragmentBuilder() {
    }

    public UserFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        return  R.id.containerFl_user_activity_main;
    }
}
