/*
 * Declares an empty AndroidAnnotations fragment whose builder reports the class's simple name as
 * its page tag.
 */
package com.welbelia.AnnounceModule.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;

import org.androidannotations.annotations.EFragment;

@EFragment
public class SampleNecessityActivityFragment extends Fragment {
    /**
     * The simple class name, returned by Builder.getPageTag() as the tag for this page.
     */
    private final static String PAGE_TAG = SampleNecessityActivityFragment.class.getSimpleName();

    public static class Builder extends AnnounceFragmentBuilder<SampleNecessityActivityFragment> {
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
