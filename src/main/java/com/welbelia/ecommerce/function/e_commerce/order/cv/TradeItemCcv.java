/*
 * Renders one trade (a group of orders) as a list card with a 15-minute payment countdown, and
 * drives cancel and pay actions for it. initView stores the user and trade, binds the orders to a
 * RecyclerView through TradeOrderAdapter, and wires the cancel, pay and whole-card clicks. It then
 * starts a countdown measured from the trade's creation time. Selection and click events go out
 * through the Listener, so setListener should be called before initView; otherwise the host never
 * receives the countdown timer. Paying goes either to the built-in Pay flow or to an app-supplied
 * PaymentFactory, and both paths finish the hosting activity on success.
 */
package com.welbelia.ecommerce.function.e_commerce.order.cv;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.PaymentFactory;
import com.welbelia.ecommerce.function.e_commerce.order.adapter.TradeOrderAdapter;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderCenterFragment;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderListFragmentV2;
import com.welbelia.ecommerce.function.e_commerce.pay.Pay;
import com.welbelia.ecommerce.function.e_commerce.pay.PayListener;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;
import com.welbelia.mainland.e_commerce.publibs.bean.TradeBean;
import com.welbelia.mainland.publibs.layout_manager.HsaLinearLayoutManager;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.pay.bean.OrderItemBean;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.utils.resource.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * Card view for one trade. Every event that leaves the view goes through mListener, which is
 * checked for null each time, so a card with no listener still draws but reports nothing.
 */
public class TradeItemCcv extends LinearLayout {
    private User mUser;
    private TradeBean mTradeBean;
    private Listener mListener;
    private RecyclerView mOrderListRv;
    private TextView mCancelTv;
    private TextView mPayTv;
    private TradeAttrListCv mTradeAttrListCv;
    private AlertDialog mCancelOrderAlertDialog;
    private TextView mCountDownTimeTv;
    public LinearLayout mCountDownLayout;
    public TextView mMiniteTv;
    public TextView mSecondTv;
    /**
     * Stays null unless startCount found the trade younger than 15 minutes, which is why
     * onDetachedFromWindow null-checks it.
     */
    private TextCountDownTimer countDownTimer;
    private Context mContext;
    public TradeItemCcv(Context context) {
        super(context);
        initializeViews(context);
        findView();
        mContext=context;
    }

