/*
 * Hosts the product detail page. onCreate applies a custom theme from the ECommerce configuration
 * before super.onCreate and ends early when relaunched from the launcher into an existing task. It
 * then reads the page tag and a serialized fragment builder from the intent, sets up the toolbar
 * and lets the builder display the fragment. ABuilder is the launching side, packing the same two
 * extras into an Intent. Back presses go first to the registered fragment, which is held weakly,
 * and then either finish the activity or pop the fragment back stack; a static one-shot flag can
 * swallow a single press.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.product_detail.view.page.EcProductDetailFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;

import java.lang.ref.WeakReference;

/**
 * Description: 用于商品详情展示<br>
 *
 */

public class EcProductDetailActivity extends ECBaseActivity {

    /**
     * Extra keys written by ABuilder and read by dataAction; the two sides must use the same
     * constants or the handoff silently yields null.
     */
    public static final String EXTRA_EC_PRODUCT_DETAIL_PAGE_TAG = "EXTRA_PAGE_TAG";
    public static final String EXTRA_EC_PRODUCT_DETAIL_FRAGMENT_BUILDER = "EXTRA_EC_HOME_FRAGMENT_BUILDER";
    //TODO 请注意如果发生问题,请检查此处设置的KEY 主要是key重复的问题会导致问题比较奇怪
    public static int mContainerResId = R.id.container_fl_main;
    /**
     * Static, so it is shared by every instance; when set, checkBack ignores exactly one back
     * press and clears it.
     */
    public static boolean mBackFlag = false;
    /**
     * When the back stack holds this many entries, back finishes the activity instead of popping
     * the last entry.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    private String mPageTag;
    public Toolbar mToolbar;
    private ECommerceToolBarManager mToolBarManager;
    private EcProductDetailFragment.Builder mEcProductDetailFragmentBuilder;

    /**
     * Held weakly so the activity does not keep the fragment alive; set through
     * setCurrentFragment.
     */
    private WeakReference<EcProductDetailBaseFragment> mCurrentFragmentWeakRef;

    public void setCurrentFragment(EcProductDetailBaseFragment currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    public ECommerceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ECommerce.EcConfiguration lConfiguration = ECommerce.getConfiguration();
        // A theme id of zero means no custom theme; the theme is set before super.onCreate so it
        // applies to the views created afterwards.
        if (lConfiguration != null) {
            int lCustomTheme = lConfiguration.getCustomActivityTheme();
            if (lCustomTheme != 0) {
                setTheme(lCustomTheme);
            }
        }
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) {
    		/*
    		 * Android launched another instance of the root activity into an existing task
    		 *  so just quietly finish and go away, dropping the user back into the activity
    		 *  at the top of the stack (ie: the last state of this task)
    		 */
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            // Only a launcher MAIN intent is dropped; any other intent reaching a non-root
            // instance is logged and proceeds normally.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }
        setContentView(R.layout.ec_activity_home);
        // dataAction must run before uiAction, because goToFragment reads the page tag and builder
        // it stores.
        dataAction();
        uiAction();
    }


    private void dataAction() {
        Intent lIntent = getIntent();
        if (lIntent != null) {
            mPageTag = lIntent.getStringExtra(EXTRA_EC_PRODUCT_DETAIL_PAGE_TAG);
            // A missing extra yields null here, and goToFragment then shows no page.
            mEcProductDetailFragmentBuilder = (EcProductDetailFragment.Builder) lIntent.getSerializableExtra(EXTRA_EC_PRODUCT_DETAIL_FRAGMENT_BUILDER);
        }
    }

    private void uiAction() {
        initToolbar();
        goToFragment();
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_ecommerce_toolbar);
        mToolBarManager = new ECommerceToolBarManager(this, mToolbar);
        mToolBarManager.init();
        // The toolbar's navigation button goes through the same back handling as the system back
        // key, including the one-shot flag.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void goToFragment() {
        EcProductDetailFragment.Builder lFragmentBuilder = null;

        // Only the product detail page tag selects the builder; any other or missing tag leaves
        // the container empty.
        if (EcProductDetailFragment.PAGE_TAG.equals(mPageTag)) {
            lFragmentBuilder = mEcProductDetailFragmentBuilder;
        }

        if (lFragmentBuilder != null) {
            // The builder receives this activity as its context before displaying the fragment.
            lFragmentBuilder.setContext(this).display();
        }
    }

    @Override
    public void onBackPressed() {
        if (checkBack()) {
            // A fragment that returns true from its own onBackPressed consumes the press; any
            // exception while asking it is printed, and handling falls through to the back stack
            // check.
            try {
                EcProductDetailBaseFragment lEcProductDetailBaseFragment = mCurrentFragmentWeakRef.get();
                if (lEcProductDetailBaseFragment != null && lEcProductDetailBaseFragment.onBackPressed()) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With the default of 1, pressing back on the only remaining entry closes the activity
            // instead of popping it.
            if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    private boolean checkBack() {
        boolean flag = true;
        // One-shot: the flag blocks this press and is reset so the next press is handled normally.
        if (mBackFlag) {
            flag = false;
            mBackFlag = false;
        }
        return flag;
    }

    /**
     * Callers set the fragment builder before displayActivity; if it is left unset, the extra is
     * null and the activity shows no page.
     */
    public static class ABuilder {
        /**
         * 界面基础构建
         */
        private Context mContext;
        private String mPageTag;
        /**
         * 详情界面构建
         */
        EcProductDetailFragment.Builder mEcProductDetailFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public void displayActivity() {
            Intent lIntent = new Intent(mContext, EcProductDetailActivity.class);
            lIntent.putExtra(EXTRA_EC_PRODUCT_DETAIL_PAGE_TAG, mPageTag);
            // The builder is read back in dataAction with getSerializableExtra and cast to
            // EcProductDetailFragment.Builder.
            lIntent.putExtra(EXTRA_EC_PRODUCT_DETAIL_FRAGMENT_BUILDER, mEcProductDetailFragmentBuilder);
            mContext.startActivity(lIntent);
        }

        public ABuilder setEcProductDetailFragmentBuilder(EcProductDetailFragment.Builder ecProductDetailFragmentBuilder) {
            mEcProductDetailFragmentBuilder = ecProductDetailFragmentBuilder;
            return this;
        }
    }
}
