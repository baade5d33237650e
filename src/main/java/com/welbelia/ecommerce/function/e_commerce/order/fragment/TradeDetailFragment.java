/*
 * Shows the details of one trade. The nested Builder packs a User and a TradeBean into the
 * fragment arguments, and onAttach reads them back into fields. Once the view exists, the fragment
 * fills the buyer fields from the first order and hands the whole trade to a TradeItemCcv. It then
 * picks the address or pick-up panel and shows the ID card panel when that data is present.
 * onStart closes the page and refreshes the order lists when the trade's remaining time has run
 * out, and onDetach cancels any count-down timer the item view handed back.
 */
package com.welbelia.ecommerce.function.e_commerce.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceUserFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.order.EcOrderServerInterface;
import com.welbelia.ecommerce.function.e_commerce.order.cv.TradeItemCcv;
import com.welbelia.ecommerce.function.e_commerce.product_detail.EcProductDetailFragment;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;
import com.welbelia.mainland.e_commerce.publibs.bean.TradeBean;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

public class TradeDetailFragment extends ECommerceBaseFragment {
    /**
     * Argument keys: Builder.create writes both, and onAttach reads both, so the two sides must
     * use the same constants.
     */
    private static final String EXTRA_USER_BEAN = "EXTRA_USER_BEAN";
    private static final String EXTRA_TRADE_BEAN = "EXTRA_TRADE_BEAN";
    /**
     * Used as the Builder's page tag and also passed to ECommerceActivity.ABuilder, which selects
     * this page by it.
     */
    public static final String PAGE_TAG = TradeDetailFragment.class.getSimpleName();
    TradeBean mTradeBean;
    User mUser;
    /**
     * Null until the item view reports a timer through onCloseCountDown; onDetach cancels it if
     * set.
     */
    TradeItemCcv.TextCountDownTimer mTextCountDownTimer;

    LinearLayout mReceiverAddressInfoLy;
    LinearLayout mPickUpAttentionLy;
    TextView mPickUpAttentionTv;

    LinearLayout mIdCardLy;
    TextView mFullNameTv;
    TextView mIdCardNumberTv;

    TextView mOrderStatusTv;
    TextView mBuyerUserNameTv;
    TextView mBuyerTelTv;
    TextView mReceivingAddrTv;
    TradeItemCcv mOrderItemCcv;

    /**
     * Holds the trade given at construction; create stores it together with the builder's
     * getUser() result in the new fragment's arguments.
     */
    public static class Builder extends ECommerceUserFragmentBuilder<TradeDetailFragment> {

        private final TradeBean mTradeBean;

        public Builder(Context context, TradeBean tradeBean){
            super(context);
            mTradeBean = tradeBean;
        }

