/*
 * Base for builders of the favourites pages; it only fixes the container to EcFavoriteActivity's
 * static mContainerResId, which is read each time a page from these builders is placed.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * <p>
 * 我的收藏模块Fragment的创建帮助类: every page it builds goes into EcFavoriteActivity's container.
 * </p>
 */
public abstract class EcFavoriteFragmentBuilder<T extends Fragment> extends FragmentBuilder<Fragment> {

    public EcFavoriteFragmentBuilder(Context context) {
        super(context);
    }

    public EcFavoriteFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return EcFavoriteActivity.mContainerResId;
    }
}
