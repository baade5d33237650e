/*
 * Declares an annotation-processed fragment whose nested builder reports the class's simple name
 * as its page tag.
 */
package com.welbelia.MerchantModule.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;

import org.androidannotations.annotations.EFragment;

@EFragment
public class SampleNecessityActivityFragment extends Fragment {
    /**
     * Simple class name, computed once and returned by the builder's getPageTag to identify this
     * fragment type.
     */
    private static final String PAGE_TAG = SampleNecessityActivityFragment.class.getSimpleName();

    public static class Builder extends MerchantFragmentBuilder<SampleNecessityActivityFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public SampleNecessityActivityFragment create() {
            return null;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