    /**
     * Unlike the one-argument constructor, this one does not call findView itself; the views are
     * looked up later in onFinishInflate.
     */
    public TradeItemCcv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        mContext=context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cv_ec_trade_item, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findView();
    }

    /**
     * Looks up the child views of the inflated cv_ec_trade_item layout. It must run before
     * initView, which uses mOrderListRv, mCancelTv, mPayTv, mTradeAttrListCv and the countdown
     * views without null checks.
     */
    private void findView() {
        mOrderListRv = (RecyclerView) findViewById(R.id.OrderList_rv_trade_item);
        HsaLinearLayoutManager lLayoutManager = new HsaLinearLayoutManager(getContext());
        lLayoutManager.setOrientation(HsaLinearLayoutManager.VERTICAL);
        mOrderListRv.setLayoutManager(lLayoutManager);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv_trade_item);
        mPayTv = (TextView) findViewById(R.id.pay_tv_trade_item);
        mTradeAttrListCv = (TradeAttrListCv) findViewById(R.id.TradeAttrListCv_trade_item);
        mCountDownTimeTv = (TextView) findViewById(R.id.countDownTime_tv);
        mCountDownLayout = (LinearLayout) findViewById(R.id.detail_count_down_time_layout);
        mMiniteTv = (TextView) findViewById(R.id.detail_count_down_miniter_tv);
        mSecondTv = (TextView) findViewById(R.id.detail_count_down_second_tv);
    }

    /**
     * Binds a trade to the card. isForListOrDetail is only passed through to TradeOrderAdapter. If
     * the trade has no order list, no adapter is set, but the buttons, the attribute list and the
     * countdown are still set up.
     */
    public void initView(final User user, final TradeBean tradeBean, final boolean isForListOrDetail) {
        // 先保存bean
        mUser = user;
        mTradeBean = tradeBean;

        // 套餐列表
        ArrayList<OrderBean> lOrderBeans = tradeBean.getOrdersList();

        // The adapter's item callbacks are forwarded one-to-one to mListener, which is read at
        // click time. A listener set after initView therefore still receives them.
        if (lOrderBeans!=null) {
            final TradeOrderAdapter lProductAdapter = new TradeOrderAdapter(getContext(),mUser, lOrderBeans, isForListOrDetail);
            mOrderListRv.setAdapter(lProductAdapter);
            lProductAdapter.setOnItemSelectListener(new TradeOrderAdapter.OnItemSelectListener() {
                @Override
                public void onOrderSelect(OrderBean orderBean, int orderPosition) {
                    if (mListener != null) {
                        mListener.onOrderSelect(orderBean, orderPosition);
                    }
                }

                @Override
                public void onProductSelect(OrderBean orderBean, int orderPosition, OrderProduct orderProduct, int productPosition) {
                    if (mListener != null) {
                        mListener.onProductSelect(orderBean, orderPosition, orderProduct, productPosition);
                    }
                }
            });
        }

        // 设置取消和付款按钮的事件
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelTradeDialog();
            }
        });
        mPayTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              go2Pay();
            }
        });

        // A tap anywhere on the card outside the child controls reports the whole trade. tradeBean
        // is captured here, so the click reports the trade passed to this call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTradeClick(tradeBean);
                }
            }
        });
      // The creation time arrives with a space between date and time. Swapping it for "T" gives
      // the ISO-8601 form that Joda's DateTime string constructor parses.
      String lTradeCreateTimeString=tradeBean.getLocalTradeCreateTime().replace(" ","T");
        // 设置订单和支付信息 tradeStatus,等级信息
        mTradeAttrListCv.initView(tradeBean);
        //如果此刻大于订单生成时间15分钟，就不显示倒计时。
        startCount(lTradeCreateTimeString);
    }

    /**
     * Starts the payment countdown unless the trade is already more than 15 minutes old. In that
     * case the countdown layout keeps whatever visibility the layout gives it, and no timer is
     * created.
     */
    private void startCount(String creatTime) {
        String formattedTime=creatTime.replace(" ","T");
        // A string without an offset is read in the device's default time zone. For example, a
        // trade created at 10:00:00 and checked at 10:16 returns here, because 10:01 is after
        // 10:00.
        if(DateTime.now().plusMinutes(-15).isAfter(new DateTime(formattedTime))){
            return;
        }
        mCountDownLayout.setVisibility(VISIBLE);
        // The remaining time is always 15 minutes or less here, because older trades returned
        // above.
        long lMillisInFuture=getMillisExist(formattedTime);
        countDownTimer = new TextCountDownTimer(lMillisInFuture, 1000);
        // Hands the host the timer just created, giving it a handle to cancel the countdown. This
        // only happens if setListener ran before initView.
        if(mListener!=null){
            mListener.onCloseCountDown(countDownTimer);
        }
        countDownTimer.start();
    }

    /**
     * Cancelling on detach stops ticks from writing into views that are no longer shown, and stops
     * onFinish from opening the timeout dialog.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(countDownTimer!=null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Gives the time left in the 15-minute payment window. For example, created at 10:00:00 and
     * now 10:05:30: 900000 - 330000 = 570000 ms, that is 9:30. The result is negative once the
     * window has passed.
     */
    public static long getMillisExist(String creatTime) {
        long lL =System.currentTimeMillis();
        long lMillis=getMillis(creatTime);
        return 15 * 60 * 1000 - (lL - lMillis);
    }
    /**
     * Parses an ISO-8601 date-time into epoch milliseconds. A string without an offset uses the
     * default time zone.
     */
    public static long getMillis(String time) {

        return new DateTime(time).getMillis();

    }

    /**
     * Collects the payment parameters from mTradeBean and starts payment. If ECommerce supplies no
     * PaymentFactory, the generic Pay flow is used with a single line item covering the whole real
     * payment price. Otherwise the factory's callback receives the same values.
     */
    private void go2Pay() {
        // Set to 1 if any product in any order is of type OrderBean.PANIC_BUY, and 0 otherwise.
        // Both payment paths receive the value.
        int IsLimitPayWay = 0;
        ArrayList<OrderBean> lOrderBeenList = mTradeBean.getOrdersList();
        for (int i = 0; lOrderBeenList != null && i < lOrderBeenList.size(); i++) {
            OrderBean lOrderBean = lOrderBeenList.get(i);
            ArrayList<OrderProduct> lOrderProductList = lOrderBean.getProductList();
            for (int j = 0; j < lOrderProductList.size(); j++) {
                OrderProduct lOrderProduct = lOrderProductList.get(j);
                if (lOrderProduct.getPrivilegeType() == OrderBean.PANIC_BUY) {
                    IsLimitPayWay = 1;

                }

            }

        }
        String lOrderNo = mTradeBean.getTradeNo();
        BigDecimal mRealTotalPrice =mTradeBean.getRealPaymentPrice();
        int lOrderType = 3;
        boolean lIsCanOnlinePay =mTradeBean.isAllCanOnlinePay();
        boolean lIsCanCOD =mTradeBean.isAllCanCOD();
        // If no user is logged in, the exception is only printed, and payment continues with a
        // null user.
        User lUser = null;
        try {
            lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        String lTradeCreateTimeString=mTradeBean.getLocalTradeCreateTime();
        lTradeCreateTimeString=lTradeCreateTimeString.replace(" ","T");
        PaymentFactory lPaymentFactory = ECommerce.getInstance().getPaymentFactory();
        if (lPaymentFactory == null) { // 不是定制版
            String lOrderName = getContext().getString(R.string.ec_order_name_go_shop);
            String lOrderDescription = getContext().getString(R.string.ec_order_name_go_shop);
            ArrayList<OrderItemBean> lOrderItems = new ArrayList<OrderItemBean>();
            long lQuantity = 1L;
            lOrderItems.add(new OrderItemBean(lOrderName, mRealTotalPrice, lQuantity));
            PayOrderBean lPayOrder = new PayOrderBean(lOrderName, lOrderNo, lOrderType, mRealTotalPrice,
                    lOrderDescription, lOrderItems);
            // On success, it asks the order center to switch tabs and refresh unfinished orders,
            // and sets OrderListFragmentV2.isBackToAll. It then finishes the activity, so the
            // context must be an ECommerceActivity. On failure, it only shows a long toast.
            PayListener lPayListener = new PayListener() {
                @Override
                public void paySuccListener() {
                    OrderCenterFragment.switch2SelfTakeIfFragmentExist();
                    OrderCenterFragment.refreshUnfinishedOrderPageList();
                    OrderListFragmentV2.isBackToAll=true;
                    ((ECommerceActivity)getContext()).finish();

                }

                @Override
                public void payFailListener() {
                    Toast.Long(mContext,R.string.pay_fail);
                }
            };
            // The HK-project and release flags from the ECommerce configuration are passed to Pay
            // as given. "ToPayOrder" tags where the payment was started.
            boolean lIfGlobal = ECommerce.getConfiguration().isFromHkProject();
            boolean lInReleaseEnvironment = ECommerce.getConfiguration().isRelease();
            String lActionSource = "ToPayOrder";
            Pay.pay(getContext().getApplicationContext(), lUser, lPayOrder, lPayListener,
                    lIsCanOnlinePay, lIsCanCOD, IsLimitPayWay,lTradeCreateTimeString, lIfGlobal, lInReleaseEnvironment, lActionSource);
        } else {// 定制版要回调返回结果
            // A factory-supplied callback gets the same fields as Pay.pay, except that the order
            // name, description and item list are not built. Its listener does the same success
            // and failure work as the default path.
            PaymentFactory.PaymentCallback lPaymentCallback = lPaymentFactory.createPaymentCallback();
            PaymentFactory.PaymentLisener lPaymentListener = new PaymentFactory.PaymentLisener() {
                @Override
                public void success() {
                    OrderCenterFragment.switch2SelfTakeIfFragmentExist();
                    OrderCenterFragment.refreshUnfinishedOrderPageList();
                    OrderListFragmentV2.isBackToAll=true;
                    ((ECommerceActivity)getContext()).finish();
                }

                @Override
                public void fail() {
                    Toast.Long(mContext,R.string.pay_fail);
                }
            };
            lPaymentCallback.go2pay(lUser, lOrderNo, lOrderType, mRealTotalPrice, IsLimitPayWay, lPaymentListener,
                    lIsCanOnlinePay, lIsCanCOD,lTradeCreateTimeString);
        }
    }

    /**
     * Builds a one-second countdown with the same display as TextCountDownTimer. When it finishes,
     * it also writes "00" into the seconds field after hiding the pay button and opening the
     * timeout dialog.
     */
    private CountDownTimer initCountDownTimer(long time) {
        return new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // A Joda Period built from milliseconds splits them into time fields. For example,
                // 570000 ms gives minutes 9 and seconds 30, shown as "09" and "30".
                Period lPeriod=new Period(millisUntilFinished);
                int lMinutes=lPeriod.getMinutes();
                int lSeconds=lPeriod.getSeconds();
                mMiniteTv.setText(lMinutes<10?"0"+lMinutes:""+lMinutes);
                mSecondTv.setText(lSeconds<10?"0"+lSeconds:""+lSeconds);
            }
            @Override
            public void onFinish() {
                mPayTv.setVisibility(GONE);
                mCountDownLayout.setVisibility(GONE);
                showTimeOutDialog();
                mSecondTv.setText("00");
            }
        };
    }

    /**
     * The confirmation dialog is built on the first tap and then reused. Confirm calls
     * req2CancelOrder, and the negative button just closes the dialog.
     */
    private void showCancelTradeDialog() {
        if (mCancelOrderAlertDialog == null) {
            mCancelOrderAlertDialog = new AlertDialog.Builder(getContext())
                    .setTitle(mContext.getString(R.string.TradeItemCcv1))
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            req2CancelOrder();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .create();
        }
        mCancelOrderAlertDialog.show();
    }
    /**
     * Shows a dialog that cannot be cancelled. Its only way out is the i_know_tv button, which
     * asks the listener to refresh the page and then dismisses the dialog.
     */
    private void showTimeOutDialog(){
        AlertDialog.Builder lBuilder=new AlertDialog.Builder(mContext);
     View   lInflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_time_out, null);
       TextView IknowTv= (TextView) lInflate.findViewById(R.id.i_know_tv);
       lBuilder.setView(lInflate);
        lBuilder.setCancelable(false);
        // Exceptions from showing the dialog are printed and not thrown. The button listener is
        // attached only after show succeeds, because it needs the shown dialog in order to dismiss
        // it.
        try {
           final AlertDialog lShow = lBuilder.show();
            IknowTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.refreshPage();
                    }
                    lShow.dismiss();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, non-static timer that writes straight into this card's minute and second views.
     * minutes and seconds keep the values from the last tick.
     */
    public class TextCountDownTimer extends CountDownTimer {
        int minutes;
        int seconds;
        public TextCountDownTimer(long millisInFuture,long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }


        @Override
        public void onTick(long millisUntilFinished) {
            // The text is zero-padded to two digits. For example, 65000 ms remaining shows "01"
            // minutes and "05" seconds.
            Period lPeriod = new Period(millisUntilFinished);
            minutes = lPeriod.getMinutes();
             seconds = lPeriod.getSeconds();
            mSecondTv.setText(seconds < 10 ? "0" + seconds : "" + seconds);
            mMiniteTv.setText(minutes < 10 ? "0" + minutes : "" + minutes);
        }

        /**
         * When time runs out, the pay button and the countdown are hidden and the timeout dialog
         * opens. The cancel button stays visible.
         */
        @Override
        public void onFinish() {
            mPayTv.setVisibility(GONE);
            mCountDownLayout.setVisibility(GONE);
            showTimeOutDialog();
        }


    }
    private void req2CancelOrder() {
    }

    /**
     * Hands a server response to ServerResultHandler. Only success has an effect: a short toast
     * plus afterBuyerCancelTraderSucc with the current trade. A failed request is ignored without
     * any message.
     */
    private void dealResult4RefundOrders2Succ(String serverResult) {
        ServerResultHandler lServerResultHandler = new ServerResultHandler(getContext(), serverResult, new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                Toast.Short(getContext(), mContext.getString(R.string.TradeItemCcv2));
                if (mListener != null){
                    mListener.afterBuyerCancelTraderSucc(mTradeBean);
                }
            }
        });
        lServerResultHandler.start();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Includes the per-order and per-product callbacks of TradeOrderAdapter, so one host object
     * receives both trade-level and item-level events.
     */
    public interface Listener extends TradeOrderAdapter.OnItemSelectListener {
        void onTradeClick(TradeBean tradeBean);

        void onPayTradeClick(TradeBean tradeBean);

        void afterBuyerCancelTraderSucc(TradeBean tradeBean);

        void refreshPage();

        /**
         * Receives each countdown timer this card starts, before the timer starts.
         */
        void onCloseCountDown(TextCountDownTimer countDownTimer);
    }
}
