/*
 * Builds the e-commerce home screen as a fragment that serves as both the home view and the ads
 * view. After the layout is inflated, onViewCreated creates the merchant adapter, binds views,
 * wires listeners and starts loading: it either asks the presenter to load the page at once or, in
 * the HK configuration, first refreshes the logged-in user's id and token. The presenter pushes
 * data back through the updateUi4 and empty callbacks, which fill a category grid, a three-item
 * mid board, an auto-rotating banner, a flash-sale card with a countdown and a paged merchant
 * list. Banner taps go to the ads presenter, which calls back into the show...Ads methods. The
 * banner rotation subscription, the countdown timer and the token subscription are the shared
 * state that lifecycle methods stop or reset.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.page;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ads.presenter.AdsPresenter;
import com.welbelia.ecommerce.function.e_commerce.ads.view.AdsView;
import com.welbelia.ecommerce.function.e_commerce.ads.view.page.AdsHtmlFragment;
import com.welbelia.ecommerce.function.e_commerce.bean.HomePageLimitBuyProduct;
import com.welbelia.ecommerce.function.e_commerce.bean.PlatPrivilegeBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.EcHomeDataManager;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageMidBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.MerchantProduct4Home;
import com.welbelia.ecommerce.function.e_commerce.home.presenter.ECHomePresenter;
import com.welbelia.ecommerce.function.e_commerce.home.view.ECHomeView;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeActivity;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter.ECHomeMerchantListAdapter;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter.EcHomePageBoardAdapter;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter.EcHomePageMidBoardAdapter;
import com.welbelia.ecommerce.function.e_commerce.merchant.MerchantInformationFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.ecommerce.function.e_commerce.points_mall.PointsMall;
import com.welbelia.ecommerce.function.e_commerce.statistics.StaticsParamsFactory;
import com.welbelia.ecommerce.function.e_commerce.statistics.StatisticsHelper;
import com.welbelia.ecommerce.function.e_commerce.update_uer.model.UpdateUserDataManager;
import com.welbelia.ecommerce.function.e_commerce.update_uer.model.bean.UpdateUserBean;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.ServerOption;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Period;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Go home page
 */
