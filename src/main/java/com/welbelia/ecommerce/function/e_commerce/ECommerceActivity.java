/*
 * Hosts many e-commerce screens in one activity and picks the fragment to show from a page-tag
 * extra. Static start helpers and three builder classes pack that tag into an Intent, along with
 * either loose values or a Parcelable fragment builder. onCreate copies the loose values into
 * fields, sets up the server request builders and the toolbar, then goToFragment unpacks whatever
 * matches the tag and displays it with this activity as its context. Fragments register back into
 * the activity through setCurrentFragment, setCartDialogListener and setRefresh. Back presses pass
 * through a one-shot cart flag, then the current fragment, then the fragment back stack.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.Cart.ShopCartFragment;
import com.welbelia.ecommerce.function.e_commerce.merchant.MerchantDetailFragment;
import com.welbelia.ecommerce.function.e_commerce.merchant.MerchantInformationFragment;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderCenterFragment;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderDetailFragment;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderDrawbackFragment;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderDrawbackProgressFragment;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderEvaluationFragment;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.TradeDetailFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.PanicBuyFragment;
import com.welbelia.ecommerce.function.e_commerce.pay.PayFragment;
import com.welbelia.ecommerce.function.e_commerce.product_detail.EcProductDetailFragment;
import com.welbelia.ecommerce.function.e_commerce.product_search.ECommerceProductSearchFragment;
import com.welbelia.ecommerce.function.e_commerce.tuanpinggangsheng.TPGSProductClassFragment;
import com.welbelia.ecommerce.function.e_commerce.user_activity.ECommerceUserActivityFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.TradeBean;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.builder.LoginCheckActivityBuilder;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.mainland.publibs.personalcenter.listener.LogoutNotificationListener;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.zhy.changeskin.SkinManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class ECommerceActivity extends ECBaseActivity {
    /**
     * Static, so one value is shared by every instance of this activity. checkBack consumes it:
     * when true, the next back press clears it and is turned into the cart dialog if a listener is
     * set.
     */
    public static boolean mBackFlag;

    /**
     * Key for the page tag. goToFragment compares this extra against each fragment's PAGE_TAG to
     * choose what to show.
     */
    static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";

    public static int mContainerResId = R.id.container_fl_main;

    /**
     * Back-stack size at which onBackPressed finishes the activity instead of deferring to the
     * superclass. With the default 1, pressing back while a single entry remains closes the
     * activity.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    /**
     * Keys for the loose extras copied into fields in onCreate. An absent extra falls back to 0,
     * null or the default given there.
     */
    private static final String EXTRA_ORDERBEAN = "extra_OrderBean";
    private static final String EXTRA_SHOPID = "extra_ShopId";
    private static final String EXTRA_ORDERLISTTYPE = "extra_OrderListType";
    private static final String EXTRA_TRADEBEAN = "extra_TradeBean";
    private static final String EXTRA_PRODUCT_CLASS_TYPE = "extra_Type";
    private static final String EXTRA_SHOPTYPE = "extra_ShopType";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_USER = "extra_User";
    private static final String EXTRA_FROMWHICHTYPE = "extra_FromWhichType";
    private static final String EXTRA_PRODUCTID = "extra_ProductId";
    private static final String EXTRA_ORDERDETAILFRAGMENTBUILDER = "extra_OrderDetailFragmentBuilder";
    private static final String EXTRA_ORDERDRAWBACKFRAGMENTBUILDER = "extra_OrderDrawbackFragmentBuilder";
    private static final String EXTRA_ORDERDRAWBACKPROGRESSFRAGMENTBUILDER = "extra_OrderDrawbackProgressFragmentBuilder";
    private static final String EXTRA_ORDERCENTERFRAGMENTBUILDER = "extra_OrderCenterFragmentBuilder";

    /**
     * Of the start helpers here, only the seven-argument start writes the pay-order, online-pay,
     * COD and limit-pay-way extras. The create-time and global extras are still read in onCreate,
     * defaulting to null and true.
     */
    private static final String EXTRA_PAY_ORDER = "EXTRA_PAY_ORDER";
    private static final String EXTRA_IS_CAN_ONLINE_PAY = "EXTRA_IS_CAN_ONLINE_PAY";
    /**
     *  是否全球购
     */
    private static final String EXTRA_IF_GLOBAL = "EXTRA_IF_GLOBAL";
    private static final String EXTRA_IS_CAN_COD = "EXTRA_IS_CAN_COD";
    private static final String EXTRA_IS_LIMIT_PAY_WAY = "EXTRA_IS_LIMIT_PAY_WAY";
    private static final String EXTRA_ORDER_CREATE_TIME = "EXTRA_ORDER_CREATE_TIME";

    /**
     * Built in afterInject with the same server option, debug mode and null progress listener as
     * mServerRequestBuilder. This one is exposed as a public field; the other is returned by
     * getServerRequestBuilder.
     */
    public ServerRequest.ServerRequestBuilder mBuilder;

    /**
     *  支付
     */
    PayOrderBean mPayOrder;
    /**
     * Payment flags copied from the intent. Both booleans default to true and the int defaults to
     * 0 when the extra is missing.
     */
    boolean IsCanOnlinePay;
    boolean IsCanCOD;
    int IsLimitPayWay;
    String mOrderCreateTime;

    /**
     *  订单列表 - 点击Item
     */
    private OrderBean mOrderBean;
    /**
     * Filled from the ABuilder extras in onCreate. mTradeBean and mOrderBean feed the trade-detail
     * and evaluation pages in goToFragment.
     */
    private long mShopId;
    private int mOrderListType;
    private TradeBean mTradeBean;

    /**
     *  商品分类 - 点击跳转Item
     */
    private int mProductClassType;
    /**
     * Passed to the product search fragment when its tag is chosen. It defaults to 0 when the
     * starter did not supply it.
     */
    private int mShopType;

    private String mTitle;

    /**
     * Deserialized from EXTRA_USER and handed to the trade-detail and order-evaluation builders.
     * It may be null if the starter passed none.
     */
    private User mUser;
    private int mFromWhichType;
    private long mProductId;

    private ECommerceToolBarManager mToolBarManager;
    private Toolbar mToolbar;
    private ServerRequest.ServerRequestBuilder mServerRequestBuilder;
    /**
     * Held weakly so the activity does not keep a fragment alive. It stays null until
     * setCurrentFragment runs; onBackPressed catches the resulting exception and falls through to
     * the back-stack check.
     */
    private WeakReference<ECommerceBaseFragment> mCurrentFragmentWeakRef;
    /**
     * Callback used by checkBack to show the cart dialog instead of leaving the page while
     * mBackFlag is set.
     */
    public interface CartDialogListener{
        void showCartDialog();
    }
    private CartDialogListener mCartDialogListener;
    public Refresh mRefresh;
    boolean mIfGlobal;
    /**
     * Fragments call this to become the first handler of back presses; each call replaces the
     * previous reference.
     */
    public void setCurrentFragment(ECommerceBaseFragment currentFragment){
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }
    public void setCartDialogListener(CartDialogListener cartDialogListener){
        mCartDialogListener = cartDialogListener;
    }
    /**
     * Shorthand that sends product id, class type and shop type as 0.
     */
    public static void start(Context context, String go_to) {
        start(context,go_to,0,0,0);
    }
    /**
     * Wraps the payment values in a PayFragment.Builder and ships it as a Parcelable extra via
     * ABuilderV2. goToFragment later unpacks it under PayFragment.PAGE_TAG.
     */
    public static void startPayment(Context context, User user, PayOrderBean pPayOrder,
                            boolean IsCanOnlinePay, boolean IsCanCOD, int
                            IsLimitPayWay, String orderCreateTime,boolean ifGlobal,String actionSource) {
        PayFragment.Builder lBuilder = new PayFragment.Builder(context,pPayOrder,IsCanOnlinePay,IsCanCOD,IsLimitPayWay,orderCreateTime,ifGlobal, actionSource);
        new ABuilderV2(context, PayFragment.PAGE_TAG).setPayFragmentBuilder(lBuilder).displayActivity();
    }

    /**
     * Product id 0 case aside, the detail builder gets a literal 0 for its third argument, and the
     * page tag routes it to the ABuilderV2 branch of goToFragment.
     */
    public static void startProductDetail(Context context, long productId,String mActionSource) {
        EcProductDetailFragment.Builder lBuilder = new EcProductDetailFragment.Builder(context, productId,0,mActionSource);
        new ABuilderV2(context, EcProductDetailFragment.PAGE_TAG).setEcProductDetailFragmentBuilder(lBuilder).displayActivity();
    }
    /**
     * Shop id, origin type and action source travel inside the parcelled
     * MerchantDetailFragment.Builder, not as loose extras.
     */
    public static void startMerchantDetail(Context context, long shopId, int fromWhichType,String actionSource) {
        MerchantDetailFragment.Builder lBuilder = new MerchantDetailFragment.Builder(context,shopId,fromWhichType,actionSource);
        new ABuilderV2(context, MerchantDetailFragment.PAGE_TAG).setMerchantDetailFragmentBuilder(lBuilder).displayActivity();
    }
    /**
     *  全球购入口
     * @param context
     * @param type
     */
    public static void startProductClassPage(Context context, int type, String title) {
        Intent intent = new Intent(context, ECommerceActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as an application context; an Activity context starts in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(EXTRA_PAGE_TAG, TPGSProductClassFragment.PAGE_TAG);
        intent.putExtra(EXTRA_PRODUCTID,0);
        intent.putExtra(EXTRA_PRODUCT_CLASS_TYPE, type);
        intent.putExtra(EXTRA_SHOPTYPE, 0);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }
    /**
     * Generic starter: any page tag plus product id, class type and shop type. goToFragment reads
     * only the fields its chosen branch needs.
     */
    public static void start(Context context, String go_to,long ProductId,int Type,int mShopType) {
        Intent intent = new Intent(context, ECommerceActivity.class);
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ECommerceActivity.EXTRA_PAGE_TAG , go_to);
        intent.putExtra(EXTRA_PRODUCTID,ProductId);
        intent.putExtra(EXTRA_PRODUCT_CLASS_TYPE, Type);
        intent.putExtra(ECommerceActivity.EXTRA_SHOPTYPE, mShopType);
        context.startActivity(intent);
    }
    /**
     * Variant carrying the origin type, stored in mFromWhichType with a default of 0.
     */
    public static void start(Context context, String go_to,long ProductId,int FromWhichType) {
        Intent intent = new Intent(context, ECommerceActivity.class);
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ECommerceActivity.EXTRA_PAGE_TAG , go_to);
        intent.putExtra(EXTRA_PRODUCTID,ProductId);
        intent.putExtra(EXTRA_FROMWHICHTYPE,FromWhichType);
        context.startActivity(intent);
    }
    /**
     * 全球购搜索
     * @param context
     * @param mShopType
     */
    public static void startProductSearchPage(Context context, int mShopType) {
        Intent intent = new Intent(context, ECommerceActivity.class);
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ECommerceActivity.EXTRA_PAGE_TAG , ECommerceProductSearchFragment.PAGE_TAG);
        intent.putExtra(ECommerceActivity.EXTRA_SHOPTYPE, mShopType);
        context.startActivity(intent);
    }
    /**
     * setFlags replaces the intent's flags rather than adding to them; on a freshly built intent
     * the result is the same.
     */
    public static void start(Context context, String go_to,User pUser,PayOrderBean pPayOrder,
   boolean IsCanOnlinePay, boolean IsCanCOD, int IsLimitPayWay) {
        Intent intent = new Intent(context, ECommerceActivity.class);
        if (!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ECommerceActivity.EXTRA_PAGE_TAG , go_to);
        // The cast requires the runtime User to be Serializable, or it throws ClassCastException.
        // onCreate reads it back with getSerializableExtra.
        intent.putExtra(EXTRA_USER, (Serializable) pUser);
        intent.putExtra(EXTRA_PAY_ORDER, pPayOrder);
        intent.putExtra(EXTRA_IS_CAN_ONLINE_PAY, IsCanOnlinePay);
        intent.putExtra(EXTRA_IS_CAN_COD, IsCanCOD);
        intent.putExtra(EXTRA_IS_LIMIT_PAY_WAY, IsLimitPayWay);
        context.startActivity(intent);
    }

    /**
     * display comes from the parent builder; the intent itself is assembled in
     * AuserBuilder.displayActivity1.
     */
    public static void startShopCart(Context context, String mActionSource) {
        ShopCartFragment.Builder lBuilder = new ShopCartFragment.Builder(context, mActionSource);
        new ECommerceActivity.AuserBuilder(context,ShopCartFragment.PAGE_TAG).setShopCartFragmentBuilder(lBuilder).display();
    }
    /**
     * Legacy builder that sends loose values (user, order, shop id, list type, trade) as separate
     * extras for onCreate to copy into fields.
     */
    static public class ABuilder{
        public static boolean mBackFlag;
        private long mShopId;
        private OrderBean mOrderbean;
        private Context context;
        private int mType;
        private String go_to;
        private User mUser;
        private int mOrderListType;
        private TradeBean mTradeBean;
        private int mShopType;
        private boolean mIsNeedLogin;
        private Integer mRequestCode;

        public ABuilder(Context context, String go_to) {
            this.context = context;
            this.go_to = go_to;
        }

        public ABuilder setUser(User user) {
            mUser = user;
            return this;
        }

        public ABuilder setOrderbean(OrderBean orderbean) {
            mOrderbean = orderbean;
            return this;
        }

        /**
         * Starts with whatever user was set, which may be null, and performs no login check.
         */
        public void display() {
            startActivity(mUser);
        }
        /**
         * With a null user, asks the personal-center module to run a login check on the given
         * activity. Only loginSuccess starts the page, using the user it returns; failure and
         * cancel fall back to the listener's own behaviour and start nothing.
         */
        public void displayWhitUserLogin(Activity context,User user) {
            if (user == null) {
                PersonalCenterModule lPersonalCenterModule = ECommerce.getInstance().getPersonalCenterModule();
                CheckLoginListener lCheckLoginListener = new CheckLoginListener() {
                    @Override
                    public void loginSuccess(User user) {
                        ABuilder.this.startActivity(user);
                    }

                    @Override
                    public void loginFailure() {
                        super.loginFailure();
                    }

                    @Override
                    public void loginCancle() {
                        super.loginCancle();
                    }
                };
                lPersonalCenterModule.checkUserLogin(context,lCheckLoginListener);
            } else {
                startActivity(user);
            }
        }
        public ABuilder setRequestCode(int requestCode){
            mRequestCode = requestCode;
            return this;
        }

        /**
         * Every extra is written even when unset: null objects become null extras and unset
         * numbers become 0. This matches the defaults onCreate uses on the reading side.
         */
        private void startActivity(User user) {
            Intent intent = new Intent(context, ECommerceActivity.class);
            if (!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(ECommerceActivity.EXTRA_PAGE_TAG , go_to);
            intent.putExtra(EXTRA_USER, (Serializable) user);
            intent.putExtra(EXTRA_ORDERBEAN, (Parcelable) mOrderbean);

            intent.putExtra(EXTRA_SHOPID, mShopId);
            intent.putExtra(EXTRA_ORDERLISTTYPE, mOrderListType);
            intent.putExtra(EXTRA_TRADEBEAN, (Parcelable) mTradeBean);
            // A null request code means a plain start. Otherwise the context must be an Activity,
            // or the cast throws ClassCastException; the result then returns to that activity's
            // onActivityResult.
            if (mRequestCode == null){
                context.startActivity(intent);
            }else{
                ((Activity)context).startActivityForResult(intent, mRequestCode);
            }

        }

        public ABuilder setShopId(long shopId) {
            this.mShopId = shopId;
            return this;
        }

        public ABuilder setTradeBean(TradeBean tradeBean) {
            mTradeBean = tradeBean;
            return this;
        }

        public ABuilder setOrderListType(int orderListType) {
            mOrderListType = orderListType;
            return this;
        }
    }
    /**
     * Carries fragment builders for pages tied to a user account. goToFragment gives whichever one
     * it unpacks the personal-center module before displaying it.
     */
    static public class AuserBuilder extends ECommerce.EcUserActivityBuilder{

        private String go_to;
        static final String EXTRA_ShopCartFragmentBuilder = "EXTRA_ShopCartFragmentBuilder";
        private OrderCenterFragment.Builder mOrderCenterFragmentBuilder;
        private OrderDrawbackProgressFragment.Builder mOrderDrawbackProgressFragmentBuilder;
        private OrderDrawbackFragment.Builder mOrderDrawbackFragmentBuilder;
        private OrderDetailFragment.Builder mOrderDetailFragmentBuilder1;
        private ShopCartFragment.Builder mShopCartFragmentBuilder;

        public AuserBuilder(Context context, String go_to) {
            super(context);
            this.go_to=go_to;
        }

        public AuserBuilder setOrderDetailFragmentBuilder(OrderDetailFragment.Builder builder) {
            mOrderDetailFragmentBuilder1 = builder;
            return this;
        }

        /**
         * All five builder extras are written on every launch, with unset ones as null.
         * goToFragment reads only the one whose key matches the page tag.
         */
        @Override
        protected void displayActivity1() {
            Intent intent = new Intent(getContext(), ECommerceActivity.class);
            if (!(getContext() instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(ECommerceActivity.EXTRA_PAGE_TAG , go_to);
            intent.putExtra(EXTRA_ORDERDETAILFRAGMENTBUILDER, (Parcelable) mOrderDetailFragmentBuilder1);
            intent.putExtra(EXTRA_ORDERDRAWBACKFRAGMENTBUILDER, (Parcelable) mOrderDrawbackFragmentBuilder);
            intent.putExtra(EXTRA_ORDERDRAWBACKPROGRESSFRAGMENTBUILDER, (Parcelable) mOrderDrawbackProgressFragmentBuilder);
            intent.putExtra(EXTRA_ORDERCENTERFRAGMENTBUILDER, (Parcelable) mOrderCenterFragmentBuilder);
            intent.putExtra(EXTRA_ShopCartFragmentBuilder, (Parcelable) mShopCartFragmentBuilder);
            getContext().startActivity(intent);
        }

        public AuserBuilder setOrderDrawbackFragmentBuilder(OrderDrawbackFragment.Builder builder) {
            mOrderDrawbackFragmentBuilder = builder;
            return this;
        }
        public LoginCheckActivityBuilder setOrderDrawbackProgressFragmentBuilder(OrderDrawbackProgressFragment.Builder builder) {
            mOrderDrawbackProgressFragmentBuilder = builder;
            return this;
        }

        public AuserBuilder setOrderCenterFragmentBuilder(OrderCenterFragment.Builder builder) {
            mOrderCenterFragmentBuilder = builder;
            return this;
        }

        public AuserBuilder setShopCartFragmentBuilder(ShopCartFragment.Builder shopCartFragmentBuilder) {
            mShopCartFragmentBuilder = shopCartFragmentBuilder;
            return this;
        }
    }
    /**
     * Carries Parcelable builders for pages that need no user account. setFlagActivityNewTask
     * forces a new task even when the context is an Activity.
     */
    public static class ABuilderV2{
        static final String EXTRA_PayFragmentBuilder = "EXTRA_PayFragmentBuilder";
        static final String EXTRA_EcProductDetailFragmentBuilder = "EXTRA_EcProductDetailFragmentBuilder";
        static final String EXTRA_MerchantDetailFragmentBuilder = "EXTRA_MerchantDetailFragmentBuilder";
        private Context mContext;
        private boolean mFlagActivityNewTask;
        private PayFragment.Builder mPayFragmentBuilder;
        private EcProductDetailFragment.Builder mEcProductDetailFragmentBuilder;
        private MerchantDetailFragment.Builder mMerchantDetailFragmentBuilder;
        String mPageTag;

        public ABuilderV2(Context context, String pageTag) {
            mContext = context;
            mPageTag=pageTag;
        }

        public ABuilderV2 setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }
        public void displayActivity() {
            Intent intent = new Intent(mContext, ECommerceActivity.class);
            // New task is used when explicitly requested or when the context cannot host an
            // activity start without one.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(ECommerceActivity.EXTRA_PAGE_TAG , mPageTag);
            intent.putExtra(EXTRA_PayFragmentBuilder, (Parcelable) mPayFragmentBuilder);
            intent.putExtra(EXTRA_EcProductDetailFragmentBuilder, (Parcelable) mEcProductDetailFragmentBuilder);
            intent.putExtra(EXTRA_MerchantDetailFragmentBuilder, (Parcelable) mMerchantDetailFragmentBuilder);
            mContext.startActivity(intent);
        }


        ABuilderV2 setPayFragmentBuilder(PayFragment.Builder pPayFragmentBuilder) {
            mPayFragmentBuilder = pPayFragmentBuilder;
            return this;
        }

        public ABuilderV2 setEcProductDetailFragmentBuilder(EcProductDetailFragment.Builder pEcProductDetailFragmentBuilder) {
            mEcProductDetailFragmentBuilder = pEcProductDetailFragmentBuilder;
            return this;
        }

        ABuilderV2 setMerchantDetailFragmentBuilder(MerchantDetailFragment.Builder pMerchantDetailFragmentBuilder) {
            mMerchantDetailFragmentBuilder = pMerchantDetailFragmentBuilder;
            return this;
        }
    }

    /**
     * The custom theme must be applied before super.onCreate so the window is created with it. A
     * theme id of 0 means no override, and a null configuration skips the lookup.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ECommerce.EcConfiguration lConfiguration = ECommerce.getConfiguration();
        if (lConfiguration != null){
            int lCustomTheme = lConfiguration.getCustomActivityTheme();
            if (lCustomTheme != 0){
                setTheme(lCustomTheme);
            }
        }
        super.onCreate(savedInstanceState);

        mOrderBean = getIntent().getParcelableExtra(ECommerceActivity.EXTRA_ORDERBEAN);
        mShopId = getIntent().getLongExtra(ECommerceActivity.EXTRA_SHOPID, 0);
        mOrderListType = getIntent().getIntExtra(ECommerceActivity.EXTRA_ORDERLISTTYPE, 0);
        mTradeBean = getIntent().getParcelableExtra(ECommerceActivity.EXTRA_TRADEBEAN);
        mProductClassType = getIntent().getIntExtra(ECommerceActivity.EXTRA_PRODUCT_CLASS_TYPE, 0);
        mShopType = getIntent().getIntExtra(ECommerceActivity.EXTRA_SHOPTYPE, 0);
        mTitle = getIntent().getStringExtra(ECommerceActivity.EXTRA_TITLE);
        mUser = (User) getIntent().getSerializableExtra(ECommerceActivity.EXTRA_USER);
        mFromWhichType = getIntent().getIntExtra(ECommerceActivity.EXTRA_FROMWHICHTYPE,0);
        mProductId = getIntent().getLongExtra(ECommerceActivity.EXTRA_PRODUCTID,0);
        mPayOrder = (PayOrderBean) getIntent().getSerializableExtra(EXTRA_PAY_ORDER);
        // Absent payment flags default to permitting both online payment and cash on delivery.
        IsCanOnlinePay = getIntent().getBooleanExtra(ECommerceActivity.EXTRA_IS_CAN_ONLINE_PAY, true);
        IsCanCOD = getIntent().getBooleanExtra(ECommerceActivity.EXTRA_IS_CAN_COD, true);
        IsLimitPayWay = getIntent().getIntExtra(ECommerceActivity.EXTRA_IS_LIMIT_PAY_WAY, 0);
        mOrderCreateTime = getIntent().getStringExtra(EXTRA_ORDER_CREATE_TIME);
        mIfGlobal = getIntent().getBooleanExtra(EXTRA_IF_GLOBAL, true);

        // Server setup runs before the layout is inflated. afterViews runs after setContentView
        // because it looks up the toolbar from that layout.
        afterInject();

        setContentView(R.layout.activity_ecommerce_home);
        afterViews();
    }

    /**
     * Registers this activity with the skin manager. It then re-initializes the shared
     * ServerRequest singleton with the merchant server option, so each creation of this activity
     * resets that global configuration.
     */
    void afterInject() {
        SkinManager.getInstance().register(this);

        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        ServerRequestConfiguration configuration = new ServerRequestConfiguration(true,lServerOption);
        ServerRequest.getInstance().init(configuration);

        mBuilder = ServerRequest.getInstance().createBuilder(this, null);
        mBuilder .setDebugMode()
                .setServerOption(lServerOption)
                .setTranProgressDialogSerReqListener(null);

        mServerRequestBuilder = ServerRequest.getInstance().createBuilder(this, null)
                .setServerOption(lServerOption)
                .setTranProgressDialogSerReqListener(null)
                .setDebugMode();

        ECommerce.getInstance().statistics_openApp(this);

    }

    /**
     * The toolbar's navigation click is routed to onBackPressed, so the up arrow obeys the same
     * cart-flag and back-stack rules as the system back key. goToFragment runs last, once the
     * toolbar manager exists.
     */
    void afterViews() {
        findViews();

        mToolBarManager = new ECommerceToolBarManager(this, mToolbar);
        mToolBarManager.init().setTitle(R.string.e_commerce);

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
     * Resolves the page in three independent stages: user-bound parcelled builders, plain
     * parcelled builders, then pages built directly from fields copied in onCreate. A tag matched
     * by no branch displays nothing.
     */
    private void goToFragment() {
        String mGo_to = getIntent().getStringExtra(ECommerceActivity.EXTRA_PAGE_TAG );
        ECommerceUserFragmentBuilder lECommerceUserFragmentBuilder = null;
        if(OrderDetailFragment.PAGE_TAG.equals(mGo_to)){
            lECommerceUserFragmentBuilder = getIntent().getParcelableExtra(EXTRA_ORDERDETAILFRAGMENTBUILDER);

        } else if(OrderDrawbackFragment.PAGE_TAG.equals(mGo_to)){
            lECommerceUserFragmentBuilder = getIntent().getParcelableExtra(EXTRA_ORDERDRAWBACKFRAGMENTBUILDER);

        }else if(OrderDrawbackProgressFragment.PAGE_TAG.equals(mGo_to)){
            lECommerceUserFragmentBuilder = getIntent().getParcelableExtra(EXTRA_ORDERDRAWBACKPROGRESSFRAGMENTBUILDER);

        } else if(OrderCenterFragment.PAGE_TAG.equals(mGo_to)){
            lECommerceUserFragmentBuilder = getIntent().getParcelableExtra(EXTRA_ORDERCENTERFRAGMENTBUILDER);

        }else if(ShopCartFragment.PAGE_TAG.equals(mGo_to)){
            lECommerceUserFragmentBuilder = getIntent().getParcelableExtra(AuserBuilder.EXTRA_ShopCartFragmentBuilder);

        }
        // The builder is null when the tag matched no branch or the matching extra was absent.
        // Otherwise the unparcelled builder receives the personal-center module and this activity
        // before display.
        if(lECommerceUserFragmentBuilder!=null) {
            PersonalCenterModule lPersonalCenterModule = ECommerce.getInstance().getPersonalCenterModule();
            lECommerceUserFragmentBuilder.setPersonalCenterModule(lPersonalCenterModule);
            lECommerceUserFragmentBuilder.setContext(this).display();
        }

        ECommerceFragmentBuilder lECommerceFragmentBuilder = null;
        if(PayFragment.PAGE_TAG.equals(mGo_to)){
            lECommerceFragmentBuilder = getIntent().getParcelableExtra(ABuilderV2.EXTRA_PayFragmentBuilder);
        }else if(EcProductDetailFragment.PAGE_TAG.equals(mGo_to)) {
            lECommerceFragmentBuilder = getIntent().getParcelableExtra(ABuilderV2.EXTRA_EcProductDetailFragmentBuilder);
        }else if(MerchantDetailFragment.PAGE_TAG.equals(mGo_to)){
            lECommerceFragmentBuilder = getIntent().getParcelableExtra(ABuilderV2.EXTRA_MerchantDetailFragmentBuilder);
        }
        // Same pattern without the module. For example, startProductDetail yields the detail
        // builder under EXTRA_EcProductDetailFragmentBuilder, which is displayed here.
        if(lECommerceFragmentBuilder!=null){
            lECommerceFragmentBuilder.setContext(this).display();
        }
        // These pages take their inputs from fields filled in onCreate, such as mTradeBean with
        // mUser for trade detail, or mOrderBean with mUser for evaluation.
        if(ECommerceProductSearchFragment.PAGE_TAG.equals(mGo_to)){
            new ECommerceProductSearchFragment.Builder(this, mShopType ).display();
        }else if(MerchantInformationFragment.PAGE_TAG.equals(mGo_to)){
            new MerchantInformationFragment.Builder(this).display();
        }else if(TradeDetailFragment.PAGE_TAG.equals(mGo_to)){
            new TradeDetailFragment.Builder(this, mTradeBean).setUser(mUser).display();
        }else if(OrderEvaluationFragment.PAGE_TAG.equals(mGo_to)){
            new OrderEvaluationFragment.Builder(this,mOrderBean).setUser(mUser).display();
        }else if(TPGSProductClassFragment.PAGE_TAG.equals(mGo_to)) {
            new TPGSProductClassFragment.Builder(this,mProductClassType,mTitle).display();
        }else if (PanicBuyFragment.PAGE_TAG.equals(mGo_to)){
            new PanicBuyFragment.Builder(this).display();
        }else if (ECommerceWebFragment.PAGE_TAG.equals(mGo_to)){
            new ECommerceWebFragment.Builder(this).display();
        }else if (ECommerceUserActivityFragment.PAGE_TAG.equals(mGo_to)){//活动页面
            new ECommerceUserActivityFragment.Builder(this).display();
        }
    }

    /**
     * Returns whether back handling should continue. With mBackFlag true and a listener set, the
     * flag is cleared, the dialog is shown and false swallows the press; the next press proceeds.
     * With the flag true but no listener, the flag is still cleared and the press proceeds.
     */
    private boolean checkBack() {
        boolean result = false;
        if (mBackFlag){
            mBackFlag = false;
            if (mCartDialogListener!=null){
                mCartDialogListener.showCartDialog();
            }else{
                result = true;
            }
        }else{
            result = true;
        }
        return result;
    }

    public ServerRequest.ServerRequestBuilder getServerRequestBuilder() {
        return mServerRequestBuilder;
    }

    /**
     * Order matters: the cart flag first, then the current fragment (returning true consumes the
     * press), then the back-stack count. Exceptions from the fragment step are printed and fall
     * through to the back-stack check.
     */
    @Override
    public void onBackPressed() {
        if (checkBack()){
            try {
                ECommerceBaseFragment lECommerceBaseFragment = mCurrentFragmentWeakRef.get();
                if (lECommerceBaseFragment != null && lECommerceBaseFragment.onBackPressed()) {
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // With BACKSTACKENTRYCOUNT 1, a count of 1 finishes the activity, while a count of 2
            // defers to the superclass's back handling.
            if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    public ECommerceToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Stores the callback in the public mRefresh field, replacing any earlier one.
     */
    public void setRefresh(Refresh refresh) {
        this.mRefresh = refresh;
    }
    /**
     * Callback that receives the SwipeRefreshLayout whose pull triggered the refresh.
     */
    public interface Refresh{
        void refresh(SwipeRefreshLayout mSwipeRefreshLayout);
    }

    /**
     * Created in registerBroadcast. unregisterBroadcast must receive this same instance to detach
     * it.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * LocalBroadcastManager delivers only broadcasts sent within this process. The filter's
     * actions come from setFilterAction, and each matching intent is forwarded to
     * setReceiverAction.
     */
    private void registerBroadcast() {
        LocalBroadcastManager lLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                ECommerceActivity.this.setReceiverAction(action, intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        setFilterAction(filter);
        lLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    private void unregisterBroadcast() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Dispatches on the action string; actions not listed are ignored. Subclasses overriding
     * setFilterAction to add actions can override this to handle them.
     */
    protected void setReceiverAction(String action, Intent intent) {
        switch (action) {
            case "ACTION_SHOW_USER_OFF_LINE_DIALOG":
                String lUserOffLineDialogContext = intent.getStringExtra("KEY_USER_OFF_LINE_DIALOG_CONTEXT");
                showUserOffLineDialog(lUserOffLineDialogContext);
                break;
        }
    }

    /**
     * Must list every action that setReceiverAction handles, or those broadcasts never reach the
     * receiver.
     */
    protected void setFilterAction(IntentFilter filter) {
        filter.addAction("ACTION_SHOW_USER_OFF_LINE_DIALOG");
    }

    private void showUserOffLineDialog(String userOffLineDialogContext) {
        LogoutNotificationListener offlineNotificationListener = new LogoutNotificationListener() {
            @Override
            public void Logout() {
                //TODO: 用户选择登出账户后的操作
            }

            @Override
            public void loginAgain(User user) {
                //TODO: 用户选择重新登录后的操作
            }

            @Override
            public void LogoutCancle() {
                //TODO: 用户选择取消登出后的操作
            }
        };
    }

}