        @Override
        public TradeDetailFragment create() {
            TradeDetailFragment lTradeDetailFragment = new TradeDetailFragment();
            Bundle lBundle = new Bundle();
            lBundle.putSerializable(EXTRA_USER_BEAN,getUser());
            lBundle.putParcelable(EXTRA_TRADE_BEAN, mTradeBean);
            lTradeDetailFragment.setArguments(lBundle);
            return lTradeDetailFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Does not call create here; it passes the page tag, the trade and the user to
         * ECommerceActivity.ABuilder, which opens the hosting activity through its login-aware
         * display call.
         */
        public void displayInActivity(Activity context) {
            new ECommerceActivity.ABuilder(getContext(),PAGE_TAG)
                    .setTradeBean(mTradeBean)
                    .displayWhitUserLogin(context,getUser());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must be built by Builder.create (or get an equal bundle); without
        // arguments, getArguments returns null and the next line throws.
        Bundle lBundle = getArguments();
        mUser = (User) lBundle.getSerializable(EXTRA_USER_BEAN);
        mTradeBean = lBundle.getParcelable(EXTRA_TRADE_BEAN);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        // Page start and end use the same name string in onResume and onPause, so the two must
        // stay equal for the page to pair up.
        MobclickAgent.onPageStart("Go购订单交易详情页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购订单交易详情页");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_trade_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().register(getActivity());
        // The data step runs before the UI step so the fields read in onAttach are in place before
        // views are bound to them.
        dataAction();
        uiAction(view);
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {
    }

    private void reqDatas() {
    }

    void uiAction(View view) {
        findViews(view);
        initUI();
        updateUI();
    }

    /**
     * Must run before initUI and updateUI, which both dereference these view fields.
     */
    void findViews(View view) {
        mReceiverAddressInfoLy = (LinearLayout) view.findViewById(R.id.traid_detail_receiver_address_info_ly);
        mPickUpAttentionLy = (LinearLayout) view.findViewById(R.id.ec_order_detail_pick_up_attention_ly);
        mPickUpAttentionTv = (TextView) view.findViewById(R.id.ec_order_detail_pick_up_attention_tv);

        mIdCardLy = (LinearLayout) view.findViewById(R.id.ec_order_detail_id_info_ly);
        mFullNameTv = (TextView) view.findViewById(R.id.ec_order_detail_full_name_tv);
        mIdCardNumberTv = (TextView) view.findViewById(R.id.ec_order_detail_id_card_number_tv);

        mOrderStatusTv = (TextView) view.findViewById(R.id.OrderStatus_tv_trade_detail);
        mBuyerUserNameTv = (TextView) view.findViewById(R.id.BuyerUserName_tv_trade_detail);
        mBuyerTelTv = (TextView) view.findViewById(R.id.BuyerTel_tv_trade_detail);
        mReceivingAddrTv = (TextView) view.findViewById(R.id.ReceivingAddr_tv_trade_detail);
        mOrderItemCcv = (TradeItemCcv) view.findViewById(R.id.order_item_cv_trade_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mECommerceToolBarManager.setTitle(mActivity.getString(R.string.OrderDetailFragment2));
        try {
            // Only the first order of the trade is shown here. An empty list or a null field
            // throws, is caught and logged, and leaves the remaining views with their layout text.
            // The item view below is still set up either way.
            OrderBean lOrderBean = mTradeBean.getOrdersList().get(0);
            String lBuyerUserName = lOrderBean.getBuyerUserName();
            mBuyerUserNameTv.setText(lBuyerUserName);
            mOrderStatusTv.setText(lOrderBean.getUserOrderStatusString(mActivity));
            String lBuyerTel = lOrderBean.getBuyerTel();
            mBuyerTelTv.setText(lBuyerTel);
            String lReceivingAddr = mActivity.getString(R.string.customer_address) + lOrderBean.getBuyerAddr();
            mReceivingAddrTv.setText(lReceivingAddr);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
        // Passed as the last argument to the item view's initView.
        boolean lIsForListOrDetail = false;

        mOrderItemCcv.setListener(new TradeItemCcv.Listener() {
            @Override
            public void onTradeClick(TradeBean tradeBean) {

            }

            @Override
            public void afterBuyerCancelTraderSucc(TradeBean orderBean){

            }

            @Override
            public void onPayTradeClick(TradeBean orderBean) {

            }

            @Override
            public void refreshPage() {
                // call refresh
                OrderCenterFragment.refreshUnfinishedOrderPageList();
                OrderListFragmentV2.isBackToAll = true;
                mActivity.finish();
            }

            @Override
            public void onCloseCountDown(TradeItemCcv.TextCountDownTimer textCountDownTimer) {
                mTextCountDownTimer = textCountDownTimer;
            }

            @Override
            public void onOrderSelect(OrderBean orderBean, int orderPosition) {

            }

            @Override
            public void onProductSelect(OrderBean orderBean, int orderPosition, OrderProduct orderProduct, int productPosition) {
                String lActionSource = "Orderdetail";
                new EcProductDetailFragment.Builder(getContext(),orderProduct.getProductId(),0,lActionSource)
                        .display();
            }
        });
        mOrderItemCcv.initView(mUser, mTradeBean, lIsForListOrDetail);
        initUiForReceipt();
    }

    private void toComfirmReceipt(OrderBean orderBean) {
        // Builds the confirm-receipt request for this order id and user; the success body's JSON
        // goes to dealResult4ComfirmReceipt2Succ.
        long lOrderId = orderBean.getOrderId();
        HttpRequestable lRequestable = EcOrderServerInterface.EditOrdersStatus
                .getComfirmReceipt2SuccInstance(mUser, lOrderId);
        mActivity.getServerRequestBuilder()
                .setHttpRequester(lRequestable)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String response, String resultJson) {
                        dealResult4ComfirmReceipt2Succ(resultJson);
                    }
                })
                .setDebugMode()
                .start();
    }

    private void dealResult4ComfirmReceipt2Succ(String resultJson) {
        new ServerResultHandler(mActivity,  resultJson, new ServerResultHandler.Listener() {

            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                try {
                    Integer.valueOf(resultData);
                    reqDatas();
                    updateUI();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private void initUiForReceipt() {

    }

    private void setOnInteractListener() {

    }

    private void updateUI() {
        // A null trade shows the empty state; otherwise the first order's delivery and ID panels
        // are set.
        if (mTradeBean != null) {
            updateSpeUI1();
        } else {
            showEmptyUI();
        }
    }

    private void updateSpeUI1() {
        ArrayList<OrderBean> lOrdersList = mTradeBean.getOrdersList();
        if (lOrdersList != null && lOrdersList.size() > 0) {
            OrderBean lOrderBean = lOrdersList.get(0);
            if (lOrderBean != null) {
                // getDelivery must not be null here, and no catch wraps this method, so a null
                // delivery would throw out of onViewCreated.
                int lDeliveryType = lOrderBean.getDelivery().getDeliveryType();
                // delivery type 2: picked up at the shop, show the shop's pick-up note instead of an address
                if (2 == lDeliveryType) {
                    mReceiverAddressInfoLy.setVisibility(View.GONE);
                    mPickUpAttentionLy.setVisibility(View.VISIBLE);
                    // The order's shop must not be null when the delivery type is 2.
                    String lTakeNote = lOrderBean.getShop().getTakeNote();
                    mPickUpAttentionTv.setText(lTakeNote);
                } else {
                    mReceiverAddressInfoLy.setVisibility(View.VISIBLE);
                    mPickUpAttentionLy.setVisibility(View.GONE);
                }

                String lFullNameFromServer = lOrderBean.getFullName();
                String lIDNumberFromServer = lOrderBean.getIDNumber();
                // Both values are trimmed before testing. For example, " Li " becomes "Li" and can
                // be shown, while "N/A " becomes "N/A" and hides the panel.
                String lFullName = null;
                String lIDNumber = null;
                if (lFullNameFromServer != null) {
                    lFullName = lFullNameFromServer.trim();
                }
                if (lIDNumberFromServer != null) {
                    lIDNumber = lIDNumberFromServer.trim();
                }
                // The ID card panel shows only when both the name and the number are non-null,
                // non-empty after trimming, and not "N/A"; any one failing hides the whole panel.
                if (TextUtils.isEmpty(lFullName)
                        || TextUtils.isEmpty(lIDNumber)
                        || "N/A".equals(lFullName)
                        || "N/A".equals(lIDNumber)
                        || lFullName == null
                        || lIDNumber == null) {
                    mIdCardLy.setVisibility(View.GONE);
                } else {
                    mIdCardLy.setVisibility(View.VISIBLE);
                    mFullNameTv.setText(lFullName);
                    mIdCardNumberTv.setText(lIDNumber);
                }
            }
        }
    }

    private void showEmptyUI() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background. It needs a non-null trade,
        // and getMillisExist is fed the trade's local create time. A result of zero or less means
        // the trade has expired: the lists are refreshed, a toast is shown and the activity is
        // closed.
        long lMillisExist = TradeItemCcv.getMillisExist(mTradeBean.getLocalTradeCreateTime());
        if (lMillisExist <= 0) {
            // call refresh
            OrderCenterFragment.refreshUnfinishedOrderPageList();
            OrderListFragmentV2.isBackToAll = true;
            Toast.Short(mActivity,mActivity.getString(R.string.OrderDetailFragment1));
            mActivity.finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the count-down so it does not keep running after the fragment has left its
        // activity.
        if (mTextCountDownTimer != null) {
            mTextCountDownTimer.cancel();
        }
    }
}
