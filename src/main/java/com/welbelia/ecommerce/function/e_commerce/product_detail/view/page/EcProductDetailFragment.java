/*
 * Hosts the newer product page: it reads the product id from its arguments, sets the shared
 * toolbar title, and on first creation puts the top info part and the review list into their
 * containers through the child fragment manager. Builder carries the id and action source, opens
 * EcProductDetailActivity with itself attached, and creates the fragment with both values as
 * arguments.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.view.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.product_detail.presenter.EcPDTopInfoPresenter;
import com.welbelia.ecommerce.function.e_commerce.product_detail.view.EcPDTopInfoView;
import com.welbelia.ecommerce.function.e_commerce.product_detail.view.base.EcProductDetailActivity;
import com.welbelia.ecommerce.function.e_commerce.product_detail.view.base.EcProductDetailBaseFragment;
import com.welbelia.utils.fragment.FragmentBuilder;

import java.io.Serializable;

/**
 * The product page of EcProductDetailActivity (the newer MVP layout): the product's top info part
 * above its review list, each a page of its own nested in this one.
 */
public class EcProductDetailFragment extends EcProductDetailBaseFragment<EcPDTopInfoView, EcPDTopInfoPresenter>
        implements EcPDTopInfoView {

    /**
     * Used as the Builder's page tag and as the page name given to the activity builder.
     */
    public static final String PAGE_TAG = EcProductDetailFragment.class.getSimpleName();
    /**
     * Argument keys written by Builder.create.
     */
    public static final String ARG_PRODUCT_ID = "ARG_PRODUCT_ID";
    public static final String ARG_ActionSource = "ARG_ActionSource";

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private long mProductId;

    @NonNull
    @Override
    public EcPDTopInfoPresenter createPresenter() {
        return new EcPDTopInfoPresenter();
    }

    public long getProductId() {
        return mProductId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_product_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle lArguments = getArguments();
        if (lArguments != null) {
            // getLong returns 0 when the key is absent.
            mProductId = lArguments.getLong(ARG_PRODUCT_ID);
        }
        // Null when the page is nested, runs outside EcProductDetailActivity, or the activity
        // supplies no toolbar manager.
        if (mECommerceToolBarManager != null) {
            mECommerceToolBarManager.setTitle(R.string.commodity_details);
        }
        // The parts are added once; after a re-creation the child manager restores them.
        if (savedInstanceState == null) {
            // replace clears each container first. Only the top info part gets a tag, so it alone
            // can be found with findFragmentByTag.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.ec_pd_top_info_container, new EcPDTopInfoFragment(), EcPDTopInfoFragment.PAGE_TAG)
                    .replace(R.id.ec_pd_bottom_review_list_container, new EcPDBottomReviewListFragment())
                    .commit();
        }
    }

    /**
     * Travels to EcProductDetailActivity as a Serializable extra; the context is set again there.
     */
    public static class Builder extends FragmentBuilder<EcProductDetailFragment> implements Serializable {

        /**
         * Both fields are serialized with the builder when it travels as an extra.
         */
        private long mProductId;
        private String mActionSource;

        public Builder(long productId, String actionSource) {
            super();
            mProductId = productId;
            mActionSource = actionSource;
        }

        /**
         * Starts EcProductDetailActivity under PAGE_TAG with this builder attached.
         */
        public void displayInActivity(Context context) {
            new EcProductDetailActivity.ABuilder(context, PAGE_TAG)
                    .setEcProductDetailFragmentBuilder(this)
                    .displayActivity();
        }

        @Override
        public EcProductDetailFragment create() {
            // Each call returns a new fragment whose arguments are built from the builder's
            // fields.
            EcProductDetailFragment lFragment = new EcProductDetailFragment();
            Bundle lArgs = new Bundle();
            lArgs.putLong(ARG_PRODUCT_ID, mProductId);
            lArgs.putString(ARG_ActionSource, mActionSource);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        protected int getContainerResID() {
            // Every page built this way goes into the activity's one shared container.
            return EcProductDetailActivity.mContainerResId;
        }
    }
}
