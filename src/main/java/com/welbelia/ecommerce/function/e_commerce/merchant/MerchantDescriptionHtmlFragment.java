/*
 * Shows a shop's description HTML in a zoomable web view. The builder stores the HTML in the
 * fragment's arguments and onViewCreated reads it back, so the text survives when the system
 * recreates the fragment. Back presses go through the web view's history before the activity sees
 * them.
 */
package com.welbelia.ecommerce.function.e_commerce.merchant;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.utils.view.CaBaseWebview;

/**
 * <p>
 * 商家介绍页面: the shop's description (HTML from the shop details) in a web view.
 * </p>
 */
public class MerchantDescriptionHtmlFragment extends ECommerceBaseFragment {

    public static final String PAGE_TAG = MerchantDescriptionHtmlFragment.class.getSimpleName();
    /**
     * Bundle key shared by the builder's create and by onViewCreated; both must use this same
     * constant.
     */
    private static final String ARG_HTML = "ARG_HTML";

    private CaBaseWebview mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_web, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = (CaBaseWebview) view.findViewById(R.id.cic_wv_ec);
        mWebView.setZoomable(true);
        mECommerceToolBarManager.setTitle(mActivity.getString(R.string.ec_merchant_description_title));
        Bundle lArguments = getArguments();
        // Missing arguments and a missing string both fall back to an empty page instead of
        // failing, so a builder given null html shows a blank view.
        String lHtml = lArguments == null ? null : lArguments.getString(ARG_HTML);
        mWebView.loadHtmlContent(lHtml == null ? "" : lHtml);
    }

    /**
     * Back first moves through the web history; only then the activity handles it.
     */
    @Override
    public boolean onBackPressed() {
        // Returns false before the view exists or when goBack returns false, which leaves the
        // press to the activity.
        return mWebView != null && mWebView.goBack();
    }

    public static class Bulider extends ECommerceFragmentBuilder<MerchantDescriptionHtmlFragment> {

        private final String mHtml;

        public Bulider(Activity activity, String html) {
            super(activity);
            mHtml = html;
        }

        @Override
        public MerchantDescriptionHtmlFragment create() {
            MerchantDescriptionHtmlFragment lFragment = new MerchantDescriptionHtmlFragment();
            Bundle lArgs = new Bundle();
            // Passed as arguments rather than through a constructor because the framework
            // recreates fragments with the no-argument constructor and restores only the
            // arguments.
            lArgs.putString(ARG_HTML, mHtml);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
