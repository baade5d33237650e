/*
 * Shows the order-confirmation page for a shop cart. It turns the passed-in cart list into
 * per-shop groups, fetches the default address and per-shop voucher counts, and renders the groups
 * through ShopCartOrderAdapter with running price totals. The adapter reports delivery-mode and
 * voucher choices back through RealPayChangeListener, which edits the groups and recomputes the
 * payable total. On commit the groups' choices are copied back into mShopCartList by index, the
 * list is serialized to create the order, and a successful result goes to a payment flow. Failures
 * are dispatched by status code to price or stock updates, limit dialogs, or an ID-card dialog
 * that resubmits.
 */
package com.welbelia.ecommerce.function.e_commerce.Cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.Module.bean.addressManager.AddressInterface;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.addressManager.model.RegionUtils;
import com.welbelia.ecommerce.function.e_commerce.Cart.model.ShopCartDataManager;
import com.welbelia.ecommerce.function.e_commerce.Cart.model.bean.IdentifyCardBean;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.ECommerceWebFragment;
import com.welbelia.ecommerce.function.e_commerce.PaymentFactory;
import com.welbelia.ecommerce.function.e_commerce.adapter.ShopCartOrderAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.OrderCreateModifyBean;
import com.welbelia.ecommerce.function.e_commerce.bean.OrderCreateSuccBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBeanGroup;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartProductBean;
import com.welbelia.ecommerce.function.e_commerce.bean.SimpleShopCartItemRootBean;
import com.welbelia.ecommerce.function.e_commerce.bean.VoucherUseCount;
import com.welbelia.ecommerce.function.e_commerce.home.model.exception.OrderCreateException;
import com.welbelia.ecommerce.function.e_commerce.pay.Pay;
import com.welbelia.ecommerce.function.e_commerce.pay.PayListener;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.mainland.publibs.helper.Helper_BigDecimal;
import com.welbelia.mainland.publibs.layout_manager.HsaLinearLayoutManager;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.OrderListener;
import com.welbelia.pay.bean.OrderItemBean;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.math.BigDecimal;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

/**
 * Several loops index mShopCartList and mShopCartGroupsList with the same i, so both lists must
 * keep the same length and order for the whole life of the page.
 */
public class ShopCartOrderConfirmationFragment extends ECommerceBaseFragment {

    /**
     * Bundle key under which Builder stores the serialized cart list that onAttach reads back.
     */
    public static final String ARGS_SHOPCARTLIST = "args_ShopCartList";
    /**
     * Bundle key for the total string that Builder puts into the arguments.
     */
    public static final String ARGS_TOTAL = "args_Total";

    /**
     * Page tag used both by startInNewActivity and by Builder.getPageTag to identify this page to
     * ECommerceActivity.
     */
    public static final String PAGE_TAG = ShopCartOrderConfirmationFragment.class.getSimpleName();

    //是否为纯自取订单
    private static boolean mIfAllSelf = true;
    /**
     * Shown when no address is known; updateAddressUi toggles it against mHaveComfirmation.
     */
    private TextView mNoComfirmationTv;
    private LinearLayout mHaveComfirmation;
    private TextView mCustomerNameTitleTv;
    private TextView mCustomerNameTv;
    private TextView mCustomerTelTv;
    private TextView mCustomerAddressTitleTv;
    private TextView mCustomerAddressTv;
    private TextView mCustomerAddressDetailTv;
    /**
     * Cart from the arguments. Before these beans are serialized for order creation, the commit
     * handler writes the chosen delivery mode, remark and voucher id into them, and the ID dialog
     * writes name and ID number.
     */
    private ArrayList<ShopCartBean> mShopCartList;
    /**
     * One group per cart entry, built in initArgs in the same order, so index i here refers to
     * mShopCartList.get(i); the adapter and RealPayChangeListener mutate these groups.
     */
    private ArrayList<ShopCartBeanGroup> mShopCartGroupsList = new ArrayList<>();
    /**
     * Filled from the result data of an OrderCreateException and read by the status-code dispatch
     * and by dataChange.
     */
    private ArrayList<OrderCreateModifyBean> mOrderCreateModifyList = new ArrayList<>();
    /**
     * Request payload for the voucher-count call, one entry per shop, built in initArgs.
     */
    private ArrayList<VoucherUseCount> mVoucherUseCountsList = new ArrayList<>();
    /**
     * Voucher counts returned by the server. The response replaces this list object rather than
     * filling it, which is why updateVoucherCount builds a new adapter.
     */
    private ArrayList<VoucherUseCount> mVoucherCountList = new ArrayList<>();
    private ShopCartOrderAdapter lOrderConfirmationGroupAdapter;

    private RecyclerView mRecyclerView;
    private CheckBox mCheckBox;
    private TextView mTotalPriceTv;
    private TextView mRealPriceTv;
    /**
     * Payable total, recomputed by calculatPrice and by both RealPayChangeListener callbacks, and
     * sent as a string when the order is created.
     */
    private BigDecimal mRealTotalPrice =new BigDecimal("0.00");
    /**
     * Sum of product price sums before vouchers or delivery choices, shown in mTotalPriceTv.
     */
    private BigDecimal mTotalPrice =new BigDecimal("0.00");
    private TextView mCommitOrderBtn;
    private TextView mCicAgreementTv;
    private RelativeLayout mCustomerData;

    /**
     * Current receiver address. It is null until the default-address call or the address chooser
     * succeeds; while null, order creation sends N/A fields.
     */
    private AddressInterface mAddressInterface;
    /**
     * Result of a successful order creation; goToPay reads the trading number, payment amount,
     * pay-way limit and create time from it.
     */
    private OrderCreateSuccBean mOrderCreateSuccBean;

    /**
     * Set by setPayType and passed unchanged to whichever payment path goToPay takes.
     */
    private boolean IsAllCanOnlinePay;
    private boolean IsAllCanCOD;
    /**
     * Price unit string from resources, used as the prefix only by onChooseVouchers.
     */
    String mPriceUnit;

    /**
     * Becomes true on the first delivery-mode toggle and is never reset; it decides whether commit
     * copies the group choices into the cart beans.
     */
    private boolean HasChange = false;

