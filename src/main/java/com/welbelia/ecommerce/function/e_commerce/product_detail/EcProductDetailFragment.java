/*
 * Shows one product's detail screen in a two-page snap layout: the top page holds the image
 * carousel, price, stock, flash-sale state, service tags, shop card and up to three
 * recommendations, and the bottom page holds the graphic detail. onAttach reads the arguments and
 * starts the location and user lookups. onViewCreated binds the views, fires the favourite,
 * detail, recommendation and carousel requests, and redraws any data already cached in fields.
 * Each response handler stores its result in a field and redraws only its own part of the screen.
 * The buy and cart buttons open a spec popup; its confirm commits the choice to fields, then opens
 * order confirmation or sends a join-cart request.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.Cart.ShopCartOrderConfirmationFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceConfigUtils;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.adapter.ProductListAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.FavoriteStateBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ImageListObj;
import com.welbelia.ecommerce.function.e_commerce.bean.InventoryChildObj;
import com.welbelia.ecommerce.function.e_commerce.bean.InventoryObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductDetailForProductObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductDetailObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartProductBean;
import com.welbelia.ecommerce.function.e_commerce.evaluate.MerchantEvaluateListFragment;
import com.welbelia.ecommerce.function.e_commerce.product_detail.custom_view.ECommerceProductDetailContentPage;
import com.welbelia.ecommerce.function.e_commerce.product_detail.custom_view.ECommerceProductDetailInfoPage;
import com.welbelia.ecommerce.function.e_commerce.product_detail.custom_view.ECommerceProductDetailSnapPageLayout;
import com.welbelia.ecommerce.function.e_commerce.product_detail.model.EcProductDetailDataManager;
import com.welbelia.ecommerce.function.e_commerce.product_detail.model.EcProductDetailErrorCodeException;
import com.welbelia.ecommerce.function.e_commerce.util.GetLocation;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.view.AutoScrollTextView;
import com.welbelia.ecommerce.function.e_commerce.view.CustScrollView;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceFlowLayout;
import com.welbelia.ecommerce.function.e_commerce.view.FoundWebView;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.zhy.changeskin.SkinManager;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.functions.Action1;

public class EcProductDetailFragment extends ECommerceBaseFragment {

    /**
     * Tag returned by the Builder's getPageTag and used by displayInActivity to name this page; it
     * is the class's simple name.
     */
    public static final String PAGE_TAG = EcProductDetailFragment.class.getSimpleName();
    /**
     * Argument keys written by Builder.create and read in onAttach; both sides must use these
     * constants. The action source uses the literal key ARG_ActionSource instead.
     */
    public static final String ARGS_PRODUCTID = "args_ProductId";
    public static final String ARGS_FROMWHICHTYPE = "args_FromWhichType";
    private ECommerceProductDetailSnapPageLayout mSnapPageLayout;
    private ECommerceProductDetailInfoPage mTopPage = null;
    private ECommerceProductDetailContentPage mBottomPage = null;
    /**
     * Rebuilt by initPopupWindow on every buy or cart tap; the confirm and cancel handlers dismiss
     * whichever popup was built last.
     */
    private PopupWindow mPopupWindow;
    private View mTopView;
    private View mBottomView;
    private ViewPager mViewPager;
    private ImageView mNonImage;
    private CirclePageIndicator mCirclePageIndicator;
    private CustScrollView mProductDetailSv;
    private LinearLayout mProductDetailLl;
    private LinearLayout mNoneImageDetail;
    private FoundWebView mProductDetailWv;
    private RelativeLayout mCartBtn;
    private RelativeLayout mBuyBtnRl;
    private TextView mProductPrice;
    private TextView mProductPriceUnitTv;
    private TextView mOriginalProductPrice;
    /**
     * False until a spec popup is first confirmed. While it is false, each popup rebuild clears
     * the remembered chip positions, greys the confirm button and hides the committed limit text.
     */
    private boolean IsChooseProduct;
    /**
     * Held so a redraw can cancel a running countdown before starting another, and so
     * onDestroyView can stop it.
     */
    private CountDownTimer mCountDownTimer;
    private TextView mBackToTopTv;

    private LinearLayout mCountDownTimeLayout;
    private TextView mHourText;
    private TextView mMinuteText;
    private TextView mSecondText;

    private long mProductId;
    /**
     * Zero makes favourite calls use FAVOURITETYPE_PRODUCT and the shop link use type 0; any other
     * value is sent as the favourite type itself and the shop link gets type 9.
     */
    private int mFromWhichType;
    /**
     * These four fields cache server results; onViewCreated redraws whichever are non-null, so a
     * recreated view shows data from earlier responses without waiting for new ones.
     */
    private ArrayList<ImageListObj> mImageList;
    private ArrayList<ImageListObj> mImageDetailList;
    private ArrayList<ProductObj> mRecommendProductList;
    private ProductDetailObj mProductDetailObj;
    /**
     * Only ever turned true by a favourite-state reply, so a reply with both flags false leaves
     * the previous value in place.
     */
    private boolean mFavoriteState;
    /**
     * Favourite type sent when mFromWhichType is zero.
     */
    public static final int FAVOURITETYPE_PRODUCT = 7;

    /**
     * Id of the inventory row picked in the popup. Zero means no row is picked: confirm then asks
     * for a spec, and the confirm button is drawn greyed when the popup is built.
     */
    private long mInventoryAndPriceId = 0;
    /**
     * Spec ids and names from the picked chips; goToBuy copies them into the order bean. A zero id
     * counts as not picked in the two-spec lookups.
     */
    private long mOneSpecId = 0;
    private String mOneSpecName = "";
    /**
     * Committed chip positions, -1 for none; the popup draws the chip whose index equals them as
     * selected. They change only when confirm copies the ForTem values.
     */
    private long mOneSpecPosition = -1;
    private long mTwoSpecId = 0;
    private String mTwoSpecName = "";
    private long mTwoSpecPosition = -1;
    /**
     * Stock of the picked row. When it is zero at popup build time it is refilled from the
     * cheapest row, and it caps both the plus button and confirm.
     */
    private long mStock = 0;
    /**
     * Quantity committed on confirm; the popup starts its counter from it when reopened.
     */
    private long mChooseCount = 1;
    /**
     * Unit price used for every total. Null until updateDetailView seeds it; each chip pick that
     * matches a row overwrites it with that row's price.
     */
    private BigDecimal mPrice;
    /**
     * mLimitBuyNum is the committed per-row purchase limit, -1 until a confirm. mLimitBuyNemForTem
     * is the limit of the row picked in the open popup, where zero means no limit.
     */
    private long mLimitBuyNum = -1;
    private long mLimitBuyNemForTem = -1;
    /**
     * Chip positions picked in the open popup; confirm copies them to the committed positions, so
     * cancelling keeps the earlier highlight.
     */
    private long mTwoSpecPositionForTem = -1;
    private long mOneSpecPositionForTem = -1;
    /**
     * IsBuy makes confirm open order confirmation instead of adding to the cart. IsBuyOrJoninCart
     * gates both actions and is set true by either bottom button.
     */
    private boolean IsBuy = false;
    private boolean IsBuyOrJoninCart = false;

    private FavoriteStateBean mFavoriteStateBean;
    /**
     * Set while the popup is built when the first inventory row has second spec id 0; first-spec
     * chip taps then match a row by the first spec alone.
     */
    private boolean IsOnlyOneSpec = false;
    /**
     * Guards SysRes.startSwitchViewPager so auto-switching starts once per fragment instance, even
     * when updateImage runs again after a reload.
     */
    private boolean mSwitchPaged;

    /**
     * Rule type sent to fetch the scrolling message shown on weighing products.
     */
    public static final int RULE_TYPE_WEIGHING = 13;
    LinearLayout mAdvantageTipsLy;
    private TextView mAdvantageTv;
    private TextView mTipsTv;
    private RelativeLayout mServiceLayout;
    private LinearLayout mLinearLayout;
    private LinearLayout mBottomLayout;
    private LinearLayout mFlashSaleTipsLy;
    private LinearLayout mIsWeighingMessageLy;
    private TextView mFlashSaleTipsTv;
    private AutoScrollTextView mIsWeighingMessageTv;

    /**
     * Device coordinates, zero until the location permission callback fills them. A 0,0 pair makes
     * the shop card show the not-obtained text instead of a distance.
     */
    private double mLat;
    private double mLng;

    /**
     * Logged-in user, or null. Cart, buy and favourite taps check it and open the login dialog
     * when it is null; a successful login refreshes it.
     */
    private User mUser;

    @Override
    public void onResume() {
        // Reports resume and page start to the analytics agent; onPause reports the matching end
        // with the same page name string, so the two strings must stay equal.
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购商品详情页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购商品详情页");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the fragment's own layout. The snap layout and the bottom bar are then looked
        // up on the activity in findViews, not in this view.
        return inflater.inflate(R.layout.fragment_ecommerce_product_detail, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments are read before the view exists so initData can start the location and
        // user lookups early; they must be set, as Builder.create does.
        mProductId = getArguments().getLong(ARGS_PRODUCTID);
        mFromWhichType = getArguments().getInt(ARGS_FROMWHICHTYPE);
        // initArgs reaches initData, which calls getActivity, so it has to run after
        // super.onAttach has attached the fragment.
        initArgs();
    }

    /**
     * Sends the detail-enter event with the action source from the arguments plus the product id
     * and name. It runs on every detail load that yields an object, including reloads after a
     * flash sale ends.
     */
    private void sendGoShopTracker_ProductDetail_Enter(ProductDetailObj productDetailObj) {
        ProductDetailForProductObj lProduct = productDetailObj.getProduct();
        long lProductId = lProduct.getProductId();
        String lProductName = lProduct.getProductName();

        Bundle lArguments = getArguments();
        String lActionSource = lArguments.getString("ARG_ActionSource");

        getGoShopGAPresenter().sendGoShopTracker_ProductDetail_Enter(lActionSource, String.valueOf(lProductId), lProductName);
    }

    /**
     * Sets the shared price unit in PriceUtils from a string resource before any price is
     * formatted, then starts the location and user lookups.
     */
    private void initArgs() {
        String priceUnitPositive = mActivity.getResources().getString(R.string.price_unit_positive);
        PriceUtils.setmPriceUnit(priceUnitPositive);
        initData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views are found and both pages built before any request starts, because
        // the response callbacks write into mTopView and mBottomView.
        findViews();
        initView();
        reqData();
        // With no image list yet, the carousel area shows the square loading drawable until the
        // type 2 response arrives.
        if (mImageList != null) {
            updateImage();
        } else {
            showNoneImage(R.drawable.ec_loading_bg_cn_1_1);
        }
        if (mProductDetailObj != null) {
            updateDetailView(false);
        }
        // The recommendation row stays hidden until a non-empty list is held; updateRecommendView
        // shows it.
        if (mRecommendProductList != null) {
            if (mRecommendProductList.size() > 0) {
                updateRecommendView();
            } else {
                mLinearLayout.setVisibility(View.GONE);
            }

        }else {
            mLinearLayout.setVisibility(View.GONE);
        }

    }


    private void findViews() {
        // These views are found on the activity, not on this fragment's root, so the activity's
        // layout must contain them.
        mSnapPageLayout = (ECommerceProductDetailSnapPageLayout) getActivity().findViewById(R.id.snapPageLayout_e_commerce);
        mBottomLayout = (LinearLayout) getActivity().findViewById(R.id.bottomBar_ll_e_commerce);
        mCartBtn = (RelativeLayout) getActivity().findViewById(R.id.cartLayout_rl_e_commerce);
        mBuyBtnRl = (RelativeLayout) getActivity().findViewById(R.id.buyLayout_rl_e_commerce);
        mViewAnimator = (ViewAnimator) getActivity().findViewById(R.id.ecommerce_detail_va);
    }

    private void initData() {

        // Requests both location permissions; on each result the subscriber receives, latitude and
        // longitude strings are read from GetLocation and parsed into mLat and mLng. Errors are
        // only printed.
        RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest
                        .permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        GetLocation lGetLocation;
                        lGetLocation = new GetLocation(mActivity);
                        mLat = Double.parseDouble(lGetLocation.getLocationLat());
                        mLng = Double.parseDouble(lGetLocation.getLocationLong());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        try {
            // When nobody is logged in the exception is printed and mUser stays null, which routes
            // later cart, buy and favourite taps to the login dialog.
            mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }

    }


    private void reqData() {
        // The favourite state is only asked for with a user. Detail, recommendations and carousel
        // images of type 2 are requested for everyone; type 3 detail images are requested later
        // from updateDetailView.
        if (mUser != null) {
            requestService_IsFavorite();
        }
        requestService_getProductDetails();
        requestService_getRecommend();
        requestService_getImageInfo(2);
    }

    /**
     * Sends an image-info request for this product and estate. The image type is kept in the
     * closure so the shared handler knows whether the result fills the carousel (type 2) or the
     * detail list.
     */
    private void requestService_getImageInfo(final int imageType) {
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lHttpRequestable = ECommerceServerInterface.getImageInfo.getInstance(imageType, mProductId, ECommerce.getConfiguration().getAppEstateId());
        mActivity.getServerRequestBuilder()
                .setHttpRequester(lHttpRequestable)
                .setServerOption(lServerOption)
                .setTimeout(TIMEOUT_SIXTY_SECONDS)
                .setDebugMode()
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String s, String result) {
                        handleServerResultGetImageInfo(imageType, result);
                    }
                })
                .start();
    }

    private void requestService_getProductDetails() {
        // An empty token is sent when nobody is logged in, so the detail can load for guests.
        String lUserToken = "";
        if (mUser!=null) {
            lUserToken = mUser.getUserToken();
        }
        // On success the detail is cached, tracked and drawn as an ordinary product, with the
        // limited-buy flag false.
        EcProductDetailDataManager.getProductDetailObjObservable(lUserToken, mProductId).subscribe(new Action1<ProductDetailObj>() {
            @Override
            public void call(ProductDetailObj productDetailObj) {
                mProductDetailObj = productDetailObj;

                if (mProductDetailObj != null) {
                    sendGoShopTracker_ProductDetail_Enter(mProductDetailObj);

                    updateDetailView(false);

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An error-code exception with state 1110 still carries a product detail in its
                // result data. That detail is parsed with Gson and drawn with the limited-buy
                // flag, which shows the server's tip and disables buying. Every other error is
                // dropped.
                if (throwable instanceof EcProductDetailErrorCodeException) {
                    EcProductDetailErrorCodeException lEcProductDetailErrorCodeException = (EcProductDetailErrorCodeException) throwable;

                    RequestStatus lRequestStatus = lEcProductDetailErrorCodeException.getRequestStatus();
                    int lStateCode = lRequestStatus.getStateCode();
                    String lResultData = lEcProductDetailErrorCodeException.getResultData();
                    if (1110 == lStateCode) {
                        mProductDetailObj = new Gson().fromJson(lResultData, new TypeToken<ProductDetailObj>() {
                        }.getType());
                        if (mProductDetailObj != null) {
                            sendGoShopTracker_ProductDetail_Enter(mProductDetailObj);

                            updateDetailView(true);
                        }
                    }
                }
            }
        });
    }

    private void requestService_getRecommend() {
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        // Recommendations depend only on the product id; the raw result goes to
        // handleServerResultRecommend.
        HttpRequestable lHttpRequestable = ECommerceServerInterface.getRecommend.getInstance(mProductId);
        mActivity.getServerRequestBuilder()
                .setHttpRequester(lHttpRequestable)
                .setServerOption(lServerOption)
                .setTimeout(TIMEOUT_SIXTY_SECONDS)
                .setDebugMode()
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String s, String result) {
                        handleServerResultRecommend(result);
                    }
                })
                .start();
    }

    /**
     * Adds the picked inventory row with mChooseCount to the cart for the configured merchant. If
     * the user lookup throws, the token stays null and the request is still sent; this path is
     * reached only from confirm, after a bottom button has checked mUser.
     */
    private void requestService_joinShopCart() {
        String lUserToken = null;

        try {
            lUserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }

        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lHttpRequestable = ECommerceServerInterface.JoinShopCart.
                getInstance(lUserToken, ECommerce.getConfiguration().getAppMerchantId(), mProductDetailObj.getProduct().getProductId(), mInventoryAndPriceId, (int) mChooseCount);
        // Uses the shared ECommerce builder; success and failure are handled by the listener from
        // joinShopCart().
        ECommerce.getInstance().getBuilder().setHttpRequester(lHttpRequestable)
                .setTimeout(TIMEOUT_SIXTY_SECONDS)
                .setServerOption(lServerOption)
                .setOnReceiveHttpResultListener(joinShopCart()).start();
    }

    private void requestService_IsFavorite() {
        String lUserToken = null;

        try {
            User lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
            lUserToken = lUser.getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        HttpRequestable lHttpRequestable;
        // A zero source type asks about FAVOURITETYPE_PRODUCT, any other value is sent as the
        // favourite type. The product id is narrowed to int here.
        if (mFromWhichType == 0) {
            lHttpRequestable =
                    ECommerceServerInterface.IsFavorite.getInstance(lUserToken, (int) mProductId, FAVOURITETYPE_PRODUCT);
        } else {
            lHttpRequestable =
                    ECommerceServerInterface.IsFavorite.
                            getInstance(lUserToken, (int) mProductId, mFromWhichType);
        }

        // Favourite calls use the estate server option, while detail, image, recommendation and
        // cart calls use the merchant option.
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        mActivity.getServerRequestBuilder().setServerOption(lServerOption)
                .setHttpRequester(lHttpRequestable)
                .setTranProgressDialogSerReqListener(null)
                .setTimeout(TIMEOUT_SIXTY_SECONDS)
                .setOnReceiveHttpResultListener(isFavorite()).start();
    }

    /**
     * Builds the listener for the favourite-state reply: it parses a FavoriteStateBean and sets
     * the toolbar check from mFavoriteState.
     */
    private ServerRequest.OnReceiveHttpResultListener isFavorite() {
        return new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String s, String s1) {
                new ServerResultHandler(mActivity, s1, new ServerResultHandler.Listener() {
                    @Override
                    public void onResultSucc(com.welbelia.mainland.publibs.serverrequest.RequestStatus lRequestStatus, String resultData) {
                        mFavoriteStateBean = new Gson().fromJson(resultData,
                                new TypeToken<FavoriteStateBean>() {
                                }.getType());
                        // Either flag being true marks the product as favourited; both false leave
                        // mFavoriteState unchanged.
                        if (mFavoriteStateBean.isResult()) {
                            mFavoriteState = mFavoriteStateBean.isResult();

                        }
                        if (mFavoriteStateBean.isBoolResult()) {
                            mFavoriteState = mFavoriteStateBean.isBoolResult();
                        }
                        // The toolbar check mirrors mFavoriteState after every successful reply.
                        mECommerceToolBarManager.setAddIsCheck(mFavoriteState);

                    }

                    @Override
                    public void onEcRequestFail(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {
                        // State code 1004 clears the toolbar check; other failures leave it as it
                        // is.
                        if (requestStatus.getStateCode() == 1004) {
                            mECommerceToolBarManager.setAddIsCheck(false);
                        }
                    }

                    @Override
                    protected void onLoginAgain(User user) {
                        super.onLoginAgain(user);

                    }
                }).start();
            }
        };
    }

    /**
     * Sends the wanted favourite state, true to add and false to remove, with the same type choice
     * as requestService_IsFavorite, and toasts the outcome.
     */
    private void requestService_doFavourite(final boolean wantToFavourite) {
        String lUserToken = null;
        try {
            lUserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        HttpRequestable lHttpRequestable;
        if (mFromWhichType == 0) {
            lHttpRequestable = ECommerceServerInterface.DoFavoriteV2.getInstance(lUserToken,
                    FAVOURITETYPE_PRODUCT, mProductId,
                    wantToFavourite, ECommerce.getConfiguration().getAppEstateId());
        } else {
            lHttpRequestable = ECommerceServerInterface.DoFavoriteV2.getInstance(lUserToken,
                    mFromWhichType, mProductId,
                    wantToFavourite, ECommerce.getConfiguration().getAppEstateId());
        }
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        ServerRequest.getInstance().createBuilder(mActivity, lHttpRequestable)
                .setDebugMode()
                .setServerOption(lServerOption)
                .setTimeout(TIMEOUT_SIXTY_SECONDS)
                .setOnReceiveHttpResultListener(doFavourite(wantToFavourite)).start();

    }

    private ServerRequest.OnReceiveHttpResultListener doFavourite(final boolean wantToFavourite) {
        return new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String s, String s1) {
                new ServerResultHandler(mActivity, s1, new ServerResultHandler.Listener() {
                    @Override
                    public void onResultSucc(com.welbelia.mainland.publibs.serverrequest.RequestStatus lRequestStatus, String resultData) {
                        // The toast text follows the requested state, not a value read back from
                        // the server.
                        if (wantToFavourite) {
                            Toast.Short(mActivity, mActivity.getString(R.string.doFavourite_Success));

                        } else {
                            Toast.Short(mActivity, mActivity.getString(R.string.cancleFavourite_Success));

                        }
                    }

                    @Override
                    public void onEcRequestFail(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {
                        // As in the state query, code 1004 unchecks the toolbar icon.
                        if (requestStatus.getStateCode() == 1004) {
                            mECommerceToolBarManager.setAddIsCheck(false);
                        }
                    }
                }).start();
            }
        };
    }

    /**
     * Parses image lists for both types. Type 2 fills mImageList and the carousel; a null parse,
     * an empty list or a first URL equal to the empty string shows the square loading image
     * instead. Any other type fills mImageDetailList and draws it only when it is non-empty.
     */
    public void handleServerResultGetImageInfo(final int imageType, String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onResultSucc(com.welbelia.mainland.publibs.serverrequest.RequestStatus lRequestStatus, String resultData) {
                if (imageType == 2) {
                    mImageList = new Gson().fromJson(resultData, new TypeToken<ArrayList<ImageListObj>>() {
                    }.getType());
                    if (mImageList != null) {
                        if (mImageList.size() > 0) {
                            if ("".equals(mImageList.get(0).getImageUrl())) {
                                showNoneImage(R.drawable.ec_loading_bg_cn_1_1);
                            } else {
                                updateImage();
                            }
                        } else {
                            showNoneImage(R.drawable.ec_loading_bg_cn_1_1);
                        }
                    } else {
                        showNoneImage(R.drawable.ec_loading_bg_cn_1_1);
                    }
                } else {
                    mImageDetailList = new Gson().fromJson(resultData, new TypeToken<ArrayList<ImageListObj>>() {
                    }.getType());
                    if (mImageDetailList != null && mImageDetailList.size() > 0) {
                        updateImageDetail(mImageDetailList);
                    }
                }
            }

            @Override
            public void onEcRequestFail(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {
                // A failure of either image type only toasts the network error text.
                Toast.Short(mActivity, mActivity.getString(R.string.network_erro));
            }

        };
        // 自定义特殊错误的依次处理
        ServerResultHandler lServerResultHandler;
        lServerResultHandler = new ServerResultHandler(mActivity, result, lListener) {
            // 处理特殊错误码
            @Override
            protected boolean dealSpecialError(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {
                // This override returns true for state code 2002 only and false for every other
                // code.
                if (2002 == requestStatus.getStateCode()) {
                    return true;
                }

                return false;
            }
        };
        lServerResultHandler.start();
    }

    /**
     * Caches the recommendation list and draws it, or hides the like row when the parse is null or
     * empty.
     */
    public void handleServerResultRecommend(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onResultSucc(com.welbelia.mainland.publibs.serverrequest.RequestStatus lRequestStatus, String resultData) {
                mRecommendProductList = new Gson().fromJson(resultData, new TypeToken<ArrayList<ProductObj>>() {
                }.getType());
                if (mRecommendProductList != null && mRecommendProductList.size() > 0) {
                    updateRecommendView();
                } else {
                    ((LinearLayout) mTopView.findViewById(R.id.like_layout_ll_ec)).setVisibility(View.GONE);
                }
            }

            @Override
            public void onEcRequestFail(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {
                // A recommendation failure toasts the network error and leaves the row as it was.
                Toast.Short(mActivity, mActivity.getString(R.string.network_erro));
            }

        };
        // 自定义特殊错误的依次处理
        ServerResultHandler lServerResultHandler;
        lServerResultHandler = new ServerResultHandler(mActivity, result, lListener) {
            // 处理特殊错误码
            @Override
            protected boolean dealSpecialError(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {
                if (2002 == requestStatus.getStateCode()) {
                    return true;
                }

                return false;
            }
        };
        lServerResultHandler.start();
    }

    /**
     * Toasts success or failure of the join-cart reply; a transport failure gets the network error
     * toast.
     */
    private ServerRequest.OnReceiveHttpResultListener joinShopCart() {
        return new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String s, String s1) {
                new ServerResultHandler(mActivity, s1, new ServerResultHandler.Listener() {
                    @Override
                    public void onResultSucc(com.welbelia.mainland.publibs.serverrequest.RequestStatus lRequestStatus, String resultData) {
                        Toast.Short(mActivity, mActivity.getString(R.string.add_cart_success));
                    }

                    @Override
                    public void onEcRequestFail(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {
                        Toast.Short(mActivity, mActivity.getString(R.string.add_cart_fail));
                    }
                }).start();
            }

            @Override
            public void OnReceiveFailHttpResult(String receiveMethodName, String failCode) {
                Toast.Short(mActivity, mActivity.getString(R.string.network_erro));
            }
        };
    }

    /**
     * Sets up the toolbar, builds both snap pages and finds their child views. It needs findViews
     * to have run, since it uses mSnapPageLayout, and it runs before any request is sent.
     */
    private void initView() {
        SkinManager.getInstance().register(getActivity());
        // The cart icon opens the shopping cart for a logged-in user. The favourite icon sends the
        // toolbar's current check state as the wanted state, or, without a user, resets the check
        // to false and opens the login dialog.
        mECommerceToolBarManager.init().setTitle(mActivity.getString(R.string.commodity_details))
                .showeCart(true).clickeCart(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUser!=null) {
                    ECommerceActivity.startShopCart(mActivity, "GoHome");
                } else {
                    showLoginDialog();
                }
            }
        }).showAdd(true).clickeAdd(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUser!=null) {
                    requestService_doFavourite(mECommerceToolBarManager.getAddIsCheck());
                } else {
                    mECommerceToolBarManager.setAddIsCheck(false);
                    showLoginDialog();
                }
            }
        });
        // Both pages are inflated against the snap layout for its layout params but not attached;
        // setSnapPages hands them to it.
        mTopPage = new ECommerceProductDetailInfoPage(getActivity(), LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_ecommerce_product_detail_top, mSnapPageLayout, false)
        );
        mBottomPage = new ECommerceProductDetailContentPage(getActivity(), LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_ecommerce_product_detail_bottom, mSnapPageLayout, false)
        );
        mSnapPageLayout.setSnapPages(mTopPage, mBottomPage);
        mSnapPageLayout.setPageSnapListener(new ECommerceProductDetailSnapPageLayout.PageSnapedListener() {
            @Override
            public void onSnapedCompleted(int derection) {
                // Direction -1 is reported after snapping to the top page and 1 after snapping to
                // the bottom page; the toolbar title switches between the detail and
                // graphic-detail titles.
                if (derection == -1) {
                    mECommerceToolBarManager.setTitle(mActivity.getString(R.string.commodity_details));
                } else if (derection == 1) {
                    mECommerceToolBarManager.setTitle(mActivity.getString(R.string.graphic_details));
                }
            }
        });
        mBottomView = mBottomPage.getRootView();
        mTopView = mTopPage.getRootView();

        // Recommendation row container, shown or hidden by onViewCreated,
        // handleServerResultRecommend and updateRecommendView.
        mLinearLayout = (LinearLayout) mTopView.findViewById(R.id.like_layout_ll_ec);
        GridView lGridView = (GridView) mTopView.findViewById(R.id.productList_gv_e_commerce);
        lGridView.setFocusable(false);
        mViewPager = (ViewPager) mTopView.findViewById(R.id.common_pager_vp);
        mNonImage = (ImageView) mTopView.findViewById(R.id.common_pager_image_none);
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Makes the carousel square at screen width, for example 1080 by 1080 on a 1080-pixel-wide
        // display.
        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(width, width));
        mCirclePageIndicator = (CirclePageIndicator) mTopView.findViewById(R.id.indicator);
        mProductDetailSv = (CustScrollView) mBottomView.findViewById(R.id.bottomPage_sv_ec);
        mProductDetailLl = (LinearLayout) mBottomView.findViewById(R.id.bottomPage_ll_ec);
        mNoneImageDetail = (LinearLayout) mBottomView.findViewById(R.id.none_imagedetail);
        mProductDetailWv = (FoundWebView) mBottomView.findViewById(R.id.bottomPage_wv);
        mBackToTopTv = (TextView) mBottomView.findViewById(R.id.backToTop_tv_ec);
        // Listeners are set once per view; taps before the detail arrives get the no-data toast.
        setOnIntetactListener();
    }

    /**
     * Both bottom buttons need a user and a non-null inventory list. They differ only in IsBuy,
     * then rebuild the spec popup and show it at the bottom of the snap layout.
     */
    private void setOnIntetactListener() {
        mBuyBtnRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUser!=null) {
                    if (mProductDetailObj != null && mProductDetailObj.getProduct().getInventoryAndPrice() != null) {
                        IsBuyOrJoninCart = true;
                        IsBuy = true;
                        initPopupWindow();
                        mPopupWindow.showAtLocation(mSnapPageLayout,
                                Gravity.BOTTOM, 0, 0);
                    } else {
                        Toast.Short(mActivity, mActivity.getString(R.string.nodata));
                    }
                } else {
                    showLoginDialog();
                }
            }
        });
        mCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUser!=null) {
                    if (mProductDetailObj != null && mProductDetailObj.getProduct().getInventoryAndPrice() != null) {
                        IsBuyOrJoninCart = true;
                        IsBuy = false;
                        initPopupWindow();
                        mPopupWindow.showAtLocation(mSnapPageLayout,
                                Gravity.BOTTOM, 0, 0);
                    } else {
                        Toast.Short(mActivity, mActivity.getString(R.string.nodata));
                    }
                } else {
                    showLoginDialog();
                }
            }
        });
    }

    /**
     * Draws the top page from mProductDetailObj. isLimitedBuyProduct is true only for the 1110
     * error payload: it shows the server tip, disables buying and skips the out-of-stock check.
     * The method can run several times, from onViewCreated, each detail response and each
     * flash-sale reload, so every view state it sets is set again each time.
     */
    private void updateDetailView(boolean isLimitedBuyProduct) {
        // Shows the animator's first child before the detail views are filled.
        mViewAnimator.setDisplayedChild(0);
        TextView lProductName = (TextView) mTopView.findViewById(R.id.name_tv_e_commerce);
        mProductPrice = (TextView) mTopView.findViewById(R.id.price_tv_e_commerce);
        mProductPriceUnitTv = (TextView) mTopView.findViewById(R.id.price_tv_unit_e_commerce);
        mOriginalProductPrice = (TextView) mTopView.findViewById(R.id.originalPrice_tv_ec);
        TextView lActivityDetail = (TextView) mTopView.findViewById(R.id.activityDetail_ec);
        TextView lNewUser = (TextView) mTopView.findViewById(R.id.new_user_ec);
        TextView lSellCount = (TextView) mTopView.findViewById(R.id.sellCount_tv_e_commerce);
        TextView lProducingArea = (TextView) mTopView.findViewById(R.id.producing_area);
        TextView lSpecifications = (TextView) mTopView.findViewById(R.id.specifications_tv_e_commerce);
        TextView lShelfLife = (TextView) mTopView.findViewById(R.id.shelfLife_tv_e_commerce);
        mCountDownTimeLayout = (LinearLayout) mTopView.findViewById(R.id.countDownTimeLayout);
        mHourText = (TextView) mTopView.findViewById(R.id.hour_tv_detail);
        mMinuteText = (TextView) mTopView.findViewById(R.id.minute_tv_detail);
        mSecondText = (TextView) mTopView.findViewById(R.id.second_tv_detail);
        mServiceLayout = (RelativeLayout) mTopView.findViewById(R.id.service_rl_ec);
        mFlashSaleTipsLy = (LinearLayout) mTopView.findViewById(R.id.ec_product_detail_flash_sale_tips_ly);
        mFlashSaleTipsTv = (TextView) mTopView.findViewById(R.id.ec_product_detail_flash_sale_tips_tv);
        LinearLayout lServiceLayout = (LinearLayout) mTopView.findViewById(R.id.viewGroup_ll_ec);
        RelativeLayout lEvaluateLayout = (RelativeLayout) mTopView.findViewById(R.id.evaluate_ll_ec);
        TextView lScoreName = (TextView) mTopView.findViewById(R.id.scoreName_tv_e_commerce);
        TextView lScore = (TextView) mTopView.findViewById(R.id.score_tv_e_commerce);
        AppCompatRatingBar lRatingBar = (AppCompatRatingBar) mTopView.findViewById(R.id.score_rb_e_commerce);
        TextView lScoreCount = (TextView) mTopView.findViewById(R.id.scoreCount_tv_e_commerce);

        mAdvantageTipsLy = (LinearLayout) mTopView.findViewById(R.id.ec_product_detail_advantage_tips_ly);
        mAdvantageTv = (TextView) mTopView.findViewById(R.id.ec_product_detail_advantage_content_tv);
        mTipsTv = (TextView) mTopView.findViewById(R.id.ec_product_detail_tips_content_tv);

        ImageView lMerchantIcon = (ImageView) mTopView.findViewById(R.id.merchantIcon_iv_e_commerce);
        TextView lMerchantName = (TextView) mTopView.findViewById(R.id.merchantName_tv_ec);
        AppCompatRatingBar lMerchatnRB = (AppCompatRatingBar) mTopView.findViewById(R.id.merchantRB_rb_ec);
        TextView lDistanceTv = (TextView) mTopView.findViewById(R.id.distance_tv_ec);
        TextView lGotoMerchant = (TextView) mTopView.findViewById(R.id.merchant_iv_e_commerce);
        // Back-to-top resets both the image scroll view and the web view, because
        // updateImageDetail makes only one of them visible.
        mBackToTopTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProductDetailSv != null) {
                    mProductDetailSv.scrollToTop();
                }
                if (mProductDetailWv != null) {
                    mProductDetailWv.scrollTo(0, 0);
                }
            }
        });
        if (mProductDetailObj != null) {
            ProductDetailForProductObj lProduct = mProductDetailObj.getProduct();
            if (lProduct != null) {
                boolean lWeighing = lProduct.isWeighing();
                // Weighing products hide service, evaluation, sales count and the bottom bar, and
                // show the price unit and a scrolling message instead.
                if (lWeighing) {
                    mServiceLayout.setVisibility(View.GONE);
                    lEvaluateLayout.setVisibility(View.GONE);
                    mProductPriceUnitTv.setVisibility(View.VISIBLE);
                    lSellCount.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);

                    mIsWeighingMessageLy = (LinearLayout) mTopView.findViewById(R.id.product_detail_is_weighing_message_ly);
                    mIsWeighingMessageTv = (AutoScrollTextView) mTopView.findViewById(R.id.product_detail_is_weighing_message_tv);
                    mIsWeighingMessageLy.setVisibility(View.VISIBLE);
                    mIsWeighingMessageTv.init(mActivity.getWindowManager(), R.color.White_ffffff);
                    // The weighing message is requested again on every draw of a weighing product.
                    request_getWeighingMessage();
                } else {
                    mServiceLayout.setVisibility(View.VISIBLE);
                    lEvaluateLayout.setVisibility(View.VISIBLE);
                    mProductPriceUnitTv.setVisibility(View.GONE);
                    lSellCount.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
            }
            // Only sell products get service tags and a score summary. Others hide service,
            // evaluation and the bottom bar, and also hide the price when mPrice is null or equals
            // 0.01.
            if (mProductDetailObj.getProduct().isSellProduct()) {
                // 商城商品
                updateServiceView(lServiceLayout);
                // With zero feedback the score widgets are hidden and only the no-evaluation text
                // shows.
                if (mProductDetailObj.getProduct().getProductFeedbackNum() == 0) {
                    lScore.setVisibility(View.GONE);
                    lRatingBar.setVisibility(View.GONE);
                    lScoreName.setVisibility(View.GONE);
                    lScoreCount.setText(R.string.no_evaluate);
                } else {
                    lScoreName.setText(R.string.evaluation);
                    lScore.setText(mProductDetailObj.getProduct().getProductScoreAvg() + "");
                    // The bar shows the average rounded with Math.rint, which rounds halves to
                    // even: 4.5 gives 4 stars and 4.6 gives 5.
                    lRatingBar.setRating((int) Math.rint(mProductDetailObj.getProduct().getProductScoreAvg()));
                    lScoreCount.setText(mProductDetailObj.getProduct().getProductFeedbackNum() + mActivity.getString(R.string.comment));
                }
            } else {
                if (mPrice == null || mPrice.doubleValue() == 0.01) {
                    mProductPrice.setVisibility(View.GONE);
                }
                mServiceLayout.setVisibility(View.GONE);
                lEvaluateLayout.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
            }

            // A normal product whose inventory rows all have stock of zero or less shows the
            // out-of-stock tip, greys the cart button and disables both buttons.
            if (!isLimitedBuyProduct) {
                if (isOutOfStock()) {
                    mFlashSaleTipsLy.setVisibility(View.VISIBLE);
                    mFlashSaleTipsTv.setText(mActivity.getString(R.string.out_of_stocks));
                    mCartBtn.setBackgroundResource(R.color.color_impart_small_text);
                    mCartBtn.setEnabled(false);
                    mBuyBtnRl.setEnabled(false);
                }
            }

            // A limited-buy product shows the server's message and disables only the buy button;
            // the cart button is left as it was.
            if (isLimitedBuyProduct) {
                mFlashSaleTipsLy.setVisibility(View.VISIBLE);
                mFlashSaleTipsTv.setText(mProductDetailObj.getProduct().getMsgTip());
                mBuyBtnRl.setEnabled(false);
            }

            // Self-business products get an inline icon span before the name, except when
            // isFromHkProject is true; the name is appended after a space either way.
            if (mProductDetailObj.isSelfBusiness()) {
                lProductName.setText("");
                if (!ECommerce.getConfiguration().isFromHkProject()) {
                    lProductName.setText(getTextImage());
                }
                lProductName.append(" " + mProductDetailObj.getProduct().getProductName());
            } else {
                lProductName.setText(mProductDetailObj.getProduct().getProductName());
            }
            // Privilege type 0 with flash-sale state 0 hides the original price and countdown, and
            // state 1 shows the countdown. Types 1, 2, 4 and any other type show the original
            // price; type 2 also shows the activity text when a buy limit is set, and type 4 the
            // new-user label.
            if (mProductDetailObj.getProduct().getPrivilegeType() == 0) {
                // 不是优惠商品
                if (mProductDetailObj.getProduct().getFlashSaleState() == 0) {
                    // 正常商品
                    mOriginalProductPrice.setVisibility(View.GONE);
                    mCountDownTimeLayout.setVisibility(View.GONE);
                } else if (mProductDetailObj.getProduct().getFlashSaleState() == 1) {
                    // 快抢商品
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    // The remaining time comes from two server strings, so the device clock does
                    // not matter: a sale time 90 seconds after the server time gives 90000 ms. A
                    // result of zero or less shows the countdown layout without starting a timer.
                    long time = getMillis(mProductDetailObj.getProduct().getFlashSaleTime()) - getMillis(mProductDetailObj.getProduct().getCurrentServerTime());
                    mCountDownTimeLayout.setVisibility(View.VISIBLE);
                    if (time > 0) {
                        mCountDownTimer = initCountDownTimer(time);
                        mCountDownTimer.start();
                    }
                    mOriginalProductPrice.setVisibility(View.GONE);
                }
            } else if (mProductDetailObj.getProduct().getPrivilegeType() == 2) {
                mOriginalProductPrice.setVisibility(View.VISIBLE);
                if (mProductDetailObj.getProduct().getIsLimitBuyNum() > 0) {
                    lActivityDetail.setVisibility(View.VISIBLE);
                }
            } else if (mProductDetailObj.getProduct().getPrivilegeType() == 1) {
                mOriginalProductPrice.setVisibility(View.VISIBLE);
            } else if (mProductDetailObj.getProduct().getPrivilegeType() == 4) {
                mOriginalProductPrice.setVisibility(View.VISIBLE);
                lNewUser.setVisibility(View.VISIBLE);
            } else {
                mOriginalProductPrice.setVisibility(View.VISIBLE);
            }

            // The original price is always filled in and struck through, even when its view is
            // hidden.
            mOriginalProductPrice.setText(PriceUtils.getPriceString2showCN(mProductDetailObj.getProduct().getOriginalPrice()));

            mOriginalProductPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Seeded only when null, so a spec price picked in the popup survives later redraws.
            if (mPrice == null) {
                mPrice = mProductDetailObj.getProduct().getPrice();
            }

            // The main price text is the server's price range string, not mPrice.
            mProductPrice.setText(mProductDetailObj.getProduct().getPriceRangeStr());
            if (mProductDetailObj.getProduct().getSoldNum() == 0) {
                lSellCount.setVisibility(View.GONE);
            } else {
                // A sold count of 0 hides the line; otherwise the has-sell text is followed by the
                // number.
                lSellCount.setText(mActivity.getString(R.string.has_sell) + mProductDetailObj.getProduct().getSoldNum());
            }
            lSpecifications.setText(mActivity.getString(R.string.specification) + mProductDetailObj.getProduct().getSpecification());
            lProducingArea.setText(mActivity.getString(R.string.producing_area) + mProductDetailObj.getProduct().getSpecification());
            // Durable products, and products with an empty life string, hide the shelf-life line.
            if (mProductDetailObj.getProduct().isDurable()) {
                lShelfLife.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(mProductDetailObj.getProduct().getProductLife())) {
                    lShelfLife.setVisibility(View.GONE);
                } else {
                    lShelfLife.setText(mActivity.getString(R.string.shelfLife) + mProductDetailObj.getProduct().getProductLife());
                }
            }

            String lAdvantage = mProductDetailObj.getProduct().getAdvantage();
            String lTips = mProductDetailObj.getProduct().getTips();
            // Advantage and tips must both be non-blank to show the block; one null or blank
            // string hides both.
            if (lAdvantage == null || lTips == null || "".equals(lAdvantage.trim()) || "".equals(lTips.trim())) {
                mAdvantageTipsLy.setVisibility(View.GONE);
            } else {
                mAdvantageTipsLy.setVisibility(View.VISIBLE);
                mAdvantageTv.setText(lAdvantage);
                mTipsTv.setText(lTips);
            }

            // The shop logo uses the loading drawable for loading, failure and an empty URI.
            new ImageBuilder().setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                    .animate().display(lMerchantIcon, mProductDetailObj.getShopLogoImage());

            lMerchantName.setText(mProductDetailObj.getShopName());

            // A shop score of 0 shows five stars; any other score is rounded with Math.rint.
            if (mProductDetailObj.getShopScoreAvg() == 0) {
                lMerchatnRB.setRating(5);
            } else {
                lMerchatnRB.setRating((int) Math.rint(mProductDetailObj.getShopScoreAvg()));
            }
            // The distance is computed even without location, but a 0,0 device position shows the
            // not-obtained text instead. The result is truncated to whole metres for getDistance.
            double lDistance = GetLocation.DistanceOfTwoPoints(mLat, mLng, mProductDetailObj.getLat(), mProductDetailObj.getLng());
            if (mLat == 0 && mLng == 0) {
                lDistanceTv.setText(mActivity.getString(R.string.location_info_is_not_obtained));
            } else {
                lDistanceTv.setText(getDistance((int) lDistance));
            }

            // The shop link passes type 0 for a zero source type and 9 otherwise, with the fixed
            // source label Productdetail.
            lGotoMerchant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int lType;
                    if (mFromWhichType == 0) {
                        lType = 0;
                    } else {
                        lType = 9;
                    }
                    long lShopId = mProductDetailObj.getShopId();
                    ECommerce.getInstance().displayMerchantDetailInActivity((Activity) getContext(), lShopId, lType, "Productdetail");
                }
            });
            // The evaluation list is opened with the feedback count, type 2 and the product id.
            lEvaluateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MerchantEvaluateListFragment.Builder(mActivity, mProductDetailObj.getProduct().getProductFeedbackNum(), 2, mProductDetailObj.getProduct().getProductId(), "ParentFragmentType1ProductDetail").display();
                }
            });
        }

        // Graphic-detail products are drawn from the detail's HTML with an empty image list;
        // others request type 3 images, which are drawn when they arrive.
        if (mProductDetailObj.getProduct().isUseGraphicDetails()) {
            updateImageDetail(new ArrayList<ImageListObj>());
        } else {
            requestService_getImageInfo(3);
        }


    }

    /**
     * Fetches the rule text for RULE_TYPE_WEIGHING from the merchant server and hands the raw
     * result to handleIsWeighingServerResult.
     */
    private void request_getWeighingMessage() {
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lHttpRequestable = ECommerceServerInterface.GetRuleInfo.getInstance(RULE_TYPE_WEIGHING);
        ECommerce.getInstance().getBuilder().setHttpRequester(lHttpRequestable)
                .setTimeout(TIMEOUT_SIXTY_SECONDS)
                .setServerOption(lServerOption)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String s, String result) {
                        handleIsWeighingServerResult(result);
                    }
                }).start();
    }

    private void handleIsWeighingServerResult(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onResultSucc(com.welbelia.mainland.publibs.serverrequest.RequestStatus lRequestStatus, String resultData) {
                // Skips both an empty result and the literal text null; otherwise it sets the
                // text, calls init again and starts scrolling. Failures are ignored.
                if (!"null".equals(resultData) && !TextUtils.isEmpty(resultData)) {
                    mIsWeighingMessageTv.setText(resultData);
                    mIsWeighingMessageTv.init(mActivity.getWindowManager(), R.color.White_ffffff);
                    mIsWeighingMessageTv.startScroll();
                }
            }

            @Override
            public void onEcRequestFail(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {

            }
        };
        new ServerResultHandler(mActivity, result, lListener).start();

    }

    /**
     * True when no inventory row has stock above zero, including when the list is empty; the loop
     * stops at the first row in stock.
     */
    private boolean isOutOfStock() {
        ProductDetailForProductObj lProduct = mProductDetailObj.getProduct();
        ArrayList<InventoryObj> lInventoryList = lProduct.getInventoryAndPrice();
        boolean isOutOfStock = true;
        for (int i = 0; i < lInventoryList.size(); i++) {
            if (lInventoryList.get(i).getInventory() > 0) {
                isOutOfStock = false;
                break;
            }
        }

        return isOutOfStock;
    }

    /**
     * Shows at most the first three recommendations in the grid. An empty list leaves the row
     * invisible, keeping its space, when there is no detail or the product is not a sell product,
     * and removes it otherwise.
     */
    private void updateRecommendView() {
        GridView lGridView = (GridView) mTopView.findViewById(R.id.productList_gv_e_commerce);
        ArrayList<ProductObj> lProductList = new ArrayList<>();
        if (mRecommendProductList.size() == 0) {
            if (mProductDetailObj == null || !mProductDetailObj.getProduct().isSellProduct()) {// 为空白ui
                mLinearLayout.setVisibility(View.INVISIBLE);
            } else {
                mLinearLayout.setVisibility(View.GONE);
            }

        } else {
            mLinearLayout.setVisibility(View.VISIBLE);
            if (mRecommendProductList.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    lProductList.add(mRecommendProductList.get(i));
                }
            } else {
                for (int i = 0; i < mRecommendProductList.size(); i++) {
                    lProductList.add(mRecommendProductList.get(i));
                }
            }
            ProductListAdapter lAdapter = new ProductListAdapter(mActivity, lProductList, true);
            lGridView.setAdapter(lAdapter);
            lGridView.setFocusable(false);

            lGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid positions index mRecommendProductList directly, which works because the
                    // adapter's list is its first three entries. The new detail page gets this
                    // page's action source.
                    long lProductId = mRecommendProductList.get(position).getProductId();
                    Bundle lArguments = getArguments();
                    String lActionSource = lArguments.getString("ARG_ActionSource");
                    ECommerceActivity.startProductDetail(mActivity, lProductId, lActionSource);
                }
            });
        }
    }

    /**
     * Rebuilds the service tags in this order: delivery, self pickup, cash on delivery when both
     * the shop and the configuration allow it, then online payment. After clearing, it returns
     * early when the fragment is not added, because createTextView needs the activity's resources.
     */
    private void updateServiceView(LinearLayout serviceLayout) {
        if (serviceLayout != null) {
            serviceLayout.removeAllViews();
        }
        if (!isAdded()) {
            return;
        }

        if (mProductDetailObj.isDeliverying()) {
            // 可以送货
            TextView lTextView = createTextView(getTagDrawable(), false);
            if (lTextView != null) {
                // Example: delivery not free, fee 5 and subtract on gives the deliveryFeeSub text
                // with the fee and the satisfied value; fee 5 with subtract off gives the plain
                // fee text; free shipping or a fee of 0 gives the free-delivery text.
                if (!mProductDetailObj.isFreeShipping() && mProductDetailObj.getDeliveryFee() != 0) {
                    if (mProductDetailObj.isDeliverySub()) {
                        String lDeliveryFee = PriceUtils.getPriceString2show(mProductDetailObj.getDeliveryFee());
                        String lSatisfiedValue = PriceUtils.getPriceString2show(mProductDetailObj.getSatisfiedValue());
                        lTextView.setText(String.format(mActivity.getString(R.string.deliveryFeeSub), lDeliveryFee, lSatisfiedValue));
                    } else {
                        if (mProductDetailObj.getDeliveryFee() == 0) {
                            lTextView.setText(mActivity.getString(R.string.free_delivery));
                        } else {
                            String lDeliveryFee = PriceUtils.getPriceString2show(mProductDetailObj.getDeliveryFee());
                            lTextView.setText(String.format(mActivity.getString(R.string.deliveryFee), lDeliveryFee));
                        }
                    }

                } else {
                    lTextView.setText(mActivity.getString(R.string.free_delivery));
                }
                serviceLayout.addView(lTextView);
            }

        }
        // Each tag below is added only when createTextView returned a view.
        if (mProductDetailObj.isCanSelf()) {
            TextView lTextView = createTextView(getTagDrawable(), false);
            if (lTextView != null) {
                // Self pickup shows the subtracting amount only when subtract is on and the amount
                // is non-zero; otherwise it shows the plain self-support text.
                if (mProductDetailObj.isSelfSub()) {
                    if (mProductDetailObj.getSelfSubtracting() == 0) {
                        lTextView.setText(mActivity.getString(R.string.self_support));
                    } else {
                        lTextView.setText(String.format(mActivity.getString(R.string.selfSub), String.valueOf(mProductDetailObj.getSelfSubtracting())));
                    }

                } else {
                    lTextView.setText(mActivity.getString(R.string.self_support));
                }
                serviceLayout.addView(lTextView);
            }
        }
        if (mProductDetailObj.isCanCOD() && ECommerce.getConfiguration().getCodChequeConfig().mIsEnable) {
            TextView lTextView = createTextView(getTagDrawable(), false);
            if (lTextView != null) {
                lTextView.setText(mActivity.getString(ECommerceConfigUtils.getPaymentCodText()));
                serviceLayout.addView(lTextView);
            }
        }
        if (mProductDetailObj.isCanOnlinePay()) {
            TextView lTextView = createTextView(getTagDrawable(), false);
            if (lTextView != null) {
                lTextView.setText(mActivity.getString(R.string.online_payment));
                serviceLayout.addView(lTextView);
            }
        }

    }

    /**
     * Skin drawable used as the left icon of each service tag, looked up by name in the current
     * skin.
     */
    private Drawable getTagDrawable() {
        return SkinManager.getInstance().getResourceManager().getDrawableByName("ec_shopping_cart_bg_go");
    }

    /**
     * Inflates one tag TextView, or returns null when the fragment is not added. With isBackground
     * the drawable becomes the background, as for spec chips; otherwise it is set as the left
     * compound drawable, whose bounds must be set first or it would not be drawn.
     */
    @SuppressLint("NewApi")
    public TextView createTextView(Drawable drawable, boolean isBackground) {
        TextView lTextView = null;
        if (isAdded()) {
            LayoutInflater mInflater = LayoutInflater.from(mActivity);
            View lItemView = mInflater.inflate(R.layout.item_ecommerce_product_type, null, false);
            TextView textView = (TextView) lItemView.findViewById(R.id.item_e_commerce_product_type);
            lTextView = textView;
            if (isBackground) {
                lTextView.setBackground(drawable);
            } else {
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    lTextView.setCompoundDrawables(drawable, null, null, null);
                }
            }

            lTextView.setGravity(Gravity.CENTER);
            lTextView.setTextSize(13);
            lTextView.setTextColor(getResources().getColor(R.color.color_normal_big_text));
        }
        return lTextView;
    }

    /**
     * Builds a four-character spannable whose whole text is replaced by the skin's self-support
     * icon, so the product name can be appended after it. If converting the drawable throws, the
     * span is built from a null bitmap.
     */
    private SpannableString getTextImage() {
        Bitmap lBitmap = null;
        try {
            lBitmap = drawable2Bitmap(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_commodity_details_self_support_ic"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The span covers indexes 0 to 4, the whole text, and is exclusive at both ends, so text
        // appended later is not covered by the image.
        ImageSpan lImageSpan = new ImageSpan(getActivity(), lBitmap);
        String emptyText = "icon";
        SpannableString lSpannableString = new SpannableString(emptyText);
        lSpannableString.setSpan(lImageSpan, 0, emptyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return lSpannableString;
    }

    /**
     * Returns the bitmap of a BitmapDrawable directly, renders a NinePatchDrawable at its
     * intrinsic size into a new bitmap (ARGB_8888 when not opaque, RGB_565 when opaque), and
     * returns null for any other drawable type.
     */
    Bitmap drawable2Bitmap(Drawable drawable)   //drawble转换成bitmap
    {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 :
                            Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Fills the carousel with the image URLs; tapping a page opens the multi-image preview at that
     * index. The dot indicator shows only with more than one page, and auto-switching every 3000
     * ms starts once per fragment.
     */
    private void updateImage() {
        final ArrayList<String> lUrlsList = new ArrayList<>();
        for (int i = 0; i < mImageList.size(); i++) {
            lUrlsList.add(mImageList.get(i).getImageUrl());
        }
        if (lUrlsList.size() > 0) {
            mViewPager.setVisibility(View.VISIBLE);
            mNonImage.setVisibility(View.GONE);
            ImagesViewPageAdpater.OnImageClickListener lOnItemClickListener = new ImagesViewPageAdpater.OnImageClickListener() {
                @Override
                public void onItemClick(ImageView imageView, int i) {
                    ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), lUrlsList, i);

                }
            };

            ImageBuilder lImageBuilder = new ImageBuilder();
            lImageBuilder.setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1);

            ImagesViewPageAdpater lImagesViewPageAdpater = new ImagesViewPageAdpater(getActivity(), lUrlsList,
                    lImageBuilder, lOnItemClickListener);
            lImagesViewPageAdpater.setImageScaleType(ImageView.ScaleType.FIT_CENTER);

            mViewPager.setAdapter(lImagesViewPageAdpater);
            if(lImagesViewPageAdpater.getCount()>1){
                mCirclePageIndicator.setVisibility(View.VISIBLE);
                mCirclePageIndicator.setViewPager(mViewPager);
            }else {
                mCirclePageIndicator.setVisibility(View.GONE);
            }

            if (!mSwitchPaged) {
                SysRes.startSwitchViewPager(mViewPager, 3000L);
                mSwitchPaged = true;
            }
        } else {
            showNoneImage(R.drawable.ec_loading_bg_cn_1_1);
        }

    }

    /**
     * Shows a drawable in place of the carousel, made square by setting its height to the screen
     * width; requestLayout makes the changed params take effect.
     */
    private void showNoneImage(int id) {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        mNonImage.getLayoutParams().height = width;
        mNonImage.requestLayout();
        mNonImage.setImageDrawable(getActivity().getResources().getDrawable(id));
        mViewPager.setVisibility(View.GONE);
        mNonImage.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the bottom page. With graphic details it loads the HTML into the web view, or falls
     * back to the empty-detail view when the HTML is empty. Otherwise it appends one image view
     * per entry and shows the empty view for an empty list. Views are appended, not replaced, so
     * each call adds to what is already there.
     */
    private void updateImageDetail(final ArrayList<ImageListObj> imageDetailList) {
        if (mProductDetailObj != null) {
            if (mProductDetailObj.getProduct().isUseGraphicDetails()) {
                mProductDetailLl.setVisibility(View.GONE);
                mProductDetailWv.setVisibility(View.VISIBLE);
                mBackToTopTv.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mProductDetailObj.getProduct().getGraphicDetails())) {
                    mBackToTopTv.setVisibility(View.GONE);
                    mProductDetailLl.setVisibility(View.VISIBLE);
                    mProductDetailWv.setVisibility(View.GONE);
                    showNoneImageDetail();
                } else {
                    mNoneImageDetail.setVisibility(View.GONE);
                    mProductDetailWv.loadDataWithBaseURL(null, mProductDetailObj.getProduct().getGraphicDetails(), "text/html", "UTF-8", null);
                }
            } else {
                mProductDetailLl.setVisibility(View.VISIBLE);
                mProductDetailWv.setVisibility(View.GONE);
                if (imageDetailList.size() > 0) {
                    mBackToTopTv.setVisibility(View.VISIBLE);
                    mNoneImageDetail.setVisibility(View.GONE);
                    for (int i = 0; i < imageDetailList.size(); i++) {
                        LayoutInflater mInflater = LayoutInflater.from(mActivity);
                        View lItemView = mInflater.inflate(R.layout.pub_imageview, null, false);
                        final View lView = lItemView.findViewById(R.id.imageView_ec);
                        final ImageView lImageView = (ImageView) lView.findViewById(R.id.imageView_ec_);
                        // Captures the index for the click handler, which rebuilds the URL list on
                        // each tap and opens the preview at that image.
                        final int finalI = i;
                        lImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> imagelist = new ArrayList<>();
                                for (int i = 0; i < imageDetailList.size(); i++) {
                                    imagelist.add(imageDetailList.get(i).getImageUrl());
                                }
                                ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), imagelist, finalI);
                            }
                        });
                        // Paints the image with the loading drawable for loading, failure and an
                        // empty URI.
                        new ImageBuilder().setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                                .animate().display(lImageView, imageDetailList.get(i).getImageUrl());
                        // The image is loaded in the background. Its size sets the
                        // view height so the image fills the screen width at its own aspect ratio:
                        // a 750×1500 image on a 1080-wide screen gets 2160. Multiplying before
                        // dividing keeps integer precision. Images that do not load stay hidden.
                        lView.setVisibility(View.GONE);
                        // Added while hidden so the views keep list order even though the images
                        // finish loading in any order.
                        mProductDetailLl.addView(lView);
                        // Loads the same URL again through ImageLoader to learn the bitmap size;
                        // the display call above is what paints the view.
                        ImageLoader.getInstance().loadImage(imageDetailList.get(i).getImageUrl(), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                if (bitmap != null) {
                                    int bwidth = bitmap.getWidth();
                                    int bHeight = bitmap.getHeight();
                                    int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
                                    Log.e("====", bwidth + " " + bHeight + " " + width);
                                    int height = width * bHeight / bwidth;
                                    ViewGroup.LayoutParams para;
                                    para = lImageView.getLayoutParams();
                                    para.height = height;
                                    lImageView.setLayoutParams(para);
                                    lView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }
                } else {
                    showNoneImageDetail();
                }
            }
        }
    }

    private void showNoneImageDetail() {
        mNoneImageDetail.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new popup on every call: inflates and skins its layout, fills it, dims the window
     * to half opacity and restores full opacity on dismiss. The empty BitmapDrawable background
     * together with focusable lets a touch outside or the back key close it.
     */
    private void initPopupWindow() {
        View lLayout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ecommerce_product_detail_popwindow, null);
        SkinManager.getInstance().applySkin(lLayout);
        updatePopupWindowView(lLayout);
        // Full width, height wrapped to the content.
        mPopupWindow = new PopupWindow(lLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        BitmapDrawable dw = new BitmapDrawable();
        mPopupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(0.5f);
        // Lets the soft keyboard resize the popup instead of covering it.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });

    }

    /**
     * Fills the spec popup: icon, name, total price, stock, limit text, chips for the first and
     * second spec values, the quantity stepper and the confirm and cancel buttons. Chip handlers
     * look up the inventory row for the picked ids and update stock, price, limit and total.
     * Everything written goes to fields, so it carries over to the next opening until confirm
     * commits positions and limits.
     */
    private void updatePopupWindowView(View lLayout) {
        RelativeLayout lCancelRy = (RelativeLayout) lLayout.findViewById(R.id.cancel_iv_ec_ry);
        ImageView lCancelIv = (ImageView) lLayout.findViewById(R.id.cancel_iv_ec);
        LinearLayout lOneSpecLinearLayout = (LinearLayout) lLayout.findViewById(R.id.twoSpec_ll_ec);
        ImageView lProductIcon = (ImageView) lLayout.findViewById(R.id.productIcon_tv_ec);
        TextView lProductName = (TextView) lLayout.findViewById(R.id.productName_tv_ec);
        TextView lProductPriceTv = (TextView) lLayout.findViewById(R.id.productPrice_tv_ec);
        TextView lOneSpec = (TextView) lLayout.findViewById(R.id.oneSpec_tv_ec);
        ECommerceFlowLayout lOneSpecLayout = (ECommerceFlowLayout) lLayout.findViewById(R.id.oneSpec_flowLayout_e_commerce);
        TextView lTwoSpec = (TextView) lLayout.findViewById(R.id.twoSpec_tv_ec);
        ECommerceFlowLayout lTwoSpecLayout = (ECommerceFlowLayout) lLayout.findViewById(R.id.twoSpec_flowLayout_e_commerce);
        TextView lStockTv = (TextView) lLayout.findViewById(R.id.stock_tv_ec);
        TextView lLimitCount = (TextView) lLayout.findViewById(R.id.limit_count_ec);
        TextView lSub = (TextView) lLayout.findViewById(R.id.sub_tv_e_commerce);
        TextView lPlus = (TextView) lLayout.findViewById(R.id.plus_tv_e_commerce);
        TextView lCountTv = (TextView) lLayout.findViewById(R.id.count_tv_ec);
        final TextView lConfirm = (TextView) lLayout.findViewById(R.id.confirm_tv_ec);
        final TextView lTotalPrice = (TextView) lLayout.findViewById(R.id.calculatePrice_tv);
        // The confirm label keeps the layout's text for buying and becomes add-to-cart for the
        // cart button.
        if (!IsBuy) {
            lConfirm.setText(R.string.add_to_cart);
        }

        RelativeLayout lTotalPriceLy = (RelativeLayout) lLayout.findViewById(R.id.calculatePrice_ly);
        LinearLayout lBuyCntLy = (LinearLayout) lLayout.findViewById(R.id.buy_cnt_ly);

        new ImageBuilder().setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate().display(lProductIcon, mProductDetailObj.getProduct().getLogoImage());
        ProductDetailForProductObj lProduct = mProductDetailObj.getProduct();
        if (lProduct != null) {
            boolean lWeighing = lProduct.isWeighing();
            // Weighing products hide the total price and the quantity controls.
            if (lWeighing) {
                lTotalPriceLy.setVisibility(View.GONE);
                lBuyCntLy.setVisibility(View.GONE);
            } else {
                lTotalPriceLy.setVisibility(View.VISIBLE);
                lBuyCntLy.setVisibility(View.VISIBLE);
            }
        }
        // A limit of -1 or 0 hides the text; a positive committed limit shows it only after a
        // first confirm.
        if (mLimitBuyNum <= 0) {
            lLimitCount.setVisibility(View.GONE);
        } else if (mLimitBuyNum > 0 && IsChooseProduct) {
            lLimitCount.setVisibility(View.VISIBLE);
            lLimitCount.setText(String.format(mActivity.getString(R.string.limit_buy_count), String.valueOf(mLimitBuyNum), mProductDetailObj.getProduct().getSpecification()));
        }

        // Total is unit price times quantity in BigDecimal: 12.50 with quantity 3 gives 37.50. The
        // product's base price is used while mPrice is null or zero.
        if (mPrice == null || mPrice.doubleValue() == 0) {
            lTotalPrice.setText(PriceUtils.getPriceString2showCN(new BigDecimal("" + mProductDetailObj.getProduct().getPrice()).multiply(new BigDecimal(mChooseCount + ""))));
        } else {
            lTotalPrice.setText(PriceUtils.getPriceString2showCN(new BigDecimal("" + mPrice).multiply(new BigDecimal(mChooseCount + ""))));
        }
        if (mProductDetailObj.isSelfBusiness()) {
            lProductName.setText("");
            if (!ECommerce.getConfiguration().isFromHkProject()) {
                lProductName.setText(getTextImage());
            }
            lProductName.append(" " + mProductDetailObj.getProduct().getProductName());
        } else {
            lProductName.setText(mProductDetailObj.getProduct().getProductName());
        }
        // Confirm is drawn greyed when no row is picked, stock is zero, or nothing was ever
        // confirmed. Only its look changes; the confirm handler makes its own checks.
        if (mInventoryAndPriceId == 0) {

            setBottonDisable(lConfirm);
        }
        if (mStock == 0) {
            setBottonDisable(lConfirm);
        }

        if (!IsChooseProduct) {
            mOneSpecPosition = -1;
            mTwoSpecPosition = -1;
            setBottonDisable(lConfirm);
        }
        lCountTv.setText("" + mChooseCount);
        // The spec row labels are the product's collective names with a colon appended.
        lOneSpec.setText(mProductDetailObj.getProduct().getOneCollectively() + ":");
        lTwoSpec.setText(mProductDetailObj.getProduct().getTwoCollectively() + ":");

        final ArrayList<InventoryObj> lInventoryList = mProductDetailObj.getProduct().getInventoryAndPrice();
        // First inventory row, or null for an empty list; its price starts the search for the
        // cheapest row.
        InventoryObj lInventoryObj = lInventoryList.size() > 0 ? lInventoryList.get(0) : null;
        BigDecimal lPrice = lInventoryObj != null ? lInventoryObj.getPrice() : null;
        if (lInventoryList.size() > 0) {
            double lminNum = lPrice.doubleValue();
            int lIndex = 0;
            // Finds the cheapest row; ties keep the first, so prices 5.00, 3.50, 3.50 give index
            // 1. That row's price seeds mPrice when it is null or zero, and its stock seeds mStock
            // when that is zero.
            for (int i = 0; i < lInventoryList.size(); i++) {
                if (lminNum > lInventoryList.get(i).getPrice().doubleValue()) {
                    lminNum = lInventoryList.get(i).getPrice().doubleValue();
                    lIndex = i;
                }

            }

            if (mPrice == null || mPrice.doubleValue() == 0) {
                BigDecimal lPrice1 = lInventoryList.get(lIndex).getPrice();
                mPrice = lPrice1;
            }
            lProductPriceTv.setText(mProductDetailObj.getProduct().getPriceRangeStr());

            if (mStock == 0) {
                mStock = lInventoryList.get(lIndex).getInventory();
                lStockTv.setText(String.format(mActivity.getString(R.string.stock), String.valueOf(mStock), ""));
            } else {
                lStockTv.setText(String.format(mActivity.getString(R.string.stock), String.valueOf(mStock), ""));
            }

        }
        // Shared margins for every chip: 20 px left and right, 10 px top and bottom.
        ViewGroup.MarginLayoutParams lMarginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
        lMarginLayoutParams.leftMargin = 20;
        lMarginLayoutParams.rightMargin = 20;
        lMarginLayoutParams.topMargin = 10;
        lMarginLayoutParams.bottomMargin = 10;
        final ArrayList<InventoryChildObj> lOneInventoryList = new ArrayList<>();
        final ArrayList<InventoryChildObj> lTwoInventoryList = new ArrayList<>();
        boolean isOneExist = false;
        boolean isTwoExist = false;
        // Collects distinct first and second spec values in first-seen order: rows (1,10), (1,11),
        // (2,10) give first list [1, 2] and second list [10, 11]. The single-spec flag and the
        // hidden layout depend only on the first row's second spec id being 0.
        for (int i = 0; i < lInventoryList.size(); i++) {
            if (lInventoryObj.getTwoSpecNameId() == 0) {
                IsOnlyOneSpec = true;
                lOneSpecLinearLayout.setVisibility(View.GONE);
            }
            for (int j = 0; j < lOneInventoryList.size(); j++) {
                if (lInventoryList.get(i).getOneSpecNameId() == lOneInventoryList.get(j).getSpecNameId()) {
                    isOneExist = true;
                }
            }
            for (int j = 0; j < lTwoInventoryList.size(); j++) {
                if (lInventoryList.get(i).getTwoSpecNameId() == lTwoInventoryList.get(j).getSpecNameId()) {
                    isTwoExist = true;
                }
            }
            if (!isOneExist) {
                lOneInventoryList.add(new InventoryChildObj(lInventoryList.get(i).getOneSpecNameId(), lInventoryList.get(i).getOneName()));
            }
            if (!isTwoExist) {
                lTwoInventoryList.add(new InventoryChildObj(lInventoryList.get(i).getTwoSpecNameId(), lInventoryList.get(i).getTwoName()));
            }
            isOneExist = false;
            isTwoExist = false;
        }
        // The chip at the committed position is drawn selected. Each chip stores its index as its
        // hint text so its click handler can find its entry.
        for (int i = 0; i < lOneInventoryList.size(); i++) {
            TextView lTextView;
            if (mOneSpecPosition == i) {
                lTextView = createTextView(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_commodity_specifications_select_on_bg"), true);
                lTextView.setTextColor(getResources().getColor(R.color.color_week_small_background));
            } else {
                lTextView = createTextView(getResources().getDrawable(R.drawable.standard_bg), true);
                lTextView.setTextColor(getResources().getColor(R.color.color_impart_small_text));
            }
            lTextView.setText(lOneInventoryList.get(i).getSpecName());
            lTextView.setHint(i + "");
            final TextView lOneTextView = lTextView;
            lTextView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // Resets every chip to the unselected look before marking the tapped one.
                    for (int i = 0; i < lOneInventoryList.size(); i++) {
                        lOneSpecLayout.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.standard_bg));
                        ((TextView) lOneSpecLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_impart_small_text));
                    }
                    lOneTextView.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_commodity_specifications_select_on_bg"));
                    lOneTextView.setTextColor(getResources().getColor(R.color.color_week_small_background));
                    // The hint text is parsed back to the chip index, which picks the spec id and
                    // name.
                    mOneSpecId = lOneInventoryList.get((int) Long.parseLong(lOneTextView.getHint() + "")).getSpecNameId();
                    Log.i("mOneSpecId", mOneSpecId + "");
                    mOneSpecName = lOneInventoryList.get((int) Long.parseLong(lOneTextView.getHint() + "")).getSpecName();
                    mOneSpecPositionForTem = Long.parseLong(lOneTextView.getHint() + "");
                    boolean IsExitProduct = false;
                    // With one spec, a positive first spec id alone selects the row; the last
                    // matching row wins. A zero id only greys confirm.
                    if (IsOnlyOneSpec) {
                        if (mOneSpecId > 0) {
                            for (int i = 0; i < lInventoryList.size(); i++) {
                                if (mOneSpecId == lInventoryList.get(i).getOneSpecNameId()) {
                                    mStock = lInventoryList.get(i).getInventory();
                                    Log.i("InventoryAndPriceId", lInventoryList.get(i).getInventoryAndPriceId() + "");
                                    mInventoryAndPriceId = lInventoryList.get(i).getInventoryAndPriceId();
                                    BigDecimal lPrice = lInventoryList.get(i).getPrice();
                                    mPrice = lPrice;
                                    lProductPriceTv.setText(PriceUtils.getPriceString2showCN(lPrice));
                                    mLimitBuyNemForTem = lInventoryList.get(i).getLimitBuyNum();
                                    if (mLimitBuyNemForTem == 0) {
                                        lLimitCount.setVisibility(View.GONE);
                                    } else {
                                        lLimitCount.setVisibility(View.VISIBLE);
                                        lLimitCount.setText(String.format(mActivity.getString(R.string.limit_buy_count), String.valueOf(mLimitBuyNemForTem), mProductDetailObj.getProduct().getSpecification()));
                                    }
                                    // The total uses the current count text, for example price
                                    // 8.00 and count 2 show 16.00.
                                    lTotalPrice.setText(PriceUtils.getPriceString2showCN(new BigDecimal("" + lPrice).multiply(new BigDecimal("" + lCountTv.getText()))));
                                    IsExitProduct = true;
                                }
                            }
                            // No matching row sets stock to 0, so the stock text reads 0 and
                            // confirm is greyed.
                            if (!IsExitProduct) {
                                mStock = 0;
                            }
                            lStockTv.setText(String.format(mActivity.getString(R.string.stock), String.valueOf(mStock), ""));
                            if (mStock <= 0) {
                                setBottonDisable(lConfirm);
                            } else {
                                setBottonAble(lConfirm);
                            }
                        } else {
                            setBottonDisable(lConfirm);
                        }
                    } else {
                        // Two-spec products need both ids before any lookup, and a row must match
                        // both; with one still missing the tap only greys confirm.
                        if (mOneSpecId > 0 && mTwoSpecId > 0) {
                            for (int i = 0; i < lInventoryList.size(); i++) {
                                if (mOneSpecId == lInventoryList.get(i).getOneSpecNameId() && mTwoSpecId == lInventoryList.get(i).getTwoSpecNameId()) {
                                    mStock = lInventoryList.get(i).getInventory();
                                    Log.i("InventoryAndPriceId", lInventoryList.get(i).getInventoryAndPriceId() + "");
                                    mInventoryAndPriceId = lInventoryList.get(i).getInventoryAndPriceId();
                                    BigDecimal lPrice = lInventoryList.get(i).getPrice();
                                    mPrice = lPrice;
                                    lProductPriceTv.setText(PriceUtils.getPriceString2showCN(lPrice));
                                    mLimitBuyNemForTem = lInventoryList.get(i).getLimitBuyNum();
                                    if (mLimitBuyNemForTem == 0) {
                                        lLimitCount.setVisibility(View.GONE);
                                    } else {
                                        lLimitCount.setVisibility(View.VISIBLE);
                                        lLimitCount.setText(String.format(mActivity.getString(R.string.limit_buy_count), String.valueOf(mLimitBuyNemForTem), mProductDetailObj.getProduct().getSpecification()));
                                    }
                                    lTotalPrice.setText(PriceUtils.getPriceString2showCN(lPrice.multiply(new BigDecimal("" + lCountTv.getText()))));
                                    IsExitProduct = true;
                                }
                            }
                            if (!IsExitProduct) {
                                mStock = 0;
                            }
                            lStockTv.setText(String.format(mActivity.getString(R.string.stock), String.valueOf(mStock), ""));
                            if (mStock <= 0) {
                                setBottonDisable(lConfirm);
                            } else {
                                setBottonAble(lConfirm);
                            }
                        } else {
                            setBottonDisable(lConfirm);
                        }
                    }

                }
            });
            lOneSpecLayout.addView(lTextView, lMarginLayoutParams);
        }
        // Second-spec chips are handled the same way but always need both ids; with no first spec
        // picked yet, a tap only changes the highlight and the stored second id and name.
        for (int i = 0; i < lTwoInventoryList.size(); i++) {
            TextView lTextView;
            if (mTwoSpecPosition == i) {
                lTextView = createTextView(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_commodity_specifications_select_on_bg"), true);
                lTextView.setTextColor(getResources().getColor(R.color.color_week_small_background));
            } else {
                lTextView = createTextView(getResources().getDrawable(R.drawable.standard_bg), true);
                lTextView.setTextColor(getResources().getColor(R.color.color_impart_small_text));
            }
            lTextView.setText(lTwoInventoryList.get(i).getSpecName());
            lTextView.setHint(i + "");
            final TextView lTwoTextView = lTextView;
            lTextView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < lTwoInventoryList.size(); i++) {
                        lTwoSpecLayout.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.standard_bg));
                        ((TextView) lTwoSpecLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_impart_small_text));
                    }
                    lTwoTextView.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_commodity_specifications_select_on_bg"));
                    lTwoTextView.setTextColor(getResources().getColor(R.color.color_week_small_background));
                    mTwoSpecId = lTwoInventoryList.get((int) Long.parseLong(lTwoTextView.getHint() + "")).getSpecNameId();
                    Log.i("mTwoSpecId", mTwoSpecId + "");
                    mTwoSpecName = lTwoInventoryList.get((int) Long.parseLong(lTwoTextView.getHint() + "")).getSpecName();
                    mTwoSpecPositionForTem = Long.parseLong(lTwoTextView.getHint() + "");
                    boolean IsExitProduct = false;
                    if (mOneSpecId > 0 && mTwoSpecId > 0) {
                        for (int i = 0; i < lInventoryList.size(); i++) {
                            if (mOneSpecId == lInventoryList.get(i).getOneSpecNameId() && mTwoSpecId == lInventoryList.get(i).getTwoSpecNameId()) {
                                mStock = lInventoryList.get(i).getInventory();
                                Log.i("InventoryAndPriceId", lInventoryList.get(i).getInventoryAndPriceId() + "");
                                mInventoryAndPriceId = lInventoryList.get(i).getInventoryAndPriceId();
                                BigDecimal lPrice = lInventoryList.get(i).getPrice();
                                mPrice = lPrice;
                                lProductPriceTv.setText(PriceUtils.getPriceString2showCN(lPrice));
                                mLimitBuyNemForTem = lInventoryList.get(i).getLimitBuyNum();
                                if (mLimitBuyNemForTem == 0) {
                                    lLimitCount.setVisibility(View.GONE);
                                } else {
                                    lLimitCount.setVisibility(View.VISIBLE);
                                    lLimitCount.setText(String.format(mActivity.getString(R.string.limit_buy_count), String.valueOf(mLimitBuyNemForTem), mProductDetailObj.getProduct().getSpecification()));
                                }
                                lTotalPrice.setText(PriceUtils.getPriceString2showCN(new BigDecimal("" + lPrice).multiply(new BigDecimal("" + lCountTv.getText()))));
                                IsExitProduct = true;
                            }
                        }
                        if (!IsExitProduct) {
                            mStock = 0;
                        }
                        lStockTv.setText(String.format(mActivity.getString(R.string.stock), String.valueOf(mStock), ""));
                        if (mStock <= 0) {
                            setBottonDisable(lConfirm);
                        } else {
                            setBottonAble(lConfirm);
                        }
                    }
                }
            });
            lTwoSpecLayout.addView(lTextView, lMarginLayoutParams);
        }

        // A single first value with no second list, or exactly one value in each list, is picked
        // automatically: the chips are highlighted, the first inventory row fills stock, id,
        // names, price and limit, and confirm is drawn enabled.
        if (lOneInventoryList.size() == 1 && lTwoInventoryList.size() == 0) {
            lOneSpecLayout.getChildAt(0).setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_commodity_specifications_select_on_bg"));
            ((TextView) lOneSpecLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_week_small_background));
            mStock = lInventoryObj.getInventory();
            mInventoryAndPriceId = lInventoryObj.getInventoryAndPriceId();
            mOneSpecId = lInventoryObj.getOneSpecNameId();
            mOneSpecName = lInventoryObj.getOneName();
            mPrice = lPrice;
            lProductPriceTv.setText(PriceUtils.getPriceString2showCN(lPrice));
            mLimitBuyNemForTem = lInventoryObj.getLimitBuyNum();
            if (mLimitBuyNemForTem == 0) {
                lLimitCount.setVisibility(View.GONE);
            } else {
                lLimitCount.setVisibility(View.VISIBLE);
                lLimitCount.setText(String.format(mActivity.getString(R.string.limit_buy_count), String.valueOf(mLimitBuyNemForTem), mProductDetailObj.getProduct().getSpecification()));
            }
            lTotalPrice.setText(PriceUtils.getPriceString2showCN(new BigDecimal("" + lPrice).multiply(new BigDecimal(mChooseCount + ""))));
            setBottonAble(lConfirm);
        } else if (lOneInventoryList.size() == 1 && lTwoInventoryList.size() == 1) {
            lOneSpecLayout.getChildAt(0).setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_commodity_specifications_select_on_bg"));
            ((TextView) lOneSpecLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_week_small_background));
            lTwoSpecLayout.getChildAt(0).setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_commodity_specifications_select_on_bg"));
            ((TextView) lTwoSpecLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_week_small_background));
            mStock = lInventoryObj.getInventory();
            mInventoryAndPriceId = lInventoryObj.getInventoryAndPriceId();
            mOneSpecId = lInventoryObj.getOneSpecNameId();
            mTwoSpecId = lInventoryObj.getTwoSpecNameId();
            mOneSpecName = lInventoryObj.getOneName();
            mTwoSpecName = lInventoryObj.getTwoName();
            // Same settings as the branch above; the price text is set through setProductPrice.
            setProductPrice(lProductPriceTv, lPrice);
            mLimitBuyNemForTem = lInventoryObj.getLimitBuyNum();
            if (mLimitBuyNemForTem == 0) {
                lLimitCount.setVisibility(View.GONE);
            } else {
                lLimitCount.setVisibility(View.VISIBLE);
                lLimitCount.setText(String.format(mActivity.getString(R.string.limit_buy_count), String.valueOf(mLimitBuyNemForTem), mProductDetailObj.getProduct().getSpecification()));
            }
            lTotalPrice.setText(PriceUtils.getPriceString2showCN(new BigDecimal("" + lPrice).multiply(new BigDecimal(mChooseCount + ""))));
            setBottonAble(lConfirm);
        }
        ECommerce.getInstance().getPriceUnitPositive();
        // Minus stops at 1; each step recomputes the total from mPrice.
        lSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The working quantity lives only in the count text while the popup is open, so
                // every handler reads it back from there.
                int count = Integer.parseInt(lCountTv.getText() + "");
                if (count > 1) {
                    count--;
                    lCountTv.setText(count + "");
                    lTotalPrice.setText(PriceUtils.getPriceString2showCN((mPrice).multiply(new BigDecimal(lCountTv.getText() + ""))));
                }
            }
        });
        // Plus is capped by stock first, then by a positive per-row limit: with stock 5 and limit
        // 3, count 3 shows the limit toast; with stock 2, count 2 shows the out-of-stock toast.
        lPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(lCountTv.getText() + "");
                if (count < mStock) {
                    if (mLimitBuyNemForTem > 0) {
                        if (count < mLimitBuyNemForTem) {
                            count++;
                            lCountTv.setText(count + "");
                            lTotalPrice.setText(PriceUtils.getPriceString2showCN(mPrice.multiply(new BigDecimal(lCountTv.getText() + "")) + ""));
                        } else {
                            Toast.Short(mActivity, mActivity.getString(R.string.extend_limit_buy_count));
                        }
                    } else {
                        count++;
                        lCountTv.setText(count + "");
                        lTotalPrice.setText(PriceUtils.getPriceString2showCN(mPrice.multiply(new BigDecimal(lCountTv.getText() + "")) + ""));
                    }
                } else {
                    Toast.Short(mActivity, mActivity.getString(R.string.buy_count_out_of_stock));
                }

            }
        });
        // Confirm checks in order that a row is picked, the count is within stock, and the limit
        // is 0 or not exceeded. On success it dismisses the popup, commits count, chip positions
        // and limit, then buys or adds to the cart and marks a choice as made.
        lConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInventoryAndPriceId == 0) {
                    Toast.Short(getActivity(), mActivity.getString(R.string.please_choose_spec));

                } else {
                    if (Integer.parseInt(lCountTv.getText() + "") > mStock) {
                        Toast.Short(getActivity(), mActivity.getString(R.string.buy_count_out_of_stock));
                    } else if (mLimitBuyNemForTem == 0 || Integer.parseInt(lCountTv.getText() + "") <= mLimitBuyNemForTem) {
                        mPopupWindow.dismiss();
                        mChooseCount = Integer.parseInt(lCountTv.getText() + "");
                        String s = lProductPriceTv.getText() + "";
                        mProductPrice.setText(mProductDetailObj.getProduct().getPriceRangeStr());
                        mOneSpecPosition = mOneSpecPositionForTem;
                        mTwoSpecPosition = mTwoSpecPositionForTem;
                        mLimitBuyNum = mLimitBuyNemForTem;
                        // Both bottom buttons set this flag before the popup opens, so a
                        // successful confirm always leads to buying or adding to the cart.
                        if (IsBuyOrJoninCart) {
                            if (mChooseCount > mStock) {
                                Toast.Short(getActivity(), mActivity.getString(R.string.buy_count_out_of_stock));
                                return;
                            } else {
                                if (IsBuy) {
                                    goToBuy();
                                } else {
                                    addToCart();
                                }
                            }
                        }
                        IsChooseProduct = true;
                    } else {
                        Toast.Short(getActivity(), mActivity.getString(R.string.extend_limit_buy_count));
                    }
                }
            }
        });


        lCancelRy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

    }

    private void setProductPrice(TextView productPriceTv, BigDecimal price) {
        productPriceTv.setText(PriceUtils.getPriceString2showCN(price));
    }

    /**
     * Only the background changes; the button stays clickable, and the confirm handler repeats the
     * checks itself.
     */
    private void setBottonDisable(TextView textView) {
        textView.setBackgroundResource(R.color.color_impart_small_text);

    }

    /**
     * Uses the skin's main color, so the enabled look follows the active skin.
     */
    private void setBottonAble(TextView textView) {
        textView.setBackgroundColor(SkinManager.getInstance().getResourceManager().getColor("main_color"));

    }

    /**
     * Builds a cart with one shop and one product from the picked row, price, count and stock plus
     * the shop's payment and delivery flags, tracks the buy click, and opens order confirmation
     * with an action source derived from this page's.
     */
    private void goToBuy() {
        ArrayList<ShopCartProductBean> lShopCartProduct = new ArrayList<>();
        ProductDetailForProductObj lProductDetailForProductObj = mProductDetailObj.getProduct();

        Bundle bundle = getArguments();
        String lActionSource = bundle.getString("ARG_ActionSource");
        String lProductName = lProductDetailForProductObj.getProductName();
        long lProductId = lProductDetailForProductObj.getProductId();
        getGoShopGAPresenter().sendGoShopTracker_ProductDetail_ClickBuy(lActionSource, String.valueOf(lProductId), lProductName);

        // The cart item id is 0; count and stock are narrowed to int.
        ShopCartProductBean lShopCartProductBean = new ShopCartProductBean(0, lProductDetailForProductObj.getProductId(), lProductDetailForProductObj.getProductName(),
                lProductDetailForProductObj.getPrivilegeType(), lProductDetailForProductObj.getOriginalPrice(), mPrice, (int) mChooseCount, (int) mStock,
                lProductDetailForProductObj.getLogoImage(), mInventoryAndPriceId, mOneSpecName, mOneSpecId, mTwoSpecName, mTwoSpecId);
        lShopCartProduct.add(lShopCartProductBean);
        String fullName = "N/A";
        String idNumber = "N/A";
        ShopCartBean lShopCartBean = new ShopCartBean(mProductDetailObj.getShopId(), mProductDetailObj.getShopName(), fullName, idNumber,
                mProductDetailObj.isCanOnlinePay(), mProductDetailObj.isCanCOD(), mProductDetailObj.isCanSelf(), mProductDetailObj.isSelfSub(), mProductDetailObj.getSelfSubtracting(),
                mProductDetailObj.isDeliverying(), mProductDetailObj.getDeliveryFee(), mProductDetailObj.isDeliverySub(), mProductDetailObj.getSatisfiedValue(), mProductDetailObj.getDeliverySubtracting(),
                mProductDetailObj.getShopLogoImage(), "null", "null", mProductDetailObj.isFreeShipping(), lShopCartProduct, 0);

        ArrayList<ShopCartBean> lShopCartList = new ArrayList<>();
        lShopCartList.add(lShopCartBean);

        lActionSource = GoShopGAPresenter.createOrderConfirmActionSourceFromProductDetail(lActionSource);

        new ShopCartOrderConfirmationFragment.Builder(mActivity, lShopCartList, null, lActionSource).display();
    }

    /**
     * Adding to the cart is a single server call; the result is only toasted.
     */
    private void addToCart() {
        requestService_joinShopCart();
    }


    /**
     * Sets the activity window's alpha: 0.5 while the popup is open and 1 after it is dismissed.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Asks the personal center to check the login; on success mUser is refreshed so the next tap
     * goes through. Failure and cancel only call the default handlers.
     */
    private void showLoginDialog() {
        CheckLoginListener lCheckLoginListener = new CheckLoginListener() {
            @Override
            public void loginSuccess(User user) {
                try {
                    mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
                } catch (PersonalCenterException.UserNotLoginException e) {
                    e.printStackTrace();
                }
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
        ECommerce.getInstance().getPersonalCenterModule().checkUserLogin(getActivity(), lCheckLoginListener);
    }

    /**
     * Turns a distance in metres into a label: 30 gives <50m, 730 gives <1km and 2500 gives >2km.
     * A negative value matches no range and returns the empty string.
     */
    private String getDistance(int distance) {
        String string = "";

        if (distance >= 0 && distance < 50) {
            string = "<50m";
        } else if (distance >= 50 && distance < 100) {
            string = "<100m";
        } else if (distance >= 100 && distance < 200) {
            string = "<200m";
        } else if (distance >= 200 && distance < 500) {
            string = "<500m";
        } else if (distance >= 500 && distance < 1000) {
            string = "<1km";
        } else if (distance >= 1000 && distance < 2000) {
            string = "<2km";
        } else if (distance >= 2000) {
            string = ">2km";
        }
        return string;
    }

    /**
     * Counts down to the flash sale time and reloads the page data when it ends.
     * **/
    private CountDownTimer initCountDownTimer(long time) {
        // Ticks every 1000 ms over the given duration.
        return new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A Period built from a duration keeps only time fields, so hours can pass 24:
                // 90061000 ms gives 25 h 1 min 1 s. Values under 10 get a leading zero, so 7 shows
                // as 07.
                Period lPeriod = new Period(millisUntilFinished);
                int lHours = lPeriod.getHours();
                int lMinutes =lPeriod.getMinutes();
                int lSeconds =lPeriod.getSeconds();

                mHourText.setText(lHours < 10 ? "0" + lHours : "" + lHours);
                mMinuteText.setText(lMinutes < 10 ? "0" + lMinutes : "" + lMinutes);
                mSecondText.setText(lSeconds < 10 ? "0" + lSeconds : "" + lSeconds);
            }

            @Override
            public void onFinish() {
                // Reloads favourite state, detail, recommendations and carousel; the detail redraw
                // picks up the new flash-sale state.
                requestService_IsFavorite();
                requestService_getProductDetails();
                requestService_getRecommend();
                requestService_getImageInfo(2);
                // The seconds are set to 00 because the last tick can fire with time still left.
                mSecondText.setText("00");
            }
        };
    }

    /**
     * Parses server times as yyyy-MM-dd HH:mm:ss after turning a T separator into a space, so both
     * forms parse. Both values use the default time zone, which cancels out when they are
     * subtracted.
     */
    private long getMillis(String time) {
        DateTimeFormatter formatter= DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime dateTime= formatter.parseDateTime(time.replace("T", " "));
        return dateTime.getMillis();
    }

    /**
     * Timeout of 60000 ms used for every request in this class.
     */
    public static final int TIMEOUT_SIXTY_SECONDS = 60 * 1000;

    private ViewAnimator mViewAnimator;
    /**
     * Removes the detail image views and stops the countdown so its ticks no longer write into a
     * destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mProductDetailLl.removeAllViews();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Carries product id, source type and action source. create writes them into the fragment's
     * arguments, and being Parcelable lets the builder be passed to the activity that shows the
     * fragment.
     */
    public static class Builder extends ECommerceFragmentBuilder<EcProductDetailFragment> implements Parcelable {
        private final long mProductId;
        private final int mFromWhichType;
        private final String mActionSource;

        public Builder(Context context, long productId, int fromWhichType, String actionSource) {
            super(context);
            mProductId = productId;
            mFromWhichType = fromWhichType;
            mActionSource = actionSource;
        }

        @Override
        public EcProductDetailFragment create() {
            // Each call makes a new fragment with a fresh arguments Bundle.
            EcProductDetailFragment lEcProductDetailFragment = new EcProductDetailFragment();
            Bundle lBundle = new Bundle();
            lBundle.putLong(ARGS_PRODUCTID, mProductId);
            lBundle.putInt(ARGS_FROMWHICHTYPE, mFromWhichType);
            lBundle.putString("ARG_ActionSource", mActionSource);
            lEcProductDetailFragment.setArguments(lBundle);
            return lEcProductDetailFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Hands this builder to the activity builder under PAGE_TAG and starts the activity.
         */
        public void displayInActivity(Activity context) {
            new ECommerceActivity.ABuilderV2(context, PAGE_TAG).setEcProductDetailFragmentBuilder(this).displayActivity();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes long, int, then String; the Parcel constructor must read them back in the same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.mProductId);
            dest.writeInt(this.mFromWhichType);
            dest.writeString(this.mActionSource);
        }

        protected Builder(Parcel in) {
            this.mProductId = in.readLong();
            this.mFromWhichType = in.readInt();
            this.mActionSource = in.readString();
        }

        /**
         * Creator that rebuilds builders through the Parcel constructor, as Parcelable requires.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
