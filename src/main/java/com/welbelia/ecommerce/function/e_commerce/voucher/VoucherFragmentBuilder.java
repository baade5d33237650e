/*
 * Base builder for voucher fragments: every fragment it builds is placed in the container whose
 * resource id VoucherActivity holds in a static field, while subclasses such as
 * VoucherListFragment.Builder create the fragment itself.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class VoucherFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    public VoucherFragmentBuilder(Context context) {
        super(context);
    }

    public VoucherFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        return VoucherActivity.mContainerResId;
    }

}
