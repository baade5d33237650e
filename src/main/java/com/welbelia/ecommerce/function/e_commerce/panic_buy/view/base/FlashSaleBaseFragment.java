/*
 * Gives every flash-sale page the same lifecycle hooks. onAttach stores the host activity and
 * creates a GoShopGAPresenter, onViewCreated registers top-level pages for back handling, and
 * onDetach releases the analytics presenter. The show... methods open merchant details, product
 * details, a web page, an app market or a phone dialog for an advertisement. Each is tagged with
 * an action source taken from the page arguments. Market and call actions borrow a short-lived
 * AdsPresenter, which is attached, used once and detached.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ads.presenter.AdsPresenter;
import com.welbelia.ecommerce.function.e_commerce.ads.view.AdsView;
import com.welbelia.ecommerce.function.e_commerce.ads.view.page.AdsHtmlFragment;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Base for the flash-sale pages hosted by FlashSaleActivity (also the pages of its time-slot
 * pager). It registers the page for back handling, ties the analytics presenter to attach and
 * detach, and opens what a tapped flash-sale advertisement points at (the pages' views are
 * AdsViews; AdsPresenter decides which of the show... actions runs).
 */
public abstract class FlashSaleBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P> implements GoogleAnalyticsView {

    /**
     * Argument key for the action source. FlashSalePagerFrgment.Builder stores it, and onAttach
     * there and getAdsActionSourceString read it.
     */
    public static final String ARG_ActionSource = "ARG_ActionSource";

    /**
     * Set only when the host is FlashSaleActivity; otherwise it stays null.
     */
    protected FlashSaleActivity mActivity;

    private GoShopGAPresenter mGoShopGAPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FlashSaleActivity) {
            mActivity = (FlashSaleActivity) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        // Runs for every host, so getGoShopGAPresenter returns a presenter from onAttach onward,
        // which FlashSalePagerFrgment.onAttach depends on after calling super.
        registerGoShopGAPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pages inside the pager register too; the latest created one gets back first.
        if (mActivity != null && getParentFragment() == null) {
            mActivity.setCurrentFragment(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaches the analytics presenter created in onAttach; the next attach creates a new one.
        unRegisterGoShopGAPresenter();
    }

    /**
     * false lets the activity handle back. Override and return true to consume it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void registerGoShopGAPresenter() {
        String lEstateCode = ECommerce.getConfiguration().getEstate().getEstateCode();
        mGoShopGAPresenter = new GoShopGAPresenter(lEstateCode);
        mGoShopGAPresenter.attachView(this);
    }

    private void unRegisterGoShopGAPresenter() {
        if (mGoShopGAPresenter != null) {
            mGoShopGAPresenter.detachView(false);
        }
    }

    public GoShopGAPresenter getGoShopGAPresenter() {
        return mGoShopGAPresenter;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        // Tracking events are forwarded to the host activity.
        mActivity.sendTracker(category, action, label, value);
    }

    /**
     * The action source this page reports for an advertisement: pages opened from the app home
     * ("GoHome") report "GoHomeLimitbuyBanner", all others "LimitbuyBanner".
     */
    protected String getAdsActionSourceString() {
        Bundle lArguments = getArguments();
        String lActionSource = lArguments == null ? null : lArguments.getString(ARG_ActionSource);
        // The comparison is made on the constant, so missing arguments or a missing key (null)
        // give "LimitbuyBanner".
        return "GoHome".equals(lActionSource) ? "GoHomeLimitbuyBanner" : "LimitbuyBanner";
    }

    public Activity getAdsViewContext() {
        return mActivity;
    }

    public void showMerchantAdsView(long shopId) {
        ECommerce.getInstance().displayMerchantDetailInActivity(mActivity, shopId, 9, getAdsActionSourceString());
    }

    public void showProductAdsView(long productId) {
        ECommerce.getInstance().displayProductDetailInActivity(mActivity, productId, getAdsActionSourceString());
    }

    public void showAdsExternalLinksWebView(String adExternalLinksWebURL, long pointId, String name) {
        // The link visit is tracked, with the point id as text, before the web page opens.
        getGoShopGAPresenter().sendGoShopTracker_PromotionLink_Enter(getAdsActionSourceString(), String.valueOf(pointId), name);
        new AdsHtmlFragment.Builder(mActivity, adExternalLinksWebURL, name).displayInActivity(mActivity);
    }

    public void showAdsDownLoadAppUi(String androidDownLoadURL, long pointId, String name) {
        getGoShopGAPresenter().sendGoShopTracker_PromotionLink_ClickDownload(getAdsActionSourceString(), String.valueOf(pointId), androidDownLoadURL);
        // The download click is tracked before the AdsPresenter check, so it is recorded even when
        // the page is not an AdsView and nothing opens.
        AdsPresenter lAdsPresenter = createAdsActionPresenter();
        if (lAdsPresenter == null) {
            return;
        }
        // A URL goes to the browser; anything else is taken as a package name for the market.
        if (androidDownLoadURL != null && androidDownLoadURL.contains("http")) {
            lAdsPresenter.jumpToAppMarketWithBrowser(androidDownLoadURL);
        } else {
            // A null URL also ends up here, because the null check guards only the browser branch.
            lAdsPresenter.jumpToAppMarket(androidDownLoadURL);
        }
        // The presenter serves one action and is detached right after it.
        lAdsPresenter.detachView(false);
    }

    public void showAdsInvestmentDialogUi(String tel, String content) {
        AdsPresenter lAdsPresenter = createAdsActionPresenter();
        if (lAdsPresenter != null) {
            lAdsPresenter.dialPhone(tel, content);
            lAdsPresenter.detachView(false);
        }
    }

    /**
     * An AdsPresenter bound to this page for the market and call actions, or null when the page
     * is no AdsView.
     */
    private AdsPresenter createAdsActionPresenter() {
        // The cast below needs the subclass to implement AdsView; FlashSaleBaseFragment itself
        // does not.
        if (!(this instanceof AdsView)) {
            return null;
        }
        // A new presenter is created for each action with the flash-sale title string, so none is
        // kept between taps.
        AdsPresenter lAdsPresenter = new AdsPresenter(mActivity.getString(R.string.PanicBuyFragment4));
        lAdsPresenter.attachView((AdsView) this);
        return lAdsPresenter;
    }
}
