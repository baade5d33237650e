/*
 * Declares a fragment bound to the fragment_necessity layout through AndroidAnnotations. A nested
 * NecessityFragmentBuilder subclass reports the class's simple name as its page tag.
 */
package com.welbelia.InboxModule.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.InboxModule.Util.NecessityFragmentBuilder;

import org.androidannotations.annotations.EFragment;

@EFragment(resName = "fragment_necessity")
public class SampleNecessityActivityFragment extends Fragment {


    /**
     * Returned by Builder.getPageTag so that NecessityFragmentBuilder can identify this page.
     */
    private static final String PAGE_TAG = SampleNecessityActivityFragment.class.getSimpleName();

    public static class Builder extends NecessityFragmentBuilder<SampleNecessityActivityFragment> {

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
