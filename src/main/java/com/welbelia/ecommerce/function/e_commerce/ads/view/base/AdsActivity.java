/*
 * Hosts one ads page, picked by a page tag carried in the launch intent. ABuilder packs the tag
 * and a parcelable AdsHtmlFragment.Builder into that intent. onCreate applies any custom theme
 * before super.onCreate, reads both extras, sets up the toolbar and has the matching fragment
 * builder display itself. The fragment recorded through setCurrentFragment gets the first chance
 * to consume each back press, and the back-stack depth decides the rest.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ads.view.page.AdsHtmlFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;

import java.lang.ref.WeakReference;

public class AdsActivity extends ECBaseActivity {
    public static final String EXTRA_PAGE_TAG_ADS = "EXTRA_PAGE_TAG_ADS";
    public static final String EXTRA_ADS_HTML_FRAGMENT_BUILDER = "EXTRA_ADS_HTML_FRAGMENT_BUILDER";

    public static int mContainerResId = R.id.container_fl_main;
    /**
     * Back-stack depth at which an unconsumed back press finishes the activity instead of letting
     * the superclass pop an entry.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    public Toolbar mToolbar;
    private ECommerceToolBarManager mToolBarManager;
    /**
     * Held weakly so the activity does not keep a fragment alive. It stays null until
     * setCurrentFragment is first called.
     */
    private WeakReference<AdsBaseFragment> mCurrentFragmentWeakRef;
    /**
     * Static one-shot flag shared by all instances: when set, the next back press is swallowed
     * entirely and the flag is reset by checkBack.
     */
    public static boolean mBackFlag = false;

    /**
     * 页面Tag
     **/
    private String mPageTag;

    /****** ADS *********/
    private AdsHtmlFragment.Builder mAdsHtmlFragmentBuilder;

    public void setCurrentFragment(AdsBaseFragment currentFragment) {
        this.mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    public ECommerceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ECommerce.EcConfiguration configuration = ECommerce.getConfiguration();
        if(configuration!=null) {
            int lCustomTheme = configuration.getCustomActivityTheme();
            // Zero means no custom theme. setTheme has to run before super.onCreate and
            // setContentView for the theme to apply to this layout.
            if(0 != lCustomTheme){
                this.setTheme(lCustomTheme);
            }
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ecommerce_home);
        dataAction();
        uiAction();
    }

    private void dataAction() {
        mPageTag = getIntent().getStringExtra(EXTRA_PAGE_TAG_ADS);
        mAdsHtmlFragmentBuilder = getIntent().getParcelableExtra(EXTRA_ADS_HTML_FRAGMENT_BUILDER);
    }

    private void uiAction() {
        findViews();

        mToolBarManager = new ECommerceToolBarManager(this, mToolbar);
        mToolBarManager.init();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        goToFragment();
    }

    private void findViews() {
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_ecommerce_toolbar);
    }

    /**
     * Only the HTML page tag is recognized; any other or missing tag, or a missing builder extra,
     * leaves the container empty.
     */
    private void goToFragment() {
        AdsFragmentBuilder lAdsFragmentBuilder = null;

        if (AdsHtmlFragment.PAGE_TAG.equals(mPageTag)) {
            lAdsFragmentBuilder = mAdsHtmlFragmentBuilder;
        }
        if( lAdsFragmentBuilder != null ){
            lAdsFragmentBuilder.setContext(this).display();
        }
    }

    /**
     * If no fragment was ever set, the null reference throws inside the try, and the press falls
     * through to back-stack handling as unconsumed. Example: with one back-stack entry the
     * activity finishes; with two, super.onBackPressed pops the top entry.
     */
    public void onBackPressed() {
        if (checkBack()) {
            boolean lIsConsume = false;
            try{
                AdsBaseFragment lAdsBaseFragment = mCurrentFragmentWeakRef.get();
                if( lAdsBaseFragment!=null ){lIsConsume = lAdsBaseFragment.onBackPressed();}
            }catch (Exception e){e.printStackTrace();}

            if( !lIsConsume ){
                int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                if( backStackEntryCount == BACKSTACKENTRYCOUNT){
                    finish();
                }else{
                    super.onBackPressed();
                }
            }
        }
    }


    private boolean checkBack() {
        boolean flag = true;
        if (mBackFlag) {
            flag = false;
            mBackFlag = false;
        }
        return flag;
    }


    public static class ABuilder{
        private Context mContext;
        private String mPageTag;
        /****** ADS *********/
        private AdsHtmlFragment.Builder mAdsHtmlFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        /**
         * If setAdsHtmlFragmentBuilder was never called, the extra is null and the activity shows
         * no fragment even for the HTML tag.
         */
        public void displayActivity(){
            Intent intent = new Intent(mContext, AdsActivity.class);
            intent.putExtra(EXTRA_PAGE_TAG_ADS, mPageTag);
            intent.putExtra(EXTRA_ADS_HTML_FRAGMENT_BUILDER, mAdsHtmlFragmentBuilder);
            if (!(mContext instanceof Activity)) {//非Activity的Context（主要是application Context）要在这里新开任务栈，否则无法启动
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        public ABuilder setAdsHtmlFragmentBuilder(AdsHtmlFragment.Builder adsHtmlFragmentBuilder) {
            mAdsHtmlFragmentBuilder = adsHtmlFragmentBuilder;
            return this;
        }
    }
}
