/*
 * Builds a merchant detail page that fetches the shop's banner images, details, newest evaluation,
 * a paged product list and, for a logged-in user, the favourite state, then fills the views as
 * each reply arrives. onAttach reads the shop id and starts the requests through initArgs and
 * initDatas. onViewCreated then binds the views and shows whatever data those fields already hold.
 * Each request goes through a server request builder and a ServerResultHandler, and Gson parses
 * the JSON into fields that the update methods read. Paging is driven by the scroll listener and
 * tracked by mPage, mCurrentServerTime, mIsLoadingProducts and mIsReachEnd. The nested Builder
 * packs the fragment's arguments and can be written to a Parcel.
 */
package com.welbelia.ecommerce.function.e_commerce.merchant;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceConfigUtils;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.adapter.MerchantEvaluateImageRVA;
import com.welbelia.ecommerce.function.e_commerce.adapter.MerchantGoodsListRVA;
import com.welbelia.ecommerce.function.e_commerce.bean.FavoriteStateBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ImageBean;
import com.welbelia.ecommerce.function.e_commerce.bean.OneFeedbackBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopDetailsBean;
import com.welbelia.ecommerce.function.e_commerce.evaluate.AddMerchantEvaluateFragment;
import com.welbelia.ecommerce.function.e_commerce.evaluate.MerchantEvaluateListFragment;
import com.welbelia.ecommerce.function.e_commerce.statistics.StaticsParamsFactory;
import com.welbelia.ecommerce.function.e_commerce.statistics.StatisticsHelper;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.publibs.helper.Helper_Date;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.mainland.publibs.widget.image_viewpager.ZoomPictureActivity;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.helper.PhoneHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.functions.Action1;

/**
 * Uses mActivity, mECommerceToolBarManager and openMap from ECommerceBaseFragment. The hosting
 * activity's getServerRequestBuilder supplies most requests, and when it returns null that request
 * is simply not sent.
 */
public class MerchantDetailFragment extends ECommerceBaseFragment {

    /**
     * Bundle key for the int caller type that Builder.create stores next to the shop id.
     */
    public static final String ARGS_FROMWHICH_TYPE = "args_FromwhichType";
    /**
     * Bundle key for the long shop id; onAttach reads it, and every request in this class sends
     * the value.
     */
    public static final String ARGS_SHOP_ID = "args_ShopId";
    /**
     * Tag returned by Builder.getPageTag for this page.
     */
    public static final String PAGE_TAG = MerchantDetailFragment.class.getSimpleName();
    // 1.	商户图片
    private ArrayList<ImageBean> mImageBeans;
    private CirclePageIndicator mCirclePageIndicator;
    private ViewPager mImgPage;
    private RelativeLayout mImgPagerRl;
    private ImageView mNonImage;
    /**
     * Set once the banner's timed page switching has started, so a second updataImage call (from
     * onViewCreated and from the image reply) does not start another switcher.
     */
    private boolean mSwitchPaged;


    //2.	商户信息
    private TextView mShopHours;
    private TextView mDescribe;
    private TextView mMerchantAddress;
    private TextView mBusinessScope;
    private LinearLayout serviceLL;
    private ImageView mAbnormalIMG;
    /**
     * Shop details parsed from the GetShopDetails reply; null until that reply succeeds, which is
     * why the address and phone click handlers check it first.
     */
    private ShopDetailsBean mShopDetailsBean;
    private LinearLayout mMerchantIntroLy;
    private TextView mMerchantIntroTv;
    private View mMerchantIntroSeparator;

    //3.	商户商品列表
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * Accumulated products across all loaded pages. This same instance is handed to
     * MerchantGoodsListRVA, so it must be cleared and refilled rather than reassigned for
     * notifyDataSetChanged to show changes.
     */
    private ArrayList<ProductObj> mProductObj = new ArrayList<>();
    private MerchantGoodsListRVA mMerchantGoodsListRVA;
    /**
     * Only the most recently parsed page, before it is merged into mProductObj.
     */
    private ArrayList<ProductObj> mProductObjs;
    private TextView mNoProductInformationTV;
    /**
     * Receiver for the local refresh broadcast; kept so onResume registers it only once and
     * onDestroy can unregister it.
     */
    private BroadcastReceiver mItemViewListClickReceiver;
    /**
     * Becomes true once a page after the first comes back empty; from then on
     * requestService_GetProductListByShopId sends nothing for the life of the fragment.
     */
    private boolean mIsReachEnd;
    /**
     * True while a product page request is in flight; the scroll listener checks it so fast
     * scrolling cannot fire a second request for the next page.
     */
    private boolean mIsLoadingProducts;


    //4.	商户添加评价
    private TextView mGotoEvaluteTV;

    //5.	商户评论列表
    private ImageView mPhone;
    private TextView mEvaluateCount;
    private TextView mUserName;
    private RatingBar mEvaluateRatingBar;
    private TextView mEvaluateContent;
    private TextView mEvaluateTime;
    private RecyclerView mEvaluateImageRV;
    private TextView mLoolAllEvaluteTV;
    /**
     * Newest evaluation plus the total evaluation count, parsed from GetFeedbackByShopId; also
     * supplies the count for the "see all" page.
     */
    private OneFeedbackBean mOneFeedbackBean;
    private LinearLayout mEvaluteItemLL;
    private TextView mCommentByShop;
    private RelativeLayout mCommentbyshopLL;
    private TextView mCommentTime;
    private LinearLayout mstrip;

