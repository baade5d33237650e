/*
 * Inflates the top product-detail layout and, once the view exists, binds the image banner pager,
 * its circle indicator, the title and price texts and three service rows into package-visible
 * fields. uiAction runs the view lookup before initUI, so any setup placed in initUI can rely on
 * those fields being filled. createPresenter supplies a fresh EcPDTopInfoPresenter for the generic
 * base fragment.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.view.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.product_detail.presenter.EcPDTopInfoPresenter;
import com.welbelia.ecommerce.function.e_commerce.product_detail.view.EcPDTopInfoView;
import com.welbelia.ecommerce.function.e_commerce.product_detail.view.base.EcProductDetailBaseFragment;
import com.viewpagerindicator.CirclePageIndicator;

public class EcPDTopInfoFragment extends EcProductDetailBaseFragment<EcPDTopInfoView, EcPDTopInfoPresenter> implements EcPDTopInfoView {
    /**
     * Simple class name, usable as a tag to find or register this fragment.
     */
    public static final String PAGE_TAG = EcPDTopInfoFragment.class.getSimpleName();

    ViewPager mImgBannerPager;
    CirclePageIndicator mPageIndicator;
    TextView mProductTitleTv;
    TextView mCurrentPriceTv;
    TextView mOriginalPriceTv;
    LinearLayout mServiceCODLy;
    LinearLayout mServiceMerchantDeliveryLy;
    LinearLayout mServiceSupportPickUpLy;

    @NonNull
    @Override
    public EcPDTopInfoPresenter createPresenter() {
        return new EcPDTopInfoPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    private void dataAction() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ec_pd_top_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the lookups operate on the view this fragment has just inflated.
        uiAction(view);
    }

    private void uiAction(View view) {
        findViews(view);
        initUI();
    }

    /**
     * Lookups are scoped to the fragment's own view, so the ids only need to be unique inside
     * fragment_ec_pd_top_info.
     */
    private void findViews(View view) {
        mImgBannerPager = (ViewPager) view.findViewById(R.id.common_pager_vp);
        mPageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mProductTitleTv = (TextView) view.findViewById(R.id.ec_pd_product_title_tv);
        mCurrentPriceTv = (TextView) view.findViewById(R.id.ec_pd_current_price_tv);
        mOriginalPriceTv = (TextView) view.findViewById(R.id.ec_pd_original_price_tv);
        mServiceCODLy = (LinearLayout) view.findViewById(R.id.ec_pd_service_cod_ly);
        mServiceMerchantDeliveryLy = (LinearLayout) view.findViewById(R.id.ec_pd_service_merchant_delivery_ly);
        mServiceSupportPickUpLy = (LinearLayout) view.findViewById(R.id.ec_pd_service_support_pick_up_ly);

    }

    private void initUI() {

    }

}
