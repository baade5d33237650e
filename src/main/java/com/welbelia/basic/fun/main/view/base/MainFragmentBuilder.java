/*
 * Gives every subclass the same target by returning MainActivity's static container id, so pages
 * built here go into the view with that id.
 */
package com.welbelia.basic.fun.main.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builders for the home pages; every page goes into MainActivity's home container.
 */
public abstract class MainFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    protected MainFragmentBuilder() {
    }

    public MainFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        return MainActivity.mContainerResID;
    }
}
