/*
 * Shows a product-category page whose content and toolbar depend on the product class type passed
 * in the fragment arguments. On view creation it asks the server for a category list and, for some
 * types, a notice text; a successful category response gets an "all products" entry put in front
 * and becomes one tab and one pager page per entry. The toolbar offers a cart, a search button or
 * a three-dot popup, depending on the type. Popup items open search, or show an introduction
 * dialog whose WebView is filled by a separate rule-info request. The Builder packs the type and
 * title into the arguments that onAttach reads before onViewCreated uses them, and mUser (read at
 * attach time) decides whether the cart opens directly or after a login check.
 */
package com.welbelia.ecommerce.function.e_commerce.tuanpinggangsheng;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.adapter.TPGSProductLVA;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductClassObj;
import com.welbelia.ecommerce.function.e_commerce.statistics.StaticsParamsFactory;
import com.welbelia.ecommerce.function.e_commerce.statistics.StatisticsHelper;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.view.AutoScrollTextView;
import com.welbelia.ecommerce.function.e_commerce.view.NoScrollViewPager;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团评港生
 * <p>
 * 展示团评港生一级界面的页面。注意：也可以进行子界面展示。
 */

public class TPGSProductClassFragment extends ECommerceBaseFragment {

    /**
     * Tag returned by Builder.getPageTag, taken from the simple class name so it stays unique per
     * page class.
     */
    public static final String PAGE_TAG = TPGSProductClassFragment.class.getSimpleName();

    /**
     * Values for ARGS_PRODUCT_CLASS_TYPE; requestDatas, initUI, updateProductClass and
     * getShopTypeId each switch on them, so a new type has to be handled in each of those
     * switches.
     */
    public static final int PRODUCT_CLASS_TYPE__CONVENIENCE_STORE = 1;  //便利店

    public static final int PRODUCT_CLASS_TYPE__HK_PRODUCT = 2;  //港货

    public static final int PRODUCT_CLASS_TYPE__FRESH = 3;  //生鲜馆

    public static final int PRODUCT_CLASS_TYPE__FINANCE = 4;  //财务中心

    public static final int PRODUCT_CLASS_TYPE__PLATFORM_PREFERENTIAL = 5;  //平台特惠

    public static final int PRODUCT_CLASS_TYPE__CONVENIENCE_SERVICE = 6;  //便民服务

    public static final int PRODUCT_CLASS_TYPE__SEMI_FINISHED_PRODUCTS_CENTER = 7;  //半成品中心

    public static final int PRODUCT_CLASS_TYPE__KITCHEN_SUPERMARKET = 8;  //厨房超市


    /**
     * Argument key read in onAttach; without it getInt returns 0, which matches no type constant.
     */
    public static final String ARGS_PRODUCT_CLASS_TYPE = "ARGS_PRODUCT_CLASS_TYPE";

    /**
     * Optional title argument; when non-null it replaces the type's default toolbar title in
     * getTitle for every type.
     */
    public static final String ARGS_TITLE = "ARGS_TITLE";

    /**
     * Rule number sent to GetRuleInfo for the notice bar of the convenience store type; the notice
     * and introduction requests use the same endpoint with different numbers.
     */
    private static final int CVS_NOTIFICATION = 14;   //小店公告规则编号

    /**
     * Rule number requested when the fresh-area popup's introduction item is tapped.
     */
    private static final int FRESH_RULE_TYPE = 4;  //生鲜规则编号

    /**
     * Rule number requested when the HK popup's introduction item is tapped.
     */
    private static final int HKP_RULE_TYPE = 3;  //港货规则编号

    /**
     * Rule number for the scrolling notice shown on the HK product type.
     */
    private static final int HKP_NOTIFICATION = 11;   //港货公告规则编号

    /**
     * Class id given to the locally created "all products" entry, which handleServerResult always
     * puts at index 0.
     */
    private static final int ALL_PRODUCT_TYPE = 0;   //所有的分类类型

    /**
     * Source for tabs and pages: the "all products" entry followed by the server's classes; it is
     * created once and refilled on every successful response.
     */
    private ArrayList<ProductClassObj> mProductClassList;

    /**
     * Raw list parsed from the last category response; it can be null when Gson gets empty input.
     */
    private ArrayList<ProductClassObj> mProductClassObjs;

