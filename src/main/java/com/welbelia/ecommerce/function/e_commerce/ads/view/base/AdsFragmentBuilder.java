/*
 * Abstract FragmentBuilder that adds only the target container. Its two constructors match the
 * superclass's, with or without a Context. Subclasses still supply the fragment itself.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * <p>
 * 广告模块Fragment的创建帮助类: every page it builds goes into AdsActivity's container.
 * </p>
 */
public abstract class AdsFragmentBuilder extends FragmentBuilder<Fragment> {

    public AdsFragmentBuilder(Context context) {
        super(context);
    }

    public AdsFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        // A static field of AdsActivity, read on each call.
        return AdsActivity.mContainerResId;
    }
}
