/*
 * Hosts the favorites page: it applies an optional custom theme, reads a page tag and a parcelled
 * page builder from the launching intent, and sets up server request builders from the shop
 * configuration. After the toolbar manager is attached, it shows the page only when the tag
 * matches and the container is still empty. Fragments register themselves through
 * setCurrentFragment, so a back press goes first to the current fragment. Next comes a one-shot
 * static flag that can turn the press into a cart dialog, and the activity finishes once a single
 * back-stack entry remains. ABuilder packs the tag and builder into the intent that initData later
 * reads back.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base;

import com.zhy.changeskin.SkinManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.EcFavoriteDataManager;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.page.EcFavoriteFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;

import java.lang.ref.WeakReference;

/**
 *
 * 我的商品商户收藏页面
 */
public class EcFavoriteActivity extends ECBaseActivity
{

    /**
     * Container that holds the page; goToFragment checks it so a page restored from saved state is
     * not added a second time.
     */
    public static int mContainerResId = R.id.container_fl_main;

    /**
     * When the support back stack holds exactly this many entries, onBackPressed finishes the
     * activity instead of popping the last entry.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    private String mPageTag;

    private EcFavoriteFragment.Builder mEcFavoriteFragmentBuilder;

    private ECommerceToolBarManager mToolBarManager;

    private ServerRequest.ServerRequestBuilder mServerRequestBuilder;

    /**
     * Held weakly, so get() can return null once the fragment is gone; onBackPressed then skips
     * straight to the back-stack check.
     */
    private WeakReference<EcFavoriteBaseFragment> mCurrentFragmentWeakRef;

    private CartDialogListener mCartDialogListener;

    /**
     * Static, so it is shared by every instance and survives this activity; checkBack reads it and
     * resets it to false, so one setting affects one back press.
     */
    public static boolean mBackFlag = false;

    /**
     * Stored by setRefresh and public for other code to read; nothing in this class calls it.
     */
    public Refresh mRefresh;

    public ServerRequest.ServerRequestBuilder mBuilder;


    /**
     * Launches EcFavoriteActivity with the page tag and the fragment builder as intent extras,
     * which initData reads back under the same keys.
     */
    public static class ABuilder extends ECommerce.EcUserActivityBuilder
    {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";

        public static final String
                EXTRA_EC_HOME_FRAGMENT_BUILDER =
                "EXTRA_EC_HOME_FRAGMENT_BUILDER";

        private Context mContext;

        private String mPageTag;

        private EcFavoriteFragment.Builder mBuilder;

        public ABuilder(Context context, String pageTag)
        {
            super(context);
            mContext = context;
            mPageTag = pageTag;
        }

        @Override
        public void displayActivity1()
        {
            Intent
                    lIntent =
                    new Intent(mContext, EcFavoriteActivity.class);
            if (!(mContext instanceof Activity))
            {
                lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            lIntent.putExtra(EXTRA_EC_HOME_FRAGMENT_BUILDER, mBuilder);
            mContext.startActivity(lIntent);
        }

        /**
         * Returns this so the call can be chained before display(), as
         * EcFavoriteFragment.Builder.displayInActivity does.
         */
        public ABuilder setEcFavoriteFragmentBuilder(EcFavoriteFragment.Builder ecFavoriteFragmentBuilder)
        {
            this.mBuilder = ecFavoriteFragmentBuilder;
            return this;
        }
    }

    public void setCartDialogListener(CartDialogListener cartDialogListener) {
        this.mCartDialogListener = cartDialogListener;
    }

    /**
     * Called from EcFavoriteBaseFragment.onAttach, so the most recently attached favorites
     * fragment gets the first chance at back presses.
     */
    public void setCurrentFragment(EcFavoriteBaseFragment currentFragment)
    {
        this.mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        ECommerce.EcConfiguration lConfiguration = ECommerce.getConfiguration();
        if (lConfiguration != null)
        {
            int lCustomTheme = lConfiguration.getCustomActivityTheme();
            if (lCustomTheme != 0)
            {
                setTheme(lCustomTheme);
            }
        }

        super.onCreate(savedInstanceState);

        // If this activity was started as the launcher entry (MAIN action with LAUNCHER category)
        // while other activities sit below it in the task, it finishes at once and skips the rest
        // of setup. Other non-root launches only log a warning and go on.
        if (!isTaskRoot())
        {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent
                    .ACTION_MAIN.equals(action))
            {
                Log.w("test",
                        "Main Activity is not the root.  Finishing Main"
                        + " Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test",
                    "Main Activity is not the root. " + intent.hasCategory
                            (Intent.CATEGORY_LAUNCHER) + "  " + intent
                            .getAction());
        }
        // as the shop's other hosts do (ECHomeActivity, ECommerceActivity): the toolbar reads the skin
        SkinManager.getInstance().register(this);
        setContentView(
                R.layout.ec_activity_home);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: initData fills the tag, the builder and the request builders, initView
        // finds the toolbar, and AfterViews needs that toolbar before it shows the page.
        initData();

        initView();

        AfterViews();
    }