    private TabLayout mTabLayout;

    private TPGSProductLVA mTPGSProductLVA;

    /**
     * Page descriptors keyed by page position, handed to the pager adapter; rebuilt each time
     * updateProductClass runs.
     */
    private SparseArray<PageFragmentObj> mPageFragmentObjSparseArray;

    /**
     * Position array passed to the adapter with the sparse array; it holds 0..n-1 in order, so
     * page i shows mProductClassList entry i.
     */
    private int[] mPageIndexs;

    /**
     * Product class type read from the arguments in onAttach; it drives every per-type switch in
     * this class.
     */
    private int mProductClassType;

    /**
     * Three-dot popup used by the HK type; the fresh popup below is shared by the fresh, kitchen
     * and semi-finished types.
     */
    private PopupWindow mHKPop;

    private PopupWindow mFreshAreaPop;

    private View mTitleIntroduce;

    private String mTitle;

    private LinearLayout mHKLL;

    private AutoScrollTextView mHKNotificationTV;

    /**
     * WebView inside the introduction dialog; it shows rule HTML loaded by
     * handleServerGetRuleInfoResult.
     */
    private WebView mWebView;

    /**
     * One dialog built in initUI and reused for both introductions; showDialog only swaps its
     * title text.
     */
    private AlertDialog mAlertDialog;

    private View mIntroducedDialog;

    private TextView mIntroduceTV;

    private NoScrollViewPager mViewPager;

    /**
     * Logged-in user captured at attach time; it stays null when the user was not logged in, and
     * openShopCart branches on it.
     */
    private User mUser;

    private TextView mDivideTV;

    /**
     * The list is created here, not in the response handler, so handleServerResult can clear and
     * refill the same instance.
     */
    public TPGSProductClassFragment() {
        mProductClassList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购平台特惠页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购平台特惠页");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tpgs, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mProductClassType = getArguments().getInt(ARGS_PRODUCT_CLASS_TYPE);
        mTitle = getArguments().getString(ARGS_TITLE);
        initArgs();
        getGoShopGAPresenter().sendGoShopTracker_Platform_Enter();
    }

