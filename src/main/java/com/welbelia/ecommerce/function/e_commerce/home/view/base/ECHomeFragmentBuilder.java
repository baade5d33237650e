/*
 * Base for builders of the shop home pages; all it adds to FragmentBuilder is the container id,
 * read from ECHomeActivity's static mContainerResId each time a page is placed.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * <p>
 * 商城首页模块Fragment的创建帮助类: every page it builds goes into ECHomeActivity's container.
 * T names the page; create() may return it as a plain Fragment.
 * </p>
 */
public abstract class ECHomeFragmentBuilder<T extends Fragment> extends FragmentBuilder<Fragment> {

    public ECHomeFragmentBuilder(Context context) {
        super(context);
    }

    public ECHomeFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return ECHomeActivity.mContainerResId;
    }
}
