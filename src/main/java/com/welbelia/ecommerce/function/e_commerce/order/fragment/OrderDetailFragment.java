/*
 * Shows the details of one order and lets the user act on it: confirm receipt, delete the order,
 * phone the shop or customer service, and view cheque payment information. The Builder puts an
 * order id and an optional OrderBean into the fragment arguments. onAttach reads them back, and
 * onViewCreated starts data loading before it binds the views. When no bean was passed in, the
 * order is queried by id, parsed with Gson and rendered through updateUI, which also runs once
 * while the views are set up. Two static flags, which code outside this fragment can set, make
 * onResume leave the page by calling onBackPressed.
 */
package com.welbelia.ecommerce.function.e_commerce.order.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.ECommerceUserFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopDetailsBean;
import com.welbelia.ecommerce.function.e_commerce.order.EcOrderServerInterface;
import com.welbelia.ecommerce.function.e_commerce.order.cv.OrderActionBtnCv;
import com.welbelia.ecommerce.function.e_commerce.order.cv.OrderItem4DetailCcv;
import com.welbelia.ecommerce.function.e_commerce.order.cv.OrderRemarkCv;
import com.welbelia.ecommerce.function.e_commerce.order.model.OrderCenterDataManager;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.mainland.publibs.widget.BottomSelectorPopDialog;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.view.CaBaseWebview;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class OrderDetailFragment extends ECommerceBaseFragment {

    /**
     * Simple class name used as the page tag by Builder.getPageTag and displayInActivity.
     */
    public static final String PAGE_TAG = OrderDetailFragment.class.getSimpleName();
    /**
     * Argument keys shared by Builder.create, which writes them, and onAttach, which reads them
     * back.
     */
    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    private static final String EXTRA_ORDER_BEAN = "EXTRA_ORDER_BEAN";
    /**
     * The address block and the pick-up note block are exclusive: updateOrderBeanUI shows exactly
     * one of them, depending on the delivery type.
     */
    LinearLayout mReceiverAddressInfoLy;
    TextView mOrderStatusTv;
    TextView mBuyerUserNameTv;
    TextView mBuyerTelTv;
    TextView mReceivingAddrTv;
    LinearLayout mPickUpAttentionLy;
    TextView mPickUpAttentionTv;

    /**
     * The ID block is shown only when the order carries both a usable full name and a usable ID
     * number.
     */
    LinearLayout mIdCardLy;
    TextView mFullNameTv;
    TextView mIdCardNumberTv;

    OrderItem4DetailCcv mOrderItem4DetailCcv;
    private CaBaseWebview mShopDetailWebview;
    private TextView mChequeSampleTv;
    /**
     * Filled by the OrderCenterDataManager observable and null until it emits; an error leaves it
     * unchanged, and isPhoneValid later drops a null value.
     */
    private String mCustomerServiceTel;
    private OrderActionBtnCv mOrderActionBtnCv;
    OrderRemarkCv mOrderRemarkCv;
    /**
     * Logged-in user, or null when getUser threw UserNotLoginException in initArgs.
     */
    User mUser;
    /**
     * The order on screen, taken from the arguments or, when they held none, from the parsed
     * detail query.
     */
    OrderBean mOrderBean;
    long mOrderId;
    //是否在已有OrderDetailFragment存在的情况下需要刷新订单
    private static boolean sIsNeedRefreshIfFragmentExist;
    /**
     * Public flag consumed in onResume, which resets it, sets OrderListFragmentV2.isBackToAll and
     * leaves the page.
     */
    public static boolean backFromEvaluationRefresh;

    private static int sNewOrderStatus;

    /**
     * Kept so the value callback can end the subscription after the first number arrives.
     */
    private Subscription mCustomTelSubscription;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle lBundle = getArguments();
        mOrderBean = lBundle.getParcelable(EXTRA_ORDER_BEAN);
        mOrderId = lBundle.getLong(EXTRA_ORDER_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either static flag, if set while this page was in the background, makes it close itself
        // when it comes back.
        checkUpdate();
        if (backFromEvaluationRefresh) {
            OrderListFragmentV2.isBackToAll = true;
            backFromEvaluationRefresh = false;
            mActivity.onBackPressed();
        }

        // Umeng page tracking; onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购订单详情页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购订单详情页");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ec_order_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().register(getActivity());
        // Data loading starts before the views are looked up. When a bean was passed in, the
        // updateUI call inside uiAction renders it at once; otherwise that first call finds no
        // bean, and the query callback renders the order later.
        dataAction();
        uiAction(view);
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {
        try {
            mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            // A missing login is only logged; mUser stays null and is still passed to the detail
            // query and to the order views.
            e.printStackTrace();
        }

        // Both static flags are cleared each time a new view is created, so a request raised
        // before this page existed does not close it on its first onResume.
        sIsNeedRefreshIfFragmentExist = false;
        backFromEvaluationRefresh = false;
    }

    private void reqDatas() {
        // With a bean from the arguments the detail query is skipped and only the service number
        // is fetched; on the query path that number is fetched after parsing.
        if (mOrderBean == null) {
            requestService_QueryOrdersDetailsV2();
        } else {
            requestService_GetCustomerServiceTel();
        }
    }

    private void requestService_QueryOrdersDetailsV2() {
        // Builds the detail request from the user and the order id; the listener hands the raw
        // response body to handleServerResult4QueryOrdersDetailsV2.
        HttpRequestable lRequestable = new EcOrderServerInterface.QueryOrdersDetailsV3(mUser, mOrderId);
        mActivity.getServerRequestBuilder()
                .setHttpRequester(lRequestable)
                .setDebugMode()
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String tag, String result) {
                        handleServerResult4QueryOrdersDetailsV2(result);
                    }
                })
                .start();
    }

    private void handleServerResult4QueryOrdersDetailsV2(String result) {
        // onResultSucc receives the payload once ServerResultHandler has checked the state code.
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                parseResultData4QueryOrdersDetailsV2(resultData);
            }

            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {
            }
        };
        new ServerResultHandler(mActivity, result, lListener) {
            @Override
            protected boolean dealSpecialError(RequestStatus lRequestStatus) {
                boolean lIsHandle = false;
                if (lRequestStatus.getStateCode() == 2002) {//无此订单
                    Toast.Short(mActivity, mActivity.getString(R.string.OrderDetailFragment1));
                    mActivity.finish();
                    lIsHandle = true;
                }
                return lIsHandle;
            }
        }.start();
    }

    private void parseResultData4QueryOrdersDetailsV2(String resultData) {
        // Replaces mOrderBean with the parsed payload, then fetches the service number and
        // redraws; updateUI uses the view fields that findViews has set.
        mOrderBean = new Gson().fromJson(resultData, OrderBean.class);
        requestService_GetCustomerServiceTel();
        updateUI();
    }

    private void requestService_GetCustomerServiceTel() {
        // The null check in the value callback covers a value that arrives before subscribe
        // returns, when the field has not yet been assigned.
        mCustomTelSubscription = OrderCenterDataManager.getCustomTelObservable()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String tel) {
                        mCustomerServiceTel = tel;
                        if (mCustomTelSubscription != null && !mCustomTelSubscription.isUnsubscribed()) {
                            mCustomTelSubscription.unsubscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    void uiAction(View view) {
        // Order matters: views are found, listeners are set, then data is bound. initChequeDescUi,
        // in the binding step, replaces the cheque click listener set in setOnInteractListener.
        findViews(view);
        initUI();
        updateUI();
    }

    void findViews(View view) {
        mReceiverAddressInfoLy = (LinearLayout) view.findViewById(R.id.order_detail_receiver_address_info_ly);
        mOrderStatusTv = (TextView) view.findViewById(R.id.OrderStatus_tv_order_detail);
        mBuyerUserNameTv = (TextView) view.findViewById(R.id.BuyerUserName_tv_order_detail);
        mBuyerTelTv = (TextView) view.findViewById(R.id.BuyerTel_tv_order_detail);
        mReceivingAddrTv = (TextView) view.findViewById(R.id.ReceivingAddr_tv_order_detail);
        mPickUpAttentionLy = (LinearLayout) view.findViewById(R.id.ec_order_detail_pick_up_attention_ly);
        mPickUpAttentionTv = (TextView) view.findViewById(R.id.ec_order_detail_pick_up_attention_tv);

        mIdCardLy = (LinearLayout) view.findViewById(R.id.ec_order_detail_id_info_ly);
        mFullNameTv = (TextView) view.findViewById(R.id.ec_order_detail_full_name_tv);
        mIdCardNumberTv = (TextView) view.findViewById(R.id.ec_order_detail_id_card_number_tv);


        mOrderItem4DetailCcv = (OrderItem4DetailCcv) view.findViewById(R.id.order_item_cv_order_detail);
        mOrderRemarkCv = (OrderRemarkCv) view.findViewById(R.id.OrderRemarkCv_order_detail);
        mShopDetailWebview = (CaBaseWebview) view.findViewById(R.id.ShopDetailWebview_for_shipment_order_item);
        mChequeSampleTv = (TextView) view.findViewById(R.id.ChequeSampleTv_for_shipment_order_item);
        mOrderActionBtnCv = (OrderActionBtnCv) view.findViewById(R.id.OrderActionBtnCv_order_item_4_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The toolbar shows a phone button; setOnInteractListener attaches its click handler,
        // which leads to getPermission.
        getECommerceToolBarManager()
                .setTitle(mActivity.getString(R.string.OrderDetailFragment2))
                .showPhone(true);
        initUiForReceipt();
    }

    private void initUiForReceipt() {
    }

    private void setOnInteractListener() {
        mOrderActionBtnCv.setOnBtnListener(new OrderActionBtnCv.OnBtnListener() {
            @Override
            public void afterReqComfirmReceiptSucc(final OrderBean orderBean) {
                OrderCenterFragment.refreshCurrentPage(mActivity);
                AlertDialog.Builder lDialog = new AlertDialog.Builder(mActivity);
                // The payment is converted through its string form, so getActualPayment must print
                // as text that Float.parseFloat accepts.
                float lTempActualPayment = Float.parseFloat("" + orderBean.getActualPayment());
                //金额在0到1之间时按1显示
                final float lActualPayment = (lTempActualPayment > 0 && lTempActualPayment < 1 ? 1 : lTempActualPayment);
                // Example: 0.4 is lifted to 1 and shows "1"; 12.6 stays 12.6 and Math.round shows
                // "13"; 0 stays 0, since only values strictly between 0 and 1 are lifted.
                lDialog.setMessage(String.format(mActivity.getString(R.string.go_to_evaluate), "" + Math.round(lActualPayment)))
                        .setPositiveButton(mActivity.getString(R.string.goto_evaluate), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the evaluation page for this order, then closes this
                                // detail page.
                                new OrderEvaluationFragment.Builder(mActivity, orderBean).displayInActivity(mActivity);
                                mActivity.onBackPressed();
                            }
                        })
                        .setNegativeButton(mActivity.getString(R.string.cancel), null)
                        .create().show();
            }

            @Override
            public void onDeleteOrderBtnClickForSucc(OrderBean orderBean) {
                // The order no longer exists, so the list is refreshed and this page is closed.
                OrderCenterFragment.refreshCurrentPage(mActivity);
                mActivity.onBackPressed();
            }
        });
        mOrderItem4DetailCcv.setOnItemSelectListener(new OrderItem4DetailCcv.onItemSelectListener() {
            @Override
            public void onProductSelect(OrderBean orderBean, OrderProduct orderProduct, int productPosition) {
            }

            @Override
            public void onOrderSelect(OrderBean orderBean) {
            }
        });
        // The phone button first asks for CALL_PHONE; numbers are gathered only once that
        // permission is granted.
        mECommerceToolBarManager.clickPhone(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermission();
            }
        });
        mChequeSampleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Label plus number for one entry of the call picker.
     */
    private class PhoneItem {
        String name;
        String phone;

        public PhoneItem(String name, String sellerPhone) {
            this.name = name;
            this.phone = sellerPhone;
        }
    }

    /**
     * Builds the picker from up to two numbers, listing the shop (sellerTel) before customer
     * service (operate). Entries go into lPhoneItems and the display strings in the same order, so
     * a clicked position indexes lPhoneItems directly. Example: operate "null" and a valid
     * sellerTel give a single entry at position 0. With no valid number a toast is shown instead.
     */
    private void callphone(String operate, String sellerTel) {
        final ArrayList<PhoneItem> lPhoneItems = new ArrayList<>();
        if (isPhoneValid(sellerTel)) lPhoneItems.add(new PhoneItem(mActivity.getString(R.string.OrderDetailFragment3), sellerTel));
        if (isPhoneValid(operate)) lPhoneItems.add(new PhoneItem(mActivity.getString(R.string.OrderDetailFragment4), operate));
        if (lPhoneItems.size() == 0) {
            Toast.Short(mActivity, mActivity.getString(R.string.OrderDetailFragment5));
        } else {
            ArrayList<String> lStrings = new ArrayList<>();
            for (PhoneItem lPhoneItem : lPhoneItems)
                lStrings.add(lPhoneItem.name + lPhoneItem.phone);
            CharSequence[] lCharSequences = lStrings.toArray(new String[lPhoneItems.size()]);
            // The text color is looked up by resource name in the current skin.
            int color = SkinManager.getInstance().getResourceManager().getColor("home_popwindow_textcolor");
            new BottomSelectorPopDialog(mActivity, lCharSequences, color).setListener(new BottomSelectorPopDialog.Listener() {
                @Override
                public void onCancelBtnClick() {
                }

                @Override
                public void onBtnItemClick(int position) {
                    String lnum = lPhoneItems.get(position).phone;
                    // ACTION_CALL dials at once, which is why CALL_PHONE is requested before this
                    // picker appears.
                    Uri uri = Uri.parse("tel:" + lnum);
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    mActivity.startActivity(intent);
                }
            }).show();
        }
    }


    private boolean isPhoneValid(String operate_phone_str) {
        // Rejects null, empty and the literal strings "null" and "NULL". The check is
        // case-sensitive, so "Null" passes, and a string of only spaces counts as valid.
        return !TextUtils.isEmpty(operate_phone_str) && !"null".equals(operate_phone_str) && !"NULL".equals(operate_phone_str);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    private void updateUI() {
        if (mOrderBean != null) {
            updateOrderBeanUI();
        } else {
            showEmptyUI();
        }
    }

    private void updateOrderBeanUI() {

        // Delivery type 2 shows the shop's pick-up note in place of the buyer address; every other
        // value shows the address block.
        final int lDeliveryType = mOrderBean.getDelivery().getDeliveryType();
        if (2 == lDeliveryType) {
            mReceiverAddressInfoLy.setVisibility(View.GONE);
            mPickUpAttentionLy.setVisibility(View.VISIBLE);
            mPickUpAttentionTv.setText(mOrderBean.getShop().getTakeNote());
        } else {
            mReceiverAddressInfoLy.setVisibility(View.VISIBLE);
            mPickUpAttentionLy.setVisibility(View.GONE);
        }
        //全名，身份证号显示控制
        String lFullNameFromServer = mOrderBean.getFullName();
        String lIDNumberFromServer = mOrderBean.getIDNumber();
        String lFullName = null;
        String lIDNumber = null;
        // Both values are trimmed first, so "  N/A " and input of only spaces hide the block just
        // as null or empty values do.
        if(lFullNameFromServer!=null)
        {
            lFullName = lFullNameFromServer.trim();
        }
        if(lIDNumberFromServer!=null)
        {
            lIDNumber = lIDNumberFromServer.trim();
        }
        if (TextUtils.isEmpty(lFullName)||TextUtils.isEmpty(lIDNumber) || "N/A".equals(lFullName) || "N/A".equals(lIDNumber)||lFullName==null||lIDNumber==null) {
            mIdCardLy.setVisibility(View.GONE);
        } else {
            mIdCardLy.setVisibility(View.VISIBLE);
            mFullNameTv.setText(lFullName);
            mIdCardNumberTv.setText(lIDNumber);
        }
        // The remaining fields are set straight from the bean's getters; the address is prefixed
        // with the customer_address string.
        mOrderStatusTv.setText(mOrderBean.getUserOrderStatusString(mActivity));
        mBuyerUserNameTv.setText(mOrderBean.getBuyerUserName());
        mBuyerTelTv.setText(mOrderBean.getBuyerTel());
        String lText = mActivity.getString(R.string.customer_address) + mOrderBean.getBuyerAddr();
        mReceivingAddrTv.setText(lText);
        // The item view and the action buttons get the same user and bean; the buttons raise the
        // confirm-receipt and delete callbacks registered in setOnInteractListener.
        mOrderItem4DetailCcv.initViewForOrderDetail(mUser, mOrderBean);
        mOrderActionBtnCv.initView(mUser, mOrderBean, true);
        String lMessageRemark = mOrderBean.getMessageRemark();
        // The remark view is hidden when the remark is empty.
        if (TextUtils.isEmpty(lMessageRemark)) {
            mOrderRemarkCv.setVisibility(View.GONE);
        } else {
            mOrderRemarkCv.setVisibility(View.VISIBLE);
            mOrderRemarkCv.initView(mOrderBean);
        }
        initChequeDescUi(mOrderBean);
    }

    private void showEmptyUI() {
    }

    private void checkUpdate() {
        // Consumes the flag from changeOrderStatusIfFragmentExist: the page closes rather than
        // refreshing in place, and the flag is cleared so it acts once.
        if (sIsNeedRefreshIfFragmentExist) {
            mActivity.onBackPressed();
            sIsNeedRefreshIfFragmentExist = false;
        }
    }

    /**
     * Only records the request, which takes effect at the next onResume of this fragment. Because
     * the flag is static, it applies to whichever instance resumes next, and initArgs clears it
     * when a new view is created.
     */
    public static void changeOrderStatusIfFragmentExist(int newOrderStatus) {
        sIsNeedRefreshIfFragmentExist = true;
        sNewOrderStatus = newOrderStatus;
    }

    /**
     * Reads the shop from mOrderBean when the order is loaded; otherwise no shop number is offered.
     */
    private void getPermission() {
        RxPermissions.getInstance(mActivity)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            String lShopTel = mOrderBean == null ? null : mOrderBean.getShop().getShopTel();
                            callphone(mCustomerServiceTel, lShopTel);
                        } else {
                            // On denial the missing-permission dialog is shown and nothing is
                            // dialed.
                            PermissionHelper.showMissingPermissionDialog(mActivity);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
    //支票支付相关界面显示
    private void initChequeDescUi(OrderBean orderBean) {
        // Cheque support needs both the enable flag and the show flag of the config. The sample
        // text and the shop webview are visible only when, in addition, the order's pay way is 4.
        boolean lChequeIsEnable = ECommerce.getConfiguration().getCodChequeConfig().mIsEnable && ECommerce.getConfiguration().getCodChequeConfig().mIsShowCheque;
        boolean lIsEnable = lChequeIsEnable &&  orderBean.getPayWay() == 4;
        SysRes.setVisibleOrGone(mChequeSampleTv,lIsEnable);
        SysRes.setVisibleOrGone(mShopDetailWebview,lIsEnable);
        long lShopId = orderBean.getShop().getShopId();
        ECommerce.EcConfiguration lConfiguration =  ECommerce.getConfiguration();
        // Shop details are fetched and the sample click listener is set whenever cheque support is
        // on, including orders whose cheque views were hidden because of a different pay way.
        if(lChequeIsEnable){
            GetShopDetailsObservable(lShopId, lConfiguration)
                    .subscribe(new Action1<ShopDetailsBean>() {
                        @Override
                        public void call(ShopDetailsBean shopDetailsBean) {
                            String lShopDetails =  shopDetailsBean.getShopDetails();
                            // The shop details text is loaded as HTML into the webview.
                            mShopDetailWebview.loadHtmlContent(lShopDetails);
                        }
                    },new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

            // Replaces the empty listener from setOnInteractListener; a tap previews the bundled
            // cheque sample image, starting at index 0.
            mChequeSampleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> lImageList = new ArrayList<String>();
                    lImageList.add(ImageModule.getDrawablePathUrl(R.drawable.cheque_sample));
                    ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), lImageList, 0);
                }
            });

        }
    }

    @NonNull
    public static Observable<ShopDetailsBean> GetShopDetailsObservable(long shopId, ECommerce.EcConfiguration configuration) {
        Context context = ECommerce.getContext();
        ServerOption lServerOption = configuration.getMerchantServerOption();
        HttpRequestable lGetShopDetails = new ECommerceServerInterface.GetShopDetails(shopId, configuration.getLanguageId());
        Func1<String, ShopDetailsBean> lStrResultParseFunc = new Func1<String, ShopDetailsBean>() {
            @Override
            public ShopDetailsBean call(String json) {
                return new Gson().fromJson(json, ShopDetailsBean.class);
            }
        };
        ModelSource<ShopDetailsBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption,
                lGetShopDetails, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<ShopDetailsBean, Boolean>() {
                    @Override
                    public Boolean call(ShopDetailsBean shopDetailsBean) {
                        return null != shopDetailsBean;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }

    /**
     * Parcelable builder that carries either just an order id or a full OrderBean into a new
     * fragment; the constructors that take an id leave the bean null, so the fragment then queries
     * the server.
     */
    public static class Builder extends ECommerceUserFragmentBuilder<OrderDetailFragment> implements Parcelable {
        private OrderBean mOrderBean;
        private final long mOrderId;
        public static final Creator<OrderDetailFragment.Builder> CREATOR = new Creator<OrderDetailFragment.Builder>() {
            @Override
            public OrderDetailFragment.Builder createFromParcel(Parcel source) {
                return new OrderDetailFragment.Builder(source);
            }

            @Override
            public OrderDetailFragment.Builder[] newArray(int size) {
                return new OrderDetailFragment.Builder[size];
            }
        };

        public Builder(long orderId) {
            mOrderId = orderId;
        }

        public Builder(Context context, long orderId) {
            super(context);
            mOrderId = orderId;
        }

        /**
         * orderBean must be non-null, since its id is read here.
         */
        public Builder(Context context, OrderBean orderBean) {
            super(context);
            mOrderBean = orderBean;
            mOrderId = orderBean.getOrderId();
        }

        @Override
        public OrderDetailFragment create() {
            OrderDetailFragment lOrderDetailFragment = new OrderDetailFragment();
            Bundle lBundle = new Bundle();
            // The bean may be null; putParcelable stores that null, and onAttach reads it back as
            // null.
            lBundle.putLong(EXTRA_ORDER_ID, mOrderId);
            lBundle.putParcelable(EXTRA_ORDER_BEAN, mOrderBean);
            lOrderDetailFragment.setArguments(lBundle);
            return lOrderDetailFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Hands this builder to an ECommerceActivity builder under PAGE_TAG and displays it.
         */
        public void displayInActivity(Context context) {
            new ECommerceActivity.AuserBuilder(context, PAGE_TAG).setOrderDetailFragmentBuilder(this).display();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, bean then id, must match the Parcel constructor below.
            dest.writeParcelable(this.mOrderBean, 0);
            dest.writeLong(this.mOrderId);
        }

        public Builder(Parcel in) {
            // Reads the bean and then the id, in the order writeToParcel wrote them, using
            // OrderBean's class loader for the bean.
            this.mOrderBean =  in.readParcelable(OrderBean.class.getClassLoader());
            this.mOrderId = in.readLong();
        }
    }
}