    /**
     * Shop id from the arguments, set in onAttach before any request is built.
     */
    private long mShopId;
    /**
     * Logged-in user, or null when the lookup in initArgs threw; the favourite button and
     * favourite lookup branch on this.
     */
    private User mUser;
    /**
     * One-based product page number. The scroll listener moves it forward, and failed or empty
     * later pages move it back; for example, a failed page 3 returns it to 2.
     */
    private long mPage = 1;
    /**
     * Time stamp sent with every product page request. It starts as the device's current time in
     * Joda's ISO text form and is then replaced by the last loaded product's server time after
     * each successful page.
     */
    private String mCurrentServerTime = DateTime.now().toString();
    /**
     * Last favourite state shown on the toolbar toggle; it only turns true from a reply and is
     * never reset to false here.
     */
    private boolean mFavoriteState;
    private FavoriteStateBean mFavoriteStateBean;
    /**
     * Token sent with favourite requests; set from mUser in initDatas or after a successful login
     * in showLoginDialog.
     */
    private String mUserToken = null;

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // The first resume starts listening for the local "ACTION_REFRESH" broadcast, which
        // re-fetches the newest evaluation, so evaluations added on another page show up here.
        intentFilter.addAction("ACTION_REFRESH");
        // The null check stops later resumes from registering a second receiver, which would make
        // one broadcast trigger duplicate evaluation requests.
        if (mItemViewListClickReceiver == null) {
            mItemViewListClickReceiver = new android.content.BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {

                    requestService_GetFeedbackByShopId();
                }
            };
            broadcastManager.registerReceiver(mItemViewListClickReceiver,intentFilter);
        }
        //友盟统计
        MobclickAgent.onResume(getContext());
        // Analytics page timing starts here and is closed by onPageEnd in onPause, so each visible
        // period is counted once.
        MobclickAgent.onPageStart("Go购商户详情页");

    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("Go购商户详情页");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onDestroy() {
        if (mItemViewListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
            mItemViewListClickReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_merchantdetail, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mShopId = getArguments().getLong(ARGS_SHOP_ID);


        initArgs();
    }

    /**
     * Tries to get the logged-in user. When the user is not logged in, the exception is only
     * printed and mUser stays null, so no favourite lookup is made and the favourite button asks
     * for login instead. initDatas then runs in both cases.
     */
    private void initArgs() {
        try {
            mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        initDatas();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().register(getActivity());

        findViews();
        initUI();
        //更新UI
        if (mShopDetailsBean != null) {
            // Shop details and images that came back before the views were bound are drawn now;
            // details that arrive later are drawn by handleServerResult_ShopDetails.
            updateUI();
            updataImage();
        }
        //评论
        requestService_GetFeedbackByShopId();
        // Only a value already held is shown here. On a first view none is held yet, so the
        // no-evaluation layout stays until the reply arrives.
        if (mOneFeedbackBean != null) {
            updateFeedbackUI();
        } else {
            showNoEvaluteUI();
        }
        // 全部商品

        if (mProductObj != null) {
            updateGoodsUI();
            updataGoodsUIAfter();
        }
    }

    /**
     * Every id is resolved through the activity's whole view hierarchy rather than this fragment's
     * root view, so each id must exist there and be unique within the activity.
     */
    private void findViews() {
        mShopHours = (TextView) getActivity().findViewById(R.id.shop_hours);
        mDescribe = (TextView) getActivity().findViewById(R.id.merchant_describe);
        mMerchantAddress = (TextView) getActivity().findViewById(R.id.merchant_address);
        mBusinessScope = (TextView) getActivity().findViewById(R.id.business_scope);
        mImgPagerRl = (RelativeLayout) getActivity().findViewById(R.id.product_detail_banner_ry);
        mImgPage = (ViewPager) getActivity().findViewById(R.id.common_pager_vp);
        mNonImage = (ImageView) getActivity().findViewById(R.id.common_pager_image_none);
        mCirclePageIndicator = (CirclePageIndicator) getActivity().findViewById(R.id.indicator);

        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.merchant_goods_rv);

        mEvaluateCount = (TextView) getActivity().findViewById(R.id.merchant_evaluate_count);
        mUserName = (TextView) getActivity().findViewById(R.id.buyer_id);
        mEvaluateRatingBar = (RatingBar) getActivity().findViewById(R.id.evaluate_bar);
        mEvaluateContent = (TextView) getActivity().findViewById(R.id.evaluate_content);
        mCommentByShop = (TextView) getActivity().findViewById(R.id.commentbyshop);
        mEvaluateTime = (TextView) getActivity().findViewById(R.id.add_date);
        mCommentTime = (TextView) getActivity().findViewById(R.id.commenttime);
        mEvaluateImageRV = (RecyclerView) getActivity().findViewById(R.id.evaluate_rv);
        mstrip = (LinearLayout) getActivity().findViewById(R.id.merchantevaluate_strip_ll);
        mAbnormalIMG = (ImageView) getActivity().findViewById(R.id.ec_merchant_details_abnormal_no_info_img);
        mPhone = (ImageView) getActivity().findViewById(R.id.merchant_phone);
        mNoProductInformationTV = (TextView) getActivity().findViewById(R.id.no_product_information);
        mGotoEvaluteTV = (TextView) getActivity().findViewById(R.id.goto_evalute);
        mEvaluteItemLL = (LinearLayout) getActivity().findViewById(R.id.evalute_item_ll);
        mLoolAllEvaluteTV = (TextView) getActivity().findViewById(R.id.look_all_evalute);
        mCommentbyshopLL = (RelativeLayout) getActivity().findViewById(R.id.commentbyshop_ll);
        serviceLL = (LinearLayout) getActivity().findViewById(R.id.merchant_detail_viewGroup_ll);
        mMerchantIntroSeparator = getActivity().findViewById(R.id.ec_merchant_detail_intro_separator);
        mMerchantIntroLy = (LinearLayout) getActivity().findViewById(R.id.ec_merchant_detail_intro_ly);
        mMerchantIntroTv = (TextView) getActivity().findViewById(R.id.ec_merchant_detail_intro_tv);

    }

    /**
     * Starts all of the page's requests at once, and their replies may come back in any order. The
     * favourite lookup runs only for a logged-in user. mPage is reset to 1 before the first
     * product page, which is requested with a page size of 10.
     */
    private void initDatas() {
        //判断是否收藏过
        if (mUser != null) {
            mUserToken = mUser.getUserToken();
            requestService_IsFavorite();
        }
        //图片
        mPage = 1;
        requestService_Image();
        //商户信息
        requestService_GetShopDetails();
        //获取商品列表
        requestService_GetProductListByShopId(10);
        // Logs a shop detail statistics event, with the shop id turned into a string.
        StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getShopDetail(), mShopId + "");

    }

    private void initUI() {


        // The toolbar's add toggle acts as the favourite switch. A logged-in click sends the
        // toggle's current checked state as the wanted state. Without a user, the toggle is
        // unchecked again and the login dialog opens; after a successful login, the check is
        // refreshed from the server.
        mECommerceToolBarManager.init()
                .setTitle(R.string.merchant_detail)
                .showAdd(true)
                .clickeAdd(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mUser != null) {
                            requestService_doFavourite(mECommerceToolBarManager.getAddIsCheck());
                        } else {
                            mECommerceToolBarManager.setAddIsCheck(false);
                            showLoginDialog();
                        }
                    }
                });

        // The strip stays hidden on this page.
        mstrip.setVisibility(View.GONE);
        // Two-column product grid; the scroll listener below reads its child count and positions
        // to detect the end.
        mLayoutManager = new GridLayoutManager(mActivity, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(true);
        setOnInteractListener();


    }

    private void setOnInteractListener() {
        // Ignores clicks until shop details are loaded, then passes the name, longitude, latitude
        // and an empty string to openMap.
        mMerchantAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mShopDetailsBean != null) {
                    openMap(mShopDetailsBean.getName(), mShopDetailsBean.getLng(), mShopDetailsBean.getLat(), "");

                }
            }

        });

        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShopDetailsBean != null) {
                    // CALL_PHONE is requested at run time. If granted, the shop's tel number is
                    // dialled; if denied, a dialog explains the missing permission. The error
                    // action is empty, so an error from the permission stream does nothing.
                    RxPermissions.getInstance(mActivity)
                            .request(Manifest.permission.CALL_PHONE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {

                                        PhoneHelper.dialPhone(mActivity, mShopDetailsBean.getTel());
                                    } else {
                                        // 权限拒绝，提示用户开启权限
                                        PermissionHelper.showMissingPermissionDialog(mActivity);

                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });

                }
            }
        });
        // This button is made visible only by updateFeedbackUI, after mOneFeedbackBean is set, and
        // showNoEvaluteUI hides it again. The list page gets the total count, 1, the shop id and a
        // fixed parent tag string.
        mLoolAllEvaluteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MerchantEvaluateListFragment
                        .Builder(mActivity, mOneFeedbackBean.getFeedbackCount(), 1, mShopId, "ParentFragmentType2MerchantDetail")
                        .display();
            }
        });
        // Opens the add-evaluation page for this shop; the refresh receiver registered in onResume
        // is how this page re-fetches the newest evaluation.
        mGotoEvaluteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddMerchantEvaluateFragment.Builder(mActivity, mShopId).display();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. The next page is requested when the first
                // visible position plus the visible child count reaches the item count. For
                // example, with 10 items, first visible position 6 and 4 children, 6 + 4 = 10 >=
                // 10, so page 2 is requested. mPage is advanced before the request is built.
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    if (!mIsLoadingProducts && (visibleItemCount + firstVisibleItemPosition >= mLayoutManager.getItemCount())) {
                        mPage += 1;
                        requestService_GetProductListByShopId(10);
                    }

                }
            }
        });

    }

    /**
     * 判断这个商户是否已经收藏
     */
    private void requestService_IsFavorite() {
        // The shop id is narrowed to int for this call, and type 6 is sent with the user token.
        // There is no progress dialog, the timeout is 60 seconds, and nothing is sent if the
        // activity supplies no builder.
        HttpRequestable lHttpRequestable = ECommerceServerInterface.IsFavorite.getInstance(mUserToken, (int) mShopId, FAVOURITETYPE_SHOP);
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();

        ServerRequest.ServerRequestBuilder lServerRequestBuilder = mActivity.getServerRequestBuilder();
        if (lServerRequestBuilder != null) {
            lServerRequestBuilder.setServerOption(lServerOption)
                    .setHttpRequester(lHttpRequestable)
                    .setTranProgressDialogSerReqListener(null)
                    .setTimeout(60 * 1000)
                    .setOnReceiveHttpResultListener(isFavorite())
                    .start();
        }

    }

    /**
     * Type code sent with both the favourite lookup and the favourite toggle requests.
     */
    public static final int FAVOURITETYPE_SHOP = 6;

    private ServerRequest.OnReceiveHttpResultListener isFavorite() {

        return new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String receiveMethodName, String result) {
                ServerResultHandler.Listener lCallback = new ServerResultHandler.Listener() {
                    @Override
                    public void onEcRequestFail(RequestStatus requestStatus) {
                        if (requestStatus.getStateCode() == 1004) {
                            mECommerceToolBarManager.setAddIsCheck(false);

                        }

                    }

                    @Override
                    public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                        // The state becomes true if either isResult or isBoolResult is true. When
                        // both are false, mFavoriteState keeps its earlier value, which is false
                        // unless an earlier reply set it.
                        mFavoriteStateBean = new Gson().fromJson(resultData, new TypeToken<FavoriteStateBean>() {
                        }.getType());
                        if (mFavoriteStateBean.isResult()) {
                            mFavoriteState = mFavoriteStateBean.isResult();
                        }
                        if (mFavoriteStateBean.isBoolResult()) {
                            mFavoriteState = mFavoriteStateBean.isBoolResult();
                        }
                        mECommerceToolBarManager.setAddIsCheck(mFavoriteState);
                    }
                };
                new ServerResultHandler(mActivity, result, lCallback) {
                    @Override
                    protected boolean dealSpecialError(RequestStatus requestStatus) {
                        if (requestStatus.getStateCode() == 1003) {
                            return true;
                        }
                        return false;
                    }
                }.start();
            }
        };
    }

    /**
     * 收藏或者取消收藏
     */
    private void requestService_doFavourite(final boolean wantToFavourite) {
        // Unlike the other requests, this uses a fresh builder from ServerRequest.getInstance with
        // debug mode on, so it does not depend on the activity's builder. The wanted state is also
        // captured by the listener to choose the toast.
        HttpRequestable lHttpRequestable = ECommerceServerInterface.DoFavoriteV2.getInstance(mUserToken, FAVOURITETYPE_SHOP, mShopId, wantToFavourite, ECommerce.getConfiguration().getAppEstateId());
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        ServerRequest
                .getInstance()
                .createBuilder(mActivity, lHttpRequestable)
                .setServerOption(lServerOption)
                .setDebugMode()
                .setTimeout(60 * 1000)
                .setOnReceiveHttpResultListener(doFavourite(wantToFavourite))
                .start();
    }

    private ServerRequest.OnReceiveHttpResultListener doFavourite(final boolean wantToFavourite) {
        return new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String receiveMethodName, String result) {
                ServerResultHandler.Listener lCallback = new ServerResultHandler.Listener() {

                    @Override
                    public void onEcRequestFail(RequestStatus requestStatus) {
                        // State code 1004 unchecks the toggle here, the same as in the favourite
                        // lookup.
                        if (requestStatus.getStateCode() == 1004) {
                            mECommerceToolBarManager.setAddIsCheck(false);

                        }
                    }

                    @Override
                    public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                        // Picks the toast from the requested action, not from a value in the
                        // reply.
                        if (wantToFavourite) {
                            Toast.Short(mActivity, mActivity.getString(R.string.doFavourite_Success));
                        } else {
                            Toast.Short(mActivity, mActivity.getString(R.string.cancleFavourite_Success));
                        }
                    }
                };

                new ServerResultHandler(mActivity, result, lCallback).start();
            }
        };
    }

    /**
     * 获取图片
     */
    private void requestService_Image() {

        // Asks for images with type argument 4, the shop id and the app estate id, using the
        // merchant server option. No timeout is set here, unlike the other requests. An HTTP
        // failure shows the placeholder instead of the pager.
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lRequestable = ECommerceServerInterface.getImageInfo
                .getInstance(
                        4,
                        mShopId,
                        ECommerce.getConfiguration().getAppEstateId()
                );
        ServerRequest.ServerRequestBuilder lServerRequestBuilder = mActivity.getServerRequestBuilder();
        if (lServerRequestBuilder != null) {
            lServerRequestBuilder
                    .setHttpRequester(lRequestable)
                    .setServerOption(lServerOption)
                    .setTranProgressDialogSerReqListener(null)
                    .setOnReceiveHttpResultListener(
                            new OnReceiveHttpSuccResultListener(mActivity) {
                                @Override
                                public void OnReceiveSuccHttpResult(String receiveMethodName, String result) {
                                    handleServerResult_Image(result);
                                }

                                @Override
                                public void OnReceiveFailHttpResult(String receiveMethodName, String failCode) {
                                    showNoneImage(R.drawable.ec_loading_bg_cn_1_1);

                                }
                            }
                    )
                    .start();
        }
    }

    private void handleServerResult_Image(String result) {
        ServerResultHandler.Listener lCallback = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                // A non-empty list shows the pager and an empty one shows the placeholder. If Gson
                // yields null, the size() call throws and the catch swallows it, so the banner is
                // left as it was.
                try {

                    mImageBeans = new Gson().fromJson(resultData, new TypeToken<ArrayList<ImageBean>>() {
                    }.getType());
                    if (mImageBeans.size() > 0) {
                        updataImage();
                    } else {
                        showNoneImage(R.drawable.ec_loading_bg_cn_1_1);
                    }
                } catch (Exception ignored) {
                }


            }
        };
        new ServerResultHandler(mActivity, result, lCallback).start();
    }

    /**
     * 商户信息
     */
    private void requestService_GetShopDetails() {
        // Only the success callback is overridden, so transport failures get
        // OnReceiveHttpSuccResultListener's default handling and no shop details are shown.
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lHttpRequestable = ECommerceServerInterface.GetShopDetails.getInstance(mShopId);
        ServerRequest.ServerRequestBuilder lServerRequestBuilder = mActivity.getServerRequestBuilder();
        if (lServerRequestBuilder != null) {
            lServerRequestBuilder.setHttpRequester(lHttpRequestable)
                    .setServerOption(lServerOption)
                    .setTranProgressDialogSerReqListener(null)
                    .setTimeout(60 * 1000)
                    .setOnReceiveHttpResultListener(
                            new OnReceiveHttpSuccResultListener(mActivity) {
                                @Override
                                public void OnReceiveSuccHttpResult(String receiveMethodName, String result) {
                                    handleServerResult_ShopDetails(result);
                                }

                            }
                    )
                    .start();
        }
    }

    private void handleServerResult_ShopDetails(String result) {
        ServerResultHandler.Listener lCallback = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                // The parsed bean is kept even when it has no name, which already enables the
                // address and phone click handlers.
                mShopDetailsBean = new Gson().fromJson(resultData, new TypeToken<ShopDetailsBean>() {
                }.getType());


                // The action source is read from the arguments Builder.create stored and is sent
                // with the shop id and name to the shop-detail entry tracker before any view is
                // updated.
                String lActionSource = getArguments().getString("ARG_ActionSource");
                getGoShopGAPresenter().sendGoShopTracker_Shopdetail_Enter(lActionSource,
                        String.valueOf(mShopId), mShopDetailsBean.getName());
                // Views are filled only when the shop has a name, so a reply without one leaves
                // the labels and service tags as they were.
                if (mShopDetailsBean.getName() != null) {
                    updateUI();
                }
            }
        };
        new ServerResultHandler(mActivity, result, lCallback).start();
    }


    /**
     * 评论
     */
    private void requestService_GetFeedbackByShopId() {

        // Fetches only the newest evaluation and the count. This runs on view creation and on
        // every local refresh broadcast, and each reply replaces mOneFeedbackBean.
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lHttpRequestable = ECommerceServerInterface.GetFeedbackByShopId.getInstance(mShopId);
        ServerRequest.ServerRequestBuilder lServerRequestBuilder = mActivity.getServerRequestBuilder();
        if (lServerRequestBuilder != null) {
            lServerRequestBuilder.setServerOption(lServerOption)
                    .setHttpRequester(lHttpRequestable)
                    .setTranProgressDialogSerReqListener(null)
                    .setTimeout(60 * 1000)
                    .setOnReceiveHttpResultListener(
                            new OnReceiveHttpSuccResultListener(mActivity) {
                                @Override
                                public void OnReceiveSuccHttpResult(String receiveMethodName, String result) {
                                    handleServerResult_FeedbackByShopId(result);
                                }

                            }
                    )
                    .start();
        }
    }

    private void handleServerResult_FeedbackByShopId(String result) {
        ServerResultHandler.Listener lCallback = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                // A null parse result gives the no-evaluation layout. A bean whose getFeedback()
                // is null reaches the same layout through updateFeedbackUI.
                mOneFeedbackBean = new Gson().fromJson(resultData, new TypeToken<OneFeedbackBean>() {
                }.getType());
                if (mOneFeedbackBean != null) {
                    updateFeedbackUI();
                } else {
                    showNoEvaluteUI();
                }
            }
        };
        new ServerResultHandler(mActivity, result, lCallback).start();
    }

    /**
     * 全部商品列表
     */
    private void requestService_GetProductListByShopId(final int mPageSize) {
        // Nothing is sent once the end has been reached. The loading flag is set just before start
        // and cleared in both the success and failure callbacks, so a failed page does not block
        // later scroll requests.
        if (!mIsReachEnd) {
            ServerOption lServerOption =
                    ECommerce.getConfiguration().getMerchantServerOption();
            HttpRequestable lHttpRequestable =
                    ECommerceServerInterface.GetProductListByShopId.getInstance(
                            mPage, mCurrentServerTime, String.valueOf(mShopId), mPageSize
                    );
            ServerRequest.ServerRequestBuilder lServerRequestBuilder =
                    mActivity.getServerRequestBuilder();
            if (lServerRequestBuilder != null) {
                mIsLoadingProducts = true;
                lServerRequestBuilder.setHttpRequester(lHttpRequestable)
                        .setTimeout(60 * 1000)
                        .setServerOption(lServerOption)
                        .setTranProgressDialogSerReqListener(null)
                        .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {

                                                            @Override
                                                            public void OnReceiveSuccHttpResult(String receiveMethodName, String result) {
                                                                mIsLoadingProducts = false;
                                                                handleServerResult_ProductListByShopId(result);
                                                            }

                                                            @Override
                                                            public void OnReceiveFailHttpResult(String receiveMethodName, String failCode) {
                                                                mIsLoadingProducts = false;
                                                                super.OnReceiveFailHttpResult(receiveMethodName, failCode);
                                                            }

                                                        }
                        )
                        .start();

            }
        }
    }

    private void handleServerResult_ProductListByShopId(String result) {
        ServerResultHandler.Listener lCallback = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            protected void onResultFail(RequestStatus requestStatus, String data) {
                // A failed further page steps the page back, so the next scroll asks for it again.
                if (mPage > 1) {
                    mPage = mPage - 1;
                }
            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                // The success cases are: null on page 1 shows the empty state; null or empty on a
                // later page steps mPage back, shows a toast and marks the end; anything else is
                // merged. For example, an empty reply for page 3 sets mPage to 2 and mIsReachEnd
                // to true, after which scrolling sends nothing.
                mProductObjs = new Gson().fromJson(resultData, new TypeToken<ArrayList<ProductObj>>() {
                }.getType());
                if (mProductObjs == null && mPage == 1) {
                    mRecyclerView.setVisibility(View.GONE);
                    // 未找到数据
                    mAbnormalIMG.setVisibility(View.VISIBLE);
                    mNoProductInformationTV.setVisibility(View.VISIBLE);

                } else if ((mProductObjs == null || mProductObjs.size() == 0) && mPage > 1) {
                    mPage = mPage - 1;
                    Toast.Short(mActivity, R.string.pull_no_merchant_goods_information);
                    mIsReachEnd = true;
                } else {
                    // Page 1 replaces the list, so a reload starts clean. An empty page 1 clears
                    // the list, and updateGoodsUI then shows the empty state.
                    if (mPage == 1) {
                        mProductObj.clear();
                        mProductObj.addAll(mProductObjs);
                    } else {
                        mProductObj.addAll(mProductObjs);
                        if (mProductObjs.size() == 0) {
                            mPage = mPage - 1;
                            Toast.Short(mActivity, R.string.pull_no_merchant_goods_information);
                            mIsReachEnd = true;
                        }

                    }
                    if (mProductObj.size() > 0) {
                        // The next request sends the last product's server time, keeping page
                        // boundaries tied to what is already shown.
                        mCurrentServerTime = mProductObj.get(mProductObj.size() - 1).getCurrentServerTime();
                    }

                    updateGoodsUI();
                }

            }
        };
        new ServerResultHandler(mActivity, result, lCallback).start();
    }

    /**
     * 设置图片
     **/
    private void updataImage() {
        // Shows the pager and hides the placeholder. Tapping an image opens ZoomPictureActivity
        // with that image's URL and the full URL list as extras. The same drawable serves for
        // loading, empty URI and failure. Automatic paging every 3000 ms is started only on the
        // first call.
        if (mImageBeans != null && mImageBeans.size() > 0) {
            mImgPage.setVisibility(View.VISIBLE);
            mNonImage.setVisibility(View.GONE);
            ImagesViewPageAdpater.OnImageClickListener lOnItemClickListener = new ImagesViewPageAdpater.OnImageClickListener() {
                @Override
                public void onItemClick(ImageView imageView, int position) {
                    Intent picIntent = new Intent(mActivity, ZoomPictureActivity.class);
                    picIntent.putExtra("intent.current_picture", mImageBeans.get(position).getImageUrl());
                    picIntent.putExtra("intent.viewpager_pictures", ImageBean.getImageUrlArrayList(mImageBeans));
                    mActivity.startActivity(picIntent);
                }
            };

            ImageBuilder lImageBuilder = new ImageBuilder();
            lImageBuilder
                    .setImageResOnLoading(R.drawable.ec_loading_bg_cn_2_1)
                    .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_2_1)
                    .setImageResOnFail(R.drawable.ec_loading_bg_cn_2_1);

            ImagesViewPageAdpater lImagesViewPageAdpater =
                    new ImagesViewPageAdpater(
                            getActivity(), ImageBean.getImageUrlArrayList(mImageBeans), lImageBuilder, lOnItemClickListener);
            mImgPage.setAdapter(lImagesViewPageAdpater);
            if (!mSwitchPaged) {
                SysRes.startSwitchViewPager(mImgPage, 3000);
                mSwitchPaged = true;
            }


        } else {
            showNoneImage(R.drawable.ec_loading_bg_cn_1_1);
        }
    }

    private void showNoneImage(int id) {
        // The placeholder's height is set to half the screen width, giving a 2:1 banner; for
        // example, a 1080-pixel-wide display gives a height of 540. The pager is hidden so only
        // the placeholder shows.
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        mNonImage.getLayoutParams().height = width / 2;
        mNonImage.requestLayout();
        mNonImage.setImageDrawable(getActivity().getResources().getDrawable(id));
        mImgPage.setVisibility(View.GONE);
        mNonImage.setVisibility(View.VISIBLE);
    }


    private void updateUI() {
        // The toolbar title becomes the shop name, replacing the generic title set in initUI.
        mECommerceToolBarManager.setTitle(mShopDetailsBean.getName());
        mShopHours.setText(String.format(mActivity.getString(R.string.shop_hours), mShopDetailsBean.getBusinessHours()));

        String lShopDescription = mShopDetailsBean.getShopDescription();
        // A null or blank description hides both the intro row and its separator. Otherwise the
        // row shows the description, and tapping it opens the HTML page built from getShopDetails,
        // a different field from the text shown.
        if (lShopDescription == null || "".equals(lShopDescription.trim())) {
            mMerchantIntroLy.setVisibility(View.GONE);
            mMerchantIntroSeparator.setVisibility(View.GONE);
        } else {
            mMerchantIntroLy.setVisibility(View.VISIBLE);
            mMerchantIntroSeparator.setVisibility(View.VISIBLE);
            mMerchantIntroLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MerchantDescriptionHtmlFragment.Bulider(mActivity,
                            mShopDetailsBean.getShopDetails()).display();
                }
            });
            mMerchantIntroTv.setText(lShopDescription);
        }

        mMerchantAddress.setText(String.format(mActivity.getString(R.string.merchant_address), mShopDetailsBean.getAddr()));
        mDescribe.setText(mShopDetailsBean.getDescribe());
        mBusinessScope.setText(mShopDetailsBean.getOperationRange());
        // The service tags are rebuilt last from the same bean.
        updateServiceView(serviceLL);
    }

    /**
     * Clears the tag row and adds one tag per offered service. Shop type 1 can get delivery, self
     * pickup, cash on delivery and online payment tags; any other type gets a single fixed tag.
     * Cash on delivery also needs the COD config to be enabled.
     */
    private void updateServiceView(LinearLayout lServiceLayout) {
        TextView lTextView;
        if (lServiceLayout != null) {
            lServiceLayout.removeAllViews();
        }
        //线下商户
        if (mShopDetailsBean.getShopType() == 1) {
            if (mShopDetailsBean.isDeliverying()) {

                lTextView = createTextView(false, getTagDrawable());
                // Free shipping, or a fee of exactly 0.00, shows the free-delivery text.
                // Otherwise, when isDeliverySub is true, both the fee and the threshold are shown
                // through PriceUtils; for example, a fee of 5 and a threshold of 50 fill the two
                // slots of deliveryFeeSub.
                if (mShopDetailsBean.isFreeShipping() || mShopDetailsBean.getDeliveryFee() == 0.00) {
                    lTextView.setText(mActivity.getString(R.string.free_delivery));
                } else {
                    if (mShopDetailsBean.isDeliverySub()) {
                        String lDeliveryFee =
                                PriceUtils.getPriceString2show(mShopDetailsBean.getDeliveryFee());
                        String lSatisfiedValue =
                                PriceUtils.getPriceString2show(mShopDetailsBean.getSatisfiedValue());
                        lTextView.setText(String.format(mActivity.getString(R.string.deliveryFeeSub), lDeliveryFee, lSatisfiedValue));
                    } else if (mShopDetailsBean.getDeliveryFee() == 0.00) {
                        lTextView.setText(mActivity.getString(R.string.free_delivery));

                    } else {
                        String lDeliveryFee =
                                PriceUtils.getPriceString2show(mShopDetailsBean.getDeliveryFee());
                        lTextView.setText(String.format(mActivity.getString(R.string.deliveryFee), lDeliveryFee));
                    }

                }
                lServiceLayout.addView(lTextView);
            }

            if (mShopDetailsBean.isCanSelf()) {
                lTextView = createTextView(false, getTagDrawable());
                // A self-pickup discount of 0.00 falls back to the plain self-support text. Any
                // other amount is inserted with String.valueOf, not PriceUtils, so it appears in
                // Java's default double form.
                if (mShopDetailsBean.isSelfSub()) {
                    if (mShopDetailsBean.getSelfSubtracting() == 0.00) {

                        lTextView.setText(mActivity.getString(R.string.self_support));
                    } else {
                        lTextView.setText(String.format(mActivity.getString(R.string.self_sub), String.valueOf(mShopDetailsBean.getSelfSubtracting())));

                    }

                } else {

                    lTextView.setText(mActivity.getString(R.string.self_support));

                }
                assert lServiceLayout != null;
                lServiceLayout.addView(lTextView);
            }

            if (mShopDetailsBean.isCanCOD()) {
                if (ECommerce.getConfiguration().getCodChequeConfig().mIsEnable) {
                    lTextView = createTextView(false, getTagDrawable());
                    lTextView.setText(mActivity.getString(ECommerceConfigUtils.getPaymentCodText()));
                    lServiceLayout.addView(lTextView);
                }

            }

            if (mShopDetailsBean.isCanOnlinePay()) {
                lTextView = createTextView(false, getTagDrawable());
                lTextView.setText(mActivity.getString(R.string.online_payment));
                lServiceLayout.addView(lTextView);
            }

        }//线上商户
        else {
            lTextView = createTextView(false, getTagDrawable());
            lTextView.setText(mActivity.getString(R.string.MerchantDetailFragment));
            lServiceLayout.addView(lTextView);
        }
    }

    private Drawable getTagDrawable() {
        // Looked up by name from the active skin on each call, so the tag icons follow the current
        // skin.
        return SkinManager.getInstance().getResourceManager().getDrawableByName("ec_shopping_cart_bg_go");
    }

    @SuppressLint("NewApi")
    public TextView createTextView(boolean isBackground, Drawable drawable) {
        TextView lTextView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_ecommerce_product_type, null)
                .findViewById(R.id.item_e_commerce_product_type);
        if (isBackground) {
            lTextView.setBackground(drawable);
        } else {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            lTextView.setCompoundDrawables(drawable, null, null, null);
        }
        lTextView.setGravity(Gravity.CENTER);
        lTextView.setTextSize(13);
        lTextView.setTextColor(getResources().getColor(R.color.color_impart_small_text));
        return lTextView;
    }

    // 更新评论
    private void updateFeedbackUI() {
        // With a feedback entry, the add prompt is hidden and the entry plus "see all" are shown.
        // The shop reply row is changed only when the reply text is non-empty, so an empty reply
        // leaves that row as it was. getImages() must not be null for the loop.
        if (mOneFeedbackBean.getFeedback() != null) {
            mGotoEvaluteTV.setVisibility(View.GONE);
            mEvaluteItemLL.setVisibility(View.VISIBLE);
            mLoolAllEvaluteTV.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mOneFeedbackBean.getFeedback().getCommentByShop())) {
                mCommentbyshopLL.setVisibility(mOneFeedbackBean.getFeedback().getCommentByShop() != null ? View.VISIBLE : View.GONE);
                mCommentByShop.setText(mOneFeedbackBean.getFeedback().getCommentByShop());
            }
            mEvaluateCount.setText(String.format(mActivity.getString(R.string.merchant_evaluate_count), mOneFeedbackBean.getFeedbackCount()));
            mUserName.setText(mOneFeedbackBean.getFeedback().getUserName());
            mEvaluateRatingBar.setRating(mOneFeedbackBean.getFeedback().getScore());
            mEvaluateContent.setText(mOneFeedbackBean.getFeedback().getFeedback());
            mEvaluateTime.setText(Helper_Date.Date_Transform(mOneFeedbackBean.getFeedback().getFeedbackTime()));
            mCommentTime.setText(Helper_Date.Date_Transform(mOneFeedbackBean.getFeedback().getCommentTime()));
            mUserName.setText(mOneFeedbackBean.getFeedback().getUserName());
            // Copies only each image URL into new ImageBean objects for a fresh three-column
            // adapter; each call replaces the previous adapter.
            ArrayList<ImageBean> lImageBeans = new ArrayList<>();
            for (int i = 0; i < mOneFeedbackBean.getFeedback().getImages().size(); i++) {
                ImageBean lImageBean = new ImageBean();
                lImageBean.setImageUrl(mOneFeedbackBean.getFeedback().getImages().get(i).getImageUrl());
                lImageBeans.add(i, lImageBean);
            }
            mEvaluateImageRV.setLayoutManager(new GridLayoutManager(mActivity, 3));
            MerchantEvaluateImageRVA lMerchantEvaluateImageRVA = new MerchantEvaluateImageRVA(lImageBeans);
            mEvaluateImageRV.setAdapter(lMerchantEvaluateImageRVA);

        } else {
            showNoEvaluteUI();
        }

    }

    private void showNoEvaluteUI() {
        // Shows the add-evaluation prompt, hides the single entry and the "see all" link, and
        // writes a count of 0.
        mGotoEvaluteTV.setVisibility(View.VISIBLE);
        mEvaluteItemLL.setVisibility(View.GONE);
        mLoolAllEvaluteTV.setVisibility(View.GONE);
        mEvaluateCount.setText(String.format(mActivity.getString(R.string.merchant_evaluate_count), 0));
    }

    private void updateGoodsUI() {
        // The first non-empty list creates the adapter, and later ones only notify it, since it
        // holds the same list. An empty list hides the grid and shows the empty-state image and
        // text.
        if (mProductObj.size() > 0) {

            if (mMerchantGoodsListRVA == null) {
                updataGoodsUIAfter();
            } else {
                mMerchantGoodsListRVA.notifyDataSetChanged();
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            mAbnormalIMG.setVisibility(View.GONE);
            mNoProductInformationTV.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mAbnormalIMG.setVisibility(View.VISIBLE);
            mNoProductInformationTV.setVisibility(View.VISIBLE);

        }
    }

    private void updataGoodsUIAfter() {
        // Binds a new adapter over the shared mProductObj list, replacing any adapter already set
        // on the grid.
        mMerchantGoodsListRVA = new MerchantGoodsListRVA(mProductObj);
        mRecyclerView.setAdapter(mMerchantGoodsListRVA);
    }

    /**
     * 弹出登录框
     */
    private void showLoginDialog() {
        // After a successful login, the user and token are read again and the favourite state is
        // fetched to sync the toggle; the click that triggered the login is not repeated. Failure
        // and cancel only call the default behaviour.
        CheckLoginListener lCheckLoginListener = new CheckLoginListener() {
            @Override
            public void loginSuccess(User user) {
                try {
                    mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
                    mUserToken = mUser.getUserToken();
                } catch (PersonalCenterException.UserNotLoginException e) {
                    e.printStackTrace();
                }
                requestService_IsFavorite();
            }

            @Override
            public void loginFailure() {
                super.loginFailure();
            }

            /**do not want to login*/
            @Override
            public void loginCancle() {
                super.loginCancle();

            }
        };
        if (!ECommerce.getInstance()
                .getPersonalCenterModule()
                .checkUserLogin(mActivity, lCheckLoginListener)) {

        }
    }

    /**
     * Carries the shop id, caller type and action source. create puts them into the fragment's
     * arguments under the keys read in onAttach and handleServerResult_ShopDetails.
     */
    public static class Builder extends ECommerceFragmentBuilder<MerchantDetailFragment> implements Parcelable {
        private long mShopId;
        private String mActionSource;
        private int mFromWhichType;

        public Builder(Context context, long shopId, int fromWhichType, String actionSource) {
            super(context);
            mShopId = shopId;
            mFromWhichType = fromWhichType;
            mActionSource = actionSource;
        }

        @Override
        public MerchantDetailFragment create() {
            MerchantDetailFragment lMerchantDetailFragment = new MerchantDetailFragment();
            Bundle lArgs = new Bundle();
            lArgs.putLong(ARGS_SHOP_ID, mShopId);
            lArgs.putInt(ARGS_FROMWHICH_TYPE, mFromWhichType);
            lArgs.putString("ARG_ActionSource", mActionSource);

            lMerchantDetailFragment.setArguments(lArgs);
            return lMerchantDetailFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public void displayInActivity(Activity context, int AnimTypeIndex) {
            // Opens the page in ECommerceActivity with the shop id, animation index and action
            // source; the caller type is not passed on this path.
            ECommerceActivity.startMerchantDetail(context, mShopId, AnimTypeIndex, mActionSource);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.mShopId);
            dest.writeInt(this.mFromWhichType);
            dest.writeString(this.mActionSource);
        }

        /**
         * Reads the fields back in the order writeToParcel wrote them.
         */
        protected Builder(Parcel in) {
            this.mShopId = in.readLong();
            this.mFromWhichType = in.readInt();
            this.mActionSource = in.readString();
        }

        /**
         * Standard Parcelable creator used to rebuild a Builder, or arrays of them, from a Parcel.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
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