    private void initArgs() {
        // Reads the current user from the personal center module; a not-logged-in exception is
        // logged and leaves mUser null.
        try {
            //获取用户信息
            mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            Log.i("TGPS", "用户未登入");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestDatas();
        uiAction();
    }

    /**
     * Order matters: initUI uses mHKNotificationTV, mHKLL, mViewPager and the other views, which
     * findViews must have assigned first.
     */
    private void uiAction() {
        findViews();
        initUI();
        updataUI();
    }

    /**
     * Views are found through the activity's hierarchy, so these ids must be unique across
     * everything the activity shows, not just this fragment.
     */
    private void findViews() {
        mTabLayout = (TabLayout) getActivity().findViewById(R.id.tpgs_tabLayout);
        mViewPager = (NoScrollViewPager) getActivity().findViewById(R.id.e_commerce_tpgs_viewPager);
        mHKLL = (LinearLayout) getActivity().findViewById(R.id.hk_notification_ll);
        mHKNotificationTV = (AutoScrollTextView) getActivity().findViewById(R.id.hk_notification_tv);
        mDivideTV = (TextView) getActivity().findViewById(R.id.hk_divide);
    }

    private void requestDatas() {
        // Picks the category class number and statistics event per type; HK and convenience store
        // also fetch a notice, and fresh and finance share class number 6. Kitchen and
        // semi-finished send no statistics, and an unknown type sends no request, so no tabs
        // appear.
        switch (mProductClassType) {
            case PRODUCT_CLASS_TYPE__HK_PRODUCT:
                requestService_getHKNotification(HKP_NOTIFICATION);    //获取港货公告详情
                requestService_getProductClass(5);  //获取商品分类
                StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getHKGoods(),"N/A");  //统计
                break;
            case PRODUCT_CLASS_TYPE__CONVENIENCE_STORE:
                requestService_getHKNotification(CVS_NOTIFICATION);
                requestService_getProductClass(7);  //获取商品分类
                StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getYiChenZhiJia(),"N/A");  //统计
                break;
            case PRODUCT_CLASS_TYPE__PLATFORM_PREFERENTIAL:
                requestService_getProductClass(8);  //获取商品分类
                StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getPlatformSale(),"N/A");  //统计
                break;
            case PRODUCT_CLASS_TYPE__CONVENIENCE_SERVICE:
                requestService_getProductClass(9);  //获取商品分类
                StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getPropertyConvenience(),"N/A");  //统计
                break;
            case PRODUCT_CLASS_TYPE__FRESH:
            case PRODUCT_CLASS_TYPE__FINANCE:
                requestService_getProductClass(6);
                StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getFreshZone(),"N/A");  //统计
                break;
            case PRODUCT_CLASS_TYPE__KITCHEN_SUPERMARKET:
                requestService_getProductClass(11);  //获取商品分类
                break;
            case PRODUCT_CLASS_TYPE__SEMI_FINISHED_PRODUCTS_CENTER:
                requestService_getProductClass(10);  //获取商品分类
                break;
        }
    }

    /**
     * Builds both popups and the introduction dialog up front, then configures the toolbar per
     * type; the click handlers created here read mHKPop, mFreshAreaPop and mAlertDialog, which are
     * assigned in this same method.
     */
    private void initUI() {
        //右上角三个点按钮
        final LinearLayout l3pointIV = (LinearLayout) getECommerceToolBarManager().getToolbar().findViewById(R.id.toolbar_3point_button);

        // The inflater comes from the activity because the popups and dialog live outside this
        // fragment's view tree.
        LayoutInflater lLayoutInflater = LayoutInflater.from(mActivity);

        //---------------------------右上角弹出布局
        //港货弹出布局
        View lHKPop = lLayoutInflater.inflate(R.layout.popupwindown_ec_tpgs_hk_toolbar, null);
        //生鲜馆弹出布局
        View lFreshArea = lLayoutInflater.inflate(R.layout.popupwindown_ec_tpgs_fresh_area_toolbar, null);

        //---------------------------dialog
        //生鲜、港货公用的标题布局
        mTitleIntroduce = lLayoutInflater.inflate(R.layout.title_ec_tpgs_introduce, null);
        //生鲜、港货公用dialog
        mIntroducedDialog = lLayoutInflater.inflate(R.layout.dialog_ec_tpgs, null);
        //港货公告
        mHKNotificationTV.init(mActivity.getWindowManager());
        //小布局默认隐藏状态
        mHKLL.setVisibility(View.GONE);
        // The notice bar and its divider start hidden; handleServerGetHKNotification shows them
        // only when a non-empty notice arrives.
        mDivideTV.setVisibility(View.GONE);
        //介绍
        mIntroduceTV = (TextView) mTitleIntroduce.findViewById(R.id.tpgs_introduce_name);
        //创建dialog
        mAlertDialog = new AlertDialog.Builder(mActivity).create();
        //标题
        mAlertDialog.setCustomTitle(mTitleIntroduce);
        //dialog布局
        mAlertDialog.setView(mIntroducedDialog);
        //网页展示dialog
        mWebView = (WebView) mIntroducedDialog.findViewById(R.id.tpgs_wv);
        //请求https的界面时处理
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(R.string.util_notification_error_ssl_cert_invalid);
                builder.setPositiveButton(R.string.util_text_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        //dialog确定按钮
        TextView lDialogOKTV = (TextView) mIntroducedDialog.findViewById(R.id.tpgs_ok_tv);
        //生鲜馆--搜索
        TextView lFreshSearch = (TextView) lFreshArea.findViewById(R.id.fresh_area_toolbar_search);
        //港货--搜索
        TextView lHKSearch = (TextView) lHKPop.findViewById(R.id.hk_toolbar_search);
        //生鲜馆--介绍
        TextView lFreshIntroduced = (TextView) lFreshArea.findViewById(R.id.fresh_area_toolbar_introduced);
        //港货--介绍
        TextView lHKIntroduced = (TextView) lHKPop.findViewById(R.id.hk_toolbar_introduced);
        //设置监听
        lFreshSearch.setOnClickListener(new PopupWindowItemListener());
        // All five items share one listener class, which tells them apart by view id in
        // PopupWindowItemListener.onClick.
        lHKSearch.setOnClickListener(new PopupWindowItemListener());
        lFreshIntroduced.setOnClickListener(new PopupWindowItemListener());
        lHKIntroduced.setOnClickListener(new PopupWindowItemListener());
        lDialogOKTV.setOnClickListener(new PopupWindowItemListener());

        WebSettings settings = mWebView.getSettings();
        // JavaScript is enabled because the rule content is HTML from the server shown in this
        // WebView.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadWithOverviewMode(true);

        // Both popups are wrapped here and then given the same size and dismissal settings by
        // setPopupWindownParams.
        mHKPop = new PopupWindow(lHKPop);

        setPopupWindownParams(mHKPop);

        mFreshAreaPop = new PopupWindow(lFreshArea);

        setPopupWindownParams(mFreshAreaPop);

        // Search shop type for the default branch; it is filled in before the final copy that the
        // click callback captures.
        int lShopType;
        switch (mProductClassType) {
            case PRODUCT_CLASS_TYPE__HK_PRODUCT:
                // HK type: cart plus three-dot popup; the popup offers search with shop type 5 and
                // the HK introduction.
                mECommerceToolBarManager.init()
                        .setTitle(getTitle(R.string.port_cargo))   //设置标题
                        .showeCart(true)  //设置购物车
                        .showe3pointButton(true)  //是否显示右上角三个点的按钮
                        .clickeCart(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openShopCart();
                            }
                        })
                        .clicke3pointButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mHKPop.isShowing()) {
                                    mHKPop.dismiss();
                                } else {
                                    // The showAsDropDown overload with a gravity argument exists
                                    // only from API 19; older devices place the popup at the top
                                    // right with width 200 and a y offset of 5 * 24 = 120 px.
                                    if (Build.VERSION.SDK_INT >= 19) {
                                        mHKPop.showAsDropDown(l3pointIV, 0, 0, Gravity.TOP);
                                    } else {
                                        mHKPop.setWidth(200);
                                        mHKPop.showAtLocation(l3pointIV, Gravity.RIGHT | Gravity.TOP, 0, 5 * 24);
                                    }
                                }
                            }
                        });
                break;
            case PRODUCT_CLASS_TYPE__CONVENIENCE_STORE:
            // Finance shares the convenience store toolbar and opens search with shop type 7,
            // while its category request in requestDatas uses class number 6.
            case PRODUCT_CLASS_TYPE__FINANCE:
                mECommerceToolBarManager.init()
                        .setTitle(getTitle(R.string.app_name_for_shop))   //设置标题
                        .showeCart(true)  //设置购物车
                        .clickeCart(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openShopCart();
                            }
                        })
                        .showeSearch(true)
                        .clickeSearch(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //小店搜索统计
                                StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getConvenienceStoreSearch(), "N/A");

                                ECommerceActivity.startProductSearchPage(getActivity(), 7);
                            }
                        });
                break;
            case PRODUCT_CLASS_TYPE__FRESH:
            // Kitchen and semi-finished reuse the fresh toolbar and popup; the popup's search item
            // chooses the shop type from mProductClassType in PopupWindowItemListener.
            case PRODUCT_CLASS_TYPE__KITCHEN_SUPERMARKET:
            case PRODUCT_CLASS_TYPE__SEMI_FINISHED_PRODUCTS_CENTER:
                mECommerceToolBarManager.init()
                        .setTitle(getTitle(R.string.fresh_area))   //生鲜馆
                        .showeCart(true)  //设置购物车
                        .showe3pointButton(true)  //是否显示右上角三个点的按钮
                        .clickeCart(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openShopCart();
                            }
                        })
                        .clicke3pointButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mFreshAreaPop.isShowing()) {
                                    mFreshAreaPop.dismiss();
                                } else {
                                    // Same version split as the HK popup: drop-down with gravity
                                    // on API 19 and later, fixed top-right placement at a y offset
                                    // of 120 px before that.
                                    if (Build.VERSION.SDK_INT >= 19) {
                                        mFreshAreaPop.showAsDropDown(l3pointIV, 0, 0, Gravity.TOP);
                                    } else {
                                        mFreshAreaPop.setWidth(200);
                                        mFreshAreaPop.showAtLocation(l3pointIV, Gravity.RIGHT | Gravity.TOP, 0, 5 * 24);
                                    }
                                }
                            }
                        });
                break;
            case PRODUCT_CLASS_TYPE__PLATFORM_PREFERENTIAL:
                // Platform preferential only offers the cart; it has no search and no popup.
                mECommerceToolBarManager.init()
                        .setTitle(getTitle(R.string.platform_indulgence))  //设置标题
                        .showeCart(true)  //设置购物车
                        .clickeCart(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openShopCart();
                            }
                        });
                break;
            case PRODUCT_CLASS_TYPE__CONVENIENCE_SERVICE:
            // The convenience service type and any type not matched above land here; convenience
            // service searches with shop type 9, and anything else uses 11.
            default:
                switch (mProductClassType) {
                    case PRODUCT_CLASS_TYPE__CONVENIENCE_SERVICE:
                        lShopType = 9;
                        break;
                    default:
                        lShopType = 11;
                        break;
                }

                //不能在回调中修改参数的值
                final int lSearchShopType = lShopType;

                mECommerceToolBarManager.init()
                        .setTitle(getTitle(R.string.convenience_services))  //设置标题
                        .showeCart(true)  //设置购物车
                        .clickeCart(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openShopCart();
                            }
                        })
                        .showeSearch(true)
                        .clickeSearch(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ECommerceActivity.startProductSearchPage(mActivity, lSearchShopType);
                            }
                        });
                break;
        }

        // The offscreen limit of 2 keeps up to two pages on each side of the current one alive, so
        // swiping back to a nearby category does not rebuild its list fragment.
        mViewPager.setScanScroll(true);
        mViewPager.setOffscreenPageLimit(2);
    }

    private void openShopCart() {
        // Uses the user captured at attach time; without one it starts the login check, whose
        // success callback opens the cart itself.
        if (mUser != null) {
            ECommerceActivity.startShopCart(mActivity, "GoHome");
        } else {
            showLoginDialog();
        }
    }

    private String getTitle(int resId) {
        // The argument title wins whenever it is non-null; an empty string would still be used as
        // the title.
        return mTitle == null ? getString(resId) : mTitle;
    }

    private void updataUI() {
    }

    private void setCurrentItem(int targetPosition) {

        TabLayout.Tab lTabAt = mTabLayout.getTabAt(targetPosition);

        if (lTabAt != null) {
            lTabAt.select();
        }

    }

    private void showEmptyUI() {
    }

    private void setPopupWindownParams(PopupWindow mPopupWindown) {
        // Fixed 400 px width with content height; focusable and outside-touchable plus a
        // background drawable let a tap outside or Back dismiss the popup.
        mPopupWindown.setWidth(400);
        mPopupWindown.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindown.setAnimationStyle(R.style.AppTheme);
        mPopupWindown.setOutsideTouchable(true);
        mPopupWindown.setFocusable(true);
        mPopupWindown.setBackgroundDrawable(new BitmapDrawable());
    }

    //弹出介绍dialog
    private void showDialog(int type) {
        // Only HK and fresh set the introduction title; any other type keeps whatever text the
        // title view last showed.
        switch (type) {
            case PRODUCT_CLASS_TYPE__HK_PRODUCT:
                mIntroduceTV.setText(R.string.hk_tenement);
                break;
            case PRODUCT_CLASS_TYPE__FRESH:
                mIntroduceTV.setText(R.string.fresh_introduce);
                break;
        }
        // The dialog is shown before resizing because its window attributes take effect once the
        // window exists; on a 1080 x 1920 display the result is 972 x 1344 px.
        mAlertDialog.show();
        //设置宽度和高度
        WindowManager lWindowManager = mActivity.getWindowManager();
        Display lDisplay = lWindowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = mAlertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (lDisplay.getHeight() * 0.7);   //高度设置为屏幕的0.7
        p.width = (int) (lDisplay.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        mAlertDialog.getWindow().setAttributes(p);     //设置生效
    }

    //获取港货公告详情
    private void requestService_getHKNotification(int ruleType) {

        HttpRequestable lHttpRequestable = ECommerceServerInterface.GetRuleInfo.getInstance(ruleType);

        mActivity.mBuilder.setHttpRequester(lHttpRequestable)
                .setTimeout(60 * 1000)
                .setOnReceiveHttpResultListener(new ServerRequest.OnReceiveHttpResultListener() {
                    @Override
                    public void OnReceiveSuccHttpResult(String receiveMethodName, String resultData) {
                        handleServerGetHKNotification(resultData);
                    }

                    @Override
                    public void OnReceiveFailHttpResult(String receiveMethodName, String failCode) {
                    }
                })
                .setTranProgressDialogSerReqListener(
                        null
                )
                .start();
    }


    private void handleServerGetHKNotification(String result) {

        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {

                // An empty result or the literal text "null" keeps the bar and divider hidden; any
                // other text is shown and scrolled.
                if (TextUtils.isEmpty(resultData) || "null".equals(resultData)) {
                    mHKLL.setVisibility(View.GONE);
                    mDivideTV.setVisibility(View.GONE);
                } else {
                    mHKLL.setVisibility(View.VISIBLE);
                    mDivideTV.setVisibility(View.VISIBLE);
                    mHKNotificationTV.setText(resultData);
                    // init is called again after setText, before startScroll, so the scrolling
                    // view is set up for the new text.
                    mHKNotificationTV.init(mActivity.getWindowManager());
                    mHKNotificationTV.startScroll();
                }
            }

            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {
            }
        };

        new ServerResultHandler(mActivity, result, lListener).start();
    }


    private void requestService_GetRuleInfo(int ruleType) {

        HttpRequestable lHttpRequestable = ECommerceServerInterface.GetRuleInfo.getInstance(ruleType);

        mActivity.mBuilder.setHttpRequester(lHttpRequestable)
                .setTimeout(60 * 1000)
                .setOnReceiveHttpResultListener(new ServerRequest.OnReceiveHttpResultListener() {
                    @Override
                    public void OnReceiveSuccHttpResult(String receiveMethodName, String resultData) {
                        handleServerGetRuleInfoResult(resultData);
                    }

                    @Override
                    public void OnReceiveFailHttpResult(String receiveMethodName, String failCode) {
                    }
                })
                .setTranProgressDialogSerReqListener(
                        null
                )
                .start();
    }


    private void handleServerGetRuleInfoResult(String result) {
        // Loads the rule HTML into the dialog's WebView with a placeholder base URL; when the
        // result is null the string resource TPGS1 is loaded as HTML instead.
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                if (resultData != null) {
                    mWebView.loadDataWithBaseURL("fake://not/needed", resultData, "text/html", "utf-8", "");
                } else {
                    mWebView.loadDataWithBaseURL("fake://not/needed", mActivity.getString(R.string.TPGS1), "text/html", "utf-8", "");
                }
            }

            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {
            }
        };

        new ServerResultHandler(mActivity, result, lListener).start();
    }


    /**
     * 请求服务器 获取商品分类
     */
    private void requestService_getProductClass(int mClassType) {

        String AppEstateId = ECommerce.getConfiguration().getAppEstateId();

        HttpRequestable lHttpRequestable =
                ECommerceServerInterface.getProductClass.getInstance(AppEstateId, mClassType);

        mActivity.mBuilder.setHttpRequester(lHttpRequestable)
                .setTimeout(60 * 1000)
                .setOnReceiveHttpResultListener(getProductClass())
                .setTranProgressDialogSerReqListener(
                        null
                )
                .start();
    }


    public ServerRequest.OnReceiveHttpResultListener getProductClass() {
        // Success hands the raw body to handleServerResult; an HTTP failure only shows a
        // network-error toast and leaves the tabs unbuilt.
        return new OnReceiveHttpSuccResultListener(mActivity) {

            @Override
            public void OnReceiveSuccHttpResult(String receiveMethodName, String resultData) {
                handleServerResult(resultData);
            }

            @Override
            public void OnReceiveFailHttpResult(String receiveMethodName, String failCode) {
                Toast.Short(mActivity, mActivity.getString(R.string.network_erro));
            }
        };

    }

    private void handleServerResult(String result) {

        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                // Each successful response adds an "all products" entry (id ALL_PRODUCT_TYPE)
                // ahead of the server classes, and it is added even when the server returns none.
                // mProductClassList is created once in the constructor and cleared here first.
                mProductClassObjs = new Gson().fromJson(resultData, new TypeToken<ArrayList<ProductClassObj>>() {
                }.getType());
                mProductClassList.clear();
                mProductClassList.add(new ProductClassObj(ALL_PRODUCT_TYPE, mActivity.getString(R.string.all_product)));
                if (mProductClassObjs != null && mProductClassObjs.size() > 0) {
                    mProductClassList.addAll(mProductClassObjs);
                    // With two server classes the list becomes "all products" plus the two, giving
                    // three tabs and three pages.
                    updateScrollGroupView();
                } else {
                    // When the server returns no classes, the list still holds the "all products"
                    // entry, but updateScrollGroupView is not called, so no tab or page is built.
                    Toast.Short(mActivity, mActivity.getString(R.string.no_product));
                }

            }

            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {
            }
        };

        new ServerResultHandler(mActivity, result, lListener).start();
    }

    private void updateScrollGroupView() {

        if (mTabLayout != null) {

            //初始化tab
            for (int i = 0; i < mProductClassList.size(); i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(mProductClassList.get(i).getName()));
            }
            // Scrollable mode lets any number of category tabs fit in a single row instead of
            // squeezing them to the screen width.
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            //更新商品分类
            updateProductClass();

        }
    }

    private void showLoginDialog() {

        CheckLoginListener lCheckLoginListener = new CheckLoginListener() {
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

        if (!ECommerce.getInstance().getPersonalCenterModule().checkUserLogin(getActivity(), lCheckLoginListener)) {
        }
    }

    /**
     * 更新商品分类
     */
    private void updateProductClass() {
        mPageFragmentObjSparseArray = new SparseArray<PageFragmentObj>();

        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);

        mPageIndexs = new int[mProductClassList.size()];

        // The positions are 0..n-1 in order; for four entries mPageIndexs is {0, 1, 2, 3}, and
        // page i describes mProductClassList entry i.
        for (int i = 0; i < mPageIndexs.length; i++) {
            mPageIndexs[i] = i;
        }

        //设置显示的方式
        int lProductShowWay;
        // Show way 2 is used only for platform preferential; every other type gets 1, and the
        // value is passed on to each list fragment.
        switch (mProductClassType) {
            case PRODUCT_CLASS_TYPE__PLATFORM_PREFERENTIAL:
                lProductShowWay = 2;
                break;
            default:
                lProductShowWay = 1;
                break;
        }

        // Every page gets the same shop type; for HK that is 5, so with three server classes four
        // pages are created with class ids 0 plus the three server ids, all with shop type 5.
        int lShopTypeId = getShopTypeId(mProductClassType);

        for (int i = 0; i < mProductClassList.size(); i++) {
            //页面索引
            int lPageIndex = mPageIndexs[i];
            //产品分类对象
            ProductClassObj lProductClassObj = mProductClassList.get(i);
            //页面标题
            String lPageTitle = lProductClassObj.getName();
            //产品分类Id
            long lProductClassId = lProductClassObj.getProductClassId();

            PageFragmentObj lPageFragmentObj = new PageFragmentObj(lPageIndex, lPageTitle, lProductShowWay, lProductClassId, lShopTypeId);
            // Keyed by mPagePosition, which equals i here, so the sparse array holds one entry per
            // position with no gaps.
            mPageFragmentObjSparseArray.put(lPageFragmentObj.mPagePosition, lPageFragmentObj);
        }

        mTPGSProductLVA = new TPGSProductLVA(getChildFragmentManager(), mPageFragmentObjSparseArray, mPageIndexs);

        mViewPager.setAdapter(mTPGSProductLVA);
        // Linking the TabLayout to the pager makes tab selection and page swipes follow each
        // other, using the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * ec列表页
     */
    public class PageFragmentObj implements Serializable {

        public int mPagePosition;

        public long mProductClassId;

        public int mProductShowWay;    //产品显示方式

        private int mShopTypeId;

        String mPageTitle;

        public PageFragmentObj(int pagePosition, String pageTitle, int productShowWay, long productClassId, int shopTypeId) {

            this.mPagePosition = pagePosition;

            this.mShopTypeId = shopTypeId;

            this.mProductClassId = productClassId;

            this.mProductShowWay = productShowWay;

            this.mPageTitle = pageTitle;
        }

        public ECommerceBaseFragment createFragment() {
            // Builds the list fragment for this page from its shop type, position, category id and
            // display mode; the adapter calls this when it needs the page.
            return new TPGSProductListFragment.Builder(mActivity, mShopTypeId)
                    .setPagePositionAndCallBack(mPagePosition, mProductClassId, mProductShowWay)
                    .create();
        }

        public int getPagePosition() {
            return mPagePosition;
        }

        /**
         * Title shown for this page; for position 0 it is the localized "all products" text added
         * in handleServerResult.
         */
        public CharSequence getPageTitle() {
            return mPageTitle;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static class Builder extends ECommerceFragmentBuilder<TPGSProductClassFragment> {

        private final String mTitle;

        private int mProductClassType;

        public Builder(Context context, int productClassType, String title) {
            super(context);
            mProductClassType = productClassType;
            mTitle = title;
        }

        @Override
        public TPGSProductClassFragment create() {
            TPGSProductClassFragment lTPGSProductClassFragment = new TPGSProductClassFragment();

            Bundle lBundle = new Bundle();
            lBundle.putInt(ARGS_PRODUCT_CLASS_TYPE, mProductClassType);
            lBundle.putString(ARGS_TITLE, mTitle);
            lTPGSProductClassFragment.setArguments(lBundle);

            return lTPGSProductClassFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    @Override
    public boolean onBackPressed() {
        ECommerce.getInstance().initLanguage(getActivity());
        return false;
    }

    //弹出框监听
    private class PopupWindowItemListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            int lViewId = view.getId();

            if (lViewId == R.id.fresh_area_toolbar_search) {   //生鲜馆搜索

                int lShopType;
                // The fresh popup is shown for fresh, kitchen and semi-finished; this maps them to
                // shop types 6, 10 and 11, and only fresh records a search statistic.
                switch (mProductClassType) {
                    case PRODUCT_CLASS_TYPE__FRESH:
                        //生鲜馆搜索统计
                        StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getFreshZoneSearch(), "N/A");
                        lShopType = 6;
                        break;
                    case PRODUCT_CLASS_TYPE__SEMI_FINISHED_PRODUCTS_CENTER:
                        lShopType = 10;
                        break;
                    default:
                        lShopType = 11;
                        break;
                }

                ECommerceActivity.startProductSearchPage(getActivity(), lShopType);

                mFreshAreaPop.dismiss();

            } else if (lViewId == R.id.hk_toolbar_search) {  //港货搜索

                //港货搜索统计
                StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getHKGoodsSearch(), "N/A");
                ECommerceActivity.startProductSearchPage(getActivity(), 5);

                mHKPop.dismiss();

            } else if (lViewId == R.id.fresh_area_toolbar_introduced) {  //生鲜馆介绍

                // The rule request starts and the dialog is shown right away; the WebView content
                // is replaced when handleServerGetRuleInfoResult runs.
                requestService_GetRuleInfo(FRESH_RULE_TYPE);   //生鲜规则

                showDialog(PRODUCT_CLASS_TYPE__FRESH);

                mFreshAreaPop.dismiss();

            } else if (lViewId == R.id.hk_toolbar_introduced) {  //港货介绍

                // Same flow as the fresh introduction, with the HK rule number and the HK title
                // text.
                requestService_GetRuleInfo(HKP_RULE_TYPE);    //港货规则

                showDialog(PRODUCT_CLASS_TYPE__HK_PRODUCT);

                mHKPop.dismiss();

            } else if (lViewId == R.id.tpgs_ok_tv) {  //dialog确定按钮点击时
                // The OK button lives inside the dialog layout, so it dismisses the dialog itself
                // rather than a popup.
                mAlertDialog.dismiss();
            }

        }
    }

    private int getShopTypeId(int productClassType) {
        // Maps the product class type to the shop type passed to every list page; platform
        // preferential and any unknown type fall through and get 0.
        int lShopTypeId = 0;

        switch (productClassType) {
            case PRODUCT_CLASS_TYPE__HK_PRODUCT:
                lShopTypeId = 5;
                break;
            case PRODUCT_CLASS_TYPE__CONVENIENCE_STORE:
                lShopTypeId = 7;
                break;
            case PRODUCT_CLASS_TYPE__FRESH:
            case PRODUCT_CLASS_TYPE__FINANCE:
                lShopTypeId = 6;
                break;
            case PRODUCT_CLASS_TYPE__CONVENIENCE_SERVICE:
                lShopTypeId = 9;
                break;
            case PRODUCT_CLASS_TYPE__SEMI_FINISHED_PRODUCTS_CENTER:
                lShopTypeId = 10;
                break;
            case PRODUCT_CLASS_TYPE__KITCHEN_SUPERMARKET:
                lShopTypeId = 11;
                break;
        }

        return lShopTypeId;
    }


}