    @Override
    protected void onDestroy()
    {
        // Removes the skin registration made in onCreate, and after super.onDestroy clears the
        // shared favorites data cache.
        SkinManager.getInstance().unregister(this);
        super.onDestroy();
        EcFavoriteDataManager.destroyFavoriteDataCache();
    }

    private void initData()
    {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
        mEcFavoriteFragmentBuilder = (EcFavoriteFragment.Builder) getIntent().getParcelableExtra(ABuilder
                .EXTRA_EC_HOME_FRAGMENT_BUILDER);

        ServerOption
                lServerOption =
                ECommerce.getConfiguration().getMerchantServerOption();
        ServerRequestConfiguration
                configuration =
                new ServerRequestConfiguration(true, lServerOption);
        ServerRequest.getInstance().init(configuration);
        mBuilder = ServerRequest.getInstance().createBuilder(this, null);
        mBuilder.setDebugMode().setServerOption(lServerOption)
                .setTranProgressDialogSerReqListener(null);
         mServerRequestBuilder =
                ServerRequest.getInstance()
                             .createBuilder(this, null)
                             .setServerOption(lServerOption)
                             .setTranProgressDialogSerReqListener(null)
                .setDebugMode()
        ;

        //统计:e-commerce打开次数
        ECommerce.getInstance().statistics_openApp(this);
    }

    public Toolbar mToolbar;

    private void initView()
    {
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_ecommerce_toolbar);
    }

    private void AfterViews()
    {

        mToolBarManager = new ECommerceToolBarManager(this, mToolbar);
        mToolBarManager.init();

        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        goToFragment();
    }

    private void goToFragment()
    {
        EcFavoriteFragmentBuilder lEcFavoriteFragmentBuilder = null;
        if (EcFavoriteFragment.PAGE_TAG.equals(mPageTag))
        {
            lEcFavoriteFragmentBuilder = mEcFavoriteFragmentBuilder;
        }

        // A page restored with the saved state is already in the container.
        if (lEcFavoriteFragmentBuilder != null && getSupportFragmentManager().findFragmentById(mContainerResId) == null)
        {
            lEcFavoriteFragmentBuilder.setContext(this).display();
        }
    }

    public ECommerceToolBarManager getToolBarManager()
    {
        return mToolBarManager;
    }

    public ServerRequest.ServerRequestBuilder getServerRequestBuilder()
    {
        return mServerRequestBuilder;
    }

    @Override
    public void onBackPressed()
    {
        if (checkBack()) {
            try
            {
                EcFavoriteBaseFragment lEcFavoriteBaseFragment = mCurrentFragmentWeakRef.get();
                if (lEcFavoriteBaseFragment != null && lEcFavoriteBaseFragment.onBackPressed())
                {
                    return;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT)
            {
                finish();
            } else
            {
                super.onBackPressed();
            }
        }
    }

    /**
     * Returns false only when mBackFlag was set and a cart listener exists: the flag is cleared,
     * the dialog is shown and the press is consumed. Example: with the flag true and no listener,
     * the flag is cleared and true is returned, so back proceeds as usual.
     */
    private boolean checkBack()
    {
        if (mBackFlag) {
            mBackFlag = false;
            if (mCartDialogListener != null) {
                mCartDialogListener.showCartDialog();
            } else {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    public void setRefresh(Refresh refresh) {
        mRefresh = refresh;
    }

    /**
     * Shows the cart dialog in place of one back press; see checkBack.
     */
    public interface CartDialogListener {
        void showCartDialog();
    }

    /**
     * Receives a SwipeRefreshLayout to refresh; instances are stored through setRefresh.
     */
    public interface Refresh
    {
        void refresh(SwipeRefreshLayout swipeRefreshLayout);
    }
}
