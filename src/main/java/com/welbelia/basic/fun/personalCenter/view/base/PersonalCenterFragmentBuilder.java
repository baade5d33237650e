/*
 * Base builder for personal-centre pages: FragmentBuilder asks getContainerResID where to place
 * the page, and this builder always answers with PersonalCenterActivity's container, which every
 * page shares.
 */
package com.welbelia.basic.fun.personalCenter.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builders for the personal centre pages; every page goes into PersonalCenterActivity's container.
 */
public abstract class PersonalCenterFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    protected PersonalCenterFragmentBuilder() {
    }

    public PersonalCenterFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        return PersonalCenterActivity.mContainerResID;
    }
}
