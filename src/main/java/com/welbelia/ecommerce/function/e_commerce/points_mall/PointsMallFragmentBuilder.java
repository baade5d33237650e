/*
 * Base builder that places every points mall fragment into PointsMallActivity's container; each
 * subclass supplies create and getPageTag.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class PointsMallFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public PointsMallFragmentBuilder(Context context){
        super(context);
    }

    @Override
    protected int getContainerResID() {
        return PointsMallActivity.mContainerResId;
    }
}
