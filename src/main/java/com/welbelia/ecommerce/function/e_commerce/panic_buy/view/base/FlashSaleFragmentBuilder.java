/*
 * Fixes the container of every flash-sale page builder to FlashSaleActivity's shared container id,
 * so subclasses only have to supply the page.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * <p>
 * 限时购模块Fragment的创建帮助类: every page it builds goes into FlashSaleActivity's container.
 * </p>
 */
public abstract class FlashSaleFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public FlashSaleFragmentBuilder(Context context) {
        super(context);
    }

    public FlashSaleFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        // Read from the static field at call time, so every builder follows a change to
        // mContainerResId.
        return FlashSaleActivity.mContainerResId;
    }
}