    /**
     * Opens this page in a new ECommerceActivity identified only by PAGE_TAG.
     */
    public static void startInNewActivity(Context context) {
        ECommerceActivity.start(context, PAGE_TAG);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater lInflater, @Nullable ViewGroup pContainer, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up later in findViews, called from
        // onViewCreated.
        return lInflater.inflate(R.layout.fragment_ecommerce_order_confirmation, pContainer, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments must hold the cart list under ARGS_SHOPCARTLIST, as Builder.create puts
        // it. initArgs then builds the groups and voucher payload before any view exists.
        mShopCartList = (ArrayList<ShopCartBean>) getArguments().getSerializable(ARGS_SHOPCARTLIST);
        initArgs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end pass the same page name string so the analytics library can pair
        // them; keep both in step if it changes.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购订单确认页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购订单确认页面");
        MobclickAgent.onPause(getContext());
    }

    private void initArgs() {
        // Appends to lists that were initialized at construction, one entry per cart shop, in cart
        // order.
        mPriceUnit = mActivity.getResources().getString(R.string.price_unit_positive);

        //订单确认页面UI所需的数据
        for (int i = 0; i < mShopCartList.size(); i++) {
            ShopCartBean lShopCartBean = mShopCartList.get(i);

            // When a shop supports both pickup and delivery, the group gets false for its second
            // and third arguments instead of the shop's flags. In every other case the shop's
            // flags are passed twice. The last two arguments always carry the shop's own support
            // flags, which dataChange later restores from.
            if (lShopCartBean.isDeliverying() && lShopCartBean.isCanSelf()) {

                mShopCartGroupsList.add(new ShopCartBeanGroup(lShopCartBean, false, false, lShopCartBean.isCanSelf(), lShopCartBean.isDeliverying()));

            } else {
                mShopCartGroupsList.add(new ShopCartBeanGroup(lShopCartBean, lShopCartBean.isCanSelf(), lShopCartBean.isDeliverying(), lShopCartBean.isCanSelf(), lShopCartBean.isDeliverying()));
            }

        }

        if (mShopCartGroupsList != null) {
            for (int i = 0; i < mShopCartList.size(); i++) {
                // For each shop, sums every product's price sum with BigDecimal, then turns it
                // into a float through its string form; for example, products of 10.50 and 4.00
                // give 14.50 and then 14.5f.
                BigDecimal lTotalPrice = new BigDecimal("0.00");
                for (int j = 0; j < mShopCartList.get(i).getShopCartProduct().size(); j++) {

                    lTotalPrice = lTotalPrice.add(mShopCartList.get(i).getShopCartProduct().get(j).getProductPriceSum());
                }
                // Each voucher-count entry carries the shop id as a string, the configured estate
                // id, the fixed values 1 and 0L, and that subtotal.
                mVoucherUseCountsList.add(new VoucherUseCount("" + mShopCartList.get(i).getShopId(), ECommerce.getConfiguration().getAppEstateId(), 1, 0L, Float.parseFloat("" + lTotalPrice)));
            }
        }


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * findViews must run first because the address callback, the voucher callback and initUi all
     * use the looked-up views. Both requests only start here; their callbacks later redraw the
     * address panel and replace the adapter.
     */
    void uiAction() {

        //寻找控件
        findViews();

        //获取默认地址请求
        getDefaultAddr();

        //获取各个订单的使用优惠券数
        requestService_getBuyVoucherCount();

        //控件初始化
        initUi();
    }

    /**
     * 寻找控件
     */
    private void findViews() {
        // Ids are resolved through the host activity's view hierarchy, not through this fragment's
        // root view.
        mCustomerData = (RelativeLayout) getActivity().findViewById(R.id.merchant_confirmation_customerData);
        mNoComfirmationTv = (TextView) getActivity().findViewById(R.id.notConfirmation_tv);
        mHaveComfirmation = (LinearLayout) getActivity().findViewById(R.id.haveConfirmation_ll);
        mCustomerNameTitleTv = (TextView) getActivity().findViewById(R.id.merchant_confirmation_customerName_title);
        mCustomerNameTv = (TextView) getActivity().findViewById(R.id.merchant_confirmation_customerName);
        mCustomerTelTv = (TextView) getActivity().findViewById(R.id.merchant_confirmation_customerTel);
        mCustomerAddressTitleTv = (TextView) getActivity().findViewById(R.id.merchant_confirmation_customerAddress_title);
        mCustomerAddressTv = (TextView) getActivity().findViewById(R.id.merchant_confirmation_customerAddress);
        mCustomerAddressDetailTv = (TextView) getActivity().findViewById(R.id.merchant_confirmation_customerAddress_detail);
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.lv_order_confirmation);
        mCheckBox = (CheckBox) getActivity().findViewById(R.id.cb_order_confirm);
        mCicAgreementTv = (TextView) getActivity().findViewById(R.id.cic_tv_order_confirm);
        mTotalPriceTv = (TextView) getActivity().findViewById(R.id.totalPrice_tv_order_confirm);
        mRealPriceTv = (TextView) getActivity().findViewById(R.id.realPrice_tv_order_confirm);
        mCommitOrderBtn = (TextView) getActivity().findViewById(R.id.commitOrder_tv_order_confirm);
    }

    /**
     * 提交订单请求
     */
    private void requestService_createOrders() {
        // The token stays null when the user is not logged in; the exception is only printed and
        // the request still goes out.
        String lMerchantId = ECommerce.getConfiguration().getAppMerchantId();

        String lUserToken = null;

        try {
            lUserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        String lProjectID = ECommerce.getConfiguration().getAppEstateId();
        // The whole cart list, including the choices copied in by the commit handler, is wrapped,
        // serialized to JSON and sent as the product parameter.
        SimpleShopCartItemRootBean<ShopCartBean> lSimpleShopCartItemRootBean = new SimpleShopCartItemRootBean<ShopCartBean>();
        lSimpleShopCartItemRootBean.setResultData(mShopCartList);
        Gson lGson = new Gson();
        String lProductIdArray = lGson.toJson(lSimpleShopCartItemRootBean);

        String lReceiver;
        String lReceiverAddress;
        String lReceiverPhone;

        // With no address, as for a pickup-only order that passed the commit checks, the receiver
        // fields are sent as the literal N/A.
        if (mAddressInterface == null) {
            lReceiver = "N/A";
            lReceiverAddress = "N/A";
            lReceiverPhone = "N/A";
        } else {
            lReceiver = mAddressInterface.getReceiver();
            lReceiverAddress = mAddressInterface.getFullAddress();
            lReceiverPhone = mAddressInterface.getReceiverPhone();
        }

        showLoadingDialog(true);
        // The payable total is sent in BigDecimal's string form, for example 35.50, so it reflects
        // mRealTotalPrice as last computed.
        Observable<OrderCreateSuccBean> lOrderCreateObserverble = ShopCartDataManager.createOrderObservable(mActivity, lUserToken, lMerchantId, lProductIdArray, lProjectID, lReceiver, lReceiverAddress, lReceiverPhone, "" + mRealTotalPrice);

        lOrderCreateObserverble.subscribe(new Action1<OrderCreateSuccBean>() {
                                              @Override
                                              public void call(OrderCreateSuccBean pOrderCreateSuccBean) {
                                                  dismissLoadingDialog();

                                                  // A null success value only dismisses the loading
                                                  // dialog and leaves the page open.
                                                  if (pOrderCreateSuccBean != null) {
                                                      mOrderCreateSuccBean = pOrderCreateSuccBean;
                                                      // goToPay starts payment and the activity is
                                                      // finished right after; the payment listeners call
                                                      // finish again when they open the order pages.
                                                      goToPay();

                                                      // 创建订单成功后finish页面

                                                      mActivity.finish();

                                                  }
                                              }
                                          },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();

                        // Only OrderCreateException is handled; any other error just dismisses the
                        // dialog. The result data is parsed into mOrderCreateModifyList before the
                        // status code is checked, so dataChange and the limit loop read the list
                        // from this failure.
                        if (throwable instanceof OrderCreateException) {
                            OrderCreateException lOrderCreateException = (OrderCreateException) throwable;
                            RequestStatus lRequestStatus = lOrderCreateException.getRequestStatus();
                            String lResultData = lOrderCreateException.getResultData();
                            Gson gson = new Gson();
                            mOrderCreateModifyList = gson.fromJson(lResultData, new TypeToken<ArrayList<OrderCreateModifyBean>>() {
                            }.getType());

                            // Status 2009 applies the server's price and stock changes through
                            // dataChange; the other codes show a toast, the ID dialog or limit
                            // dialogs. Every check compares the same code against a different
                            // value, so at most one branch runs.
                            if (lRequestStatus.getStateCode() == 2009) {
                                dataChange();
                            }
                            if (lRequestStatus.getStateCode() == 20001) {
                                Toast.Short(mActivity, mActivity.getString(R.string.money_unmatch));
                            }
                            if (lRequestStatus.getStateCode() == 20012) {
                                // The ID dialog's OK button calls requestService_createOrders
                                // again after storing the name and ID number on every cart bean.
                                showIDConfirmationDialog();
                            }
                            if (lRequestStatus.getStateCode() == 2010) {
                                // Shows a dialog for the first entry whose limitState is 3, 4, 5
                                // or -1, then returns at once, so at most one dialog appears. The
                                // first branch catches 3 and 4 with one fixed message; 5 and -1
                                // show the server's info message.
                                for (int i = 0; i < mOrderCreateModifyList.size(); i++) {
                                    long limitState = mOrderCreateModifyList.get(i).getLimitState();
                                    if (limitState == 3 || limitState == 4) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                                        dialog.setMessage(R.string.limit_time_product_once).setPositiveButton(R.string.ok, null).create().show();
                                        return;
                                    } else if (limitState == 5) {

                                        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                                        dialog.setMessage(mOrderCreateModifyList.get(i).getInfoMessage()).setPositiveButton(mActivity.getString(R.string.ok), null).create().show();
                                        return;
                                    } else if (!ECommerce.getConfiguration().isFromHkProject() && limitState == 3) {
                                        AlertDialog.Builder dialog1 = new AlertDialog.Builder(mActivity);
                                        dialog1.setMessage(mActivity.getString(R.string.ShopCartOrderConfirmationFragment1)).setPositiveButton(mActivity.getString(R.string.ok), null).create().show();
                                        return;
                                    } else if (limitState == 4) {
                                        AlertDialog.Builder dialog1 = new AlertDialog.Builder(mActivity);
                                        dialog1.setMessage(mActivity.getString(R.string.ShopCartOrderConfirmationFragment2)).setPositiveButton(mActivity.getString(R.string.ok), null).create().show();
                                        return;
                                    } else if (limitState == -1) {
                                        AlertDialog.Builder dialog1 = new AlertDialog.Builder(mActivity);
                                        dialog1.setMessage(mOrderCreateModifyList.get(i).getInfoMessage()).setPositiveButton(mActivity.getString(R.string.ok), null).create().show();
                                        return;
                                    }
                                }
                            }
                            if (lRequestStatus.getStateCode() == 1110) {
                                Toast.Short(mActivity, getString(R.string.flash_sale_not_start_yet));
                            }
                        }
                    }
                });
    }

    /**
     * 获取可用优惠券数量请求
     */
    private void requestService_getBuyVoucherCount() {
        // Same token rule as order creation: it is null when the user is not logged in.
        String lUserToken = null;
        try {
            lUserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        String lAppMerchantId = ECommerce.getConfiguration().getAppMerchantId();
        Gson gson = new Gson();
        // Sends the per-shop payload built in initArgs as a JSON array.
        String lTojson = gson.toJson(mVoucherUseCountsList);

        HttpRequestable lHttpRequestable = ECommerceServerInterface.getBuyVoucherCount.getInstance(lUserToken, lAppMerchantId, lTojson);

        // Starts the request with a one-minute timeout of 60000 ms; the listener from
        // getBuyVoucherCount handles the reply.
        ECommerce.getInstance()
                .getBuilder()
                .setHttpRequester(lHttpRequestable)
                .setTimeout(1 * 60 * 1000)
                .setOnReceiveHttpResultListener(getBuyVoucherCount())
                .start();
    }

    /**
     * Builds the reply handler. Successful result data is parsed as a list of VoucherUseCount and,
     * if non-empty, handed to a fresh adapter. Failures are ignored, so the page keeps the empty
     * counts from initUi.
     */
    public ServerRequest.OnReceiveHttpResultListener getBuyVoucherCount() {

        return new OnReceiveHttpSuccResultListener(mActivity) {

            @Override
            public void OnReceiveSuccHttpResult(String status, String resultJson) {
                new ServerResultHandler(mActivity, resultJson, new ServerResultHandler.Listener() {
                    @Override
                    protected void onResultSucc(com.welbelia.mainland.publibs.serverrequest.RequestStatus lRequestStatus, String resultData) {

                        Gson lGson = new Gson();

                        // fromJson yields a new list object, so the adapter built in initUi still
                        // points at the old list; updateVoucherCount therefore recreates the
                        // adapter instead of notifying it.
                        mVoucherCountList = lGson.fromJson(resultData, new TypeToken<ArrayList<VoucherUseCount>>() {
                        }.getType());

                        if (mVoucherCountList != null && mVoucherCountList.size() > 0) {
                            updateVoucherCount();
                        }
                    }

                    @Override
                    public void onEcRequestFail(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {

                    }

                }).start();
            }

        };
    }

    /**
     * 跳转到支付流程
     */
    private void goToPay() {
        // Requires mOrderCreateSuccBean, which the order-creation success callback sets just
        // before calling this method.
        String lOrderNo = mOrderCreateSuccBean.getTradingNumCode();
        BigDecimal lTotalPrice = mOrderCreateSuccBean.getActualPayment();
        // The order type is fixed at 3 for both payment paths.
        int lOrderType = 3;
        int lIsLimitPayWay = mOrderCreateSuccBean.getIsLimitPayWay();
        // The user stays null if not logged in and is passed on as is.
        User lUser = null;
        try {
            lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        String lCreateIime = mOrderCreateSuccBean.getLocalCreateTime();

        // The helper's unit is set before the amount is formatted. The formatted string is then
        // parsed back with new BigDecimal, which throws NumberFormatException unless it is plain
        // decimal text.
        Helper_BigDecimal.setmPriceUnit(mActivity.getResources().getString(R.string.price_unit_positive));

        String lTotalPriceStr = Helper_BigDecimal.getDecimalString(lTotalPrice);

        BigDecimal lTotalPriceFormatted = new BigDecimal(lTotalPriceStr);

        PaymentFactory lPaymentFactory = ECommerce.getInstance().getPaymentFactory();
        // Without a configured PaymentFactory the built-in Pay flow is used. The whole amount
        // becomes a single item of quantity 1, and the order name and description are the same
        // string.
        if (lPaymentFactory == null) {
            String lOrderName = getString(R.string.ec_order_name_go_shop);
            String lOrderDescription = getString(R.string.ec_order_name_go_shop);

            ArrayList<OrderItemBean> lOrderItems = new ArrayList<>();
            long lQuantity = 1;
            lOrderItems.add(new OrderItemBean(lOrderName, lTotalPriceFormatted, lQuantity));

            PayOrderBean lPayOrder = new PayOrderBean(lOrderName, lOrderNo, lOrderType, lTotalPriceFormatted, lOrderDescription, lOrderItems);
            // Success opens the order center and failure opens unfinished orders; both then finish
            // the activity.
            PayListener lPayListener = new PayListener() {
                @Override
                public void paySuccListener() {
                    ECommerce.getInstance().displayOrderCenterInActivity(mActivity, null);
                    mActivity.finish();
                }

                @Override
                public void payFailListener() {
                    ECommerce.getInstance().displayUnFinishOrderInActivity(mActivity, null);
                    mActivity.finish();
                }
            };
            // The region and release flags from configuration are passed through to Pay, together
            // with an action source naming this page.
            boolean lIfGlobal = ECommerce.getConfiguration().isFromHkProject();
            boolean lInReleaseEnvironment = ECommerce.getConfiguration().isRelease();
            String lActionSource = "OrderConfirm";
            Pay.pay(mActivity.getApplicationContext(), lUser, lPayOrder, lPayListener, IsAllCanOnlinePay, IsAllCanCOD, lIsLimitPayWay, lCreateIime, lIfGlobal, lInReleaseEnvironment, lActionSource);
        } else {
            // A custom factory supplies the payment callback; its listener sends success and
            // failure to the same two order pages as the built-in path.
            PaymentFactory.PaymentCallback lPaymentCallback = lPaymentFactory.createPaymentCallback();

            PaymentFactory.PaymentLisener lPaymentListener = new PaymentFactory.PaymentLisener() {
                @Override
                public void success() {
                    ECommerce.getInstance().displayOrderCenterInActivity(mActivity, null);
                    mActivity.finish();
                }

                @Override
                public void fail() {
                    ECommerce.getInstance().displayUnFinishOrderInActivity(mActivity, null);
                    mActivity.finish();
                }
            };


            lPaymentCallback.go2pay(lUser, lOrderNo, lOrderType, lTotalPriceFormatted, lIsLimitPayWay, lPaymentListener, IsAllCanOnlinePay, IsAllCanCOD, lCreateIime);
        }


    }

    private void getDefaultAddr() {
        // Success stores the address and redraws the panel. Failure only clears the field, leaving
        // the panel as initUi drew it.
        ECommerce.getInstance().getPersonalCenterModule().getDefultAddr(mActivity, new OrderListener() {
            @Override
            public void getAddressSuccess(AddressInterface addressInterface) {
                mAddressInterface = addressInterface;
                updateAddressUi();
            }
            @Override
            public void getAddressFailure() {
                mAddressInterface = null;
            }
        });
    }

    /**
     * 控件初始化
     */
    private void initUi() {
        // Registers the activity with the skin manager, whose resources changeConfirmBtnState
        // later reads.
        SkinManager.getInstance().register(getActivity());
        // Draws the address panel from whatever address is known now, usually none, since the
        // default-address call has only just started.
        updateAddressUi();
        mECommerceToolBarManager.init().setTitle(mActivity.getString(R.string.order_confirmation)).showeCart(false).showAdd(false);
        mCustomerData.setVisibility(View.GONE);

        // mIfAllSelf is static, so every instance shares it. It is reset here and set to false,
        // with the address panel shown, when any shop cannot do self-pickup; for example, shops
        // with canSelf true and false give false and a visible panel.
        mIfAllSelf = true;
        for (ShopCartBean shopCartBean : mShopCartList) {

            if (!shopCartBean.isCanSelf()) {

                mCustomerData.setVisibility(View.VISIBLE);
                mIfAllSelf = false;
            }

        }

        mCustomerData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGoShopGAPresenter().sendGoShopTracker_OrderConfirm_ClickAddress();

                // Opens the address chooser with the current address. A result redraws the panel
                // and sets the confirm button background, gray when the address is null.
                ECommerce.getInstance().getPersonalCenterModule().chooserAddr(mActivity, true, mAddressInterface, new OrderListener() {
                    @Override
                    public void getAddressSuccess(AddressInterface addressInterface) {
                        mAddressInterface = addressInterface;
                        updateAddressUi();
                        if (mAddressInterface != null)
                            changeConfirmBtnState(true);
                        else
                            changeConfirmBtnState(false);
                    }

                    @Override
                    public void getAddressFailure() {
                        super.getAddressFailure();
                    }
                });
            }
        });

        mRecyclerView.setHasFixedSize(true);

        HsaLinearLayoutManager lLinearLayoutManager = new HsaLinearLayoutManager(getActivity());
        lLinearLayoutManager.setOrientation(HsaLinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lLinearLayoutManager);

        // Pay flags and both totals are set before the adapter is attached.
        setPayType();
        calculatPrice();

        // The adapter gets the groups, the payable-price view and a RealPayChangeListener; at this
        // point mVoucherCountList is usually still the empty initial list.
        lOrderConfirmationGroupAdapter = new ShopCartOrderAdapter(getActivity(), mShopCartGroupsList, mRealPriceTv, new RealPayChangeListener(), mVoucherCountList);
        mRecyclerView.setAdapter(lOrderConfirmationGroupAdapter);

        setOnIntaractListener();
    }

    /**
     * 点击监听
     */
    private void setOnIntaractListener() {

        // Validates every group, copies the choices into the cart beans, rejects zero-payment
        // groups, sends analytics and then creates the order. Any failed check shows a toast and
        // returns before the order request.
        mCommitOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < mShopCartGroupsList.size(); i++) {

                    // A group with neither pickup nor delivery chosen blocks the commit.
                    if (!mShopCartGroupsList.get(i).getCanSelf() && !mShopCartGroupsList.get(i).getIsDelivery()) {
                        Toast.Short(getActivity(), mActivity.getString(R.string.ShopCartOrderConfirmationFragment3));
                        return;
                    }

                    // When any group needs delivery, an address is required, and the displayed
                    // name and phone must not be placeholder texts. The check sits inside the
                    // group loop but depends only on page-wide state.
                    if (!mIfAllSelf) {

                        if (mAddressInterface == null) {
                            Toast.Short(getActivity(), mActivity.getString(R.string.ShopCartOrderConfirmationFragment4));
                            return;
                        }

                        String lReceiverName = mCustomerNameTv.getText().toString().trim();
                        String lReceiverPhone = mCustomerTelTv.getText().toString().trim();
                        if (ifSystemDefault(lReceiverName) || ifSystemDefault(lReceiverPhone)) {
                            Toast.Short(mActivity, mActivity.getString(R.string.shop_cart_order_confirm_receiver_name_phone_not_provided));
                            return;
                        }

                    }


                }

                // Indexes mShopCartList by the group index, relying on the one-to-one order from
                // initArgs.
                for (int i = 0; i < mShopCartGroupsList.size(); i++) {

                    // After any toggle, the group flags are copied for every shop. Without one,
                    // shops that support both modes are sent as delivery only.
                    if (HasChange) {
                        mShopCartList.get(i).setIsDeliverying(mShopCartGroupsList.get(i).getIsDelivery());
                        mShopCartList.get(i).setCanSelf(mShopCartGroupsList.get(i).getCanSelf());
                    } else {
                        if (mShopCartList.get(i).isDeliverying() && mShopCartList.get(i).isCanSelf()) {
                            mShopCartList.get(i).setCanSelf(false);
                            mShopCartList.get(i).setIsDeliverying(true);
                        }

                    }


                    // The remark and voucher id always come from the group; the id is 0 after a
                    // voucher is cleared.
                    mShopCartList.get(i).setMessageRemark(mShopCartGroupsList.get(i).getMessage());

                    mShopCartList.get(i).setVoucherUserRelationId(mShopCartGroupsList.get(i).getVouchersId());

                }
                // Runs after the copy loop, so the beans already hold the copied choices even if
                // this check rejects the commit. Any group whose actual payment parses to at most
                // 0, such as 0.00, blocks the order.
                for (int i = 0; i < mShopCartGroupsList.size(); i++) {

                    if (Float.parseFloat("" + mShopCartGroupsList.get(i).getActualpayment()) <= 0.00) {
                        Toast.Short(getActivity(), mActivity.getString(R.string.you_have_zero_order_can_not_commit));
                        return;
                    }

                }

                // Sends one confirm event per product in every group, tagged with the action
                // source from the arguments, before the order is created.
                for (ShopCartBeanGroup shopCartBeanGroup : mShopCartGroupsList) {

                    // 商品点击埋点
                    String lActionSource = getArguments().getString("ARG_ActionSource");

                    ArrayList<ShopCartProductBean> shopCartProduct = shopCartBeanGroup.getShopCartBean().getShopCartProduct();

                    for (ShopCartProductBean shopCartProductBean : shopCartProduct) {

                        String lLabelID = String.valueOf(shopCartProductBean.getProductId());

                        String lLabelName = shopCartProductBean.getProductName();

                        getGoShopGAPresenter().sendGoShopTracker_OrderConfirm_ClickConfirm(lActionSource, lLabelID, lLabelName);
                    }
                }

                requestService_createOrders();

            }
        });

        // The agreement checkbox drives both the button's enabled state and its background.
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                changeConfirmBtnState(mCheckBox.isChecked());
                mCommitOrderBtn.setEnabled(mCheckBox.isChecked());
            }
        });

        mCicAgreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement web page, passing zero for the extra arguments.
                ECommerceActivity.start(mActivity, ECommerceWebFragment.PAGE_TAG, 0L, 0, 0);
            }
        });

    }

    /**
     * 计算价格
     */
    private void calculatPrice() {

        // Resets both totals and recomputes them from the groups. The list total sums product
        // price sums; the payable total uses actual payment for groups with a chosen mode and the
        // product price sum for groups with neither. For example, price sums of 20.00 and 15.50
        // give a total of 35.50.
        mRealTotalPrice = new BigDecimal("0.00");
        mTotalPrice = new BigDecimal("0.00");

        for (int i = 0; i < mShopCartGroupsList.size(); i++) {
            BigDecimal lPrice = mShopCartGroupsList.get(i).getProductPriceSum();
            // Each value passes through its string form into a new BigDecimal, keeping its scale.
            mTotalPrice = mTotalPrice.add(new BigDecimal("" + lPrice));
        }


        for (int i = 0; i < mShopCartGroupsList.size(); i++) {

            BigDecimal lRealPrice;

            if (!mShopCartGroupsList.get(i).getCanSelf() && !mShopCartGroupsList.get(i).getIsDelivery()) {
                lRealPrice = mShopCartGroupsList.get(i).getProductPriceSum();

            } else {
                lRealPrice = mShopCartGroupsList.get(i).getActualpayment();

            }
            mRealTotalPrice = mRealTotalPrice.add(new BigDecimal("" + lRealPrice));
        }

        // Both views show the value as BigDecimal text prefixed with the positive price unit.
        mRealPriceTv.setText(ECommerce.getInstance().getPriceUnitPositive() + mRealTotalPrice);
        mTotalPriceTv.setText(ECommerce.getInstance().getPriceUnitPositive() + mTotalPrice);
    }

    /**
     * 更新地址端口
     */
    private void updateAddressUi() {
        // A null address shows the placeholder view; otherwise the details view is shown and its
        // sizes, colors and text are filled in.
        if (mAddressInterface == null) {
            mNoComfirmationTv.setVisibility(View.VISIBLE);
            mHaveComfirmation.setVisibility(View.GONE);
        } else {
            mNoComfirmationTv.setVisibility(View.GONE);
            mHaveComfirmation.setVisibility(View.VISIBLE);
            int lLanguageId = ECommerce.getConfiguration().getLanguageId();
            // English sets size 12 on all six address views; other languages set 15 on only the
            // name title, name and phone views.
            if (ECommerce.LANGUAGE_ID_ENGLISH == lLanguageId) {
                int lEnglishSize = 12;
                mCustomerNameTitleTv.setTextSize(lEnglishSize);
                mCustomerNameTv.setTextSize(lEnglishSize);
                mCustomerTelTv.setTextSize(lEnglishSize);
                mCustomerAddressTitleTv.setTextSize(lEnglishSize);
                mCustomerAddressTv.setTextSize(lEnglishSize);
                mCustomerAddressDetailTv.setTextSize(lEnglishSize);
            } else {
                int lChineseSize = 15;
                mCustomerNameTitleTv.setTextSize(lChineseSize);
                mCustomerNameTv.setTextSize(lChineseSize);
                mCustomerTelTv.setTextSize(lChineseSize);
            }

            String lRecevierName = mAddressInterface.getReceiver();
            String lRecevierPhone = mAddressInterface.getReceiverPhone();
            // A placeholder name or phone is drawn red and real values black; the commit handler
            // also rejects the placeholders.
            if (ifSystemDefault(lRecevierName)) {
                mCustomerNameTv.setTextColor(mActivity.getResources().getColor(R.color.red));
            } else {
                mCustomerNameTv.setTextColor(mActivity.getResources().getColor(R.color.color_black_000000));
            }
            if (ifSystemDefault(lRecevierPhone)) {
                mCustomerTelTv.setTextColor(mActivity.getResources().getColor(R.color.red));
            } else {
                mCustomerTelTv.setTextColor(mActivity.getResources().getColor(R.color.color_black_000000));
            }

            mCustomerNameTv.setText(lRecevierName);
            mCustomerTelTv.setText(lRecevierPhone);
            // 地址由地区、城市、省份及详细地址拼接显示
            String lSelectedFullAddressText = RegionUtils.getSelectedFullAddressText(mAddressInterface.getAreaName(),
                    mAddressInterface.getCityName(), mAddressInterface.getProvinceName(), mAddressInterface.getAddressDetail());

            mCustomerAddressTv.setText(lSelectedFullAddressText);
        }
    }

    /**
     * Returns true when the trimmed text equals one of three fixed placeholder strings, one of
     * them Not Provided. The comparison is exact and case-sensitive, and a null argument throws on
     * trim.
     */
    private boolean ifSystemDefault(String recevierName) {
        String lTrimStr = recevierName.trim();
        return "\u672a\u586b\u5199".equals(lTrimStr)
                || "\u672a\u586b\u5beb".equals(lTrimStr)
                || "Not Provided".equals(lTrimStr);
    }

    /**
     * Builds a new adapter around the current groups and the newly parsed voucher counts, and
     * attaches it in place of the one from initUi.
     */
    private void updateVoucherCount() {
        lOrderConfirmationGroupAdapter = new ShopCartOrderAdapter(getActivity(), mShopCartGroupsList, mRealPriceTv, new RealPayChangeListener(), mVoucherCountList);
        mRecyclerView.setAdapter(lOrderConfirmationGroupAdapter);
    }

    /**
     * 改变底部确定按钮状态
     *
     * @param IsAble 是否显示为可用状态
     */
    private void changeConfirmBtnState(boolean IsAble) {
        // Enabling swaps to the skin's default drawable only when every group has a mode chosen;
        // otherwise it returns with the background unchanged. Disabling always sets the gray
        // drawable. Callers set clickability separately.
        if (IsAble) {
            for (int i = 0; i < mShopCartGroupsList.size(); i++) {
                if (!mShopCartGroupsList.get(i).getIsDelivery() && !mShopCartGroupsList.get(i).getCanSelf())
                    return;
            }
            mCommitOrderBtn.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_shape_btn_bg_default"));

        } else {
            mCommitOrderBtn.setBackgroundResource(R.drawable.ec_shape_gray_btn_bg);
        }
    }

    /**
     * 设置支付方式
     */
    private void setPayType() {
        // Both flags start true and are cleared by any shop that refuses; COD also needs the
        // configured cheque setting enabled. An empty cart leaves both true.
        boolean isAllCanOnlinePay = true;
        boolean isAllCanCOD = true;
        for (int i = 0; i < mShopCartList.size(); i++) {
            ShopCartBean lShopCartBean = mShopCartList.get(i);

            if (!lShopCartBean.isCanCOD() || !ECommerce.getConfiguration().getCodChequeConfig().mIsEnable) {
                isAllCanCOD = false;
            }

            if (!lShopCartBean.isCanOnlinePay()) {
                isAllCanOnlinePay = false;
            }

        }

        IsAllCanCOD = isAllCanCOD;
        IsAllCanOnlinePay = isAllCanOnlinePay;
    }

    //请求提交订单失败后改变数据变化显示
    private void dataChange() {
        // Restores each cart bean's flags from its group's support flags, replacing the choices
        // the commit handler copied in.
        for (int i = 0; i < mShopCartList.size(); i++) {
            mShopCartList.get(i).setCanSelf(mShopCartGroupsList.get(i).isSupportCanself());
            mShopCartList.get(i).setIsDeliverying(mShopCartGroupsList.get(i).isSupportDelivery());
        }

        if (mOrderCreateModifyList.size() > 0) {
            OrderCreateModifyBean lOrderCreateModifyBean = mOrderCreateModifyList.get(0);

            if (lOrderCreateModifyBean.getChangeType() == 1) {

            } else if (lOrderCreateModifyBean.getChangeType() == 2) {

            } else if (lOrderCreateModifyBean.getChangeType() == 3) {

            }

            // Matches each change entry to products by inventory-and-price id across all groups.
            // Type 1 sets the new price and recomputes totals for each match. Types 2 and 3 set
            // inventory to 0 or -1 and disable the confirm button.
            for (int i = 0; i < mOrderCreateModifyList.size(); i++) {
                for (int j = 0; j < mShopCartGroupsList.size(); j++) {

                    ArrayList<ShopCartProductBean> lShopCartProductList = mShopCartGroupsList.get(j).getShopCartBean().getShopCartProduct();
                    for (int k = 0; k < lShopCartProductList.size(); k++) {
                        if (mOrderCreateModifyList.get(i).getInventoryAndPriceId() == mShopCartGroupsList.get(j).getShopCartBean().getShopCartProduct().get(k).getInventoryAndPriceId()) {

                            if (mOrderCreateModifyList.get(i).getChangeType() == 1) {
                                Toast.Short(mActivity, mActivity.getString(R.string.ShopCartOrderConfirmationFragment5));
                                mShopCartGroupsList.get(j).getShopCartBean().getShopCartProduct().get(k).setPrice(mOrderCreateModifyList.get(i).getProductPrice());
                                calculatPrice();

                            } else if (mOrderCreateModifyList.get(i).getChangeType() == 2) {

                                mShopCartGroupsList.get(j).getShopCartBean().getShopCartProduct().get(k).setInventory(0);
                                Toast.Short(mActivity, mActivity.getString(R.string.ShopCartOrderConfirmationFragment6));
                                mCommitOrderBtn.setEnabled(false);
                                changeConfirmBtnState(false);

                            } else if (mOrderCreateModifyList.get(i).getChangeType() == 3) {
                                Toast.Short(mActivity, mActivity.getString(R.string.ShopCartOrderConfirmationFragment7));
                                mShopCartGroupsList.get(j).getShopCartBean().getShopCartProduct().get(k).setInventory(-1);
                                mCommitOrderBtn.setEnabled(false);
                                changeConfirmBtnState(false);

                            }
                        }
                    }
                }

            }
            // Refreshes the adapter once after all matches so the rows show the new prices and
            // stock.
            lOrderConfirmationGroupAdapter.notifyDataSetChanged();
        }

    }

    public void showIDConfirmationDialog() {

        // Inflates the dialog layout with no parent because it is placed into an AlertDialog
        // through setView.
        View lView = mActivity.getLayoutInflater().inflate(R.layout.dialog_ec_shop_cart_order_confirmation_id, null);
        TextView mIDRequireReasonTv = (TextView) lView.findViewById(R.id.id_require_reason_tv);
        final EditText lNameEt = (EditText) lView.findViewById(R.id.receiver_name_et);
        final EditText lIdNumEt = (EditText) lView.findViewById(R.id.receiver_id_num_et);
        TextView lCancelBt = (TextView) lView.findViewById(R.id.cancel_tv);
        final TextView lOkBt = (TextView) lView.findViewById(R.id.confirm_tv);

        // Prefills the fields from the stored ID card bean; OK is enabled only if the stored name
        // is non-empty and the number passes isIDCard.
        IdentifyCardBean lIdentifyCardBean = ShopCartDataManager.getIdentifyCardBean(mActivity);
        if (lIdentifyCardBean != null) {
            String lIdNameStrStored = lIdentifyCardBean.getIdentifyName();
            String lIdNumStrStored = lIdentifyCardBean.getIdentifyNumber();
            if (lIdNameStrStored != null && lIdNumStrStored != null) {
                lNameEt.setText(lIdNameStrStored);
                lIdNumEt.setText(lIdNumStrStored);
                if (lIdNameStrStored.length() > 0 && isIDCard(lIdNumStrStored)) {
                    lOkBt.setEnabled(true);
                }
            }
        }

        // The reason text contains HTML font and bold tags, so it is rendered through
        // Html.fromHtml.
        String lReasonStr = "因跨境商品涉及入境清关，根据海关规定，需要您完善当前<font color='black'><b>收货人</b></font>身份证信息。我们承诺保守您的个人信息";
        mIDRequireReasonTv.setText(Html.fromHtml(lReasonStr));

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setView(lView);

        final AlertDialog lAdsDialog = builder.create();

        // After any edit, OK is enabled only for a non-empty trimmed name together with a number
        // that passes isIDCard.
        TextWatcher lNameEtWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String lNameStr = lNameEt.getText().toString().trim();
                String lIdNumStr = lIdNumEt.getText().toString().trim();
                boolean lValidIdNum = isIDCard(lIdNumStr);
                if (lNameStr.length() > 0 && lValidIdNum) {
                    lOkBt.setEnabled(true);
                } else {
                    lOkBt.setEnabled(false);
                }

            }
        };

        lNameEt.addTextChangedListener(lNameEtWatcher);

        // Uses the same rule as the name watcher, so editing either field re-evaluates both
        // fields.
        TextWatcher lIdNumEtWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String lNameStr = lNameEt.getText().toString().trim();
                String lIdNumStr = lIdNumEt.getText().toString().trim();
                boolean lValidIdNum = isIDCard(lIdNumStr);
                if (lNameStr.length() > 0 && lValidIdNum) {
                    lOkBt.setEnabled(true);
                } else {
                    lOkBt.setEnabled(false);
                }


            }
        };
        lIdNumEt.addTextChangedListener(lIdNumEtWatcher);

        // Cancel only closes the dialog; the order is not resubmitted.
        lCancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lAdsDialog != null && lAdsDialog.isShowing()) {
                    lAdsDialog.dismiss();
                }
            }
        });

        // Checks both fields again on click. On success it stores the pair for later prefill,
        // writes name and number into every cart bean, resubmits the order and closes the dialog;
        // on failure it shows a toast and leaves the dialog open.
        lOkBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lNameStr = lNameEt.getText().toString().trim();
                String lIdNumStr = lIdNumEt.getText().toString().trim();
                boolean lValidIdNum = isIDCard(lIdNumStr);
                if (lNameStr.length() > 0 && lValidIdNum) {
                    IdentifyCardBean lIdentifyCardBean = new IdentifyCardBean(lNameStr, lIdNumStr);
                    ShopCartDataManager.setIdentifyCardBean(mActivity, lIdentifyCardBean);
                    for (ShopCartBean lShopCartBean : mShopCartList) {
                        lShopCartBean.setFullName(lNameStr);
                        lShopCartBean.setIDNumber(lIdNumStr);
                    }

                    requestService_createOrders();

                    if (lAdsDialog != null && lAdsDialog.isShowing()) {
                        lAdsDialog.dismiss();
                    }
                } else {
                    Toast.Short(mActivity, mActivity.getString(R.string.id_name_or_num_incorrect));
                }
            }
        });

        lAdsDialog.show();
    }

    /**
     * 判断身份证号码合法性
     *
     * @param IDCard 身份证号码
     */
    public static boolean isIDCard(String IDCard) {
        // Returns false for null. Otherwise the whole string must be 15 digits, 18 digits, or 17
        // digits followed by a digit or X, x, Y or y, and no checksum is verified; for example, 16
        // digits fail and 17 ones followed by x pass.
        boolean lMatches = false;
        if (IDCard != null) {
            String IDCardRegex = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x|Y|y)$)";
            lMatches = IDCard.matches(IDCardRegex);
        }
        return lMatches;
    }

    /**
     * Builds the fragment with the argument bundle that onAttach and the commit handler read.
     */
    public static class Builder extends ECommerceFragmentBuilder<ShopCartOrderConfirmationFragment> {

        private ArrayList<ShopCartBean> mShopCartList;
        private String mTotal;
        private final String mActionSource;

        public Builder(Context context, ArrayList<ShopCartBean> ShopCartList, String total, String pActionSource) {
            super(context);
            mShopCartList = ShopCartList;
            mTotal = total;
            mActionSource = pActionSource;
        }

        @Override
        public ShopCartOrderConfirmationFragment create() {
            ShopCartOrderConfirmationFragment lShopCartOrderConfirmationFragment = new ShopCartOrderConfirmationFragment();
            Bundle lBundle = new Bundle();
            lBundle.putSerializable(ARGS_SHOPCARTLIST, mShopCartList);
            lBundle.putString(ARGS_TOTAL, mTotal);
            // Stored under the literal key that the commit handler reads as its analytics action
            // source.
            lBundle.putString("ARG_ActionSource", mActionSource);

            lShopCartOrderConfirmationFragment.setArguments(lBundle);
            return lShopCartOrderConfirmationFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    /**
     * Callback through which the adapter reports delivery-mode and voucher choices by group
     * position; both methods rewrite group state and recompute the payable total from actual
     * payments.
     */
    public class RealPayChangeListener implements ShopCartOrderItemCcv.RealChangeCallBack {
        @Override
        public void onRealChanged(int position, boolean IsSelf) {

            // Sends a pickup or delivery click event, sets HasChange so commit copies the group
            // flags, and makes the two modes exclusive for this group.
            if (IsSelf) {
                getGoShopGAPresenter().sendGoShopTracker_OrderConfirm_ClickPickup();
            } else {

                getGoShopGAPresenter().sendGoShopTracker_OrderConfirm_ClickDelivery();
            }

            HasChange = true;
            mShopCartGroupsList.get(position).setCanSelf(IsSelf);
            mShopCartGroupsList.get(position).setIsDelivery(IsSelf ? false : true);

            // Recomputes the static all-self flag over every group and shows the address panel
            // when any group is not self-pickup.
            boolean lIfAllSelf = true;
            for (ShopCartBeanGroup lShopCartBeanGroup : mShopCartGroupsList) {
                if (!lShopCartBeanGroup.getCanSelf()) {
                    lIfAllSelf = false;
                }
            }
            mIfAllSelf = lIfAllSelf;
            if (!mIfAllSelf) {
                mCustomerData.setVisibility(View.VISIBLE);
            } else {
                mCustomerData.setVisibility(View.GONE);
            }

            // Sums actual payment over all groups, unlike calculatPrice, which uses product price
            // sums for groups with neither mode. A sum at or below zero is displayed as 0.0 but
            // kept unchanged in mRealTotalPrice; for example, a sum of -3.00 displays as the unit
            // plus 0.0.
            mRealTotalPrice = new BigDecimal("0.00");
            for (int i = 0; i < mShopCartGroupsList.size(); i++) {

                    BigDecimal lRealPrice = mShopCartGroupsList.get(i).getActualpayment();
                    mRealTotalPrice = mRealTotalPrice.add(lRealPrice);
            }
            if (Float.parseFloat("" + String.valueOf(mRealTotalPrice)) <= 0.00) {
                mRealPriceTv.setText(ECommerce.getInstance().getPriceUnitPositive() + "0.0");
            } else {

                mRealPriceTv.setText(ECommerce.getInstance().getPriceUnitPositive() + String.valueOf(mRealTotalPrice));
            }


        }

        @Override
        public void onChooseVouchers(int position, VoucherBean voucherBean) {

            // A null voucher clears the group's voucher money and sets its id to 0. Otherwise the
            // voucher price is turned into a float through its string form and the relation id is
            // cast to int.
            if (voucherBean == null) {
                mShopCartGroupsList.get(position).setVouchersMoney(0.00f);
                mShopCartGroupsList.get(position).setVouchersId(0);
            } else {

                mShopCartGroupsList.get(position).setVouchersMoney(Float.parseFloat("" + voucherBean.getVoucherPrice()));
                mShopCartGroupsList.get(position).setVouchersId((int) voucherBean.getVoucherUserRelationId());
            }
            // Recomputes the payable total from every group's actual payment and clamps anything
            // at or below zero to 0.00, unlike onRealChanged, which clamps only the display. For
            // example, payments of 10.00 and -2.00 give 8.00, while -5.00 alone becomes 0.00.
            mRealTotalPrice = new BigDecimal("0.00");

            for (int i = 0; i < mShopCartGroupsList.size(); i++) {

                BigDecimal lRealPrice = mShopCartGroupsList.get(i).getActualpayment();

                mRealTotalPrice = mRealTotalPrice.add(lRealPrice);
            }

            if(mRealTotalPrice.doubleValue()<=0.00){
                mRealTotalPrice = new BigDecimal("0.00");
            }

            // Uses mPriceUnit from resources as the prefix, where the other total updates use
            // ECommerce's positive price unit.
            mRealPriceTv.setText(mPriceUnit + String.valueOf(mRealTotalPrice));

        }
    }
}
