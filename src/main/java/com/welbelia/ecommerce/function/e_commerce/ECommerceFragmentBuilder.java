/*
 * Abstract builder for shop fragments. Subclasses implement create() and the page tag, as
 * ECommerceWebFragment.Builder does, and each built fragment goes into ECommerceActivity's shared
 * container.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * <p>
 * 商城模块Fragment的创建帮助类
 *
 * 说明:1.调用时需提供泛型
 *     2.create会实例化泛型，一定覆盖
 *
 * </p>
 *
 */
public abstract class ECommerceFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {


    public ECommerceFragmentBuilder(Context context) {
        super(context);
    }

    public ECommerceFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return ECommerceActivity.mContainerResId;
    }
}
