/*
 * Gives AnnounceItemListFragment its mAnnounceClass from the fragment arguments. The builder
 * stores the class with putSerializable, and onCreate reads it back and casts it before the base
 * onCreate runs. No views are bound and no view-change listener is registered, so argument
 * injection is the only step here.
 */
package com.welbelia.AnnounceModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.bean.AnnounceClass;
import org.androidannotations.api.builder.FragmentBuilder;

/**
 * The AndroidAnnotations subclass of {@link AnnounceItemListFragment}, written in the form its
 * processor generates: it injects the fragment arguments. Create it through {@link #builder()}.
 */
public final class AnnounceItemListFragment_ extends AnnounceItemListFragment {
    public static final String M_ANNOUNCE_CLASS_ARG = "mAnnounceClass";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        // Injection comes before super.onCreate, so the base class already sees mAnnounceClass in
        // its own onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(M_ANNOUNCE_CLASS_ARG)) {
                // The cast succeeds for the AnnounceClass the builder stores, and a missing key
                // leaves the field unchanged. When the fragment is recreated the arguments are
                // restored, so the same value is injected again.
                this.mAnnounceClass = (AnnounceClass) args_.getSerializable(M_ANNOUNCE_CLASS_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AnnounceItemListFragment> {

        @Override
        public AnnounceItemListFragment build() {
            AnnounceItemListFragment_ fragment_ = new AnnounceItemListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mAnnounceClass(AnnounceClass mAnnounceClass) {
            args.putSerializable(M_ANNOUNCE_CLASS_ARG, mAnnounceClass);
            return this;
        }
    }
}