public class ECHomeFragment extends ECHomeBaseFragment<ECHomeView, ECHomePresenter> implements ECHomeView,
        AdsView {

    /**
     * Tag that identifies this page; the nested Builder returns it from getPageTag and hands it to
     * the activity builder.
     */
    public static final String PAGE_TAG = ECHomeFragment.class.getSimpleName();

    public static final int PRODUCT =1;
    public static final int SHOP =2;
    public static final int NEW_USER = 4;

    public static final int CVS_TYPE = 1;
    public static final int PLATFORM_PREFERENTIAL_TYPE = 2;
    public static final int HK_PRODUCT_TYPE = 3;
    public static final int FRESH_TYPE = 4;
    public static final int CONVENIENCE_TYPE = 5;

    /**
     * Sentinel for "no version code saved yet". updateUserToken treats this value as the signal to
     * re-fetch the user's id and token, and the error path writes it back so the next start tries
     * again.
     */
    public static final int VERSION_WITHOUT_GO_SHOP = 0;

    /**
     * Shared-preferences key for the app version code that is saved after a successful token
     * refresh.
     */
    private static final String SHARED_PREFERENCE_LAST_VERSION_CODE = "SHARED_PREFERENCE_LAST_VERSION_CODE";

    /**
     * Handle of the 3-second banner rotation. Null means no rotation is running; startSwitchBanner
     * checks this so only one interval is active, and stopSwitchBanner sets it back to null.
     */
    private Subscription mBannerSubscription = null;

    AppBarLayout mAppBarLayout;
    /**
     * Enabled only while the app bar is fully expanded (see the offset listener), so a pull
     * gesture on a collapsed header does not start a refresh.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    ViewPager mBannerViewPager;
    CirclePageIndicator mCirclePageIndicator;
    TextView mNonePageShowText;
    ImageView mNonImg;

    LinearLayout mHomePageBoardLy;
    RecyclerView mHomePageBoardRvList;
    GridLayoutManager mHomePageBoardRvGridLayoutManager;

    LinearLayout mHomePageMidBoardLy;
    RecyclerView mHomePageMidBoardRvList;
    GridLayoutManager mHomePageMidBoardRvGridLayoutManager;

    LinearLayout mLTBuyLy;
    ImageView mLTImg;
    TextView mLTTitleTv;

    LinearLayout mPriceLy;
    TextView mLTSoldPriceTv;
    TextView mLTOriginalPriceTv;

    TextView mLTHourTv;
    TextView mLTMinuteTv;
    TextView mLTSecondsTv;
    TextView mLTBtTv;
    ImageView mLimitBuyImg;

    RecyclerView mMerchantProductRv;
    ECHomeMerchantListAdapter mAdapter;
    /**
     * Flash-sale countdown. While it is non-null, updateUi4LimitBuyProduct ignores new data, so
     * the field must be cancelled and nulled, as onFinish does when nextOver is non-zero, before
     * the card can be refilled.
     */
    public CountDownTimer mCountDownTimer;

    NestedScrollView mNoDataLL;

    /**
     * Load-more trigger for the merchant list. restoreStatus is called on every first-page load so
     * that paging starts over after a refresh.
     */
    EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    /**
     * Created on first use by showUserTipDialog and reused afterwards; only its message changes
     * between shows.
     */
    private AlertDialog mAcUserMessageAlertDialog;

    ImageView mEcHomeBack2TopIv;
    /**
     * Fed by the list's scroll listener with the result of isBottom to show or hide the
     * back-to-top button.
     */
    private ViewShowOrDismissAnimationController mViewShowOrDismissAnimationController;
    /**
     * Static, so it belongs to the class rather than to one fragment instance. The success
     * callback in updateUserToken unsubscribes it once the new credentials are stored.
     */
    static Subscription mGetUserSubscription;

    /**
     * Created in onViewCreated with the home-ads string resource and attached with this fragment
     * as its view. Banner clicks and visit records go through it.
     */
    AdsPresenter mAdsPresenter;

    /**
     * Opens another page inside ECommerceActivity, chosen by its page tag.
     */
    public static void displayOtherActivity(Context context, String page_tag){
        ECommerceActivity.start(context, page_tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page session opens after the session resume; onPause closes both in
        // reverse order, so the pair brackets each visible period of the page.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购首页");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // getUser is called only for its exception. If it returns, the logged-in entry event is
        // sent; if it throws UserNotLoginException, the logged-out entry event is sent instead.
        try {
            ECommerce.getInstance().getPersonalCenterModule().getUser();
            getGoShopGAPresenter().sendGoShopTracker_GoShop_EnterLogin();
        } catch (PersonalCenterException.UserNotLoginException e) {
            getGoShopGAPresenter().sendGoShopTracker_GoShop_EnterUnlogin();
        }
    }

    @NonNull
    @Override
    public ECHomePresenter createPresenter() {
        // The base fragment binds this presenter to the view; the field presenter used throughout
        // the class refers to it.
        return new ECHomePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initArgs must run before uiAction, because setOnInteractListener registers a click
        // listener on mAdapter, which initBzsData creates.
        initArgs();
        uiAction(view);

        // The banner calls mAdsPresenter only inside its click and page-change listeners, so
        // creating it after uiAction has started loading is enough.
        mAdsPresenter = new AdsPresenter(mActivity.getResources().getString(R.string.go_sho_home_ads));
        mAdsPresenter.attachView(this);
    }

    private void initArgs(){
        initBzsData();
        // Records a home-page visit with the statistics helper, passing "N/A" as the extra value.
        StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getGO(), "N/A");

    }

    private void initBzsData(){
        mAdapter = new ECHomeMerchantListAdapter(getActivity());
        // Footer texts for the loading and no-more-data states are set once here. The list
        // callbacks below only switch which footer state shows.
        mAdapter.setFooterLoadingShowStringResource(mActivity.getString(R.string.recycleview_loading))
                .setFooterNoMoreDataShowStringResource(mActivity.getString(R.string.recycleview_no_more_data));
    }

    private void uiAction(View view){
        findViews(view);
        initUI();

        // The HK configuration hides the category board and sets the app bar to the HK height;
        // other configurations show the board at the layout's height.
        if (ECommerce.getConfiguration().isFromHkProject()) {
            setHomePageBoardVisibility(mActivity, View.GONE);
        }else {
            mHomePageBoardLy.setVisibility(View.VISIBLE);
        }

        boolean lIfHkProject = ECommerce.getConfiguration().isFromHkProject();
        // HK builds refresh the user's token before loading; other builds load the page right
        // away. Each path through updateUserToken also reaches presenter.updateUI, so the page
        // loads either way.
        if (lIfHkProject) {
            updateUserToken(mActivity);
        }else {
            presenter.updateUI();
        }
    }

    /**
     * Loads the page, but first re-fetches the user's id and token from the server when the saved
     * version code still equals the sentinel. On success it updates the User in place, stores it
     * back in the personal-center module and saves the current version code, so later starts skip
     * the request. On failure it writes the sentinel back so the next start retries. The
     * not-logged-in case, a missing token and a package lookup failure each load the page without
     * the request.
     */
    public void updateUserToken(Context context){

        String lUserId = null;

        String lUserToken = null;

        User lUser = null;

        try {
            lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();

            lUserId = lUser.getUserId();

            lUserToken = lUser.getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();

            presenter.updateUI();
        }

        // Language id that goes into the token request.
        long lLanguage = ECommerce.getConfiguration().getLanguageId();

        // Returns without a token refresh when no user is logged in, since the catch above has
        // already loaded the page, or when the user has no token, in which case the page is loaded here.
        if (lUser == null || lUserToken == null) {
            if (lUser != null) {
                presenter.updateUI();
            }
            return;
        }

        try {

            //根据版本号确认是否需要重新获取用户的userId，userToken，若是将返回的用户信息保存到go购公司内部自己的库
            int lCurrentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            //获取Shared preference里的go购进入的首次冷启动时的版本号
            int lLastVersionCode = (Integer) Helper_SpV2.get(context, SHARED_PREFERENCE_LAST_VERSION_CODE, VERSION_WITHOUT_GO_SHOP);

            // Example: a previous run that saved version code 42 reads back 42, not 0, so the else
            // branch loads the page at once. A value of 0 means no successful refresh has been
            // recorded.
            if (lLastVersionCode == VERSION_WITHOUT_GO_SHOP) {

                //更新用户信息，重新获取用户的userId，userToken，将返回的用户信息保存到go购公司内部自己的库
                mSwipeRefreshLayout.setEnabled(false);

                // Pull-to-refresh was switched off just above for the duration of the request; the
                // app bar offset listener is what enables it again. The final copy lets the
                // callback update this same User instance.
                final User lFinalUser = lUser;
                ServerOption lEstateServerOption = ECommerce.getConfiguration().getEstateServerOption();

                // The subscription is kept in the static field so the success callback can
                // unsubscribe it.
                mGetUserSubscription = UpdateUserDataManager.getUserToken(context, lUserId, lUserToken, lLanguage, lEstateServerOption)
                        .subscribe(new Action1<UpdateUserBean>() {
                            @Override
                            public void call(UpdateUserBean updateUserBean) {

                                // A null bean means no new credentials arrived. The page loads
                                // with the user unchanged, and the version code is not saved, so
                                // the request runs again on the next start.
                                if (updateUserBean == null) {
                                    presenter.updateUI();
                                } else {
                                    PersonalCenterModule lPersonalCenterModule = ECommerce.getInstance().getPersonalCenterModule();

                                    // The returned token and id overwrite the fields of the
                                    // existing User, which is then set back on the personal-center
                                    // module.
                                    lFinalUser.setUserToken(updateUserBean.getUserToken());
                                    lFinalUser.setUserId(updateUserBean.getUserId());

                                    lPersonalCenterModule.setUser(lFinalUser);

                                    // The version code is saved only after the user has been
                                    // stored, which marks the refresh as done for this app
                                    // version.
                                    Helper_SpV2.put(context, SHARED_PREFERENCE_LAST_VERSION_CODE, lCurrentVersionCode);

                                    presenter.updateUI();

                                    // Ends the request once its one result has been handled.
                                    if (mGetUserSubscription != null && !mGetUserSubscription.isUnsubscribed()) {
                                        mGetUserSubscription.unsubscribe();
                                    }
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();

                                //rx的方法调用失败，将share preference恢复原位
                                Helper_SpV2.put(context, SHARED_PREFERENCE_LAST_VERSION_CODE, VERSION_WITHOUT_GO_SHOP);

                                // The page still loads, using the credentials the user already
                                // had.
                                presenter.updateUI();
                            }
                        });

            } else {
                presenter.updateUI();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            // The exception comes from looking up this app's own package info. The page loads
            // without the token refresh.
            presenter.updateUI();
        }
    }

    /**
     * Binds every view field from ec_fragment_home. It must run before initUI and before any
     * presenter callback, because those use these fields directly.
     */
    private void findViews(View view){

        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.ec_home_appbar_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ec_home_swipe_layout);

        mBannerViewPager = (ViewPager) view.findViewById(R.id.common_pager_vp);
        mNonImg = (ImageView) view.findViewById(R.id.common_pager_image_none);
        mCirclePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mNonePageShowText = (TextView) view.findViewById(R.id.nonePageShow);

        mHomePageBoardLy = (LinearLayout) view.findViewById(R.id.home_page_board_ly);
        mHomePageBoardRvList = (RecyclerView) view.findViewById(R.id.home_page_board_list);

        mHomePageMidBoardLy = (LinearLayout) view.findViewById(R.id.ec_home_go_shop_theme_ly);
        mHomePageMidBoardRvList = (RecyclerView) view.findViewById(R.id.ec_home_go_shop_theme_ry_list);

        mLTBuyLy = (LinearLayout) view.findViewById(R.id.limit_time_buy_ly);
        mLTImg = (ImageView) view.findViewById(R.id.limit_time_product_iv);
        mLTTitleTv = (TextView) view.findViewById(R.id.limit_time_product_name_tv);

        mPriceLy = (LinearLayout) view.findViewById(R.id.limit_time_price_ly);
        mLTSoldPriceTv = (TextView) view.findViewById(R.id.limit_time_product_sold_price);
        mLTOriginalPriceTv = (TextView) view.findViewById(R.id.limit_time_product_original_price);
        mLTHourTv = (TextView) view.findViewById(R.id.hours_tv_home);
        mLTMinuteTv = (TextView) view.findViewById(R.id.minutes_tv_home);
        mLTSecondsTv = (TextView) view.findViewById(R.id.seconds_tv_home);
        mLTBtTv = (TextView) view.findViewById(R.id.ec_home_lt_bt_tv);
        mLimitBuyImg = (ImageView) view.findViewById(R.id.limit_time_buy_img);

        mMerchantProductRv = (RecyclerView) view.findViewById(R.id.ec_home_merchant_rv);
        mNoDataLL = (NestedScrollView) view.findViewById(R.id.no_data_ll);

        mEcHomeBack2TopIv = (ImageView) view.findViewById(R.id.ec_home_back_2_top_btn);
    }

    private void initUI(){
        initViews();
        setOnInteractListener();
    }

    private void initViews(){
        // The cart icon goes through the login check in showLoginDialog. The search icon logs a
        // statistics event and then opens product search in mode 1.
        mECHomeToolBarManager.init()
                .setTitle(R.string.e_commerce)
                .showeCart(true)
                .showeSearch(true)
                .clickeCart(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoginDialog();
                    }
                })
                .clickeSearch(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getGoFirstSearch(),
                                "N/A");
                        ECommerceActivity.startProductSearchPage(getActivity(), 1);
                    }
                });
        // The category board starts at 4 columns and the mid board at 3; the update callbacks
        // lower these to the item count when fewer items arrive. Nested scrolling is off on both,
        // so they scroll with the surrounding layout instead of on their own.
        mHomePageBoardRvGridLayoutManager = new GridLayoutManager(mActivity, 4);
        mHomePageBoardRvList.setLayoutManager(mHomePageBoardRvGridLayoutManager);
        mHomePageBoardRvList.setNestedScrollingEnabled(false);

        mHomePageMidBoardRvGridLayoutManager = new GridLayoutManager(mActivity, 3);
        mHomePageMidBoardRvList.setLayoutManager(mHomePageMidBoardRvGridLayoutManager);
        mHomePageMidBoardRvList.setNestedScrollingEnabled(false);

        // setOnInteractListener casts this layout manager to LinearLayoutManager, and so does
        // isBottom, so it has to be set here first.
        mMerchantProductRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setOnInteractListener(){

        //当appBarRayout的偏移量大于等于0时，设置mSwipeRefreshLayout可用（可下拉），否则设置mSwipeRefreshLayout不可用（可上推）
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // The offset is 0 when the bar is fully expanded and negative while it collapses,
                // so an offset of -120 disables pull-to-refresh and 0 enables it again.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                }else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        mLTBuyLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the flash-sale page with "GoHome" as the action source.
                ECommerce.getInstance().displayFlashSaleInActivityV2(mActivity, "GoHome");
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Asks the presenter to reload and then clears the home data cache. The spinner
                // stops in updateUi4MerchantProductRv2LoadFirst once the first page arrives.
                presenter.updateUI();
                EcHomeDataManager.destroyEcHomeDataCache();
            }
        });

        LinearLayoutManager lLayoutManager = (LinearLayoutManager) mMerchantProductRv.getLayoutManager();
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(lLayoutManager){
            @Override
            public void onLoadMore(int currentPage) {
                // Each load-more asks the presenter for the next merchant page. The results come
                // back through updateUi4MerchantProductRv2More or
                // updateUi4MerchantProductRv2ReachEnd.
                presenter.loadNext4MerchantProductList();
            }
        };

        //先清除再设置
        mMerchantProductRv.clearOnScrollListeners();

        //设置上拉加载更多
        mMerchantProductRv.addOnScrollListener(mEndlessRecyclerOnScrollListener);

        // Must exist before the scroll listener below can fire, since that listener calls toggle
        // on it.
        mViewShowOrDismissAnimationController = new ViewShowOrDismissAnimationController();

        //设置返回顶部按钮动画
        mMerchantProductRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Shows the back-to-top button once the first visible row is past index 1, and
                // hides it otherwise.
                boolean lBottom = isBottom();
                mViewShowOrDismissAnimationController.toggle(lBottom, mEcHomeBack2TopIv);
            }
        });

        //返回商品列表顶部
        mEcHomeBack2TopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Expands the app bar as well as scrolling the list to row 0, so the header comes
                // back together with the top of the list.
                mAppBarLayout.setExpanded(true, true);

                mMerchantProductRv.smoothScrollToPosition(0);
            }
        });

        // Shop and product taps in the merchant list act only when checkNetwork finds a
        // connection; with no connection the tap only shows a toast.
        ECHomeMerchantListAdapter.OnItemClickListener lOnItemClickListener = new ECHomeMerchantListAdapter.OnItemClickListener() {
            @Override
            public void onItemViewClick(String shopId,String shopName) {
                if(!checkNetwork()) {
                    new MerchantProductListFragment.Builder(shopId, shopName).displayInActivity(mActivity);
                }
            }

            @Override
            public void onProductImgClick(long productId) {
                if (!checkNetwork()) {
                    // "Shopdetail" is the action source passed to the product detail page.
                    String lActionSource = "Shopdetail";

                    ECommerceActivity.startProductDetail(mActivity, productId, lActionSource);
                }
            }
        };

        mAdapter.setOnItemClickListener(lOnItemClickListener);

    }

    /**
     * Returns true when the device has no connection, after showing a network-error toast. Callers
     * go on only when it returns false.
     */
    private boolean checkNetwork() {
        boolean lNetworkError = false;
        //网络是否连接
        if (!SysRes.isConnected(mActivity)) {
            Toast.Short(mActivity, R.string.network_erro);
            lNetworkError = true;
        }
        return lNetworkError;
    }

    /**
     * 列表第一个可见项是否已超过第二项
     */
    private boolean isBottom() {
        // Example: a first visible row of 2 gives true, and 0 or 1 gives false. An empty list
        // makes findFirstVisibleItemPosition return -1, which also gives false.
        LinearLayoutManager lm = (LinearLayoutManager) mMerchantProductRv.getLayoutManager();

        int lFirstVisibleItemPosition = lm.findFirstVisibleItemPosition();
        return lFirstVisibleItemPosition > 1;

    }

    private void updateRecyclerView() {
        // Shows the list and hides the no-data view. Setting the adapter again rebinds every row.
        mMerchantProductRv.setVisibility(View.VISIBLE);
        mNoDataLL.setVisibility(View.GONE);

        mMerchantProductRv.setAdapter(mAdapter);
    }

    private void showLoginDialog(){
        // Only loginSuccess does anything beyond the defaults: it stores the user in ECommerce and
        // opens the cart with "GoHome" as the action source. Failure and cancel defer to
        // CheckLoginListener's own handling.
        CheckLoginListener mCheckLoginListener = new CheckLoginListener() {
            @Override
            public void loginSuccess(User user) {
                ECommerce.getInstance().setUser(user);
                ECommerceActivity.startShopCart(mActivity, "GoHome");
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
        if(!ECommerce.getInstance().getPersonalCenterModule().checkUserLogin(getActivity(),mCheckLoginListener)){
        }
    }

    @Override
    public void updateUi4HomePageBoard(ArrayList<HomePageBoardBean> homePageBoardBeen) {

        // The span count is the smaller of 4 and the item count. For example, 3 items give 3
        // columns in one row, and 6 items give 4 columns over two rows.
        int lSpanCount = 4;
        int lSize = homePageBoardBeen.size();
        if (lSize < 4) {
            lSpanCount = lSize;
        }
        mHomePageBoardRvGridLayoutManager.setSpanCount(lSpanCount);

        // The board stays hidden in the HK configuration even when data arrives.
        int i1 = ECommerce.getConfiguration().isFromHkProject() ? View.GONE : View.VISIBLE;
        mHomePageBoardLy.setVisibility(i1);

        EcHomePageBoardAdapter.OnItemClickListener lOnItemClickListener = new EcHomePageBoardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomePageBoardBean homePageBoardBean) {
               if(!checkNetwork()){
                   // The class type picks the destination. 3 opens the special module; 5, 6 and 7
                   // open product class pages 2, 3 and 1; 13 opens page 4 with the board title.
                   // Any other type shows a dialog made of the title plus a string resource.
                   int lClassType = homePageBoardBean.getClassType();

                   switch (lClassType) {
                       case 3:
                           ECommerce.getInstance().getPersonalCenterModule().gotoSpecialModel(mActivity);
                           break;
                       case 5:
                           ECommerceActivity.startProductClassPage(getActivity(), 2, null);
                           break;
                       case 6:
                           ECommerceActivity.startProductClassPage(getActivity(), 3, null);
                           break;
                       case 7:
                           ECommerceActivity.startProductClassPage(mActivity, 1, null);
                           break;
                       case 13:
                           ECommerce.EcConfiguration lConfiguration = ECommerce.getConfiguration();
                           String lAppMerchantId = lConfiguration.getAppMerchantId();
                           boolean lIsFromHkProject = lConfiguration.isFromHkProject();
                           // Outside the HK configuration, a merchant id equal to this fixed value
                           // gets a not-yet-open tip instead of the page. With the constant first,
                           // a null merchant id simply fails the test.
                           if("DAE4DFFDA29A7792".equals(lAppMerchantId)&&!lIsFromHkProject){
                               showUserTipDialog( homePageBoardBean.getTitle()+"暂未开放，敬请期待");
                           }else {
                               ECommerceActivity.startProductClassPage(getActivity(), 4, homePageBoardBean.getTitle());
                           }
                           break;
                       default:
                           createAlertDialog(homePageBoardBean.getTitle()+mActivity.getString(R.string.ECHomeFragment));
                           break;
                   }
               }

            }
        };

        EcHomePageBoardAdapter lEcHomePageBoardAdapter = new EcHomePageBoardAdapter(mActivity, homePageBoardBeen);
        lEcHomePageBoardAdapter.setOnItemClickListener(lOnItemClickListener);
        mHomePageBoardRvList.setAdapter(lEcHomePageBoardAdapter);
    }
    /**
     * Builds one dialog on first use, with a confirm button that only closes it; later calls reuse
     * that dialog with a new message.
     */
    private void showUserTipDialog(String messageContent) {
        if (mAcUserMessageAlertDialog == null) {
            mAcUserMessageAlertDialog = new AlertDialog.Builder(mActivity)
                    .setPositiveButton(R.string.util_text_confirm, null)
                    .create();
        }

        mAcUserMessageAlertDialog.setMessage(messageContent);

        mAcUserMessageAlertDialog.show();
    }

    /**
     * Builds a new title-only dialog on every call; its OK button dismisses it.
     */
    private void createAlertDialog(final String dialogTitle){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).
                setTitle(dialogTitle).
                setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void emptyUi4HomePageBoard() {
        // Hides the whole category board when the presenter has nothing to show.
        mHomePageBoardLy.setVisibility(View.GONE);
    }

    @Override
    public void updateUI4BannerPager(final ArrayList<AdvertisementListBean> flashSaleImageBannerBeen) {

        // A null list swaps the pager for the placeholder image.
        if (flashSaleImageBannerBeen == null) {
            showNoneImage01(R.drawable.ec_loading_bg_cn_2_1);
            return;
        }

        final int lSize = flashSaleImageBannerBeen.size();

        // An empty list changes nothing and leaves whatever the banner showed before.
        if (lSize <= 0) {
            return;
        }

        mBannerViewPager.setVisibility(View.VISIBLE);
        mNonImg.setVisibility(View.GONE);

        // Checked after the pager has been made visible: if the fragment is no longer added, the
        // placeholder is shown again and nothing is built.
        if (!isAdded()) {
            showNoneImage01(R.drawable.ec_loading_bg_cn_2_1);
            return;
        }

        // URLs keep the order of the beans, so pager index i maps to bean i in the listeners
        // below.
        ArrayList<String> lUrlsList = new ArrayList<String>();

        for (int i = 0; i < flashSaleImageBannerBeen.size(); i++) {
            lUrlsList.add(flashSaleImageBannerBeen.get(i).getImageUrl());
        }

        ImagesViewPageAdpater.OnImageClickListener lOnItemClickListener = new ImagesViewPageAdpater.OnImageClickListener() {
            @Override
            public void onItemClick(ImageView imageView, int i) {

                    // lSize guards the index into the bean list. A tap is handed to the ads
                    // presenter and then logged as a visit with unit type "18".
                    if (lSize > i) {
                        AdvertisementListBean lAdvertisementListBean = flashSaleImageBannerBeen.get(i);

                        if (lAdvertisementListBean != null) {

                            mAdsPresenter.dealClick(lAdvertisementListBean);

                            insertVisitRecord(lAdvertisementListBean, "18");
                        }
                    }

            }
        };

        // The default image appears in place of any banner image the builder does not display.
        ImageBuilder lImageBuilder = new ImageBuilder().setDefaultImageRes(R.drawable.ec_loading_bg_cn_2_1);

        ImagesViewPageAdpater lImagesViewPageAdpater = new ImagesViewPageAdpater(getActivity(), lUrlsList, lImageBuilder, lOnItemClickListener);
        lImagesViewPageAdpater.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        mBannerViewPager.setAdapter(lImagesViewPageAdpater);
        mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Every page selection, whether by swipe or by the rotation timer, logs a visit
                // for that banner with unit type "17".
                if (lSize > position) {
                    AdvertisementListBean lAdvertisementListBean = flashSaleImageBannerBeen.get(position);

                    insertVisitRecord(lAdvertisementListBean, "17");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Rotation starts only after the adapter is set, because startSwitchBanner reads its page
        // count.
        startSwitchBanner();

        mBannerViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching pauses auto-rotation, and lifting or cancelling resumes it. Returning
                // false leaves the event to the pager, so swiping still works.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopSwitchBanner();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startSwitchBanner();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // The dot indicator is attached only for two or more images; a single image hides it.
        if (lImagesViewPageAdpater.getCount() > 1) {
            mCirclePageIndicator.setViewPager(mBannerViewPager);
        } else {
            mCirclePageIndicator.setVisibility(View.GONE);
        }

        lImagesViewPageAdpater.notifyDataSetChanged();
    }

    private void insertVisitRecord(AdvertisementListBean advertisementListBean, String unitType) {

        // Ids go to the ads presenter as strings, with 0L as the third argument.
        String pointId = String.valueOf(advertisementListBean.getPointId());
        String advertisementId = String.valueOf(advertisementListBean.getAdvertisementId());
        mAdsPresenter.addVisitRecord(pointId, 0L, advertisementId, unitType);
    }

    private void startSwitchBanner() {
        // Starts only when no rotation exists and there are at least two pages. Every 3 seconds it
        // moves one page forward and wraps from the last page to the first: with 4 pages the order
        // is 0, 1, 2, 3, 0.
        if (mBannerSubscription == null && mBannerViewPager.getAdapter().getCount() >= 2) {
            mBannerSubscription = Observable.interval(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            int currentItem = mBannerViewPager.getCurrentItem();
                            if (currentItem == mBannerViewPager.getAdapter().getCount() - 1) {
                                currentItem = 0;
                            } else {
                                currentItem++;
                            }

                            mBannerViewPager.setCurrentItem(currentItem);

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void stopSwitchBanner() {
        // Nulling the field afterwards lets startSwitchBanner create a new rotation. A second call
        // finds null and does nothing.
        if (mBannerSubscription != null && !mBannerSubscription.isUnsubscribed()) {
            mBannerSubscription.unsubscribe();
        }
        mBannerSubscription = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner timer so it no longer drives the pager once the fragment is gone.
        stopSwitchBanner();
    }

    private void showNoneImage01(int id) {
        // Swaps the pager for the placeholder image view.
        mBannerViewPager.setVisibility(View.GONE);
        mNonImg.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the epoch millis of 23:59:59 today in the default time zone. It formats today's date
     * as yyyy-MM-dd, appends T23:59:59 and parses the result back with Joda.
     */
    private long getEndTime() {

        String lS = new DateTime().toString("yyyy-MM-dd");

        String lS1 = lS + "T23:59:59";
        DateTime lDateTime = new DateTime(lS1);

        return lDateTime.getMillis();
    }

    @Override
    public void updateUi4LimitBuyProduct(final HomePageLimitBuyProduct homePageLimitBuyProduct) {

        // A running countdown blocks any update. The card is filled only when no timer exists,
        // which means the first time or after onFinish has cleared it.
        if (mCountDownTimer == null) {

            // A null product hides the flash-sale card.
            if (homePageLimitBuyProduct != null) {

                mLTBuyLy.setVisibility(View.VISIBLE);

                mLTTitleTv.setText(homePageLimitBuyProduct.getProductName());

                boolean lIsNoLimitBuy = homePageLimitBuyProduct.isNoLimitBuy();

                String lPriceTitle = "";
                int lLanguageId = ECommerce.getConfiguration().getLanguageId();
                // English shows no price prefix, gives the button fixed margins and 14sp text, and
                // uses its own timer icon. Traditional Chinese and the remaining languages use the
                // original-price prefix string, each with its own icon.
                if (ECommerce.LANGUAGE_ID_ENGLISH == lLanguageId) {
                    lPriceTitle = "";

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    params.setMargins(5, 6, 0, 0);
                    mLTBtTv.setLayoutParams(params);
                    mLTBtTv.setTextSize(14);

                    mLimitBuyImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.go_home_flash_sale_time_ic2));
                } else if (ECommerce.LANGUAGE_ID_TRADITIONAL_CHI == lLanguageId) {
                    lPriceTitle = getActivity().getString(R.string.ec_home_lt_original_price_pre_str);
                    mLimitBuyImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.go_home_flash_sale_time_ic3));
                } else {
                    lPriceTitle = getActivity().getString(R.string.ec_home_lt_original_price_pre_str);
                    mLimitBuyImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.go_home_flash_sale_time_ic));
                }

                new ImageBuilder()
                        .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                        .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                        .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                        .animate()
                        .display(mLTImg, homePageLimitBuyProduct.getLogoImage());

                // When there is no flash sale, the price row is hidden and the timer shows
                // 00:00:00 without counting.
                if (lIsNoLimitBuy) {
                    mPriceLy.setVisibility(View.GONE);
                    setTimerToZero();
                } else {
                    mPriceLy.setVisibility(View.VISIBLE);

                    PriceUtils.setmPriceUnit(mActivity.getResources().getString(R.string.price_unit_positive));

                    mLTSoldPriceTv.setText(PriceUtils.getPriceString2show(homePageLimitBuyProduct.getPrice()));

                    String lOriginalPriceStr = lPriceTitle + PriceUtils.getPriceString2show(homePageLimitBuyProduct.getOriginalPrice());
                    mLTOriginalPriceTv.setText(lOriginalPriceStr);
                    // OR-ing in the strike-through flag keeps the TextView's other paint flags.
                    mLTOriginalPriceTv.setPaintFlags(mLTOriginalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    String lStartTimeStr = homePageLimitBuyProduct.getStartTime();

                    // getTimeMillis returns 0 when the start time cannot be parsed.
                    long lStartTimeMillis = getTimeMillis(lStartTimeStr);

                    final int lNextOver = homePageLimitBuyProduct.getNextOver();

                    DateTime lStartTime = new DateTime(lStartTimeStr);
                    // With nextOver 0 and a start on today's day of month or later, the timer
                    // counts down to the start if it is still ahead, otherwise to the end of
                    // today. An earlier day shows zeros. A non-zero nextOver always counts to the
                    // start and reloads the product when the timer finishes.
                    if (0 == lNextOver) {

                        int lStartDay = lStartTime.getDayOfMonth();
                        int lCurrentDay = DateTime.now().getDayOfMonth();

                        if (lStartDay >= lCurrentDay) {

                            if (lStartTime.isAfterNow()) {
                                // The duration is measured from the server's time, not the device
                                // clock. For example, a 10:00 start with server time 09:30 gives
                                // 30 minutes. A past start gives a negative duration, and
                                // CountDownTimer then finishes at once.
                                mCountDownTimer = initCountDownTimer(lStartTimeMillis - getTimeMillis(homePageLimitBuyProduct.getCurrentServerTime()), lNextOver);
                                mCountDownTimer.start();
                            } else {
                                // Example: a server time of 20:00:00 gives 3 h 59 m 59 s until
                                // 23:59:59 today.
                                mCountDownTimer = initCountDownTimer(getEndTime() - getTimeMillis(homePageLimitBuyProduct.getCurrentServerTime()), lNextOver);
                                mCountDownTimer.start();
                            }

                        } else {
                            setTimerToZero();
                        }
                    } else {
                        mCountDownTimer = initCountDownTimer(lStartTimeMillis - getTimeMillis(homePageLimitBuyProduct.getCurrentServerTime()), lNextOver);
                        mCountDownTimer.start();
                    }
                }
            } else {
                mLTBuyLy.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void emptyUi4LimitBuyProduct() {

    }

    /**
     * Shows 00 in the hour, minute and second fields without starting a timer.
     */
    private void setTimerToZero(){
        String lText = "00";
        mLTHourTv.setText(lText);
        mLTMinuteTv.setText(lText);
        mLTSecondsTv.setText(lText);
    }

    /**
     * Parses a time string with Joda and returns its epoch millis. Any parse error is printed and
     * gives 0. A null string is read by Joda as the current instant.
     */
    private long getTimeMillis(String currentServerTime) {

        long lMillis = 0;

        try {
            DateTime lDateTime = new DateTime(currentServerTime);

            lMillis = lDateTime.getMillis();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lMillis;
    }

    /**
     * Same parse as getTimeMillis, but without the catch, so a bad string throws to the caller.
     */
    private long getMillis(String time) {
        DateTime lDateTime = new DateTime(time);

        return lDateTime.getMillis();
    }

    /**
     * 设置倒计时器
     *
     * @param time     时间
     * @param nextOver 非0时倒计时结束后重新获取限时抢购商品
     */
    private CountDownTimer initCountDownTimer(long time, final int nextOver) {

        // Ticks once a second. Each tick splits the remaining millis with Period and pads each
        // part to two digits; for example, 3725000 ms shows 01:02:05. Period built from millis
        // does not fill days, so the hour field can go above 24.
        return new CountDownTimer(time, 1000L) {
            public void onTick(long millisUntilFinished) {
                Period period = new Period(millisUntilFinished);
                int hours = period.getHours();
                int minutes = period.getMinutes();
                int seconds = period.getSeconds();

                mLTHourTv.setText((hours < 10 ? "0" + hours : hours) + "");
                mLTMinuteTv.setText((minutes < 10 ? "0" + minutes : minutes) + "");
                mLTSecondsTv.setText((seconds < 10 ? "0" + seconds : seconds) + "");
            }

            public void onFinish() {
                // For a non-zero nextOver, the field is cleared before asking the presenter for a
                // new product. The next updateUi4LimitBuyProduct then finds it null and can start
                // a fresh timer. With 0, the finished timer stays in the field and later updates
                // are ignored.
                if (0 != nextOver) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                    presenter.updateLimitTimeProduct();
                }

            }


        };
    }

    @Override
    public void updateUi4HomePageShop(String homePageShopLogo) {

    }

    @Override
    public void emptyUi4HomePageShop() {

    }

    @Override
    public void updateUi4HomePageMidBoard(ArrayList<HomePageMidBoardBean> homePageMidBoardBeen) {

        // A null or empty list returns early and keeps the previous mid board.
        if (homePageMidBoardBeen == null) {
            return;
        }
        else if(homePageMidBoardBeen.size() == 0) {
            return;
        }

        // The span count is the smaller of 3 and the item count; for example, 2 items give 2
        // columns.
        int lSpanCount = 3;
        int lSize = homePageMidBoardBeen.size();
        if (lSize < 3) {
            lSpanCount = lSize;
        }
        mHomePageMidBoardRvGridLayoutManager.setSpanCount(lSpanCount);

        EcHomePageMidBoardAdapter.OnItemClickListener lOnItemClickListener = new EcHomePageMidBoardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomePageMidBoardBean homePageMidBoardBean, int position) {
                // The destination depends on the position, not on the bean. 0 opens the merchant
                // information page, 1 opens product class page 5, and 2 initialises the points
                // mall and then opens it. Positions 3 and above do nothing.
                if (!checkNetwork()) {
                    if (position == 0) {//商家入驻
                        ECommerceActivity.start(getActivity(), MerchantInformationFragment.PAGE_TAG, 0L, 0, 0);
                    } else if (1 == position) {
                        ECommerceActivity.startProductClassPage(getActivity(), 5, null);
                    } else if (2 == position) {
                        PointsMall.getInstance().init(getActivity());
                        PointsMall.gotoActivity(getActivity(), 1, 0);
                    }

                }

            }
        };

        EcHomePageMidBoardAdapter lEcHomePageMidBoardAdapter = new EcHomePageMidBoardAdapter(mActivity, homePageMidBoardBeen);
        lEcHomePageMidBoardAdapter.setOnItemClickListener(lOnItemClickListener);
        mHomePageMidBoardRvList.setAdapter(lEcHomePageMidBoardAdapter);

    }

    @Override
    public void updateUi4HomePageMidBoard() {

    }

    @Override
    public void updateUi4PlatPrivilege(PlatPrivilegeBean platPrivilegeBean) {
    }

    @Override
    public void emptyUi4PlatPrivilege() {

    }

    @Override
    public void updateUi4MerchantProductRv2LoadFirst(ArrayList<MerchantProduct4Home> merchantProduct4Homes) {
        // Resets the load-more listener so paging starts from the first page again.
        mEndlessRecyclerOnScrollListener.restoreStatus();

        boolean lHasMoreData = true;

        // A page of fewer than 10 items is taken to be the last one. For example, 7 items set the
        // footer to no-more-data, while exactly 10 items keep the loading footer.
        int lSize = merchantProduct4Homes.size();
        if (lSize < 10) {
            lHasMoreData = false;
        }

        mAdapter.setHasMoreDataAndFooter(lHasMoreData, true);
        // Clears the list before appending, so a refresh replaces the list instead of adding to
        // it.
        mAdapter.clear();
        mAdapter.appendToList(merchantProduct4Homes);

        updateRecyclerView();

        // Stops the pull-to-refresh spinner that the refresh listener started.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateUi4MerchantProductRv2refreshPage(long page) {
        // Redraws every row without changing the data.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateUi4MerchantProductRv2More(long page, ArrayList<MerchantProduct4Home> merchantProduct4Homes) {

        mAdapter.setHasMoreDataAndFooter(true, true);     //update footerShowState
        // Counts the existing business items before appending, so the inserted range starts right
        // after them. For example, 10 existing and 10 new items notify an insert of 10 items at
        // position 10.
        int startPosition = mAdapter.getBzsObjsItemCount();
        mAdapter.appendToList(merchantProduct4Homes);
        mAdapter.notifyItemRangeInserted(startPosition, merchantProduct4Homes.size());
    }

    @Override
    public void updateUi4MerchantProductRv2ReachEnd() {

        // Switches the footer to no-more-data and redraws only the last adapter position.
        mAdapter.setHasMoreDataAndFooter(false, true);    //update footerShowState
        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the countdown before its TextViews are torn down. The field keeps the cancelled
        // timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Sets the app bar to the HK height whatever visibility is passed, then applies the visibility
     * to the category board. getDimension returns pixels as a float, and the cast truncates the
     * fraction.
     */
    public void setHomePageBoardVisibility(Context context, int visibility) {
        float heightDpHk = context.getResources().getDimension(R.dimen.ec_home_appbar_height_hk);

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)
                mAppBarLayout.getLayoutParams();

        lp.height = (int) (heightDpHk);

        mAppBarLayout.setLayoutParams(lp);

        mHomePageBoardLy.setVisibility(visibility);

    }

    @Override
    public void updateEmptyUI4BannerPager() {
        // Swaps the pager for the placeholder image.
        showNoneImage01(R.drawable.ec_loading_bg_cn_2_1);
    }

    @Override
    public Activity getAdsViewContext() {
        // The ads presenter uses the hosting activity as its context.
        return mActivity;
    }

    @Override
    public void showMerchantAdsView(long shopId) {
        String lActionSource = getActionSourceString();

        // Opens merchant detail with 9 as the third argument and the banner action source.
        ECommerce.getInstance().displayMerchantDetailInActivity(mActivity, shopId, 9, lActionSource);
    }

    @Override
    public void showProductAdsView(long productId) {
        String lActionSource = getActionSourceString();

        // Opens product detail with the banner action source.
        ECommerce.getInstance().displayProductDetailInActivity(mActivity,productId,lActionSource);
    }

    @NonNull
    public String getActionSourceString() {
        // Maps the "ARG_ActionSource" argument: "GoHome" gives "GoHomeLimitbuyBanner", and any
        // other value or a missing key gives "LimitbuyBanner". The fragment must have arguments
        // set, because getArguments is used without a check.
        String lString = getArguments().getString("ARG_ActionSource");
        String lActionSource;
        if ("GoHome".equals(lString)) {
            lActionSource = "GoHomeLimitbuyBanner";
        } else {
            lActionSource = "LimitbuyBanner";
        }
        return lActionSource;
    }


    @Override
    public void showAdsExternalLinksWebView(String adExternalLinksWebURL, long pointId, String name) {
        String lActionSource = getActionSourceString();

        // Logs the promotion-link entry and then opens the link in AdsHtmlFragment, titled with
        // the ad name.
        getGoShopGAPresenter().sendGoShopTracker_PromotionLink_Enter(lActionSource, String.valueOf(pointId), name);

        new AdsHtmlFragment.Builder(mActivity, adExternalLinksWebURL, name).displayInActivity(mActivity);
    }

    @Override
    public void showAdsDownLoadAppUi(String androidDownLoadURL, long pointId,String name) {

        String lActionSource = getActionSourceString();

        getGoShopGAPresenter().sendGoShopTracker_PromotionLink_ClickDownload(lActionSource,  String.valueOf(pointId), androidDownLoadURL);

        // A value that contains "http" anywhere is opened as a web link. Anything else is treated
        // as a package name for the app market.
        if (androidDownLoadURL.contains("http")) {
            jumpToAppMarketWithBrowser(androidDownLoadURL);
        } else {
            jumpToAppMarket(androidDownLoadURL);
        }

    }

    @Override
    public void showAdsInvestmentDialogUi(String tel, String content) {

        // Shows the investment ad as a dialog that can place a phone call.
        dialPhone(tel, content);
    }

    /**
     * Shows the ad content as HTML in a custom dialog. With a null number, only OK is shown and it
     * closes the dialog. With a number, Cancel closes the dialog, and OK requests CALL_PHONE at
     * tap time: if granted, it places the call and closes; if denied, it shows the
     * missing-permission dialog and leaves the ad dialog open.
     */
    public void dialPhone(String tel, String content) {
        LayoutInflater lLayoutInflater = mActivity.getLayoutInflater();
        View lView = lLayoutInflater.inflate(R.layout.dialog_ec_flash_sale_ads, null);

        TextView lPhoneTv = (TextView) lView.findViewById(R.id.flash_sale_ads_dialog_phone_num_tv);
        TextView lAdsContent = (TextView) lView.findViewById(R.id.flash_sale_ads_dialog_content_tv);
        TextView lCancelBt = (TextView) lView.findViewById(R.id.flash_sale_ads_dialog_cancel_bt);
        TextView lOkBt = (TextView) lView.findViewById(R.id.flash_sale_ads_dialog_ok_bt);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setView(lView);
        final AlertDialog lAdsDialog = builder.create();

        if (tel == null) {
            lCancelBt.setVisibility(View.GONE);
            lPhoneTv.setVisibility(View.GONE);

            lOkBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lAdsDialog != null && lAdsDialog.isShowing()) {
                        lAdsDialog.dismiss();
                    }
                }
            });
        } else {
            lCancelBt.setVisibility(View.VISIBLE);
            lPhoneTv.setVisibility(View.VISIBLE);
            lPhoneTv.setText(tel);

            lCancelBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lAdsDialog != null && lAdsDialog.isShowing()) {
                        lAdsDialog.dismiss();
                    }
                }
            });

            lOkBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("tel:" + tel);
                    final Intent intent = new Intent(Intent.ACTION_CALL, uri);

                    // CALL_PHONE is a runtime permission, so it is requested before ACTION_CALL
                    // starts; the call intent is used only when the request is granted.
                    RxPermissions.getInstance(mActivity).request(Manifest.permission.CALL_PHONE).subscribe(
                            new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted == true) {
                                        mActivity.startActivity(intent);
                                        if (lAdsDialog != null && lAdsDialog.isShowing()) {
                                            lAdsDialog.dismiss();
                                        }
                                    } else {
                                        PermissionHelper.getInstance(mActivity).showMissingPermissionDialogObservable().subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean aBoolean) {
                                                if (aBoolean == true) {
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                            }
                                        });
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                }
                            }
                    );
                }
            });
        }
        lAdsContent.setText(Html.fromHtml(content));

        lAdsDialog.show();
    }

    /**
     * Tries the market scheme first, then the store's web page for the same package, then a toast.
     * resolveActivity checks before each start, so an intent with no handler never reaches
     * startActivity.
     */
    public void jumpToAppMarket(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        Context context = mActivity;
        if (intent.resolveActivity(context.getPackageManager()) != null) { // 可以接收
            context.startActivity(intent);
        } else { // 没有应用市场，我们通过浏览器跳转到Google Play
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (intent.resolveActivity(context.getPackageManager()) != null) { //有浏览器
                context.startActivity(intent);
            } else {
                Toast.Short(context, context.getResources().getString(R.string.please_get_a_smart_phone));
            }
        }
    }

    /**
     * Opens the download URL in whatever app handles it, or shows a toast when no app can.
     */
    public void jumpToAppMarketWithBrowser(String appUrl) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(appUrl));

        if (intent.resolveActivity(mActivity.getPackageManager()) != null) { //有浏览器
            mActivity.startActivity(intent);
        } else {
            Toast.Short(mActivity, mActivity.getResources().getString(R.string.please_get_a_smart_phone));
        }
    }

    /**
     * Creates this fragment and shows it in ECHomeActivity under PAGE_TAG. It is Parcelable but
     * holds no fields: writeToParcel writes nothing and the Parcel constructor reads nothing, so a
     * restored builder carries no state.
     */
    public static class Builder extends ECHomeFragmentBuilder<ECHomeFragment> implements Parcelable{

        public void displayInActivity(Context context) {
            new ECHomeActivity.ABuilder(context, PAGE_TAG)
                    .setECHomeFragmentBuilder(this)
                    .displayActivity();
        }

        public Builder(Context context){
            super(context);
        }

        public Builder() {
            super();
        }

        @Override
        public Fragment create() {

            return new ECHomeFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {
        }

        /**
         * Android's Parcelable contract requires this CREATOR, which rebuilds builders through the
         * Parcel constructor.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
