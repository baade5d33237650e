/*
 * Hosts the points mall fragments in a single container. start packs the type and voucher id into
 * the Intent. onCreate applies an optional configured theme, inflates the layout, reads the extras
 * and builds one server request builder. It then sets up the toolbar and shows the fragment chosen
 * by the type. Fragments reach the toolbar manager and the request builder through the getters. A
 * back press finishes the activity when the back stack depth equals BACKSTACKENTRYCOUNT; otherwise
 * it pops one fragment.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import com.zhy.changeskin.SkinManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;

public class PointsMallActivity extends ECBaseActivity {
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_VOUCHER_ID = "EXTRA_VOUCHER_ID";//优惠劵id
    public static final int POINTSMALL_TYPE = 1;//积分兑换商城
    public static final int RECORDCONVERSION_TYPE = 2;//兑换记录
    public static final int VOUCHER_DETAIL_TYPE = 3;//兑换优惠劵界面
    public static final int POINT_MALL_TO_VOUCHER_DETAIL_TYPE = 4;//积分商城直接跳转兑换界面
    /**
     * When the back stack holds exactly this many entries, onBackPressed finishes the activity
     * instead of popping. With 1 entry, back closes the screen; with 2 entries, it pops back to
     * the first.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    /**
     * PointsMallFragmentBuilder.getContainerResID returns this id, so every points mall fragment
     * is placed in this container.
     */
    public static int mContainerResId = R.id.container_fl_main_points_mall;
    private ECommerceToolBarManager mToolBarManager;

    Toolbar mToolbar;

    int mType;

    int mVoucherId;

    private ServerRequest.ServerRequestBuilder mServerRequestBuilder;


    /**
      * @Description: 积分商城界面启动
      * @param type 启动积分商城的类型
      */
    public static void start(Context context, int type, int voucherId) {
        Intent lIntent = new Intent(context, PointsMallActivity.class);
        lIntent.putExtra(EXTRA_TYPE, type);
        lIntent.putExtra(EXTRA_VOUCHER_ID, voucherId);
        context.startActivity(lIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ECommerce.EcConfiguration lConfiguration = ECommerce.getConfiguration();
        if (lConfiguration != null) {
            // The theme is set before super.onCreate and setContentView so the views inflate with
            // it. A zero id, or a missing configuration, keeps the default theme.
            int lCustomTheme = lConfiguration.getCustomActivityTheme();
            if (lCustomTheme != 0) {
                setTheme(lCustomTheme);
            }
        }
        super.onCreate(savedInstanceState);
        // as the shop's other hosts do (ECHomeActivity, ECommerceActivity): the toolbar reads the skin
        SkinManager.getInstance().register(this);
        setContentView(R.layout.activity_points_mall);
        // Must run before afterViews, because goToFragment reads the mType and mVoucherId that
        // afterInject fills in.
        afterInject();
        afterViews();
    }

    void afterInject() {
        // A missing extra reads as 0, which matches no case in goToFragment, so no fragment is
        // shown.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        mVoucherId = getIntent().getIntExtra(EXTRA_VOUCHER_ID, 0);
        ECommerce.EcConfiguration lConfiguration = ECommerce.getConfiguration();
        // With no configuration the builder starts with a null server option.
        // request_GetVoucherListBuy in the list fragment sets its own option before each request.
        ServerOption lServerOption = lConfiguration != null ? lConfiguration.getMerchantServerOption() : null;
        // One builder per activity, shared by the fragments through getServerRequestBuilder. Each
        // caller overwrites its settings before starting a request.
        mServerRequestBuilder = ServerRequest.getInstance().createBuilder(this, null)
                                             .setServerOption(lServerOption)
                                             .setTranProgressDialogSerReqListener(null)
                                             .setDebugMode();
    }


    void afterViews() {
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_ecommerce_toolbar);
        mToolBarManager = new ECommerceToolBarManager(this, mToolbar);
        // The toolbar manager is created before goToFragment runs, because
        // PointsMallBaseFragment.onCreateView reads it through getToolBarManager.
        mToolBarManager.init().setTitle(getString(R.string.integral_mall));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar navigation goes through the same back-stack check as the hardware back
                // button.
                onBackPressed();
            }
        });
        goToFragment(mType);
    }


    /**
     * Maps type 1 to the voucher list, 2 to exchange records, 3 to voucher detail and 4 to the
     * direct exchange screen. Only types 3 and 4 use mVoucherId.
     */
    private void goToFragment(int type) {
        switch (type) {
            case POINTSMALL_TYPE:
                //使用新版本的积分商城界面
                new PointsMallFragmentV2.Builder(PointsMallActivity.this)
                                        .display();

                break;

            case RECORDCONVERSION_TYPE:
                //兑换记录界面
                new RecordConversionFragment.Builder(PointsMallActivity.this)
                                            .display();
                break;

            case VOUCHER_DETAIL_TYPE:
                //优惠卷详情
                new VoucherDetailFragment.Builder(PointsMallActivity.this, mVoucherId)
                                         .display();
                break;
            case POINT_MALL_TO_VOUCHER_DETAIL_TYPE:
                new PointMallToVoucherDetailFragment.Builder(PointsMallActivity.this, mVoucherId)
                                                  .display();
                break;
            default:

        }
    }

    public ECommerceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void onBackPressed() {

        FragmentManager lFragmentManager = getSupportFragmentManager();
        // With the default value of 1, the last remaining fragment is never popped out of an empty
        // container; the activity closes instead.
        if (lFragmentManager.getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        SkinManager.getInstance().unregister(this);
        super.onDestroy();
    }

    public ServerRequest.ServerRequestBuilder getServerRequestBuilder() {
        return mServerRequestBuilder;
    }
}
