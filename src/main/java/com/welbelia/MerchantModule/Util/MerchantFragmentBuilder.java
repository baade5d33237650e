/*
 * Base for fragment builders in the merchant module. It takes the container view ID from the
 * MerchantConfiguration singleton, looked up again on each call, while each subclass fixes the
 * fragment type.
 */
package com.welbelia.MerchantModule.Util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.MerchantModule.MerchantActivity;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class MerchantFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    private MerchantActivity mActivity;

    public MerchantFragmentBuilder(Context _context) {
        super(_context);
    }

    @Override
    protected int getContainerResID() {
        return MerchantConfiguration.getInstance().getContainerResID();
    }

}
