/*
 * Reads the merchant class argument before the superclass's onCreate and keeps the view the
 * superclass inflates; the nested builder writes that class into the arguments under the key the
 * injector reads.
 */
package com.welbelia.MerchantModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.bean.MerchantClass;
import org.androidannotations.api.builder.FragmentBuilder;

/**
 * The AndroidAnnotations subclass of {@link MerchantItemListFragment}, written in the form its
 * processor generates: it injects the fragment arguments. Create it through {@link #builder()}.
 */
public final class MerchantItemListFragment_ extends MerchantItemListFragment {
    /**
     * Key shared by the builder's setter and injectFragmentArguments_.
     */
    public static final String M_MERCHANT_CLASS_ARG = "mMerchantClass";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so mMerchantClass is already set when the
        // superclass's onCreate runs.
        init_(savedInstanceState);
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
        // Drops the cached view once it is destroyed, so the fragment holds no old hierarchy.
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
            // Without arguments or without the key, mMerchantClass keeps its current value.
            if (args_.containsKey(M_MERCHANT_CLASS_ARG)) {
                this.mMerchantClass = (MerchantClass) args_.getSerializable(M_MERCHANT_CLASS_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MerchantItemListFragment> {

        @Override
        public MerchantItemListFragment build() {
            // Returns the subclass so that argument injection runs; the Bundle filled by
            // mMerchantClass becomes its arguments.
            MerchantItemListFragment_ fragment_ = new MerchantItemListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mMerchantClass(MerchantClass mMerchantClass) {
            args.putSerializable(M_MERCHANT_CLASS_ARG, mMerchantClass);
            return this;
        }
    }
}
