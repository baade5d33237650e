/*
 * Makes every builder of a login page use LoginActivity.mContainerResID as its container;
 * everything else comes from FragmentBuilder.
 */
package com.welbelia.basic.fun.login.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builders for the pages of LoginActivity; every page goes into its container_fragment.
 */
public abstract class LoginFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    protected LoginFragmentBuilder() {
    }

    public LoginFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        return LoginActivity.mContainerResID;
    }
}
