/*
 * Shop fragment builder layered on LoginCheckFragmentBuilder. The context constructor passes it
 * the shop's personal-center module, fragments are placed in ECommerceActivity's container, and
 * display also records the user.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.mainland.publibs.personalcenter.builder.LoginCheckFragmentBuilder;

/**
 * <p>
 * 商城模块Fragment的创建帮助类(需验证用户信息,create方法需要重写并返回对象，并初始化数据，再调用display方法)
 *
 * 说明:1.调用时需提供泛型
 *     2.create会实例化泛型，一定覆盖
 *
 * </p>
 *
 */
public abstract class ECommerceUserFragmentBuilder<T extends Fragment> extends LoginCheckFragmentBuilder<T> {

    public ECommerceUserFragmentBuilder(Context context) {
        super(context, ECommerce.getInstance().getPersonalCenterModule());
    }

    public ECommerceUserFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return ECommerceActivity.mContainerResId;
    }

    @Override
    public void display() {
        super.display();
        // Runs after the parent's display, copying the builder's user onto the ECommerce
        // singleton.
        ECommerce.getInstance().setUser(getUser());
    }
}
