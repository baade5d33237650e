/*
 * Starts from an intent built by ABuilder, which carries a page tag and Parcelable fragment
 * builders. onCreate reads them, sets up the toolbar and lets the matching builder put its page
 * into the container. Pages register themselves through setCurrentFragment, so back presses reach
 * them first. If no page consumes a back press, the activity pops its back stack or finishes. The
 * toolbar's rule button reads the rule text that the page presenters store in the flash-sale data
 * cache.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.zhy.changeskin.SkinManager;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.FlashSaleNoProductFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.FlashSalePagerFrgment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;

import java.lang.ref.WeakReference;

/**
 * Host activity of the flash sale: the time-slot pager when slots have products, or the page shown
 * when none has. The page is chosen by the tag passed through ABuilder. The toolbar's rule button
 * shows the flash-sale rule text that the pages load.
 */
public class FlashSaleActivity extends ECBaseActivity {

    /**
     * Intent extra keys. ABuilder writes them and dataAction reads them back.
     */
    public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG_FLASH_SALE";
    public static final String EXTRA_FLASH_SALE_NO_PRODUCT_FRAGMENT_BUILDER = "EXTRA_FLASH_SALE_NO_PRODUCT_FRAGMENT_BUILDER";
    public static final String EXTRA_FLASH_SALE_PAGER_FRAGMENT_BUILDER = "EXTRA_FLASH_SALE_PAGER_FRAGMENT_BUILDER";

    /**
     * The container every FlashSaleFragmentBuilder targets through getContainerResID; goToFragment
     * also checks it for a page restored from saved state.
     */
    public static int mContainerResId = R.id.container_fl_main;

    /**
     * When the back stack holds this many entries, back finishes the activity instead of popping
     * its last page and leaving the container empty.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    public Toolbar mToolbar;
    private ECommerceToolBarManager mToolBarManager;
    /**
     * Held weakly so that the activity does not keep a destroyed page alive. Back handling treats
     * a cleared reference as having no page.
     */
    private WeakReference<FlashSaleBaseFragment> mCurrentFragmentWeakRef;

    private String mPageTag;
    private FlashSaleNoProductFragment.Builder mFlashSaleNoProductFragmentBuilder;
    private FlashSalePagerFrgment.Builder mFlashSalePagerFrgmentBuilder;

    public void setCurrentFragment(FlashSaleBaseFragment currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    public ECommerceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The custom theme must be set before super.onCreate and setContentView. 0 keeps the
        // default theme.
        ECommerce.EcConfiguration lConfiguration = ECommerce.getConfiguration();
        if (lConfiguration != null) {
            int lCustomTheme = lConfiguration.getCustomActivityTheme();
            if (0 != lCustomTheme) {
                setTheme(lCustomTheme);
            }
        }
        super.onCreate(savedInstanceState);
        // The skin manager serves the toolbar's themed drawables, so it knows this page first.
        SkinManager.getInstance().register(this);
        setContentView(R.layout.activity_ecommerce_home);
        // The extras must be read before uiAction, because goToFragment, called at the end of
        // uiAction, needs mPageTag and the builders.
        dataAction();
        uiAction();
    }

    private void dataAction() {
        mPageTag = getIntent().getStringExtra(EXTRA_PAGE_TAG);
        mFlashSaleNoProductFragmentBuilder = getIntent().getParcelableExtra(EXTRA_FLASH_SALE_NO_PRODUCT_FRAGMENT_BUILDER);
        mFlashSalePagerFrgmentBuilder = getIntent().getParcelableExtra(EXTRA_FLASH_SALE_PAGER_FRAGMENT_BUILDER);
    }

