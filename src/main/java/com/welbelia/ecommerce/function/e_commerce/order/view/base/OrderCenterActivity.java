/*
 * Hosts order-center pages in a single container. The launching intent carries a page tag and a
 * fragment builder, and the activity uses the builder to show the matching fragment. ABuilder
 * packs these extras and starts the activity; onCreate applies an optional custom theme, reads the
 * extras, sets up the toolbar and shows the page. Fragments register themselves as current, so a
 * back press goes first to that fragment, then either finishes the activity or pops the back
 * stack, unless the static mBackFlag swallows the press.
 */
package com.welbelia.ecommerce.function.e_commerce.order.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.order.view.page.OCQrCodeFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;

import java.lang.ref.WeakReference;

/**
 * 中心容器，依Page的TAG顯示對應的fragment
 */
public class OrderCenterActivity extends ECBaseActivity {
    public final static String EXTRA_PAGE_TAG_ADS = "EXTRA_PAGE_TAG_ADS";
    public final static String EXTRA_ADS_HTML_FRAGMENT_BUILDER = "EXTRA_ADS_HTML_FRAGMENT_BUILDER";
    /**
     * Static, so every instance shares it; when it is set, the next back press is ignored and the
     * flag is cleared.
     */
    public static boolean mBackFlag = false;
    public static int mContainerResId = R.id.container_fl_main;
    /**
     * When the back stack holds exactly this many entries, back finishes the activity instead of
     * popping an entry.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    //OCQrCode
    private OCQrCodeFragment.Builder mOCQrCodeFragmentBuilder;
    public Toolbar mToolbar;
    public void setCurrentFragment(OrderCenterBaseFragment OrderCenterBaseFragment) {
        // A weak reference, so the activity does not keep a removed fragment alive; once get()
        // returns null, onBackPressed treats it like a fragment that did not consume back.
        mCurrentFragmentWeakRef = new WeakReference<OrderCenterBaseFragment>
                (OrderCenterBaseFragment);
    }


    private String mPageTag;
    private ECommerceToolBarManager mToolBarManager;
    private WeakReference<OrderCenterBaseFragment> mCurrentFragmentWeakRef;

    public ECommerceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ECommerce.EcConfiguration lConfiguration = ECommerce.getConfiguration();
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // uses it; a value of 0 means no custom theme.
        if(lConfiguration != null) {
            // 客製化使用apk主題
            int lCustomTheme = lConfiguration.getCustomActivityTheme();
            if (lCustomTheme != 0) {
                setTheme(lCustomTheme);
            }
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ecommerce_home);
        dataAction();
        uiAction();
    }


    private void dataAction() {
        // Either extra may be missing and left null; in that case goToFragment shows nothing.
        mPageTag = getIntent().getStringExtra(EXTRA_PAGE_TAG_ADS);
        mOCQrCodeFragmentBuilder = getIntent().getParcelableExtra
                (EXTRA_ADS_HTML_FRAGMENT_BUILDER);
    }

    private void uiAction() {
        findViews();
        // findViews must run first, because the toolbar manager and the navigation listener both
        // need mToolbar.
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

    private void goToFragment() {
        OrderCenterFragmentBuilder lOCFragmentBuilder = null;
        // FIXME: 如果有其他fragment則作相對的處理
        if (OCQrCodeFragment.PAGE_TAG.equals(mPageTag)) {
            lOCFragmentBuilder = mOCQrCodeFragmentBuilder;
        }
        // A page restored with the saved state is already in the container.
        if (lOCFragmentBuilder != null && getSupportFragmentManager().findFragmentById(mContainerResId) == null) {
            // setContext gives the builder this activity as its host before display runs.
            lOCFragmentBuilder.setContext(this)
                    .display();
        }
    }

    @Override
    // 處理DetailPage 返回問題
    // FIXME: 若需要多次轉換的可能要處理
    public void onBackPressed() {
        //---handle back flag---//
        if (checkBack()) {
            // Any exception thrown while asking the current fragment is printed, and handling then
            // goes on as if the fragment declined.
            try {
                OrderCenterBaseFragment lOrderCenterBaseFragment = mCurrentFragmentWeakRef.get();
                // A fragment that returns true has consumed back, so the activity does nothing
                // more.
                if (lOrderCenterBaseFragment != null && lOrderCenterBaseFragment.onBackPressed()) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 同一個Activity，而FragmentManager則不同BackStackEntry
            if (getSupportFragmentManager().getBackStackEntryCount() ==
                    BACKSTACKENTRYCOUNT) {
                finish();
            } else {
                super.onBackPressed();
            }
            return;
        }
    }

    /**
     * Returns false exactly once after mBackFlag was set, and clears the flag. For example, with
     * mBackFlag true the first press returns false and the next returns true.
     */
    private boolean checkBack() {
        boolean canBack = false;
        if (mBackFlag) {
            mBackFlag = false;
        } else {
            canBack = true;
        }
        return canBack;
    }

    /**
     * Intent Builder. Goto OrderCenterActivity
     */
    public static class ABuilder { //Activity Builder
        private Context mContext;
        private String mPageTag;
        private OCQrCodeFragment.Builder mOCQrCodeFragmentBuilder;


        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public void displayActivity() {
            Intent lIntent = new Intent(mContext, OrderCenterActivity.class);
            // Page的TAG
            lIntent.putExtra(EXTRA_PAGE_TAG_ADS, mPageTag);
            // Put as a Parcelable extra and read back with getParcelableExtra in dataAction; it is
            // null unless setOCQrCodeFragmentBuilder was called.
            lIntent.putExtra(EXTRA_ADS_HTML_FRAGMENT_BUILDER, mOCQrCodeFragmentBuilder);
            // A context that is not an Activity, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity; an Activity context starts it in its
            // own task.
            if (mContext instanceof Activity) {
            } else {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(lIntent);
        }

        public ABuilder setOCQrCodeFragmentBuilder
                (OCQrCodeFragment.Builder OCQrCodeFragmentBuilder) {
            this.mOCQrCodeFragmentBuilder = OCQrCodeFragmentBuilder;
            return this;
        }
    }
}
