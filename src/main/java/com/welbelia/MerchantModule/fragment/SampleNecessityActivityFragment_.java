/*
 * Subclass of SampleNecessityActivityFragment that injects nothing: onCreate and onCreateView only
 * delegate to the superclass. builder() lets it be created with an argument Bundle in the same way
 * as the module's other fragments.
 */
package com.welbelia.MerchantModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.welbelia.MerchantModule.R;
import org.androidannotations.api.builder.FragmentBuilder;

/**
 * The AndroidAnnotations subclass of {@link SampleNecessityActivityFragment}, written in the form
 * its processor generates: it only carries the fragment arguments. Create it through {@link
 * #builder()}.
 */
public final class SampleNecessityActivityFragment_ extends SampleNecessityActivityFragment {
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // No fallback layout here, so the view is exactly what the superclass returns, null
        // included.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    /**
     * Empty because there are no arguments or views to inject, so onCreate passes straight to the
     * superclass.
     */
    private void init_(Bundle savedInstanceState) {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SampleNecessityActivityFragment> {

        @Override
        public SampleNecessityActivityFragment build() {
            SampleNecessityActivityFragment_ fragment_ = new SampleNecessityActivityFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
