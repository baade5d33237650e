/*
 * Hosts the voucher pages in one activity. The static start methods use ABuilderV2 to pack a
 * parcelable fragment builder and a page tag into an Intent. onCreate unpacks the builder that
 * matches the tag and displays its fragment. The activity owns a shared ServerRequest builder,
 * configured with the merchant server option, which fragments get through getServerRequestBuilder.
 * It also owns a toolbar manager that fragments renew and retitle. The configured theme is set
 * before super.onCreate, and the activity stays registered with the skin manager until onDestroy.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import com.zhy.changeskin.SkinManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;

/**
 * 购物券选择界面
 */
public class VoucherActivity extends ECBaseActivity {
    private Toolbar mToolbar;
    private ECommerceToolBarManager mToolBarManager;
    /**
     * Intent key for the page tag; goToFragment uses it to choose which builder extra to read.
     */
    static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    public static int mContainerResId = R.id.container_fl_main_voucher;

    /**
     * 购物券列表
     */
    public static void startVoucherList(Context context, User user, int type, String price, long shopId, boolean enable) {
        // Only type, price, shop id and enable flag go into the builder; the user argument is not
        // used.
        VoucherFragment.Builder lBuilder = new VoucherFragment.Builder(context, type, price, shopId, enable);
        new ABuilderV2(context, VoucherFragment.PAGE_TAG)
                .setVoucherFragmentBuilder(lBuilder).
                displayActivity();
    }

    /**
     * 我的购物券
     */
    public static void startMyVoucher(Context context, int type, String actionSource) {
        // type is not forwarded; the my-voucher builder carries only the context and action
        // source.
        MyVoucherFragment.Builder lBuilder = new MyVoucherFragment.Builder(context, actionSource);
        new ABuilderV2(context, MyVoucherFragment.PAGE_TAG)
                .setMyVoucherFragmentBuilder(lBuilder).
                displayActivity();
    }
    private ServerRequest.ServerRequestBuilder mServerRequestBuilder;
    /**
     * Back-stack size at which back finishes the activity instead of popping an entry.
     */
    public static int BACKSTACKENTRYCOUNT=1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        // A value of 0 means no custom theme.
        ECommerce.EcConfiguration lConfiguration = ECommerce.getConfiguration();
        if (lConfiguration != null) {
            int lCustomTheme = lConfiguration.getCustomActivityTheme();
            if (lCustomTheme != 0)
                setTheme(lCustomTheme);
        }
        super.onCreate(savedInstanceState);
        // afterInject runs before afterViews so the request builder exists before goToFragment
        // creates VoucherFragment, which sends its first request from onAttach.
        afterInject();

        // as the shop's other hosts do (ECHomeActivity, ECommerceActivity): the toolbar reads the skin

        SkinManager.getInstance().register(this);

        setContentView(R.layout.activity_voucher);
        afterViews();
    }
    void afterInject() {
        // The builder starts with no progress-dialog listener and with debug mode. Each fragment
        // request then replaces the requester and listener on this same builder.
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        mServerRequestBuilder = ServerRequest.getInstance()
                .createBuilder(this, null)
                .setServerOption(lServerOption)
                .setTranProgressDialogSerReqListener(null)
                .setDebugMode();
    }
    void afterViews() {
        findViews();

        // The manager is created before goToFragment because the fragments read it in onCreateView
        // and initUI.
        mToolBarManager = new ECommerceToolBarManager(this, mToolbar);
        mToolBarManager.init()
                .setTitle(getString(R.string.choose_voucher));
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
        VoucherFragmentBuilder lVoucherFragmentBuilder;
        lVoucherFragmentBuilder = null;
        // MyVoucherFragment's builder is stored under EXTRA_MerchantDetailFragmentBuilder. A
        // missing or unknown tag leaves the builder null, and then no fragment is shown.
        String lPageTag = getIntent().getStringExtra(EXTRA_PAGE_TAG);
        if (MyVoucherFragment.PAGE_TAG.equals(lPageTag)) {
            lVoucherFragmentBuilder = getIntent().getParcelableExtra(ABuilderV2.EXTRA_MerchantDetailFragmentBuilder);
        }
        else if (VoucherFragment.PAGE_TAG.equals(lPageTag)) {
            lVoucherFragmentBuilder = getIntent().getParcelableExtra(ABuilderV2.EXTRA_VoucherFragmentBuilder);
        }
        if (lVoucherFragmentBuilder != null) {
            // The builder came out of a Parcel, so it is given this activity as its context before
            // display.
            lVoucherFragmentBuilder.setContext(this).display();
        }
    }
    public ECommerceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        SkinManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the stack holds exactly BACKSTACKENTRYCOUNT entries (1), back closes the activity
        // instead of popping that entry. Otherwise the default back handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
            finish();
        } else
            super.onBackPressed();
    }
    public ServerRequest.ServerRequestBuilder getServerRequestBuilder() {
        return mServerRequestBuilder;
    }
    /**
     * 客户调用者的配置对象
     */
    public static class ABuilderV2 {
        private Context mContext;
        private boolean mFlagActivityNewTask;
        /**
         * Despite its name, this key carries the MyVoucherFragment builder.
         */
        static final String EXTRA_MerchantDetailFragmentBuilder = "EXTRA_MerchantDetailFragmentBuilder";

        private MyVoucherFragment.Builder mMyVoucherFragmentBuilder;
        static final String EXTRA_VoucherFragmentBuilder = "EXTRA_VoucherFragmentBuilder";
        private VoucherFragment.Builder mVoucherFragmentBuilder;
        String mPageTag;

        ABuilderV2(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilderV2 setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }
        public void displayActivity() {
            Intent lIntent = new Intent(mContext, VoucherActivity.class);
            // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK. So
            // the flag is added then, or when setFlagActivityNewTask asked for it.
            if (mFlagActivityNewTask || !(mContext instanceof Activity))
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Both builder extras are always written, and the one never set is null. goToFragment
            // reads only the extra that matches the page tag.
            lIntent.putExtra(EXTRA_MerchantDetailFragmentBuilder, mMyVoucherFragmentBuilder);
            lIntent.putExtra(EXTRA_VoucherFragmentBuilder, mVoucherFragmentBuilder);
            mContext.startActivity(lIntent);
        }
        ABuilderV2 setMyVoucherFragmentBuilder(MyVoucherFragment.Builder builder) {
            mMyVoucherFragmentBuilder = builder;
            return this;
        }
        ABuilderV2 setVoucherFragmentBuilder(VoucherFragment.Builder builder) {
            mVoucherFragmentBuilder = builder;
            return this;
        }
    }
}