    private void uiAction() {
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_ecommerce_toolbar);
        mToolBarManager = new ECommerceToolBarManager(this, mToolbar);
        mToolBarManager.init();
        mToolBarManager.setTitle(R.string.PanicBuyFragment4);
        // The dialog reads the cache at click time, so it shows whatever rule text was loaded last
        // by any page.
        mToolBarManager.clickFlashSaleRule(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFlashSaleRule();
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar navigation goes through the same back handling as the system back key.
                onBackPressed();
            }
        });
        goToFragment();
    }

    /**
     * An unknown tag, or no builder for the tag, leaves the container empty.
     */
    private void goToFragment() {
        FlashSaleFragmentBuilder lBuilder = null;
        if (FlashSaleNoProductFragment.PAGE_TAG.equals(mPageTag)) {
            lBuilder = mFlashSaleNoProductFragmentBuilder;
        } else if (FlashSalePagerFrgment.PAGE_TAG.equals(mPageTag)) {
            lBuilder = mFlashSalePagerFrgmentBuilder;
        }
        // A page restored with the saved state is already in the container.
        if (lBuilder != null && getSupportFragmentManager().findFragmentById(mContainerResId) == null) {
            lBuilder.setContext(this).display();
        }
    }

    /**
     * Shows the rule text loaded by the page (GetRuleInfo), or says that there is none yet.
     */
    public void showFlashSaleRule() {
        String lRuleInfo = FlashSaleDataManager.getFlashSaleDataCache().getRuleInfoStr();
        // Both null (nothing loaded yet, or an empty answer stored as null) and "" fall back to
        // the flash_sale_rule_empty string.
        String lMessage = TextUtils.isEmpty(lRuleInfo) ? getString(R.string.flash_sale_rule_empty) : lRuleInfo;
        new AlertDialog.Builder(this)
                .setTitle(R.string.flash_sale_rule)
                .setMessage(lMessage)
                .setPositiveButton(R.string.util_text_confirm, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the skin manager no longer holds this
        // activity.
        SkinManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Starts as false so that a page that throws falls through to the activity's own handling.
        boolean lIsConsumed = false;
        try {
            // Nothing registered yet, or a page already gone, counts as not consumed.
            FlashSaleBaseFragment lFragment = mCurrentFragmentWeakRef.get();
            if (lFragment != null) {
                lIsConsumed = lFragment.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!lIsConsumed) {
            // With BACKSTACKENTRYCOUNT at 1, a stack of 0 or 1 entries finishes the activity, and
            // a stack of 2 pops one entry and shows the page below it.
            if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Builds the intent that starts FlashSaleActivity with the page tag and the builder of that
     * page. Builders that are not set travel as null extras.
     */
    public static class ABuilder {
        private Context mContext;
        /**
         * Must equal one page's PAGE_TAG, or goToFragment shows nothing.
         */
        private String mPageTag;
        private FlashSaleNoProductFragment.Builder mFlashSaleNoProductFragmentBuilder;
        private FlashSalePagerFrgment.Builder mFlashSalePagerFrgmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlashSaleNoProductFragmentBuilder(FlashSaleNoProductFragment.Builder flashSaleNoProductFragmentBuilder) {
            mFlashSaleNoProductFragmentBuilder = flashSaleNoProductFragmentBuilder;
            return this;
        }

        public ABuilder setFlashSalePagerFrgmentBuilder(FlashSalePagerFrgment.Builder flashSalePagerFrgmentBuilder) {
            mFlashSalePagerFrgmentBuilder = flashSalePagerFrgmentBuilder;
            return this;
        }

        /**
         * The started activity uses only the builder that matches the tag; the other extra is
         * ignored.
         */
        public void displayActivity() {
            Intent lIntent = new Intent(mContext, FlashSaleActivity.class);
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            lIntent.putExtra(EXTRA_FLASH_SALE_NO_PRODUCT_FRAGMENT_BUILDER, mFlashSaleNoProductFragmentBuilder);
            lIntent.putExtra(EXTRA_FLASH_SALE_PAGER_FRAGMENT_BUILDER, mFlashSalePagerFrgmentBuilder);
            // A non-Activity context (the application) needs a new task to start an activity.
            if (!(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(lIntent);
        }
    }
}
