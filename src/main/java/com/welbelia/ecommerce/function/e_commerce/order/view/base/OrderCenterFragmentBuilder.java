/*
 * Base for builders of the order centre pages; it only fixes the container to
 * OrderCenterActivity's static mContainerResId, read each time a page is placed. T is unbounded
 * and the built type stays Fragment.
 */
package com.welbelia.ecommerce.function.e_commerce.order.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * <p>
 * 订单中心模块Fragment的创建帮助类: every page it builds goes into OrderCenterActivity's container.
 * T is the concrete builder.
 * </p>
 */
public abstract class OrderCenterFragmentBuilder<T> extends FragmentBuilder<Fragment> {

    public OrderCenterFragmentBuilder(Context context) {
        super(context);
    }

    public OrderCenterFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return OrderCenterActivity.mContainerResId;
    }
}
